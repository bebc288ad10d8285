/*
 * Terminal action with fixed integer font and background colours and its own strings. It also sets
 * the akcja_menu_lapka drawable as its icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaLapka extends AbstractAkcjaTerminala {
    public AkcjaLapka(App app) {
        super(app,
                -16777216, -8161, R.string.AkcjaLapka_Opis,
                R.string.AkcjaLapka_NazwaPozycjiMenu, R.string.AkcjaLapka_NazwaNaPaskuMenu);
        set_ikonaId(R.drawable.akcja_menu_lapka);
    }

}
