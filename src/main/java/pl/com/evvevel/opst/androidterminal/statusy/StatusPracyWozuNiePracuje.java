/*
 * Work status shown on the status bar, with the same font and background values for the light and
 * the dark theme.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuNiePracuje extends StatusPracyWozu {

	public StatusPracyWozuNiePracuje(App app) {
		super(app, 0xfff0f0f0, 0xff633061, 0xfff0f0f0, 0xff633061, R.string.StatusPracyWozuNiePracuje_Opis, R.string.StatusPracyWozuNiePracuje_OpisMapa, R.string.StatusPracyWozuNiePracuje_NazwaPelna, R.string.StatusPracyWozuNiePracuje_NazwaNaPaskuStatusowym, true);
	}

}
