/*
 * Outgoing 0x4E message holding an order id and a type; BeforeToStream writes them under tags 0x10
 * and 0x11 after super.BeforeToStream.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zlecenie_Pobierz_0x4E extends TUsMessGPS {

	public int IdZlecenie_0x10;
	public int Typ_0x11;

	public TUs_Zlecenie_Pobierz_0x4E(int AIdZlecenie, int ATyp) {
		super(0x4E);
		IdZlecenie_0x10 = AIdZlecenie;
		Typ_0x11 = ATyp;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, IdZlecenie_0x10); 
		setInt(0x11, Typ_0x11); 
	}

	
}
