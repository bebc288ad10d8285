/*
 * GPS status with its own icon and texts that is not shown on the status bar.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusGPSOK extends StatusGPS {

	// wszystko OK
	public StatusGPSOK(App app) {
		// The last constructor argument is false, so this status is hidden on the status bar.
		super(app, -1, -1, R.string.StatusGPSOK_Opis, R.string.StatusGPSOK_NazwaPelna, R.string.StatusGPSOK_NazwaNaPaskuStatusowym, false);
		set_ikonaId(R.drawable.gps_ok);
	}

}
