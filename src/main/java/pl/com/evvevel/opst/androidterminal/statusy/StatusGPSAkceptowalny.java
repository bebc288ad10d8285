/*
 * GPS status shown on the status bar, with -1 for its colors and its own description, name and
 * icon resources.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusGPSAkceptowalny extends StatusGPS {

	// cos niegroźnego
	public StatusGPSAkceptowalny(App app) {
		// Both colors are -1 in both themes, and the icon is set after `super` because the
		// constructor chain does not take it.
		super(app, -1, -1, R.string.StatusGPSAkceptowalny_Opis, R.string.StatusGPSAkceptowalny_NazwaPelna, R.string.StatusGPSAkceptowalny_NazwaNaPaskuStatusowym, true);
		set_ikonaId(R.drawable.gps_systemowy);
	}

}
