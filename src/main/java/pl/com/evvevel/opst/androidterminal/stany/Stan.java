/*
 * Base for status entries. Each entry keeps string resource ids for a description, a full name and
 * a short status-bar name, plus a status-bar visibility flag and an alignment value. Getters
 * resolve the ids through App.getString at call time; subclasses override them to format counts
 * into the strings and to pick icons from the current theme.
 */
package pl.com.evvevel.opst.androidterminal.stany;

import android.content.res.TypedArray;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class Stan {
    private int _nazwaNaPaskuStanuId;
    private int _nazwaPelnaId;
    private int _opisId;
    /**
     * Null unless a subclass sets a fixed drawable; subclasses that read the icon from the theme
     * override get_ikonaId() instead.
     */
    private Integer _ikonaId = null;
    private int _wyrownanieNazwyNaPaskuStanu = 0;
    private boolean _widocznyNaPaskuStanu = true;
    protected App _app;

    public Integer get_ikonaId() {
        return _ikonaId;
    }

    protected void set_ikonaId(Integer ikonaId) {
        this._ikonaId = ikonaId;
    }

    // identyfikator ikony odczytany z atrybutu bieżącego motywu
    protected Integer get_ikonaId(int attrIkona) {
        // The attribute is resolved against the theme id from the app's parameters. getResourceId
        // returns 0 when the attribute is not set, and the TypedArray is recycled before
        // returning.
        TypedArray a = _app.getTheme().obtainStyledAttributes(_app.parametry().themeId(), new int[]{attrIkona});
        int ikonaId = a.getResourceId(0, 0);
        a.recycle();
        return ikonaId;
    }

    protected int get_opisId() {
        return _opisId;
    }

    public String get_opis() {
        return _app.getString(_opisId);
    }

    protected void set_opis(int opisId) {
        _opisId = opisId;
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

    protected int get_nazwaNaPaskuStanuId() {
        return _nazwaNaPaskuStanuId;
    }

    protected void set_nazwaNaPaskuStanuId(int nazwaNaPaskuStanuId) {
        this._nazwaNaPaskuStanuId = nazwaNaPaskuStanuId;
    }

    public String get_nazwaNaPaskuStanu() {
        return _app.getString(_nazwaNaPaskuStanuId);
    }

    public boolean is_widocznyNaPaskuStanu() {
        return _widocznyNaPaskuStanu;
    }

    public void set_widocznyNaPaskuStanu(boolean widocznyNaPaskuStanu) {
        this._widocznyNaPaskuStanu = widocznyNaPaskuStanu;
    }

    public int get_justacja() {
        return _wyrownanieNazwyNaPaskuStanu;
    }

    public void set_justacja(int justacja) {
        this._wyrownanieNazwyNaPaskuStanu = justacja;
    }

    /**
     * The icon and the alignment are not arguments; they keep their defaults until a subclass or
     * caller sets them.
     */
    public Stan(App app, int opisId, int nazwaPelnaId, int nazwaNaPaskuStanuId, boolean widocznyNaPaskuStanu) {
        _app = app;
        set_opis(opisId);
        set_nazwaPelnaId(nazwaPelnaId);
        set_nazwaNaPaskuStanuId(nazwaNaPaskuStanuId);
        set_widocznyNaPaskuStanu(widocznyNaPaskuStanu);
    }
}
