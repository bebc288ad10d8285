/*
 * Holds the complaint or command entries offered to the user and rebuilds them from either OPST's
 * command records or a plain array of names. Each update clears the list first, so a null source
 * leaves it empty.
 */
package pl.com.evvevel.opst.androidterminal.reklamacje;

import java.util.ArrayList;
import java.util.List;

import pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia;

public abstract class AbstractListaReklamacji extends ArrayList<Reklamacja> {
	
	private static final long serialVersionUID = 7976563142895385008L;
	
	public AbstractListaReklamacji() {
		super();
	}

	public AbstractListaReklamacji(TDO_Polecenia iPolecenia, List<Integer> iListaWykluczen) {
		aktualizacjaListy(iPolecenia, iListaWykluczen);
	}

	public AbstractListaReklamacji(String[] iPolecenia) {
		aktualizacjaListy(iPolecenia);
	}

	public void aktualizacjaListy(TDO_Polecenia iPolecenia, List<Integer> iListaWykluczen) {
		clear();
		if (iPolecenia == null) return;
		boolean dodaj;
		TDO_Polecenia.TPolecenie vP;
		for (int i = 0; i < iPolecenia.RecordCount(); i++) {
			dodaj = false;
			vP = iPolecenia.get(i);
			// Negative ids are skipped, and a null exclusion list excludes nothing.
			if ((vP.Id >= 0)) {
				if (iListaWykluczen != null){
					if (!iListaWykluczen.contains(vP.Id)) dodaj = true;
				} else dodaj = true;
			}
			// Parametry is true when the command has at least one record of its own.
			if (dodaj) add(new Reklamacja(vP.Id,vP.Nazwa, vP.RecordCount()>0));
		}
	}

	public void aktualizacjaListy(String[] iPolecenia) {
		clear();
		if (iPolecenia == null) return;
		// The array index becomes the id, so {"a","b"} gives ids 0 and 1, neither with parameters.
		for (int i = 0; i < iPolecenia.length; i++) add(new Reklamacja(i,iPolecenia[i], false));
	}

}
