/*
 * A Status holding one int, _nrSieci, which is set by the constructor. Its description and
 * status-bar text are built by App.getString with _nrSieci as the only format argument; the full
 * name is left to Status.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusSieci extends Status
{
	private int _nrSieci = 1;
	
	public StatusSieci(App app, int kolorCzcionkiStylJasny, int kolorTlaStylJasny,
										 int kolorCzcionkiStylCiemny, int kolorTlaStylCiemny,
										 int opisId, int nazwaPelnaId, int nazwaNaPaskuStatusowymId,
										 boolean widocznyNaPaskuStatusowym, int nrSieci)
	{
		// opisId also fills the slot where StatusWozWStrefie passes opisMapaId, so both slots get
		// the same resource.
		super(app, kolorCzcionkiStylJasny, kolorTlaStylJasny, kolorCzcionkiStylCiemny, kolorTlaStylCiemny,
				opisId, opisId, nazwaPelnaId, nazwaNaPaskuStatusowymId, widocznyNaPaskuStatusowym);
		_nrSieci = nrSieci;
	}

	public int get_nrSieci() { return _nrSieci; }
	
	@Override
	public String get_opis()
	{
		// With _nrSieci 2, a %d in the resource becomes 2.
		return _app.getString(get_opisId(), _nrSieci);
	}
	
	@Override
	public String get_nazwaNaPaskuStatusowym()
	{
		return _app.getString(get_nazwaNaPaskuStatusowymId(), get_nrSieci());
	}
}
