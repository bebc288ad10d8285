/*
 * Status entry for a count of unread items, shown with a fixed drawable icon and hidden while the
 * count is zero.
 */
package pl.com.evvevel.opst.androidterminal.stany;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StanAktualizacjaSerwisowTekstowych extends Stan {
    int _liczbaNieprzeczytanych = 0;

    public StanAktualizacjaSerwisowTekstowych(App app) {
        super(app,
                R.string.StanAktualizacjaSerwisowTekstowych_Opis,
                R.string.StanAktualizacjaSerwisowTekstowych_NazwaPelna,
                R.string.StanAktualizacjaSerwisowTekstowych_NazwaNaPaskuStanu,
                false);

        set_ikonaId(R.drawable.aktualizacja_serwisow_tekstowych);
    }

    /**
     * Always stores the count, without reporting whether it changed; any nonzero value, negative
     * included, makes the entry visible.
     */
    public void set_liczbaNieprzeczytanych(int n) {
        this._liczbaNieprzeczytanych = n;

        if (_liczbaNieprzeczytanych == 0)
            set_widocznyNaPaskuStanu(false);
        else
            set_widocznyNaPaskuStanu(true);
    }

    /**
     * Both names pass the count as the only format argument.
     */
    @Override
    public String get_nazwaPelna() {
        return _app.getString(get_nazwaPelnaId(), _liczbaNieprzeczytanych);
    }

    @Override
    public String get_nazwaNaPaskuStanu() {
        return _app.getString(get_nazwaNaPaskuStanuId(), _liczbaNieprzeczytanych);
    }
}
