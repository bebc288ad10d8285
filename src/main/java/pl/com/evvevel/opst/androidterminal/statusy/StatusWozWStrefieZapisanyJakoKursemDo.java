/*
 * A StatusWozWStrefie with _pozycja fixed at 0 and a fixed pair of ints.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefieZapisanyJakoKursemDo extends StatusWozWStrefie
{

	public StatusWozWStrefieZapisanyJakoKursemDo(App app, int nrStrefy)
	{
		super(app, -16777216, -3158065,
				R.string.StatusWozWStrefieZapisanyJakoKursemDo_Opis,
				R.string.StatusWozWStrefieZapisanyJakoKursemDo_OpisMapa,
				R.string.StatusWozWStrefieZapisanyJakoKursemDo_NazwaPelna,
				R.string.StatusWozWStrefieZapisanyJakoKursemDo_NazwaNaPaskuStatusowym, true, nrStrefy, 0);
	}
	
	@Override
	public String get_nazwaNaPaskuStatusowym()
	{
		// The status-bar text and the description pass only the zone number. The inherited full
		// name still receives both values, with 0 as the position.
		return _app.getString(get_nazwaNaPaskuStatusowymId(), get_nrStrefy());
	}

	@Override
	public String get_opis()
	{
		return _app.getString(get_opisId(), get_nrStrefy());
	}
}
