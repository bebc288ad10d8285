/*
 * Status entry for a count of orders that may also be unknown (null). It starts at zero and
 * hidden, and its icon comes from the current theme.
 */
package pl.com.evvevel.opst.androidterminal.stany;

import java.util.Objects;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StanLiczbaZlecenDoWydania extends Stan {
    /**
     * Boxed so that null can stand for an unknown count; the setter compares with Objects.equals
     * so that null is handled.
     */
    Integer _liczbaZlecenDoWydania = 0;

    public StanLiczbaZlecenDoWydania(App app) {
        super(app,
                R.string.StanLiczbaZlecenDoWydania_Opis,
                R.string.StanLiczbaZlecenDoWydania_NazwaPelna,
                R.string.StanLiczbaZlecenDoWydania_NazwaNaPaskuStanu,
                false);
    }
    /**
     * Returns true only when the value changes. Visibility is then set from count > 0; an unknown
     * count (null, sums hidden) hides it. The count starts at 0, so the entry starts hidden.
     */
    public boolean set_liczbaZlecenDoWydania(Integer liczbaZlecenDoWydania) {
        if (!Objects.equals(_liczbaZlecenDoWydania, liczbaZlecenDoWydania)) {
            _liczbaZlecenDoWydania = liczbaZlecenDoWydania;
            set_widocznyNaPaskuStanu(_liczbaZlecenDoWydania != null && _liczbaZlecenDoWydania > 0);
            return true;
        }

        return false;
    }

    @Override
    public String get_opis() {
         // An unknown count gives an empty description and an empty status-bar name instead of
         // formatted ones.
         if (_liczbaZlecenDoWydania != null)
             return _app.getString(get_opisId(), _liczbaZlecenDoWydania);

         return "";
    }

    @Override
    public String get_nazwaNaPaskuStanu() {
        if (_liczbaZlecenDoWydania != null)
            return _app.getString(get_nazwaNaPaskuStanuId(), _liczbaZlecenDoWydania);

        return "";
    }

    @Override
    public Integer get_ikonaId() {
        return get_ikonaId(R.attr.ikonaZleceniaWStrefie);
    }
}
