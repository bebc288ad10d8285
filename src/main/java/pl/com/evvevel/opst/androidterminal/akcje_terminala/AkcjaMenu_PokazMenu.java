/*
 * Builds a menu action with a description but no menu item name, turns on
 * set_obwodkaWokolPozycjiMenu and picks a theme-dependent icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenu_PokazMenu extends AbstractAkcjaMenu {
	public AkcjaMenu_PokazMenu(App app) {
		// Passing null for the name resource compiles only because that parameter is a reference
		// type.
		super(app, R.string.AkcjaMenu_Opis, null, false);

		set_obwodkaWokolPozycjiMenu(true);

		// Reads the inherited _app field, not the app parameter; a true getCiemnyMotyw() picks the
		// _styl_ciemny drawable, false picks _styl_jasny.
		set_ikonaId(_app.parametry().getCiemnyMotyw() ? R.drawable.akcja_menu_pokaz_menu_styl_ciemny
				: R.drawable.akcja_menu_pokaz_menu_styl_jasny);
	}
}
