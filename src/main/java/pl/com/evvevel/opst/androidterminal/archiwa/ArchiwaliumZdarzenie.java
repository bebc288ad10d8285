/*
 * Archives an event with status 0. The constructor copies nine values (_data, _typ, _strefa,
 * _flota, _woz, the two integer coordinates and two texts) unchanged, and plain getters return
 * them.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ArchiwaliumZdarzenie extends AbstractArchiwalium {

	/*
	 * Parametry i konstruktor
	 */
	private double 	_data 		= 0;
	private int 	_typ 		= 0;
	private int 	_strefa		= 0;
	String 			_flota 		= "";
	private int 	_woz 		= 0;
	/**
	 * These coordinates are ints, unlike the inherited double GPS fields, and are stored as passed
	 * without any conversion.
	 */
	private int 	_gpsE 		= 0;
	private int 	_gpsN 		= 0;
	private String 	_txt1 		= "";
	private String 	_txt2 		= "";

	public ArchiwaliumZdarzenie(App iAppState, double iData, int iTyp, int iStrefa, String iFlota, int iWoz, int iGpsE, int iGpsN, String iTxt1, String iTxt2) {
		super(iAppState, 0);
		_data  	= iData;
		_typ  	= iTyp;
		_strefa = iStrefa;
		_flota  = iFlota;
		_woz    = iWoz;
		_gpsE   = iGpsE;
		_gpsN  	= iGpsN;
		_txt1 	= iTxt1;
		_txt2 	= iTxt2;
	}

	public double get_data()
	{
		return _data;
	}

	public int get_typ()
	{
		return _typ;
	}

	public int get_strefa()
	{
		return _strefa;
	}

	public String get_flota()
	{
		return _flota;
	}

	public int get_woz()
	{
		return _woz;
	}

	public int get_gpsE()
	{
		return _gpsE;
	}

	public int get_gpsN()
	{
		return _gpsN;
	}

	public String get_txt1()
	{
		return _txt1;
	}

	public String get_txt2()
	{
		return _txt2;
	}

}
