/*
 * Fixes every argument of a StatusPracyWozu except App. It passes the pair -986896, -65536 twice,
 * the four StatusPracyWozuZawieszony string resource ids and true.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuZawieszony extends StatusPracyWozu
{
	public StatusPracyWozuZawieszony(App app)
	{
		super(app, -986896, -65536,
						-986896, -65536,
						R.string.StatusPracyWozuZawieszony_Opis,
						R.string.StatusPracyWozuZawieszony_OpisMapa,
						R.string.StatusPracyWozuZawieszony_NazwaPelna,
						R.string.StatusPracyWozuZawieszony_NazwaNaPaskuStatusowym, true);
	}
}
