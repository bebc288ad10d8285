/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaZapisJakoSlup extends AbstractAkcjaTerminala {
	public AkcjaZapisJakoSlup(App app) {
		// The first integer, -0x1000000, matches four other actions here; the second, -0x000091
		// (the same as -0x91), is used only here.
		super(
				app,
				Integer.valueOf(
				-0x1000000),
				Integer.valueOf(-0x000091),
				Integer.valueOf(R.string.AkcjaZapisJakoSlup_Opis),
				Integer.valueOf(R.string.AkcjaZapisJakoSlup_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaZapisJakoSlup_NazwaNaPaskuMenu));
	}
}
