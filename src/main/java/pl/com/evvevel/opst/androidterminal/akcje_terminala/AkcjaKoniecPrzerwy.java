/*
 * Terminal action built from fixed integer font and background colours and its own description,
 * menu item and menu bar strings, without an icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaKoniecPrzerwy extends AbstractAkcjaTerminala {
    public AkcjaKoniecPrzerwy(App app) {
        super(app,
                -16777216, -16718336, R.string.AkcjaKoniecPrzerwy_Opis,
                R.string.AkcjaKoniecPrzerwy_NazwaPozycjiMenu, R.string.AkcjaKoniecPrzerwy_NazwaNaPaskuMenu);
    }

}
