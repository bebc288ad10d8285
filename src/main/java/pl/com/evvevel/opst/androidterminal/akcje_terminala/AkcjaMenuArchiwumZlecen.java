/*
 * Non-header menu item built from its own description and name strings, with
 * ic_akcja_menu_archiwum_zlecen as its icon; its colours stay null from AbstractAkcjaMenu.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuArchiwumZlecen extends AbstractAkcjaMenu {
    public AkcjaMenuArchiwumZlecen(App app) {
        super(app, R.string.AkcjaMenuArchiwumZlecen_Opis,
                R.string.AkcjaMenuArchiwumZlecen_NazwaPozycjiMenu, false);
        set_ikonaId(R.drawable.ic_akcja_menu_archiwum_zlecen);
    }
}
