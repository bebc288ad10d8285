/*
 * Fixes the resource ids and the true flag of a StatusWozWStrefie, and picks its ints from
 * pozycja. Every text is formatted with both zone and position.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieZapisanyPoAnulowaniuZlecenia extends StatusWozWStrefie
{

	public StatusWozWStrefieZapisanyPoAnulowaniuZlecenia(App app, int nrStrefy, int pozycja)
	{
		// Same choice as StatusWozWStrefieZapisanyNaPozycje: pozycja 1 gives -986896 and -65536,
		// and any other value gives -16777216 and -4391047.
		super(app, pozycja == 1 ? -986896 : -16777216,
				pozycja == 1 ? -65536 : -4391047,
				R.string.StatusWozWStrefieZapisanyPoAnulowaniuZlecenia_Opis,
				R.string.StatusWozWStrefieZapisanyPoAnulowaniuZlecenia_OpisMapa,
				R.string.StatusWozWStrefieZapisanyPoAnulowaniuZlecenia_NazwaPelna,
				R.string.StatusWozWStrefieZapisanyPoAnulowaniuZlecenia_NazwaNaPaskuStatusowym, true, nrStrefy, pozycja);
	}
}
