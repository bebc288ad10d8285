/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaWypis extends AbstractAkcjaTerminala {
	public AkcjaWypis(App app) {
		// Its first integer, -0x000001 (that is, -1), is used by no other action here, and neither
		// is the second, -0x80c069.
		super(
				app,
				Integer.valueOf(
				-0x000001),
				Integer.valueOf(-0x80c069),
				Integer.valueOf(R.string.AkcjaWypis_Opis),
				Integer.valueOf(R.string.AkcjaWypis_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaWypis_NazwaNaPaskuMenu));
	}
}
