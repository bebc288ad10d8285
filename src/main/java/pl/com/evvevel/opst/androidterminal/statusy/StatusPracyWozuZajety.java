/*
 * Fixes every argument of a StatusPracyWozu except App. It passes one int pair twice, the four
 * StatusPracyWozuZajety string resource ids and true, so nothing varies per instance.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuZajety extends StatusPracyWozu
{
	public StatusPracyWozuZajety(App app)
	{
		super(app, -986896, -687584,
						-986896, -687584,
						R.string.StatusPracyWozuZajety_Opis,
						R.string.StatusPracyWozuZajety_OpisMapa,
						R.string.StatusPracyWozuZajety_NazwaPelna,
						R.string.StatusPracyWozuZajety_NazwaNaPaskuStatusowym, true);
	}
}
