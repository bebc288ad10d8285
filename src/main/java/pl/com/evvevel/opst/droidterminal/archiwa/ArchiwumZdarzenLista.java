/*
 * Keeps events in memory only, newest first and trimmed after each insert. Nothing is read from or
 * written to a file, so each new instance starts empty.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

import android.content.Context;

import java.util.ArrayList;

public class ArchiwumZdarzenLista extends AbstractListaArchiwum {
	private ArrayList<ArchiwaliumZdarzenie> _lista = new ArrayList<ArchiwaliumZdarzenie>();

	public ArchiwumZdarzenLista(Context applicationContext) {
		super(applicationContext);

	}

	public ArrayList<ArchiwaliumZdarzenie> get_Lista() {
		return _lista;
	}

	/**
	 * Dodaje zdarzenie na początek tablicy i obcina do 50 elementów
	 */
	private boolean add(ArchiwaliumZdarzenie iZdarzenie) {
		_lista.add(0, iZdarzenie);
		obetnijOgonListy(_lista);
		return true;
	}

	/**
	 * Wraps the values in a record and inserts it at the front through the private add.
	 */
	public void add(double iData, int iTyp, int iStrefa, int iWoz, int iGpsE, int iGpsN, String iTxt) {
		ArchiwaliumZdarzenie w = new ArchiwaliumZdarzenie(iData, iTyp, iStrefa, iWoz, iGpsE, iGpsN, iTxt);
		this.add(w);
	}

}
