/*
 * GPS status shown on the status bar that keeps no accuracy value and has its own icon.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusGPSHistoryczny extends StatusGPS {

	public StatusGPSHistoryczny(App app) {
		super(app, -1, -1, R.string.StatusGPSHistoryczny_Opis, R.string.StatusGPSHistoryczny_NazwaPelna, R.string.StatusGPSHistoryczny_NazwaNaPaskuStatusowym, true);
		set_ikonaId(R.drawable.gps_historyczny);
	}

	/**
	 * Any argument is replaced by null and false is returned, so the accuracy stays null and no
	 * change is ever reported.
	 */
	@Override
	public boolean set_dokladnosc(Long dokladnosc) {
		// Nie ma pomiaru dokładności
		super.set_dokladnosc(null);
		return false;
	}

}
