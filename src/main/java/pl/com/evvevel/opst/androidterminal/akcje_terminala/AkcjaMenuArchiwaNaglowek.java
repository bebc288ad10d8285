/*
 * Menu header item (header flag true) with its own description and name strings. It uses the
 * ic_akcja_menu_archiwum_zlecen drawable, which AkcjaMenuArchiwumZlecen also uses.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuArchiwaNaglowek extends AbstractAkcjaMenu {
    public AkcjaMenuArchiwaNaglowek(App app) {
        super(app, R.string.AkcjaMenuArchiwaNaglowek_Opis,
                R.string.AkcjaMenuArchiwaNaglowek_NazwaPozycjiMenu, true);
        set_ikonaId(R.drawable.ic_akcja_menu_archiwum_zlecen);
    }
}
