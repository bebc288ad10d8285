/*
 * Base type for a status made of one font color, one background color, three string resource ids
 * and a status-bar visibility flag, all fixed by the constructor through the protected setters.
 * The public text getters resolve their resource ids through the `App` on each call. The icon id
 * is not a constructor argument and is left to subclasses.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class AbstractStatus {

	protected App _app;
	/**
	 * Stays -1 unless a subclass calls `set_ikonaId`, so callers of `get_ikonaId` get -1 when no
	 * icon was assigned.
	 */
	private int _ikonaId = -1;
	private int _opisId;
	private int _nazwaPelnaId;
	private int _nazwaNaPaskuStatusowymId;
	private int _kolorCzcionki;
	private int _kolorTla;
	private boolean _widocznyNaPaskuStatusowym;

	/**
	 * Only stores the arguments through the setters; no resource is resolved here, so invalid ids
	 * surface only when a text getter is called.
	 */
	public AbstractStatus(App app, int kolorCzcionki, int kolorTla, int opisId, int nazwaPelnaId, int nazwaNaPaskuStatusowymId, boolean widocznyNaPaskuStatusowym) {
		_app = app;
		set_kolorCzcionki(kolorCzcionki);
		set_kolorTla(kolorTla);
		set_opis(opisId);
		set_nazwaPelnaId(nazwaPelnaId);
		set_nazwaNaPaskuStatusowymId(nazwaNaPaskuStatusowymId);
		set_widocznyNaPaskuStatusowym(widocznyNaPaskuStatusowym);
	}

     public int get_ikonaId() {
            return _ikonaId;
      }

      protected void set_ikonaId(int ikonaId) {
            this._ikonaId = ikonaId;
      }

      protected int get_opisId() {
		return _opisId;
	}

	/**
	 * Resolves the string on every call instead of caching it, so the text follows the app's
	 * current resources.
	 */
	public String get_opis() {
		return _app.getString(_opisId);
	};

	protected void set_opis(int opisId) {
		this._opisId = opisId;
	}

	protected int get_nazwaPelnaId() {
		return _nazwaPelnaId;
	}

	public String get_nazwaPelna() {
		return _app.getString(_nazwaPelnaId);
	}

	protected void set_nazwaPelnaId(int nazwaPelnaId) {
		this._nazwaPelnaId = nazwaPelnaId;
	}

	protected int get_nazwaNaPaskuStatusowymId() {
		return _nazwaNaPaskuStatusowymId;
	}

	public String get_nazwaNaPaskuStatusowym() {
		return _app.getString(_nazwaNaPaskuStatusowymId);
	}

	protected void set_nazwaNaPaskuStatusowymId(int nazwaNaPaskuStatusowymId) {
		this._nazwaNaPaskuStatusowymId = nazwaNaPaskuStatusowymId;
	}

	/**
	 * The color values are returned exactly as passed to the constructor; nothing here interprets
	 * or validates them.
	 */
	public int get_kolorCzcionki() {
		return _kolorCzcionki;
	}

	protected void set_kolorCzcionki(int kolorCzcionki) {
		this._kolorCzcionki = kolorCzcionki;
	}

	public int get_kolorTla() {
		return _kolorTla;
	}

	protected void set_kolorTla(int kolorTla) {
		this._kolorTla = kolorTla;
	}

	public boolean is_widocznyNaPaskuStatusowym() {
		return _widocznyNaPaskuStatusowym;
	}

	protected void set_widocznyNaPaskuStatusowym(boolean widocznyNaPaskuStatusowym) {
		this._widocznyNaPaskuStatusowym = widocznyNaPaskuStatusowym;
	}

}
