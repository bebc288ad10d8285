/*
 * Fixes the resource ids and the true flag of a StatusWozWStrefie, and picks its two ints from
 * pozycja.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieZapisanyNaPozycje extends StatusWozWStrefie
{

	public StatusWozWStrefieZapisanyNaPozycje(App app, int nrStrefy, int pozycja)
	{
		// pozycja 1 gives the same pair as StatusWozWStrefieZapisanyJakoSlupek; any other value
		// gives -16777216 and -4391047.
		super(app, pozycja == 1 ? -986896 : -16777216,
				pozycja == 1 ? -65536 : -4391047,
				R.string.StatusWozWStrefieZapisanyNaPozycje_Opis,
				R.string.StatusWozWStrefieZapisanyNaPozycje_OpisMapa,
				R.string.StatusWozWStrefieZapisanyNaPozycje_NazwaPelna,
				R.string.StatusWozWStrefieZapisanyNaPozycje_NazwaNaPaskuStatusowym, true, nrStrefy, pozycja);
	}
}
