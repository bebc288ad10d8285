/*
 * Holds the display data for a terminal action: an optional icon, font and background colours, and
 * string resource ids for a description, a menu item name and a menu bar name. Both constructors
 * go through inicjacja, which stores the App and fills the fields through the setters. Subclasses
 * then set an icon or adjust the layout through the protected and public setters. The getters turn
 * resource ids into text through App.getString, and wywolanieAkcji notifies the listener inherited
 * from AbstractAkcja.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class AbstractAkcjaTerminala extends AbstractAkcja{
     protected App _app;
     protected Integer _ikonaId=null, _kolorCzcionki;
     private Integer _opisId, _nazwaPozycjiMenuId, _nazwaNaPaskuMenuId, _kolorTla;
     /**
      * Defaults are a border around the menu item and alignment 1; AbstractAkcjaMenu changes these
      * to false and 0.
      */
     private boolean _obwodkaWokolPozycjiMenu= true;
     private int _wyrownaniePozycjiMenu= 1;

    public Integer get_ikonaId() {
        return _ikonaId;
    }

    protected void set_ikonaId(Integer ikonaId) {
        this._ikonaId = ikonaId;
    }

    public Integer get_kolorCzcionki() {
        return _kolorCzcionki;
    }

    public Integer get_kolorTla() {
        return _kolorTla;
    }

    public Integer get_opisId() {
        return _opisId;
    }

    /**
     * Returns an empty string when no id is set, and get_nazwaPozycjiMenu does the same.
     */
    public  String get_opis() {
        if (_opisId==null){ return ""; }
        return _app.getString(_opisId);
    }

    public Integer get_nazwaPozycjiMenuId() {
        return _nazwaPozycjiMenuId;
    }

    public String get_nazwaPozycjiMenu() {
        if (_nazwaPozycjiMenuId==null){ return ""; }
        return _app.getString(_nazwaPozycjiMenuId);
    }

    public boolean is_obwodkaWokolPozycjiMenu() { return _obwodkaWokolPozycjiMenu; }

    public void set_obwodkaWokolPozycjiMenu(boolean _obwodkaWokolPozycjiMenu) {
        this._obwodkaWokolPozycjiMenu = _obwodkaWokolPozycjiMenu;
    }

    public int get_wyrownaniePozycjiMenu() { return _wyrownaniePozycjiMenu; }

    public void set_wyrownaniePozycjiMenu(int _wyrownaniePozycjiMenu) {
        this._wyrownaniePozycjiMenu = _wyrownaniePozycjiMenu;
    }

    public Integer get_nazwaNaPaskuMenuId() {
        return _nazwaNaPaskuMenuId;
    }

    public String get_nazwaNaPaskuMenu() {
        return _app.getString(_nazwaNaPaskuMenuId);
    }

    protected void set_kolorCzcionki(Integer _kolorCzcionki) {
        this._kolorCzcionki = _kolorCzcionki;
    }

    protected void set_kolorTla(Integer _kolorTla) {
        this._kolorTla = _kolorTla;
    }

    protected void set_opis(Integer opisId) {
        this._opisId = opisId;
    }

    protected void set_nazwaPozycjiMenu(Integer nazwaPozycjiMenuId) {
        this._nazwaPozycjiMenuId = nazwaPozycjiMenuId;
    }

    protected void set_nazwaNaPaskuMenu(Integer nazwaNaPaskuMenuId) {
        this._nazwaNaPaskuMenuId = nazwaNaPaskuMenuId;
    }

    /**
     * Shorter form that passes true as the last flag.
     */
    public AbstractAkcjaTerminala(App app, Integer kolorCzcionki, Integer kolorTla, Integer opisId,
                           Integer nazwaPozycjiMenuId, Integer nazwaNaPaskuMenuId) {
        inicjacja(app, kolorCzcionki, kolorTla, opisId, nazwaPozycjiMenuId, nazwaNaPaskuMenuId, true);
    }

    public AbstractAkcjaTerminala(App app, Integer kolorCzcionki, Integer kolorTla, Integer opisId,
                                  Integer nazwaPozycjiMenuId, Integer nazwaNaPaskuMenuId, boolean widocznyNaPaskuMenu) {
        inicjacja(app, kolorCzcionki, kolorTla, opisId, nazwaPozycjiMenuId, nazwaNaPaskuMenuId, widocznyNaPaskuMenu);
    }

    private void inicjacja(App app, Integer kolorCzcionki, Integer kolorTla, Integer opisId,
                          Integer nazwaPozycjiMenuId, Integer nazwaNaPaskuMenuId, boolean widocznyNaPaskuMenu) {
        this._app= app;
        set_kolorCzcionki(kolorCzcionki);
        set_kolorTla(kolorTla);
        set_opis(opisId);
        set_nazwaPozycjiMenu(nazwaPozycjiMenuId);
        set_nazwaNaPaskuMenu(nazwaNaPaskuMenuId);
    }

    /**
     * Does nothing when no listener has been set, so callers can invoke it unconditionally.
     */
    protected void wywolanieAkcji(){
        if (_wywolanieAkcjiListener!=null){
            _wywolanieAkcjiListener.onWywolanieAkcji();
        }
    }
}
