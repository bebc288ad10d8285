/*
 * Creates the menu entry from its description and menu-name string resources and a false flag
 * given to AbstractAkcjaMenu, then assigns its taximeter icon drawable.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

/**
 * Menu item starting the taximeter for the current order.
 */
public class AkcjaMenuTaksometr_ZlecenieBiezace extends AbstractAkcjaMenu {
	public AkcjaMenuTaksometr_ZlecenieBiezace(App app) {
		super(app, R.string.AkcjaMenuTaksometr_ZlecenieBiezace_Opis, R.string.AkcjaMenuTaksometr_ZlecenieBiezace_NazwaPozycjiMenu, false);
		set_ikonaId(R.drawable.ic_akcja_menu_taksometr);
	}
}
