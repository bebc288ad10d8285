/*
 * Fixes every argument of a StatusPracyWozu except App, using the StatusPracyWozuWolny string
 * resources and true. Its second int pair is the first pair in reverse order.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuWolny extends StatusPracyWozu
{
	public StatusPracyWozuWolny(App app)
	{
		super(app, -16777216, -986896,
								-986896, -16777216,
								R.string.StatusPracyWozuWolny_Opis,
								R.string.StatusPracyWozuWolny_OpisMapa,
								R.string.StatusPracyWozuWolny_NazwaPelna,
								R.string.StatusPracyWozuWolny_NazwaNaPaskuStatusowym, true);
	}
}
