/*
 * Builds a menu action from the app, its _Opis and _NazwaPozycjiMenu string resources and a false
 * flag, then assigns a drawable icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuUstawieniaDzwiekow extends AbstractAkcjaMenu {
	public AkcjaMenuUstawieniaDzwiekow(App app) {
		super(
				app,
				R.string.AkcjaMenuUstawieniaDzwiekow_Opis,
				R.string.AkcjaMenuUstawieniaDzwiekow_NazwaPozycjiMenu,
				false);

		// The icon is assigned after super, once the base object exists.
		set_ikonaId(R.drawable.ic_akcja_menu_ustawienia_dzwiekow);
	}
}
