package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusGPSNiedokladny extends StatusGPS {

	// cos co wymaga uwagi lub reakcji, ale nie jest niebezpieczne
	public StatusGPSNiedokladny(App app) {
		// Keeps the inherited set_dokladnosc, so an accuracy value is stored and reported.
		super(app, -1, -1, R.string.StatusGPSNiedokladny_Opis, R.string.StatusGPSNiedokladny_NazwaPelna, R.string.StatusGPSNiedokladny_NazwaNaPaskuStatusowym, true);
		set_ikonaId(R.drawable.gps_niedokladny);
	}

}
