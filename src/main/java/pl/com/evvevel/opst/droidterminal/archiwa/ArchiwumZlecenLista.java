/*
 * Keeps an archive of order records that is read from and written to "zlecenia.db" through the
 * inherited file helpers. The constructor loads the list, and falls back to an empty list when
 * nothing is read. add either replaces the entry that has the same IdZlecenie in place or puts a
 * new entry at the front, and then saves the whole list. get_Lista hands out the live list that
 * add changes.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pl.com.evvevel.opst.droid.libs.TOPSTZlecenie;

public class ArchiwumZlecenLista extends AbstractListaArchiwum {
	private static final long serialVersionUID = -147931424252271667L;
	public ArrayList<ArchiwaliumZlecenie> get_Lista() {
		return _lista;
	}
	private String _zleceniaPath = "zlecenia.db";
	private ArrayList<ArchiwaliumZlecenie> _lista;
	public ArchiwumZlecenLista(Context iContext) {
		super(iContext);
		// A null load becomes an empty list. A loaded list goes through obetnijOgonListy, the same
		// call that add makes after inserting a new entry.
		_lista = OdczytajZPLiku();
		if (_lista == null)
			_lista = new ArrayList<ArchiwaliumZlecenie>();
		else
			obetnijOgonListy(_lista);
	}
	@SuppressWarnings("unchecked")
	private ArrayList<ArchiwaliumZlecenie> OdczytajZPLiku(){
		// The Gson TypeToken carries the full generic type ArrayList<ArchiwaliumZlecenie>, which
		// erasure would otherwise lose. The returned Object is then cast unchecked.
		return (ArrayList<ArchiwaliumZlecenie>) OdczytajZPLiku(_zleceniaPath, new TypeToken<ArrayList<ArchiwaliumZlecenie>>() {}.getType());
	}
	/**
	 * An IdZlecenie below 1 returns false and writes nothing. If the id is already in the list,
	 * the entry is replaced at its position: an update of id 7 held at index 3 stays at index 3. A
	 * new id is inserted at index 0 and followed by obetnijOgonListy. Both paths save the list and
	 * return true.
	 */
	public boolean add(ArchiwaliumZlecenie iZlecenie) {
		boolean wynik = false;
		if(iZlecenie.IdZlecenie >= 1) {
			boolean aktualizacja = false;
			for (int i = 0; i < _lista.size(); i++) {
				ArchiwaliumZlecenie zlecenie = _lista.get(i);
				if(zlecenie.IdZlecenie == iZlecenie.IdZlecenie) {
					_lista.remove(i);
					_lista.add(i, iZlecenie);
					aktualizacja = true;
					break;
				}
			}

			if(!aktualizacja) {
				_lista.add(0, iZlecenie);
				obetnijOgonListy(_lista);
			}
			ZapiszDoPliku();
			return true;
		}
		return wynik;
	}
	public void add(TOPSTZlecenie iTrescZlecenia) {
		add(new ArchiwaliumZlecenie(iTrescZlecenia));
	}
	private void ZapiszDoPliku(){
		ZapiszDoPliku(_lista, _zleceniaPath, new TypeToken<ArrayList<ArchiwaliumZlecenie>>() {}.getType());
	}

}
