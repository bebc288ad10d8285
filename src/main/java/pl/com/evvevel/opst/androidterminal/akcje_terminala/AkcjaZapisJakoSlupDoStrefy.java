/*
 * Defines a terminal action with no behaviour of its own: the constructor only hands the
 * application, two integer constants and three string resource ids to AbstractAkcjaTerminala.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaZapisJakoSlupDoStrefy extends AbstractAkcjaTerminala {

	public AkcjaZapisJakoSlupDoStrefy(App iApplication) {
		super(iApplication, -986896, -15452134, R.string.AkcjaZapisJakoSlupDoStrefy_Opis, R.string.AkcjaZapisJakoSlupDoStrefy_NazwaPozycjiMenu,
		        R.string.AkcjaZapisJakoSlupDoStrefy_NazwaNaPaskuMenu);
	}

}
