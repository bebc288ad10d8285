/*
 * Menu item whose name and icon are chosen once, at construction, from
 * parametry().getCiemnyMotyw(). The Dzien name and icon are used when it is true, and the Noc ones
 * otherwise.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuDzienNoc extends AbstractAkcjaMenu {
    public AkcjaMenuDzienNoc(App app) {
        super(app, R.string.AkcjaMenuDzienNoc_Opis,
                (app.parametry().getCiemnyMotyw())? R.string.AkcjaMenuDzienNoc_NazwaPozycjiMenuDzien : R.string.AkcjaMenuDzienNoc_NazwaPozycjiMenuNoc, false);
        set_ikonaId((app.parametry().getCiemnyMotyw())? R.drawable.ic_akcja_menu_dzien:R.drawable.ic_akcja_menu_noc);
    }
}
