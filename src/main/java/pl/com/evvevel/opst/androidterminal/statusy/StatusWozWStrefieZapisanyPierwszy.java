/*
 * A StatusWozWStrefie whose position is always 1. The constructor passes 1 to the base class, and
 * the status-bar text passes a literal 1 as well.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieZapisanyPierwszy extends StatusWozWStrefie
{
	/**
	 * This is separate from the private base field of the same name. The constructor sets both
	 * from nrStrefy, so they stay equal.
	 */
	private int _nrStrefy = 0;

	public StatusWozWStrefieZapisanyPierwszy(App app, int nrStrefy)
	{
		super(app, -986896, -12566463,
				R.string.StatusWozWStrefieZapisanyPierwszy_Opis,
				R.string.StatusWozWStrefieZapisanyPierwszy_OpisMapa,
				R.string.StatusWozWStrefieZapisanyPierwszy_NazwaPelna,
				R.string.StatusWozWStrefieZapisanyPierwszy_NazwaNaPaskuStatusowym, true, nrStrefy, 1);
		_nrStrefy = nrStrefy;
	}

	@Override
	public String get_opis()
	{
		return _app.getString(get_opisId(), _nrStrefy);
	}
	
	@Override
	public String get_nazwaPelna()
	{
		// The full name and the description take only the zone number as a format argument.
		return _app.getString(get_nazwaPelnaId(), _nrStrefy);
	}
	
	@Override
	public String get_nazwaNaPaskuStatusowym()
	{
		return _app.getString(get_nazwaNaPaskuStatusowymId(), _nrStrefy, 1);
	}
}
