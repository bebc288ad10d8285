/*
 * Defines a status that holds a zone number and a position, both fixed at construction, and
 * overrides the three text getters to fill them into the matching string resources.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import android.graphics.Color;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

// Status WOZ zapisany w danej strefie na danej pozycji

public class StatusWozWStrefieZapisany extends AbstractStatus {
	private int _nrStrefy = 0;
	private int _pozycja = 0;

	public StatusWozWStrefieZapisany(App _a, int nrStrefy, int pozycja) {
		super(_a, Color.rgb(240, 240, 240), Color.rgb(64, 64, 65), R.string.StatusWozWStrefieZapisany_Opis, R.string.StatusWozWStrefieZapisany_NazwaPelna,
				R.string.StatusWozWStrefieZapisany_NazwaNaPaskuStatusowym, true);
		_nrStrefy = nrStrefy;
		_pozycja = pozycja;
	}

	@Override
	public String get_opis() {
		// The zone number is the first format argument and the position the second, the same in
		// all three getters.
		return _app.getString(get_opisId(), _nrStrefy, _pozycja);
	}

	@Override
	public String get_nazwaPelna() {
		return _app.getString(get_nazwaPelnaId(), _nrStrefy, _pozycja);
	}

	@Override
	public String get_nazwaNaPaskuStatusowym() {
		return _app.getString(get_nazwaNaPaskuStatusowymId(), _nrStrefy, _pozycja);
	}
}
