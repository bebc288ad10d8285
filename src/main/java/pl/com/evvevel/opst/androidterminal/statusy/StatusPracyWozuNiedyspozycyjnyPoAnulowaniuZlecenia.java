/*
 * Work status shown on the status bar. Its colors in both themes equal those of
 * `StatusPracyWozuNiedyspozycyjny`, and only its four string resources differ from that class.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuNiedyspozycyjnyPoAnulowaniuZlecenia extends StatusPracyWozu {

	public StatusPracyWozuNiedyspozycyjnyPoAnulowaniuZlecenia(App app) {
		super(app, 0xff000000, 0xffaad5ff, 0xff000000, 0xffaad5ff, R.string.StatusPracyWozuNiedyspozycyjnyPoAnulowaniuZlecenia_Opis, R.string.StatusPracyWozuNiedyspozycyjnyPoAnulowaniuZlecenia_OpisMapa, R.string.StatusPracyWozuNiedyspozycyjnyPoAnulowaniuZlecenia_NazwaPelna, R.string.StatusPracyWozuNiedyspozycyjnyPoAnulowaniuZlecenia_NazwaNaPaskuStatusowym, true);
	}

}
