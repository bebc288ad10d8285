/*
 * Builds a menu action from the app, two string resources and a false flag, then assigns a
 * drawable icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuUstawieniaTaxi extends AbstractAkcjaMenu {
	public AkcjaMenuUstawieniaTaxi(App app) {
		// The resources are the ones named AkcjaMenuUstawieniaWozu, not ones matching this class
		// name.
		super(app, R.string.AkcjaMenuUstawieniaWozu_Opis, R.string.AkcjaMenuUstawieniaWozu_NazwaPozycjiMenu, false);
		set_ikonaId(R.drawable.ic_akcja_menu_ustawienia_taxi);
	}
}
