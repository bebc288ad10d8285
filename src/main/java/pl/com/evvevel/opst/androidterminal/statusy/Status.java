/*
 * Base status with separate font and background colors for a light and a dark theme, string
 * resource ids for a description, a map description, a full name and a status-bar name, and a
 * visibility flag. An optional icon id and a horizontal alignment can also be set. Subclasses fix
 * these values through the constructor and protected setters. The public getters resolve strings
 * and pick colors on each call, so the results follow the current theme setting and resources.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import android.view.Gravity;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class Status {

	protected App _app;
	/**
	 * Null means no icon was assigned; subclasses set it after calling the constructor.
	 */
	private Integer _ikonaId = null;
	private int _opisId;
	private int _opisMapaId;
	private int _nazwaPelnaId;
	private int _nazwaNaPaskuStatusowymId;
	private int _kolorCzcionkiStylJasny;
	private int _kolorTlaStylJasny;
	private int _kolorCzcionkiStylCiemny;
	private int _kolorTlaStylCiemny;
	private boolean _widocznyNaPaskuStatusowym;
	/**
	 * The status-bar name is centered horizontally by default; `set_justacja` can replace this
	 * with another `Gravity` value.
	 */
	private int _wyrownanieNazwyNaPaskuStatusowym = Gravity.CENTER_HORIZONTAL;

	public Status(App app, int kolorCzcionkiStylJasny, int kolorTlaStylJasny, int kolorCzcionkiStylCiemny, int kolorTlaStylCiemny, int opisId, int opisMapaId, int nazwaPelnaId, int nazwaNaPaskuStatusowymId, boolean widocznyNaPaskuStatusowym) {
		_app = app;

		set_kolorCzcionkiStylJasny(kolorCzcionkiStylJasny);
		set_kolorTlaStylJasny(kolorTlaStylJasny);
		set_kolorCzcionkiStylCiemny(kolorCzcionkiStylCiemny);
		set_kolorTlaStylCiemny(kolorTlaStylCiemny);
		set_opis(opisId);
		set_opisMapa(opisMapaId);
		set_nazwaPelnaId(nazwaPelnaId);
		set_nazwaNaPaskuStatusowymId(nazwaNaPaskuStatusowymId);
		set_widocznyNaPaskuStatusowym(widocznyNaPaskuStatusowym);
	}

	public Integer get_ikonaId() {
		return _ikonaId;
	}

	protected void set_ikonaId(Integer ikonaId) {
		this._ikonaId = ikonaId;
	}

	protected int get_opisId() {
		return _opisId;
	}

	public String get_opis() {
		return _app.getString(_opisId);
	};

	protected void set_opis(int opisId) {
		this._opisId = opisId;
	}

	/**
	 * Uses its own resource id, so the map text can differ from `get_opis`; `StatusGPS` passes the
	 * same id for both.
	 */
	public String get_opisMapa() {
		return _app.getString(_opisMapaId);
	};

	protected void set_opisMapa(int opisMapaId) {
		this._opisMapaId = opisMapaId;
	}

	protected int get_nazwaPelnaId() {
		return _nazwaPelnaId;
	}

	protected void set_nazwaPelnaId(int nazwaPelnaId) {
		this._nazwaPelnaId = nazwaPelnaId;
	}

	public String get_nazwaPelna() {
		return _app.getString(_nazwaPelnaId);
	}

	protected int get_nazwaNaPaskuStatusowymId() {
		return _nazwaNaPaskuStatusowymId;
	}

	protected void set_nazwaNaPaskuStatusowymId(int nazwaNaPaskuStatusowymId) {
		this._nazwaNaPaskuStatusowymId = nazwaNaPaskuStatusowymId;
	}

	public String get_nazwaNaPaskuStatusowym() {
		return _app.getString(_nazwaNaPaskuStatusowymId);
	}

	/**
	 * Reads the dark-theme flag from the app parameters on every call, so a theme switch changes
	 * the returned color without rebuilding the status. With the flag true it returns the
	 * dark-theme font color, otherwise the light one.
	 */
	public int get_kolorCzcionki() {
		return _app.parametry().getCiemnyMotyw() ? _kolorCzcionkiStylCiemny : _kolorCzcionkiStylJasny;
	}

	protected void set_kolorCzcionkiStylJasny(int kolorCzcionki) {
		this._kolorCzcionkiStylJasny = kolorCzcionki;
	}

	protected void set_kolorCzcionkiStylCiemny(int kolorCzcionki) {
		this._kolorCzcionkiStylCiemny = kolorCzcionki;
	}

	/**
	 * Chooses the background color in the same way as the font color, so the two always come from
	 * the same theme.
	 */
	public int get_kolorTla() {
		return _app.parametry().getCiemnyMotyw() ? _kolorTlaStylCiemny : _kolorTlaStylJasny;
	}

	protected void set_kolorTlaStylJasny(int kolorTla) {
		this._kolorTlaStylJasny = kolorTla;
	}

	protected void set_kolorTlaStylCiemny(int kolorTla) {
		this._kolorTlaStylCiemny = kolorTla;
	}

	public boolean is_widocznyNaPaskuStatusowym() {
		return _widocznyNaPaskuStatusowym;
	}

	protected void set_widocznyNaPaskuStatusowym(boolean widocznyNaPaskuStatusowym) {
		this._widocznyNaPaskuStatusowym = widocznyNaPaskuStatusowym;
	}

	/**
	 * Returns the alignment stored in `_wyrownanieNazwyNaPaskuStatusowym`, which is
	 * `Gravity.CENTER_HORIZONTAL` unless changed.
	 */
	public int get_justacja() {
		return _wyrownanieNazwyNaPaskuStatusowym;
	}

	public void set_justacja(int justacja) {
		this._wyrownanieNazwyNaPaskuStatusowym = justacja;
	}

}
