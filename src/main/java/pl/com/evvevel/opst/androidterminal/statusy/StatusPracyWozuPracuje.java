/*
 * Work status shown on the status bar. Its font and background values are the same in both themes
 * and match those of `StatusPracyWozuPracuje100m`.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuPracuje extends StatusPracyWozu {

	public StatusPracyWozuPracuje(App app) {
		super(app, 0xff000000, 0xfff8f8f8, 0xff000000, 0xfff8f8f8, R.string.StatusPracyWozuPracuje_Opis, R.string.StatusPracyWozuPracuje_OpisMapa, R.string.StatusPracyWozuPracuje_NazwaPelna, R.string.StatusPracyWozuPracuje_NazwaNaPaskuStatusowym, true);
	}

}
