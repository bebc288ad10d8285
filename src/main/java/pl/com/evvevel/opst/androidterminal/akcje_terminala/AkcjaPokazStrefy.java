/*
 * Builds a terminal action from the app and its _Opis, _NazwaPozycjiMenu and _NazwaNaPaskuMenu
 * string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaPokazStrefy extends AbstractAkcjaTerminala {
	public AkcjaPokazStrefy(App app) {
		// Both leading integers are null, so the base receives only the three string resources.
		super(
				app,
				null,
				null,
				Integer.valueOf(R.string.AkcjaPokazStrefy_Opis),
				Integer.valueOf(R.string.AkcjaPokazStrefy_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaPokazStrefy_NazwaNaPaskuMenu));
	}
}
