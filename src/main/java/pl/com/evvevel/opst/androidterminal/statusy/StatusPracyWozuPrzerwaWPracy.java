/*
 * Fixes every argument of a StatusPracyWozu except App. The first int pair is repeated as the
 * second pair, followed by the four StatusPracyWozuPrzerwaWPracy string resource ids and true.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusPracyWozuPrzerwaWPracy extends StatusPracyWozu
{
	public StatusPracyWozuPrzerwaWPracy(App app)
	{
		super(app, -16777216, -5581313,
								-16777216, -5581313,
								R.string.StatusPracyWozuPrzerwaWPracy_Opis,
								R.string.StatusPracyWozuPrzerwaWPracy_OpisMapa,
								R.string.StatusPracyWozuPrzerwaWPracy_NazwaPelna,
								R.string.StatusPracyWozuPrzerwaWPracy_NazwaNaPaskuStatusowym, true);
	}
}
