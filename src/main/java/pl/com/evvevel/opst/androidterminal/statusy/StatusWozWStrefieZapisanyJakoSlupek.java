/*
 * Fixes the resource ids and the true flag of a StatusWozWStrefie, and picks its two ints from
 * pozycja.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieZapisanyJakoSlupek extends StatusWozWStrefie
{

	public StatusWozWStrefieZapisanyJakoSlupek(App app, int nrStrefy, int pozycja)
	{
		// pozycja 1 gives -986896 and -65536; any other value, for example 0 or 2, gives -16777216
		// and -145.
		super(app, pozycja == 1 ? -986896 : -16777216,
				pozycja == 1 ? -65536 : -145,
				R.string.StatusWozWStrefieZapisanyJakoSlupek_Opis,
				R.string.StatusWozWStrefieZapisanyJakoSlupek_OpisMapa,
				R.string.StatusWozWStrefieZapisanyJakoSlupek_NazwaPelna,
				R.string.StatusWozWStrefieZapisanyJakoSlupek_NazwaNaPaskuStatusowym, true, nrStrefy, pozycja);
	}
}
