/*
 * Fixes the resource ids and the true flag of a StatusWozWStrefie, and picks its ints from
 * pozycja.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieZapisanyPrzezSerwer extends StatusWozWStrefie
{

	public StatusWozWStrefieZapisanyPrzezSerwer(App app, int nrStrefy, int pozycja)
	{
		// pozycja 1 gives -986896 and -65536; any other value, such as 2, gives -16777216 and
		// -4391047.
		super(app, pozycja == 1 ? -986896 : -16777216,
				pozycja == 1 ? -65536 : -4391047,
				R.string.StatusWozWStrefieZapisanyPrzezSerwer_Opis,
				R.string.StatusWozWStrefieZapisanyPrzezSerwer_OpisMapa,
				R.string.StatusWozWStrefieZapisanyPrzezSerwer_NazwaPelna,
				R.string.StatusWozWStrefieZapisanyPrzezSerwer_NazwaNaPaskuStatusowym, true, nrStrefy, pozycja);
	}
}
