/*
 * Fixes every argument of a StatusPracyWozu except App, using the StatusPracyWozuZawieszonyPoKarze
 * string resource ids.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuZawieszonyPoKarze extends StatusPracyWozu
{
	public StatusPracyWozuZawieszonyPoKarze(App app)
	{
		// The ints and the flag match StatusPracyWozuZawieszony exactly, so the two statuses
		// differ only through their string resources.
		super(app, -986896, -65536,
						-986896, -65536,
						R.string.StatusPracyWozuZawieszonyPoKarze_Opis,
						R.string.StatusPracyWozuZawieszonyPoKarze_OpisMapa,
						R.string.StatusPracyWozuZawieszonyPoKarze_NazwaPelna,
						R.string.StatusPracyWozuZawieszonyPoKarze_NazwaNaPaskuStatusowym, true);
	}
}
