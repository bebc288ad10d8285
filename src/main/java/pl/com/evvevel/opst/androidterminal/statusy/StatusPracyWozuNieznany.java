/*
 * Work status shown on the status bar. Among the work statuses here it is the only one with
 * different font and background values for the light and the dark theme.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuNieznany extends StatusPracyWozu {

	public StatusPracyWozuNieznany(App app) {
		super(app, 0xff000000, 0xffc0c0c0, 0xfff0f0f0, 0xff404041, R.string.StatusPracyWozuNieznany_Opis, R.string.StatusPracyWozuNieznany_OpisMapa, R.string.StatusPracyWozuNieznany_NazwaPelna, R.string.StatusPracyWozuNieznany_NazwaNaPaskuStatusowym, true);
	}

}
