/*
 * Terminal action that passes fixed integer font and background colours and its own description,
 * menu item and menu bar strings.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaKoniecKursu extends AbstractAkcjaTerminala {
    public AkcjaKoniecKursu(App app) {
        super(app,
                -986896, -12566463, R.string.AkcjaKoniecKursu_Opis,
                R.string.AkcjaKoniecKursu_NazwaPozycjiMenu, R.string.AkcjaKoniecKursu_NazwaNaPaskuMenu);
    }

}
