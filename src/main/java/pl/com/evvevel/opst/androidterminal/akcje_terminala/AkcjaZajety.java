/*
 * Builds a terminal action from the app, two fixed integers and its three string resources, and is
 * one of two terminal actions here that also set an icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaZajety extends AbstractAkcjaTerminala {
	public AkcjaZajety(App app) {
		// -0xf0f10 is the same number as the -0x0f0f10 that most sibling actions pass, only
		// written without the leading zero.
		super(
				app,
				Integer.valueOf(
				-0xf0f10),
				Integer.valueOf(-0xa7de0),
				Integer.valueOf(R.string.AkcjaZajety_Opis),
				Integer.valueOf(R.string.AkcjaZajety_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaZajety_NazwaNaPaskuMenu));

		set_ikonaId(R.drawable.akcja_menu_zajety);
	}
}
