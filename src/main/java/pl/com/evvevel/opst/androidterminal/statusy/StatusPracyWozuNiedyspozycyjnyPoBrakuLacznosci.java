/*
 * Work status shown on the status bar. Its colors in both themes match
 * `StatusPracyWozuNiedyspozycyjny`, and it differs from that class only in its description and
 * name resources.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuNiedyspozycyjnyPoBrakuLacznosci extends StatusPracyWozu {

	public StatusPracyWozuNiedyspozycyjnyPoBrakuLacznosci(App app) {
		super(app, 0xff000000, 0xffaad5ff, 0xff000000, 0xffaad5ff, R.string.StatusPracyWozuNiedyspozycyjnyPoBrakuLacznosci_Opis, R.string.StatusPracyWozuNiedyspozycyjnyPoBrakuLacznosci_OpisMapa, R.string.StatusPracyWozuNiedyspozycyjnyPoBrakuLacznosci_NazwaPelna, R.string.StatusPracyWozuNiedyspozycyjnyPoBrakuLacznosci_NazwaNaPaskuStatusowym, true);
	}

}
