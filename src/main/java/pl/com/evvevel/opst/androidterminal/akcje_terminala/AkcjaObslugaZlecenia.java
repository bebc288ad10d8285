/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaObslugaZlecenia extends AbstractAkcjaTerminala {
	public AkcjaObslugaZlecenia(App app) {
		// The first integer, -0x1000000, matches four other actions here; the second, -0x106566,
		// appears nowhere else in these files.
		super(
				app,
				Integer.valueOf(-0x1000000),
				Integer.valueOf(-0x106566),
				Integer.valueOf(R.string.AkcjaObslugaZlecenia_Opis),
				Integer.valueOf(R.string.AkcjaObslugaZlecenia_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaObslugaZlecenia_NazwaNaPaskuMenu));
	}
}
