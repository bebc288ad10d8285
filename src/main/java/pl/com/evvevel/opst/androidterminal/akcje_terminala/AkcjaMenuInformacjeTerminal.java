/*
 * Builds a menu action from the app, its _Opis and _NazwaPozycjiMenu string resources and a false
 * flag, then assigns an icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuInformacjeTerminal extends AbstractAkcjaMenu {
	public AkcjaMenuInformacjeTerminal(App app) {
		super(
				app,
				R.string.AkcjaMenuInformacjeTerminal_Opis,
				R.string.AkcjaMenuInformacjeTerminal_NazwaPozycjiMenu,
				false);

		// Uses the launcher drawable as its icon, where the other menu actions here use an
		// action-specific drawable.
		set_ikonaId(R.drawable.ic_launcher);
	}
}
