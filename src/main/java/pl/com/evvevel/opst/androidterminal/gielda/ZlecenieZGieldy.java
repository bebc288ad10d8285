/*
 * Wraps one exchange order received from _OPST, copying its fields and keeping a countdown of
 * presentation seconds plus a background drawable that reflects its state. The countdown starts at
 * the received time plus a zero pickup delay plus 3 inactive seconds. Each CzasPrezentacjiDec call
 * lowers it by one and switches to the inactive background once it reaches 3 or less. UstawWoz
 * marks the order as taken by a car, makes it inactive and cuts the remaining time to at most 3.
 * isAktywne is derived only from the current background.
 */
package pl.com.evvevel.opst.androidterminal.gielda;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.utils.OPUtils;

/**
 * Klasa opisująca zlecenie dostępne na giełdzie.
 * 
 */
public class ZlecenieZGieldy {

	/**
	 * Przekształca klasę NoweZlecenieGielda w ZlecenieZGieldy.
	 */
	public ZlecenieZGieldy(App app, OPST.NoweZlecenieGielda wk) {
		_app = app;

		_idZlecenie = wk.get_idZlecenie();

		// Example: a received time of 20 gives 23, so getCzasPrezentacjiAktywnej starts at 20 and
		// reaches 0 exactly when the background turns inactive.
		_czasPrezentacjiOryginal = wk.get_czasPrezentacji() + _CONST_CZAS_OPOZNIENIA_ODBIORU_WK + _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE;
		_czasPrezentacji = _czasPrezentacjiOryginal;

		_akcesowalne = wk.isAkcesowalne();
		_info = wk.get_info();
		_WidocznyCzasPrezentacji = wk.isWidocznyCzasOczekiwania();
		// Non-acceptable orders start with the informational background, so isAktywne is false for
		// them from the start.
		if (_akcesowalne) {
			_tlo = _tloAktywne;
		} else {
			_tlo = _tloInformacyjne;
		}

		_kolor = wk.get_kolor();
		_gpsOK = wk.is_gpsOK();
		_gpsE = wk.get_gpsE();
		_gpsN = wk.get_gpsN();
		_info2 = wk.get_info2();
	}

	public  int getTlo() {
		return _tlo;
	}

	public int getIdZlecenie() {
		return _idZlecenie;
	}

	public String getInfo() {
		String d = getDystansDoZlecenia();
		String t = getZaIleTerminRealizacji();
		
		// Empty parts are skipped along with their separator, e.g. distance d only gives d + ", "
		// + _info. getZaIleTerminRealizacji always returns "", so that part is never added.
		return ((OPUtils.isEmpty(d)) ? "": d + ", ") +
			   ((OPUtils.isEmpty(t)) ? "": t + ", ") +
				_info 
				;
	}

	public String get_flotaWozu() {
		return _flotaWozu;
	};

	public String getWoz() {
		// 0 means no car is assigned yet and gives "".
		if (_woz > 0) {
			return String.valueOf(_woz);
		}
		return "";
	}

	public int get_kolor() {
		return _kolor;
	}

	public String getDystansDoZlecenia() {
        // Distance is computed only for orders with valid GPS, from the order's position to the
        // car's current position reported by _app.getOPST().
        if (_gpsOK) {
            return MojeZleceniaBiezace.getDystansTekst(_gpsN, _gpsE, _app.getOPST().getWozGPSN(),_app.getOPST().getWozGPSE());
        }
        return "";
	}

	public String getZaIleTerminRealizacji() {
		return "";
	}

	public boolean is_gpsOK() {
		return _gpsOK;
	}

	public int get_gpsE() {
		return _gpsE;
	}

	public int get_gpsN() {
		return _gpsN;
	}

	public String get_info2() {
		return _info2;
	}

	public boolean isAktywne() {
		return _tlo == _tloAktywne;
	}

	public boolean isWidocznyCzasPrezentacji() {
		return _WidocznyCzasPrezentacji;
	}

	public boolean isWybrane() {
		return _wybrane;
	}

	public boolean isAkcesowalne() {
		return _akcesowalne;
	}

	public void setWybrane(boolean wybrane) {
		// Any change of the flag, in either direction, sets the accepted background.
		if (wybrane != _wybrane) {
			_wybrane = wybrane;
			_tlo = _tloAkcesowane;
		}
	}

	public int CzasPrezentacjiDec() {
		_czasPrezentacji--;

		// Example: starting from 23, the 20th call leaves 3 and sets the inactive background;
		// later calls keep decrementing below 3.
		if (_czasPrezentacji <= _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE) {
			_tlo = _tloNieaktywne;
		}

		return getCzasPrezentacji();
	}

	public void UstawWoz(String iFlotaWozu, int iWoz) {
		_flotaWozu = iFlotaWozu;
		_woz = iWoz;
		_tlo = _tloNieaktywne;

		// Example: with 15 left the time drops to 3; with 2 left it stays at 2.
		if (_czasPrezentacji > _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE) {
			_czasPrezentacji = _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE;
		}
	}

	public int getCzasPrezentacji() {
		return _czasPrezentacji;
	}

	public int getCzasPrezentacjiAktywnej() {
		return _czasPrezentacji - _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE;
	}

	public int getCzasPrezentacjiAktywnejOryginal() {
		return _czasPrezentacjiOryginal - _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE;
	}

    /**
     * Czas w s, przez który zlecenie jest prezentowane jako nieaktywne
     */
    public static final int _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE = 3;
    private final int _CONST_CZAS_OPOZNIENIA_ODBIORU_WK = 0;
    private Boolean _akcesowalne;
    private int _czasPrezentacji, _czasPrezentacjiOryginal;
	private final int _tloNieaktywne = R.drawable.przycisk_zlecenie_wk_nieaktywne_background;
	private final int _tloAktywne = R.drawable.przycisk_zlecenie_wk_aktywne_background;
	private final int _tloAkcesowane = R.drawable.przycisk_zlecenie_wk_akcesowane_background;
	private final int _tloInformacyjne = R.drawable.przycisk_zlecenie_wk_informacyjne_background;
    private String _info;
	private Boolean _WidocznyCzasPrezentacji;
	private boolean _wybrane = false;
	private int _woz = 0;
	private String _flotaWozu;

	/**
	 * Always replaced in the constructor by either the active or the informational background.
	 */
	private int _tlo = 0;
	private int _kolor;

	private boolean _gpsOK;
	private int _gpsE, _gpsN;
	private String _info2;

	private int _idZlecenie;

	/**
	 * Odwołanie do aplikacji.
	 */
	private App _app;

}
