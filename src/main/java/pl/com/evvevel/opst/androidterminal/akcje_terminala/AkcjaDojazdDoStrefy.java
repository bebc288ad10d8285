/*
 * Terminal action with fixed integer font and background colours and its own description, menu
 * item and menu bar string resources; it has no icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaDojazdDoStrefy extends AbstractAkcjaTerminala {
    public AkcjaDojazdDoStrefy(App app) {
        super(app,
                -16777216, -11352, R.string.AkcjaDojazdDoStrefy_Opis,
                R.string.AkcjaDojazdDoStrefy_NazwaPozycjiMenu, R.string.AkcjaDojazdDoStrefy_NazwaNaPaskuMenu);
    }

}
