/*
 * Defines a terminal action whose constructor passes null for both integer arguments that the
 * sibling action fills, plus its own three string resource ids, to AbstractAkcjaTerminala.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaZmianaStatusu extends AbstractAkcjaTerminala {

	public AkcjaZmianaStatusu(App iApplication) {
		super(iApplication, null, null, R.string.AkcjaZmianaStatusu_Opis, R.string.AkcjaZmianaStatusu_NazwaPozycjiMenu, R.string.AkcjaZmianaStatusu_NazwaNaPaskuMenu);
	}

}
