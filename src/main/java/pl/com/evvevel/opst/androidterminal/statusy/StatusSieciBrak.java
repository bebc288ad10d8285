/*
 * Fixes the ints, the StatusSieciBrak string ids and a true flag of a StatusSieci, leaving only
 * App and nrSieci to the caller.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusSieciBrak extends StatusSieci
{
	public StatusSieciBrak(App app, int nrSieci)
	{
		super(app, -986896, -65536,
						-986896, -65536,
						R.string.StatusSieciBrak_Opis,
						R.string.StatusSieciBrak_NazwaPelna,
						R.string.StatusSieciBrak_NazwaNaPaskuStatusowym, true, nrSieci);
	}
}
