/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaReklamacje extends AbstractAkcjaTerminala {
	public AkcjaReklamacje(App app) {
		// The first integer, -0x0f0f10, is shared with most sibling actions; the second,
		// -0xbfbfbf, appears in no other action here.
		super(
				app,
				Integer.valueOf(-0x0f0f10),
				Integer.valueOf(-0xbfbfbf),
				Integer.valueOf(R.string.AkcjaReklamacje_Opis),
				Integer.valueOf(R.string.AkcjaReklamacje_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaReklamacje_NazwaNaPaskuMenu));
	}
}
