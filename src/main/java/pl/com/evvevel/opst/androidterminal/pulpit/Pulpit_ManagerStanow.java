/*
 * Passes desktop status updates to the auxiliary info bar. The constructor builds one
 * PasekGlownychInformacjiPomocniczych over the given window, and each setter forwards its state
 * unchanged to that bar's setter of the same name. Null handling and visibility rules therefore
 * belong to the bar.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.stany.StanAktualizacjaSerwisowTekstowych;
import pl.com.evvevel.opst.androidterminal.stany.StanLiczbaWozowWStrefach;
import pl.com.evvevel.opst.androidterminal.stany.StanLiczbaZlecenDoWydania;
import pl.com.evvevel.opst.androidterminal.stany.StanLiczbaZlecenNaGieldzie;

public class Pulpit_ManagerStanow {
    private PasekGlownychInformacjiPomocniczych _pasekGlownychInformacjiPomocniczych;

    /**
     * The bar looks up its views in the window here, so this object must be created once the
     * window's content holds those views.
     */
    public Pulpit_ManagerStanow(App app, OknoPulpit okno) {
        _pasekGlownychInformacjiPomocniczych = new PasekGlownychInformacjiPomocniczych(app, okno);

    }

    public void set_stan_aktualizacji_serwisow_tekstowych(StanAktualizacjaSerwisowTekstowych stan) {
        _pasekGlownychInformacjiPomocniczych.set_stan_aktualizacji_serwisow_tekstowych(stan);
    }

    public void set_stan_liczba_wozow_w_strefach(StanLiczbaWozowWStrefach stan) {
        _pasekGlownychInformacjiPomocniczych.set_stan_liczba_wozow_w_strefach(stan);
    }

    public void set_stan_liczba_zlecen_do_wydania(StanLiczbaZlecenDoWydania stan) {
        _pasekGlownychInformacjiPomocniczych.set_stan_liczba_zlecen_do_wydania(stan);
    }

    public void set_stan_liczba_zlecen_na_gieldzie(StanLiczbaZlecenNaGieldzie stan) {
        _pasekGlownychInformacjiPomocniczych.set_stan_liczba_zlecen_na_gieldzie(stan);
    }


}
