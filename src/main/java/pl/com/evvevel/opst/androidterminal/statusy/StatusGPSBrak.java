/*
 * GPS status shown on the status bar that never holds an accuracy value.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusGPSBrak extends StatusGPS {

	public StatusGPSBrak(App app) {
		super(app, -1, -1, R.string.StatusGPSBrak_Opis, R.string.StatusGPSBrak_NazwaPelna, R.string.StatusGPSBrak_NazwaNaPaskuStatusowym, true);
		set_ikonaId(R.drawable.gps_brak);
	}

	/**
	 * Always stores null and returns false, so a caller never sees a change reported, whatever
	 * value it passes.
	 */
	@Override
	public boolean set_dokladnosc(Long dokladnosc) {
		// Nie ma pomiaru dokładności
		super.set_dokladnosc(null);
		return false;
	}

}
