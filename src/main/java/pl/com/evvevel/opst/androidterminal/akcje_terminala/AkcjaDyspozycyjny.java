/*
 * Terminal action with fixed integer font and background colours and its own description, menu
 * item and menu bar strings; no icon is set.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaDyspozycyjny extends AbstractAkcjaTerminala {
    public AkcjaDyspozycyjny(App app) {
        super(app,
                -16777216, -986896, R.string.AkcjaDyspozycyjny_Opis,
                R.string.AkcjaDyspozycyjny_NazwaPozycjiMenu, R.string.AkcjaDyspozycyjny_NazwaNaPaskuMenu);
    }

}
