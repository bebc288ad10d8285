/*
 * Builds a menu action from the app, its _Opis and _NazwaPozycjiMenu string resources and a false
 * flag, then assigns a drawable icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuInformacjeLogPracy extends AbstractAkcjaMenu {
	public AkcjaMenuInformacjeLogPracy(App app) {
		super(
				app,
				R.string.AkcjaMenuInformacjeLogPracy_Opis,
				R.string.AkcjaMenuInformacjeLogPracy_NazwaPozycjiMenu,
				false);

		// The icon is set after super returns, because set_ikonaId acts on the already built base
		// object.
		set_ikonaId(R.drawable.ic_akcja_menu_informacje_log_pracy);
	}
}
