/*
 * Holds one archived event, whose own fields are set once in the constructor and only read
 * afterwards.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

public class ArchiwaliumZdarzenie extends AbstractArchiwalium {
	private double _data;
	private int _typ;
	private int _strefa;
	private int _woz;
	private int _gpsE;
	private int _gpsN;
	private String _txt;

	/**
	 * A _data value of 0 or below makes the event adapter show App.getCzasOPST, and a _typ of 0
	 * shows the icon.
	 */
	public ArchiwaliumZdarzenie(double iData, int iTyp, int iStrefa, int iWoz, int iGpsE, int iGpsN, String iTxt) {
		_data = iData;
		_typ = iTyp;
		_strefa = iStrefa;
		_woz = iWoz;
		_gpsE = iGpsE;
		_gpsN = iGpsN;
		_txt = iTxt;
	}

	public double get_data() {
		return _data;
	}

	public int get_typ() {
		return _typ;
	}

	public int get_strefa() {
		return _strefa;
	}

	public int get_woz() {
		return _woz;
	}

	public int get_gpsE() {
		return _gpsE;
	}

	public int get_gpsN() {
		return _gpsN;
	}

	public String get_txt() {
		return _txt;
	}

}
