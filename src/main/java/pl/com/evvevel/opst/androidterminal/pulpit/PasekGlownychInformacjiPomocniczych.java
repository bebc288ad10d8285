/*
 * Shows status objects on the desktop's auxiliary info bar. The constructor looks up one icon per
 * indicator, plus a text view for three of them, in the given window. Each setter passes its Stan
 * and the matching views to pokazStan, which decides what is visible from the state alone. The
 * text-services indicator has only an icon, so it is passed a null text view. Setters can be
 * called in any order and repeatedly, and each call overwrites only its own pair of views.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.stany.Stan;
import pl.com.evvevel.opst.androidterminal.stany.StanAktualizacjaSerwisowTekstowych;
import pl.com.evvevel.opst.androidterminal.stany.StanLiczbaWozowWStrefach;
import pl.com.evvevel.opst.androidterminal.stany.StanLiczbaZlecenDoWydania;
import pl.com.evvevel.opst.androidterminal.stany.StanLiczbaZlecenNaGieldzie;

public class PasekGlownychInformacjiPomocniczych {
    private ImageView _ikona_aktualizacja_serwisow_tekstowych;

    private ImageView _ikona_liczba_wozow_w_strefach;
    private TextView _liczba_wozow_w_strefach;

    private ImageView _ikona_liczba_zlecen_na_gieldzie;
    private TextView _liczba_zlecen_na_gieldzie;

    private ImageView _ikona_liczba_zlecen_w_strefach;
    private TextView _liczba_zlecen_w_strefach;

    /**
     * The app argument is not read here. Every view comes from the window's content, so the window
     * must already hold these ids; a view that is not found stays null and pokazStan skips it.
     */
    public PasekGlownychInformacjiPomocniczych(App app, OknoPulpit okno) {
        _ikona_aktualizacja_serwisow_tekstowych = okno.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_ikona_aktualizacja_serwisow_tekstowych);

        _ikona_liczba_wozow_w_strefach = okno.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_ikona_liczba_wozow_w_strefach);
        _liczba_wozow_w_strefach = okno.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_liczba_wozow_w_strefach);

        _ikona_liczba_zlecen_na_gieldzie = okno.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_ikona_liczba_zlecen_na_gieldzie);
        _liczba_zlecen_na_gieldzie = okno.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_liczba_zlecen_na_gieldzie);

        _ikona_liczba_zlecen_w_strefach = okno.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_ikona_liczba_zlecen_w_strefach);
        _liczba_zlecen_w_strefach = okno.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_liczba_zlecen_w_strefach);
    }

    public void set_stan_aktualizacji_serwisow_tekstowych(StanAktualizacjaSerwisowTekstowych stan) {
        pokazStan(_ikona_aktualizacja_serwisow_tekstowych, null, stan);
    }

    public void set_stan_liczba_wozow_w_strefach(StanLiczbaWozowWStrefach stan) {
        pokazStan(_ikona_liczba_wozow_w_strefach, _liczba_wozow_w_strefach, stan);
    }

    /**
     * The order-to-issue state is drawn in the views whose ids name orders in zones.
     */
    public void set_stan_liczba_zlecen_do_wydania(StanLiczbaZlecenDoWydania stan) {
        pokazStan(_ikona_liczba_zlecen_w_strefach, _liczba_zlecen_w_strefach, stan);
    }

    public void set_stan_liczba_zlecen_na_gieldzie(StanLiczbaZlecenNaGieldzie stan) {
        pokazStan(_ikona_liczba_zlecen_na_gieldzie, _liczba_zlecen_na_gieldzie, stan);
    }

    /**
     * A null state leaves both views untouched. The icon shows only when the state has a positive
     * icon resource id and is marked visible on the status bar, so an id of 0 hides it even when
     * visible. The text follows the visibility flag alone. Example: id 0 with visible true gives a
     * hidden icon and shown text.
     */
    private void pokazStan(ImageView ikona, TextView tekst, Stan stan) {
        if (stan == null) return;

        if (ikona != null) {
            if (stan.get_ikonaId() > 0) {
                if (stan.is_widocznyNaPaskuStanu()) {
                    ikona.setVisibility(View.VISIBLE);
                    ikona.setImageResource(stan.get_ikonaId());
                }
                else {
                    ikona.setVisibility(View.GONE);
                }
            }
            else {
                ikona.setVisibility(View.GONE);
            }
        }

        if (tekst != null) {
            if (stan.is_widocznyNaPaskuStanu()) {
                tekst.setVisibility(View.VISIBLE);
                tekst.setText(stan.get_nazwaNaPaskuStanu());
            } else {
                tekst.setVisibility(View.GONE);
            }
        }
    }
}
