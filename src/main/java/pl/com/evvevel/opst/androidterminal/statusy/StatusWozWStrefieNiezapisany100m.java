/*
 * Extends AbstractStatus rather than StatusWozWStrefie, so it holds no zone or position. Instead
 * it stores one int, _dystansDoPrzebycia, for its description and status-bar text.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieNiezapisany100m extends AbstractStatus
{
	private int _dystansDoPrzebycia = 0;
	
	public StatusWozWStrefieNiezapisany100m(App app, int dystansDoPrzebycia)
	{
		super(app, -986896, -12566463,
				R.string.StatusWozWStrefieNiezapisany100m_Opis,
				R.string.StatusWozWStrefieNiezapisany100m_NazwaPelna,
				R.string.StatusWozWStrefieNiezapisany100m_NazwaNaPaskuStatusowym, true);
		
		_dystansDoPrzebycia = dystansDoPrzebycia;
	}

	@Override
	public String get_opis()
	{
		// For dystansDoPrzebycia 40, a %d in the resource becomes 40. The full name is left to
		// AbstractStatus.
		return _app.getString(get_opisId(), _dystansDoPrzebycia);
	}
	
	@Override
	public String get_nazwaNaPaskuStatusowym()
	{
		return _app.getString(get_nazwaNaPaskuStatusowymId(), _dystansDoPrzebycia);
	}
}
