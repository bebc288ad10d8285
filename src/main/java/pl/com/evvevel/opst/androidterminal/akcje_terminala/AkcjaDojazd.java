/*
 * Terminal action built from fixed integer font and background colours plus its own description,
 * menu item and menu bar strings, with no icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaDojazd extends AbstractAkcjaTerminala {
    public AkcjaDojazd(App app) {
        super(app,
                -986896, -13146550, R.string.AkcjaDojazd_Opis,
                R.string.AkcjaDojazd_NazwaPozycjiMenu, R.string.AkcjaDojazd_NazwaNaPaskuMenu);
    }

}
