/*
 * Keeps a saved, newest-first list of sent and received messages. Each addition builds an
 * ArchiwaliumWiadomosc from a Wiadomosc, inserts it at index 0, calls the inherited
 * obetnijOgonListy with a limit of 50 and writes the whole list to wiadomosci_v2.db. The
 * constructor loads that file through the inherited OdczytajZPLiku and starts an empty list when
 * the read yields null. Delivery confirmations find a sent entry by id, set its Status to 0 and
 * save again. get_Lista returns the live list, so callers see later additions.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Komunikator;

public class ArchiwumWiadomosciLista extends AbstractListaArchiwum {

    /**
     * Relative file name used for both reading and writing; renaming it means messages saved under
     * the old name are no longer read.
     */
    private String                         _wiadomosciPath = "wiadomosci_v2.db";
    private App                            _app;
    private TDO_Komunikator                _komunikator;
    private ArrayList<ArchiwaliumWiadomosc>  _lista;

    public ArchiwumWiadomosciLista(App app, TDO_Komunikator iKomunikator) {
        super(app);
        _app         = app;
        _komunikator = iKomunikator;
        _lista       = OdczytajZPLiku();
        // A loaded list goes through the same limit as one grown by add, while a fresh empty list
        // needs no trimming.
        if (_lista == null) {
            _lista = new ArrayList<ArchiwaliumWiadomosc>();
        } else {
            obetnijOgonListy();
        }
    }

    public ArrayList<ArchiwaliumWiadomosc> get_Lista() {
        return _lista;
    }

    private ArrayList<ArchiwaliumWiadomosc> OdczytajZPLiku() {
        // The anonymous TypeToken subclass captures the generic type
        // ArrayList<ArchiwaliumWiadomosc>, which a class literal cannot express; the cast to the
        // list type is unchecked.
        return (ArrayList<ArchiwaliumWiadomosc>) OdczytajZPLiku(_wiadomosciPath, new TypeToken<ArrayList<ArchiwaliumWiadomosc>>(){}.getType());
    }

    private boolean add(ArchiwaliumWiadomosc iWiadomosc) {
        _lista.add(0, iWiadomosc);
        obetnijOgonListy();
        return true;
    }

    private void add(boolean iOdebrana, int iStatus, int iId, Wiadomosc iTresc){
        // Received messages reach this point with status 0 and id 0 from addWiadomoscOdebrana;
        // sent ones carry the caller's status and id.
        ArchiwaliumWiadomosc w = new ArchiwaliumWiadomosc(_app, iStatus, iOdebrana, iId,iTresc.is_doWozu(), iTresc.get_nrNadawcy(), iTresc.get_charakterWiadomosci(), iTresc.get_tekst(), iTresc.get_termin());
        add(w);
        ZapiszDoPliku();
    }

    public void addWiadomoscOdebrana(Wiadomosc iTresc) {
        add(true, 0, 0, iTresc);
    }

    public void addWiadomoscNadana(int iStatus, int iId, Wiadomosc iTresc) {
        add(false, iStatus, iId, iTresc);
    }

    public void potwierdzenieDostarczenia(int iId) {
        for (int i=0;i<_lista.size();i++) {
            ArchiwaliumWiadomosc w = _lista.get(i);
            // Only the first entry with a matching id changes; when none matches, nothing is
            // saved.
            if (w.id==iId) {
                w.Status = 0;
                ZapiszDoPliku();
                break;
            }
        }
    }

    private void ZapiszDoPliku() {
        ZapiszDoPliku(_lista, _wiadomosciPath, new TypeToken<ArrayList<ArchiwaliumWiadomosc>>(){}.getType());
    }

    private void obetnijOgonListy() {
        obetnijOgonListy(_lista, 50);
    }
}
