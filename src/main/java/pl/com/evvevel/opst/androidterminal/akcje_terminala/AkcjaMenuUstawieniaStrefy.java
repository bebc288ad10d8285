/*
 * Creates the menu entry from its description and menu-name resources with a false flag for
 * AbstractAkcjaMenu, then sets the zone-settings icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

/**
 * Menu item opening the zone view settings (OknoUstawieniaStref).
 */
public class AkcjaMenuUstawieniaStrefy extends AbstractAkcjaMenu {
	public AkcjaMenuUstawieniaStrefy(App app) {
		super(app, R.string.AkcjaMenuUstawieniaStrefy_Opis, R.string.AkcjaMenuUstawieniaStrefy_NazwaPozycjiMenu, false);
		set_ikonaId(R.drawable.ic_akcja_menu_ustawienia_stref);
	}
}
