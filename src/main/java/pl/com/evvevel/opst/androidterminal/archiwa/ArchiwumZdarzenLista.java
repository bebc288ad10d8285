/*
 * Holds an in-memory, newest-first list of event records that is empty after every construction,
 * and this class makes no save call. The public add builds an ArchiwaliumZdarzenie from its nine
 * parameters using the _app inherited from AbstractListaArchiwum. It then puts the record at index
 * 0 and hands the list to the inherited obetnijOgonListy with a limit of 64.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ArchiwumZdarzenLista extends AbstractListaArchiwum {

    private ArrayList<ArchiwaliumZdarzenie> _lista;

    public ArchiwumZdarzenLista(App app) {
        super(app);
        _lista = new ArrayList<ArchiwaliumZdarzenie>();
    }

    public ArrayList<ArchiwaliumZdarzenie> get_Lista() {
        return _lista;
    }

    private boolean add(ArchiwaliumZdarzenie iZdarzenie) {
        _lista.add(0, iZdarzenie);
        obetnijOgonListy();
        return true;
    }

    public void add(double iData, int iTyp, int iStrefa, String iFlota, int iWoz, int iGpsE, int iGpsN, String iTxt1, String iTxt2) {
        ArchiwaliumZdarzenie w = new ArchiwaliumZdarzenie(_app, iData, iTyp, iStrefa, iFlota, iWoz, iGpsE, iGpsN, iTxt1, iTxt2);
        this.add(w);
    }

    private void obetnijOgonListy() {
        obetnijOgonListy(_lista, 64);
    }
}
