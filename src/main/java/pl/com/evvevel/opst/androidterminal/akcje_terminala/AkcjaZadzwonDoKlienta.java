/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaZadzwonDoKlienta extends AbstractAkcjaTerminala {
	public AkcjaZadzwonDoKlienta(App app) {
		// The first integer, -0x0f0f10, is shared with most sibling actions; the second,
		// -0x3bc08d, is used only here.
		super(
				app,
				Integer.valueOf(-0x0f0f10),
				Integer.valueOf(-0x3bc08d),
				Integer.valueOf(R.string.AkcjaZadzwonDoKlienta_Opis),
				Integer.valueOf(R.string.AkcjaZadzwonDoKlienta_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaZadzwonDoKlienta_NazwaNaPaskuMenu));
	}
}
