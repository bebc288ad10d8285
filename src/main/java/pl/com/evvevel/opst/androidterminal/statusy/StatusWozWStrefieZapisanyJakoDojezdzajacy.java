/*
 * Fixes the ints, the StatusWozWStrefieZapisanyJakoDojezdzajacy string ids and a true flag of a
 * StatusWozWStrefie. Its inherited getters format every text with both nrStrefy and pozycja.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieZapisanyJakoDojezdzajacy extends StatusWozWStrefie
{

	public StatusWozWStrefieZapisanyJakoDojezdzajacy(App app, int nrStrefy, int pozycja)
	{
		super(app, -16777216, -11352,
				R.string.StatusWozWStrefieZapisanyJakoDojezdzajacy_Opis,
				R.string.StatusWozWStrefieZapisanyJakoDojezdzajacy_OpisMapa,
				R.string.StatusWozWStrefieZapisanyJakoDojezdzajacy_NazwaPelna,
				R.string.StatusWozWStrefieZapisanyJakoDojezdzajacy_NazwaNaPaskuStatusowym, true, nrStrefy, pozycja);
	}
}
