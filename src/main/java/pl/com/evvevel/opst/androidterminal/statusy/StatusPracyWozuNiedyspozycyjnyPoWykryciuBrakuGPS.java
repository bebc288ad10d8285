/*
 * Work status shown on the status bar. Its colors in both themes match
 * `StatusPracyWozuNiedyspozycyjny`, and it has its own description, map description and name
 * resources.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuNiedyspozycyjnyPoWykryciuBrakuGPS extends StatusPracyWozu {

	public StatusPracyWozuNiedyspozycyjnyPoWykryciuBrakuGPS(App app) {
		super(app, 0xff000000, 0xffaad5ff, 0xff000000, 0xffaad5ff, R.string.StatusPracyWozuNiedyspozycyjnyPoWykryciuBrakuGPS_Opis, R.string.StatusPracyWozuNiedyspozycyjnyPoWykryciuBrakuGPS_OpisMapa, R.string.StatusPracyWozuNiedyspozycyjnyPoWykryciuBrakuGPS_NazwaPelna, R.string.StatusPracyWozuNiedyspozycyjnyPoWykryciuBrakuGPS_NazwaNaPaskuStatusowym, true);
	}

}
