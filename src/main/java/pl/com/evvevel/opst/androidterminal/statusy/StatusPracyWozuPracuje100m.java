/*
 * Work status shown on the status bar that carries a distance set once in the constructor. Its
 * description and status-bar name are format strings filled with that distance.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuPracuje100m extends StatusPracyWozu {

	private int _dystansDoPrzebycia = 0;

	public StatusPracyWozuPracuje100m(App app, int dystansDoPrzebycia) {
		super(app, 0xff000000, 0xfff8f8f8, 0xff000000, 0xfff8f8f8, R.string.StatusPracyWozuPracuje100m_Opis, R.string.StatusPracyWozuPracuje100m_OpisMapa, R.string.StatusPracyWozuPracuje100m_NazwaPelna, R.string.StatusPracyWozuPracuje100m_NazwaNaPaskuStatusowym, true);
		_dystansDoPrzebycia = dystansDoPrzebycia;
	}

	/**
	 * Passes `_dystansDoPrzebycia` as the format argument. The map description and the full name
	 * are not overridden and stay unformatted.
	 */
	@Override
	public String get_opis() {
		return _app.getString(get_opisId(), _dystansDoPrzebycia);
	};

	@Override
	public String get_nazwaNaPaskuStatusowym() {
		return _app.getString(get_nazwaNaPaskuStatusowymId(), _dystansDoPrzebycia);
	};

}
