/*
 * Builds a menu action from the app, its _Opis and _NazwaPozycjiMenu string resources and a false
 * flag, then assigns a drawable icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaZadzwonNaCentrale extends AbstractAkcjaMenu {
	public AkcjaZadzwonNaCentrale(App app) {
		super(
				app,
				R.string.AkcjaZadzwonNaCentrale_Opis,
				R.string.AkcjaZadzwonNaCentrale_NazwaPozycjiMenu,
				false);
		
		// The icon is assigned after super, once the base object exists.
		set_ikonaId(R.drawable.ic_akcja_menu_zadzwon_na_baze);
	}
}
