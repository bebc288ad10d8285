/*
 * Keeps a saved, newest-first list of orders keyed by IdZlecenie in zlecenia.db. The list is
 * loaded at construction, or started empty when the read yields null, and rewritten after every
 * accepted add. An add either replaces the entry with the same id at its current position, or
 * inserts a new one at index 0 and then calls the inherited trimming with a limit of 50. A
 * TOPSTZlecenie is wrapped in ArchiwaliumZlecenie before taking the same path.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTZlecenie;

public class ArchiwumZlecenLista extends AbstractListaArchiwum {

    private String _zleceniaPath = "zlecenia.db";

    private ArrayList<ArchiwaliumZlecenie> _lista;

    public ArchiwumZlecenLista(App iApp) {
        super(iApp);
        _lista = OdczytajZPLiku();
        if (_lista == null) {
            _lista = new ArrayList<ArchiwaliumZlecenie>();
        } else {
            obetnijOgonListy();
        }
    }

    public ArrayList<ArchiwaliumZlecenie> get_Lista() {
        return _lista;
    }

    private ArrayList<ArchiwaliumZlecenie> OdczytajZPLiku() {
        return (ArrayList<ArchiwaliumZlecenie>) OdczytajZPLiku(_zleceniaPath, new TypeToken<ArrayList<ArchiwaliumZlecenie>>(){}.getType());
    }

    public boolean add(ArchiwaliumZlecenie iZlecenie) {
        // Ids below 1 are rejected with false and leave both the list and the file untouched.
        if (iZlecenie.IdZlecenie<1) {
            return false;
        }
        boolean aktualizacja = false;
        // Example: with ids [7, 5, 3], adding id 5 gives [7, 5', 3] with no trimming, while adding
        // id 9 gives [9, 7, 5, 3] and then trims.
        for (int i=0;i<_lista.size();i++) {
            ArchiwaliumZlecenie z = _lista.get(i);
            if (z.IdZlecenie==iZlecenie.IdZlecenie) {
                _lista.remove(i);
                _lista.add(i,iZlecenie);
                aktualizacja = true;
                break;
            }
        }
        if (!aktualizacja) {
            _lista.add(0, iZlecenie);
            obetnijOgonListy();
        }
        // The file is rewritten for replacements as well as insertions.
        ZapiszDoPliku();
        return true;
    }

    public void add(TOPSTZlecenie iTrescZlecenia) {
        add(new ArchiwaliumZlecenie(_app, iTrescZlecenia));
    }

    private void ZapiszDoPliku() {
        ZapiszDoPliku(_lista, _zleceniaPath, new TypeToken<ArrayList<ArchiwaliumZlecenie>>(){}.getType());
    }

    private void obetnijOgonListy() {
        obetnijOgonListy(_lista, 50);
    }
}
