/*
 * Wraps one AbstractMenu that belongs to an OknoPulpit window and exposes toggling, hiding and
 * action management for it. It sits in the menu package, so it can call the menu's protected
 * methods.
 */
package pl.com.evvevel.opst.androidterminal.menu;

import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.ui.WysuwanyWidok;

public abstract class AbstractMenuManager
{
    protected App _app = null;
    protected OknoPulpit _okno;
    protected AbstractMenu _menu;

    public AbstractMenuManager(App app, OknoPulpit okno, AbstractMenu menu)
    {
        _app = app;
        _okno = okno;
        _menu = menu;
    }

    protected void set_otwarcie_menu_rodzajWysuwania(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania _otwarcie_rodzajWysuwania)
    {
        _menu.set_otwarcie_rodzajWysuwania(_otwarcie_rodzajWysuwania);
    }

    protected void set_zamkniecie_menu_rodzajWysuwania(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania _zamkniecie_rodzajWysuwania)
    {
        _menu.set_zamkniecie_rodzajWysuwania(_zamkniecie_rodzajWysuwania);
    }

    public void przelaczMenu()
    {
        // Toggles on the menu's own open state: an open menu slides shut with its closing mode,
        // and a closed one slides open.
        if (_menu.isOtwarteMenu()) {
            _menu.zamknijMenu();
        } else {
            _menu.otworzMenu();
        }
    }

    public void ukryjMenu()
    {
        if (_menu.isOtwarteMenu()) {
            // Hiding skips the slide animation and closes at once. It does nothing when the menu
            // is already closed.
            _menu.natychmiastZamknijMenu();
        }
    }

    protected AbstractAkcjaTerminala dodajAkcje(AbstractAkcjaTerminala akcja)
    {
        _menu.dodajAkcje(akcja);

        // Returns the same action so a caller can add it and keep a reference to it in one
        // expression.
        return akcja;
    }

    protected void wyczyscMenu()
    {
        _menu.wyczyscMenu();
    }
}
