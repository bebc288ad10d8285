/*
 * Status entry for two optional counts, vehicles registered and vehicles working, each of which
 * may be unknown (null). The setter stores only changed values and recomputes visibility. The
 * description and the status-bar name pick a format string according to which counts are known.
 */
package pl.com.evvevel.opst.androidterminal.stany;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StanLiczbaWozowWStrefach extends Stan {
    Integer _liczbaWozowZapisanych = null;
    Integer _liczbaWozowPracujacych = null;

    public StanLiczbaWozowWStrefach(App app){
        super(app,
                R.string.StanLiczbaWozowWStrefach_Opis,
                R.string.StanLiczbaWozowWStrefach_NazwaPelna,
                R.string.StanLiczbaWozowWStrefach_NazwaNaPaskuStanu,
                true);
        // The base constructor is given true for visibility, and this line resets it, so the entry
        // starts hidden until a count above zero arrives.
        set_widocznyNaPaskuStanu(false);
    }

    public boolean set_liczbaWozowWStrefach(Integer liczbaWozowZapisanych, Integer liczbaWozowPracujacych) {
        boolean zmiana = false;

        // Each count is replaced when it differs, including a known value becoming null, since
        // equals(null) is false; null to null is no change.
        if (_liczbaWozowZapisanych != null) {
            if (!_liczbaWozowZapisanych.equals(liczbaWozowZapisanych)) {
                _liczbaWozowZapisanych = liczbaWozowZapisanych;
                zmiana = true;
            }
        }
        else {
            if (liczbaWozowZapisanych != null) {
                _liczbaWozowZapisanych = liczbaWozowZapisanych;
                zmiana = true;
            }
        }

        if (_liczbaWozowPracujacych != null) {
            if (!_liczbaWozowPracujacych.equals(liczbaWozowPracujacych)) {
                _liczbaWozowPracujacych = liczbaWozowPracujacych;
                zmiana = true;
            }
        }
        else {
            if (liczbaWozowPracujacych != null) {
                _liczbaWozowPracujacych = liczbaWozowPracujacych;
                zmiana = true;
            }
        }

        if (zmiana) {
            // Visible when either known count is above zero: (0, 2) shows the entry, while (0, 0)
            // or (null, 0) hides it.
            boolean widoczny = false;

            if (_liczbaWozowZapisanych != null)
                if (_liczbaWozowZapisanych > 0)
                    widoczny = true;

            if (_liczbaWozowPracujacych != null)
                if (_liczbaWozowPracujacych > 0)
                    widoczny = true;

            set_widocznyNaPaskuStanu(widoczny);
        }

        return zmiana;
    }
    @Override
    public String get_opis() {
        // When both counts are known the two-argument format is used; when only the registered
        // count is known, its own format; otherwise the working-count format with the working
        // count.
        if ((_liczbaWozowZapisanych != null) && (_liczbaWozowPracujacych != null))
            return _app.getString(get_opisId(), _liczbaWozowZapisanych, _liczbaWozowPracujacych);
        if (_liczbaWozowZapisanych != null)
            return _app.getString(R.string.StanLiczbaWozowWStrefach_Opis_zapisani, _liczbaWozowZapisanych);

        return _app.getString(R.string.StanLiczbaWozowWStrefach_Opis_pracujacy, _liczbaWozowPracujacych);
    }

    @Override
    public String get_nazwaNaPaskuStanu() {
        // Same choice as get_opis, but a single known count uses one shared format for either
        // kind, so the bar text alone does not show which count it is.
        if ((_liczbaWozowZapisanych != null) && (_liczbaWozowPracujacych != null))
            return _app.getString(get_nazwaNaPaskuStanuId(), _liczbaWozowZapisanych, _liczbaWozowPracujacych);
        if (_liczbaWozowZapisanych != null)
            return _app.getString(R.string.StanLiczbaWozowWStrefach_NazwaNaPaskuStanu_zapisani_lub_pracujacy, _liczbaWozowZapisanych);

        return _app.getString(R.string.StanLiczbaWozowWStrefach_NazwaNaPaskuStanu_zapisani_lub_pracujacy, _liczbaWozowPracujacych);
    }

    @Override
    public Integer get_ikonaId() {
        return get_ikonaId(R.attr.ikonaWozyWStrefie);
    }
}
