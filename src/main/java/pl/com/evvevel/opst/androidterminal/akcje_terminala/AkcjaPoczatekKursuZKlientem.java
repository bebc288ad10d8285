/*
 * Builds a terminal action from the app, two fixed integers and its _Opis, _NazwaPozycjiMenu and
 * _NazwaNaPaskuMenu string resources, with no icon call.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaPoczatekKursuZKlientem extends AbstractAkcjaTerminala {
	public AkcjaPoczatekKursuZKlientem(App app) {
		// The first Integer.valueOf is split over two lines but holds the same -0x0f0f10 that most
		// sibling actions pass; -0x54defb occurs only here.
		super(
				app,
				Integer.valueOf(
				-0x0f0f10),
				Integer.valueOf(-0x54defb),
				Integer.valueOf(R.string.AkcjaPoczatekKursuZKlientem_Opis),
				Integer.valueOf(R.string.AkcjaPoczatekKursuZKlientem_NazwaPozycjiMenu),
				Integer.valueOf(R.string.AkcjaPoczatekKursuZKlientem_NazwaNaPaskuMenu));
	}
}
