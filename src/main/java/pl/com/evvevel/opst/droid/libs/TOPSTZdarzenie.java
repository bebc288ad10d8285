/*
 * Wraps one EZdarzenie value in a TOPUsMessage so the state classes can pass UI notifications
 * through doSendToUI. Every instance uses kind -1 from GetRodzajKlasy; the no-argument constructor
 * leaves the event null.
 */
package pl.com.evvevel.opst.droid.libs;

import pl.com.evvevel.utils.TOPUsMessage;

public class TOPSTZdarzenie extends TOPUsMessage {
	public static enum EZdarzenie{zmianaWozStatus,zmianaPodgladStref,zmianaReaklamacjeLista,zmianaPoleceniaLista,zmianaObszaryLista,
		zmianaWozyLista,zmianaZleceniaLista,zmianaParametryLista,zmianaKomunikatorLista,zmianaObszarowPracy,ZlecenieInfo,
		ZlecenieInfoTimeOut,ZlecenieInfoZapytaj,ZlecenieNowe,ZlecenieZmiana,zmianaSerwis,zmianaWK,zalogowany,connected}
	private EZdarzenie Zdarzenie;
	
	public TOPSTZdarzenie(){
		super(GetRodzajKlasy());
	}
	public TOPSTZdarzenie(EZdarzenie iZdarzenie){
		super(GetRodzajKlasy());
		Zdarzenie = iZdarzenie;
	}
	static private int GetRodzajKlasy(){
		return -1;
	}
	public EZdarzenie getZdarzenie(){
		return Zdarzenie;
	}
	
}
