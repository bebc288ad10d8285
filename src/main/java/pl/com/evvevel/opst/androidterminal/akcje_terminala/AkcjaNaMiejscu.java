/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no set_ikonaId call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaNaMiejscu extends AbstractAkcjaTerminala {
	public AkcjaNaMiejscu(App app) {
		// The first integer, -0x0f0f10, is shared with most sibling actions; the second,
		// -0x219ee0, appears in no other action here.
		super(
				app,
				Integer.valueOf(-0x0f0f10),
				Integer.valueOf(-0x219ee0),
				Integer.valueOf(R.string.AkcjaNaMiejscu_Opis),
				Integer.valueOf(R.string.AkcjaNaMiejscu_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaNaMiejscu_NazwaNaPaskuMenu));
	}
}
