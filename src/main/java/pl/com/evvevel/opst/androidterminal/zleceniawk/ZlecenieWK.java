/*
 * Holds one order's countdown of display ticks and the drawable resource used as its background.
 * The count starts at the server time plus two class constants, and each CzasPrezentacjiDec call
 * lowers it by one; once it falls to the inactive constant, or a vehicle is set, the background
 * becomes the inactive one. The active-time getters report the count above that constant.
 */
package pl.com.evvevel.opst.androidterminal.zleceniawk;

import pl.com.evvevel.opst.androidterminal.R;

public class ZlecenieWK {

	private static int _CONST_CZAS_OPOZNIENIA_ODBIORU_WK;
	/**
	 * With the delay constant at 0, a server time of 10 starts the count at 13; the background
	 * turns inactive when it reaches 3, and getCzasPrezentacjiAktywnej then returns 0.
	 */
	private static int _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE = 3;
	private int _idZlecenie;
	private int _czasPrezentacjiOryginal;
	private int _czasPrezentacji;
	private String _info;

	private int _tloNieaktywne = R.drawable.przycisk_zlecenie_wk_nieaktywne_background;
	private int _tloAktywne = R.drawable.przycisk_zlecenie_wk_aktywne_background;
	private int _tloAkcesowane = R.drawable.przycisk_zlecenie_wk_akcesowane_background;
	private int _tloInformacyjne = R.drawable.przycisk_zlecenie_wk_informacyjne_background;

	private boolean _wybrane = false;
	private Boolean _akcesowalne;
	private int _woz = 0;
	private int _tlo = 0;
	private Boolean _WidocznyCzasPrezentacji;

	public ZlecenieWK(int idZlecenie, int czasPrezentacjiSerwer, Boolean Akcesowalne, Boolean WidocznyCzasPrezentacji, String info) {
		_idZlecenie = idZlecenie;

		_czasPrezentacjiOryginal = czasPrezentacjiSerwer + _CONST_CZAS_OPOZNIENIA_ODBIORU_WK + _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE;
		_czasPrezentacji = _czasPrezentacjiOryginal;
		_akcesowalne = Akcesowalne;
		_info = info;
		_WidocznyCzasPrezentacji = WidocznyCzasPrezentacji;
		if (Akcesowalne) {
			_tlo = _tloAktywne;
		} else
			_tlo = _tloInformacyjne;
	}

	public boolean isAktywne() {
		// Active means the background is still the active drawable, so switching to the accepted
		// or inactive one ends it.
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

	public void setWybrane(boolean a) {
		// Any change of the flag, including back to false, sets the accepted background.
		if (a != _wybrane) {
			_wybrane = a;
			_tlo = _tloAkcesowane;
		}
	}

	public int getTlo() {
		return _tlo;
	}

	public void setTlo(int t) {
		if (t != _tlo)
			_tlo = t;
	}

	public int getIdZlecenie() {
		return _idZlecenie;
	}

	public String getInfo() {
		return _info;
	}

	public String getWoz() {
		if (_woz > 0)
			return String.valueOf(_woz);
		else
			return "";
	}

	public int CzasPrezentacjiDec() {
		_czasPrezentacji--;
		if (_czasPrezentacji <= _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE)
			_tlo = _tloNieaktywne;
		return getCzasPrezentacji();
	}

	public void UstawWoz(int woz) {
		_woz = woz;
		_tlo = _tloNieaktywne;
		// A vehicle cuts any larger remaining count down to the inactive constant.
		if (_czasPrezentacji > _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE)
			_czasPrezentacji = _CONST_CZAS_PREZENTACJI_WK_NIEAKTYWNE;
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

}
