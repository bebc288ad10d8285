/*
 * Builds a terminal action, not a menu action, from the app, two fixed integers and string
 * resources, then assigns a drawable icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuNapad extends AbstractAkcjaTerminala {
	public AkcjaMenuNapad(App app) {
		// Null fills the menu item name slot, so only the _Opis and _NazwaNaPaskuMenu resources
		// reach the base.
		super(
				app,
				Integer.valueOf(-0x0f0f10),
				Integer.valueOf(0x000000),
				Integer.valueOf(R.string.AkcjaNapad_Opis),
				null,
				Integer.valueOf(R.string.AkcjaNapad_NazwaNaPaskuMenu));

		set_ikonaId(R.drawable.ic_akcja_menu_napad);
	}
}
