/*
 * A StatusWozWStrefie built with zone and position 0 and with the flag set to false.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieNieznany extends StatusWozWStrefie
{

	public StatusWozWStrefieNieznany(App app)
	{
		super(app, -986896, -460552,
				R.string.StatusWozWStrefieNieznany_Opis,
				R.string.StatusWozWStrefieNieznany_OpisMapa,
				R.string.StatusWozWStrefieNieznany_NazwaPelna,
				R.string.StatusWozWStrefieNieznany_NazwaNaPaskuStatusowym, false, 0, 0);
	}
	
	@Override
	public String get_nazwaNaPaskuStatusowym()
	{
		// Returns an empty string whatever the StatusWozWStrefieNieznany_NazwaNaPaskuStatusowym
		// resource holds, even though its id is still passed to the constructor.
		return "";
	}
}
