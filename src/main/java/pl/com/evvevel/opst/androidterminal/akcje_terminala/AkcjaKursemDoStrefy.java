/*
 * Terminal action with fixed integer font and background colours and its own description, menu
 * item and menu bar string resources, and no icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaKursemDoStrefy extends AbstractAkcjaTerminala {
    public AkcjaKursemDoStrefy(App app) {
        super(app,
                -16777216, -3158065, R.string.AkcjaKursemDoStrefy_Opis,
                R.string.AkcjaKursemDoStrefy_NazwaPozycjiMenu, R.string.AkcjaKursemDoStrefy_NazwaNaPaskuMenu);
    }

}
