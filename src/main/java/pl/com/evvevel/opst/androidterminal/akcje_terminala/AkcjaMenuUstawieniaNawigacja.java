/*
 * Builds the menu entry by handing its description and menu-name string resources with a false
 * flag to AbstractAkcjaMenu, then sets the navigation-settings icon drawable.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

/**
 * Menu item opening the choice of the navigation program (OknoUstawieniaNawigacji).
 */
public class AkcjaMenuUstawieniaNawigacja extends AbstractAkcjaMenu {
	public AkcjaMenuUstawieniaNawigacja(App app) {
		super(app, R.string.AkcjaMenuUstawieniaNawigacja_Opis, R.string.AkcjaMenuUstawieniaNawigacja_NazwaPozycjiMenu, false);
		set_ikonaId(R.drawable.ic_akcja_menu_ustawienia_nawigacji);
	}
}
