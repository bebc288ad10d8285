/*
 * A StatusWozWStrefie with _pozycja fixed at 0. It overrides all three texts so that the position
 * is never passed as a format argument.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieNiezapisany extends StatusWozWStrefie
{

	public StatusWozWStrefieNiezapisany(App app, int nrStrefy)
	{
		super(app, -16777216, -1,
				R.string.StatusWozWStrefieNiezapisany_Opis,
				R.string.StatusWozWStrefieNiezapisany_OpisMapa,
				R.string.StatusWozWStrefieNiezapisany_NazwaPelna,
				R.string.StatusWozWStrefieNiezapisany_NazwaNaPaskuStatusowym, true, nrStrefy, 0);
	}

	@Override
	public String get_opis()
	{
		return _app.getString(get_opisId(), get_nrStrefy());
	}
	
	@Override
	public String get_nazwaPelna()
	{
		// The full name is read with no format arguments, unlike the description and the
		// status-bar text, which both get get_nrStrefy().
		return _app.getString(get_nazwaPelnaId());
	}
	
	@Override
	public String get_nazwaNaPaskuStatusowym()
	{
		return _app.getString(get_nazwaNaPaskuStatusowymId(), get_nrStrefy());
	}
}
