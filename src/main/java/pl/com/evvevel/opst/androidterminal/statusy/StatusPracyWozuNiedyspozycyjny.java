/*
 * Work status shown on the status bar. It uses the same font and background values in both themes
 * as the other `StatusPracyWozuNiedyspozycyjny` variants.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuNiedyspozycyjny extends StatusPracyWozu {

	public StatusPracyWozuNiedyspozycyjny(App app) {
		super(app, 0xff000000, 0xffaad5ff, 0xff000000, 0xffaad5ff, R.string.StatusPracyWozuNiedyspozycyjny_Opis, R.string.StatusPracyWozuNiedyspozycyjny_OpisMapa, R.string.StatusPracyWozuNiedyspozycyjny_NazwaPelna, R.string.StatusPracyWozuNiedyspozycyjny_NazwaNaPaskuStatusowym, true);
	}

}
