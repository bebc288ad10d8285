/*
 * Fixes the ints, the StatusSieciOK string ids and a true flag of a StatusSieci. Unlike
 * StatusSieciBrak, its two int pairs differ.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusSieciOK extends StatusSieci
{
	
	public StatusSieciOK(App app, int nrSieci)
	{
		super(app, -16777216, -4144960,
				-986896, -12566463,
				R.string.StatusSieciOK_Opis,
				R.string.StatusSieciOK_NazwaPelna,
				R.string.StatusSieciOK_NazwaNaPaskuStatusowym, true, nrSieci);
	}
}
