/*
 * Terminal action with fixed integer font and background colours and its own description, menu
 * item and menu bar strings; it sets no icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaBrakKlienta extends AbstractAkcjaTerminala {
    public AkcjaBrakKlienta(App app) {
        super(app,
                -986896, -2213088, R.string.AkcjaBrakKlienta_Opis,
                R.string.AkcjaBrakKlienta_NazwaPozycjiMenu, R.string.AkcjaBrakKlienta_NazwaNaPaskuMenu);
    }

}
