/*
 * Builds the complaint list from OPST's commands, filtering them with the same rules as the base
 * class.
 */
package pl.com.evvevel.opst.androidterminal.reklamacje;

import java.util.List;

import pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public class ListaReklamacji extends AbstractListaReklamacji {

	private static final long serialVersionUID = 6127745333556626064L;
	private OPST _OPST;

	/**
	 * Starts empty and stays empty until aktualizacjaListy is called.
	 */
	public ListaReklamacji(OPST iOPST) {
		super();
		_OPST = iOPST;
	}

	@Override
	public void aktualizacjaListy(TDO_Polecenia iPolecenia, List<Integer> iListaWykluczen) {
		clear();
		if (iPolecenia == null) return;
		boolean dodaj;
		TDO_Polecenia.TPolecenie vP;
		int iD;
		for (int i = 0; i < iPolecenia.RecordCount(); i++) {
			dodaj = false;
			vP = iPolecenia.get(i);
			iD = vP.Id;
			// Besides negative ids, ids 14 and 15 are always left out here.
			if ((iD >= 0) && (iD!=14) && (iD!=15)) {
				if (iListaWykluczen != null) {
					if (!iListaWykluczen.contains(vP.Id)) dodaj = true;
				} else dodaj = true;
			}
			if (dodaj) add(new Reklamacja(vP.Id,vP.Nazwa, vP.RecordCount()>0));
		}
	}

}
