/*
 * Status entry for a plain int count of orders, starting at zero and hidden; its icon comes from
 * the current theme.
 */
package pl.com.evvevel.opst.androidterminal.stany;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StanLiczbaZlecenNaGieldzie extends Stan {
    int _liczbaZlecenNaGieldzie = 0;

    public StanLiczbaZlecenNaGieldzie(App app) {
        super(app,
                R.string.StanLiczbaZlecenNaGieldzie_Opis,
                R.string.StanLiczbaZlecenNaGieldzie_NazwaPelna,
                R.string.StanLiczbaZlecenNaGieldzie_NazwaNaPaskuStanu,
                false);
    }

    public boolean set_liczbaZlecenNaGieldzie(int liczbaZlecenNaGieldzie) {
        // Only a change updates the count and the visibility and returns true: 0 to 3 shows the
        // entry and returns true, 3 to 3 returns false, and 3 to 0 hides it.
        if (_liczbaZlecenNaGieldzie != liczbaZlecenNaGieldzie) {
            _liczbaZlecenNaGieldzie = liczbaZlecenNaGieldzie;
            set_widocznyNaPaskuStanu(_liczbaZlecenNaGieldzie > 0);
            return true;
        }

        return false;
    }

    @Override
    public String get_opis() {
        return _app.getString(get_opisId(), _liczbaZlecenNaGieldzie);
    }

    @Override
    public String get_nazwaNaPaskuStanu() {
        return _app.getString(get_nazwaNaPaskuStanuId(), _liczbaZlecenNaGieldzie);
    }

    @Override
    public Integer get_ikonaId() {
        return get_ikonaId(R.attr.ikonaZleceniaNaGieldzie);
    }
}
