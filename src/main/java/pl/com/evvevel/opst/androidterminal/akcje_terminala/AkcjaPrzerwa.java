/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaPrzerwa extends AbstractAkcjaTerminala {
	public AkcjaPrzerwa(App app) {
		// The first integer, -0x1000000, is also used by four other actions here; the second,
		// -0x552a01, is used only here.
		super(
				app,
				Integer.valueOf(
				-0x1000000),
				Integer.valueOf(-0x552a01),
				Integer.valueOf(R.string.AkcjaPrzerwa_Opis),
				Integer.valueOf(R.string.AkcjaPrzerwa_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaPrzerwa_NazwaNaPaskuMenu));
	}
}
