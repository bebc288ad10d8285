/*
 * A Status holding _nrStrefy and _pozycja, both set once by the constructor. It passes them, in
 * that order, as format arguments to App.getString for its description, full name and status-bar
 * text.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusWozWStrefie extends Status
{
	private int _nrStrefy = 0;
	private int _pozycja = 0;
	
	public StatusWozWStrefie(App app, int kolorCzcionki, int kolorTla,
			int opisId, int opisMapaId, int nazwaPelnaId, int nazwaNaPaskuStatusowymId,
			boolean widocznyNaPaskuStatusowym, int nrStrefy, int pozycja)
	{
		// A single kolorCzcionki/kolorTla pair fills both the StylJasny and the StylCiemny slots.
		super(app, kolorCzcionki, kolorTla, kolorCzcionki, kolorTla,
				opisId, opisMapaId, nazwaPelnaId, nazwaNaPaskuStatusowymId, widocznyNaPaskuStatusowym);
		_nrStrefy = nrStrefy;
		_pozycja = pozycja;
	}

	public int get_nrStrefy() { return _nrStrefy; }

	public int get_pozycja() { return _pozycja; }
	
	@Override
	public String get_opis()
	{
		// With _nrStrefy 5 and _pozycja 2, a resource using %1$d and %2$d yields 5 and 2 in those
		// places.
		return _app.getString(get_opisId(), _nrStrefy, _pozycja);
	}
	
	@Override
	public String get_nazwaPelna()
	{
		return _app.getString(get_nazwaPelnaId(), _nrStrefy, _pozycja);
	}
	
	@Override
	public String get_nazwaNaPaskuStatusowym()
	{
		return _app.getString(get_nazwaNaPaskuStatusowymId(), _nrStrefy, _pozycja);
	}
}
