/*
 * Terminal action with fixed integer font and background colours and its own description, menu
 * item and menu bar string ids.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaKoniecPracy extends AbstractAkcjaTerminala {
    public AkcjaKoniecPracy(App app) {
        super(app,
                -986896, -10276767, R.string.AkcjaKoniecPracy_Opis,
                R.string.AkcjaKoniecPracy_NazwaPozycjiMenu, R.string.AkcjaKoniecPracy_NazwaNaPaskuMenu);
    }

}
