/*
 * Builds a menu action from resources alone: the description and menu-item name strings go to the
 * superclass with a false flag, then the drawable icon is set.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuUstawienia extends AbstractAkcjaMenu {

    public AkcjaMenuUstawienia(App app) {
        super(app, R.string.AkcjaMenuUstawienia_Opis,
                R.string.AkcjaMenuUstawienia_NazwaPozycjiMenu, false);
        // The icon is set after the superclass constructor, whose call here takes no icon.
        set_ikonaId(R.drawable.akcja_menu_ustawienia);
    }

}
