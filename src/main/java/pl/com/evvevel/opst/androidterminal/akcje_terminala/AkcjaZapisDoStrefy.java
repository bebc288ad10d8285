/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaZapisDoStrefy extends AbstractAkcjaTerminala {
	public AkcjaZapisDoStrefy(App app) {
		// The first integer, -0x1000000, matches four other actions here; the second, -0x430087,
		// is used only here.
		super(app, Integer.valueOf(-0x1000000), Integer.valueOf(-0x430087), Integer.valueOf(R.string.AkcjaZapisDoStrefy_Opis),
				Integer.valueOf(R.string.AkcjaZapisDoStrefy_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaZapisDoStrefy_NazwaNaPaskuMenu));
	}
}
