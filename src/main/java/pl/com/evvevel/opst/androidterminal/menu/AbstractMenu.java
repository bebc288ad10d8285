/*
 * Base for a slide-in menu. The constructor inflates a layout into a WysuwanyWidok placed in the
 * given container, links that view's opened and closed events to the subclass callbacks, creates
 * the action list and then calls the subclass's uruchom. Opening, closing and brightening are
 * passed on to the sliding view together with the stored slide modes. The action list is only
 * stored here, and subclasses display it.
 */
package pl.com.evvevel.opst.androidterminal.menu;

import android.view.View;
import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.ListaAkcjiTerminala;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.opst.androidterminal.ui.WysuwanyWidok;

public abstract class AbstractMenu implements InterfaceMenu
{
    /**
     * The defaults open from the bottom upward and close from the top downward. The setters change
     * the modes used by later otworzMenu and zamknijMenu calls only.
     */
    private WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania _otwarcie_rodzajWysuwania = WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.otwarcie_z_dolu_ku_gorze;
    private WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania _zamkniecie_rodzajWysuwania = WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.zamkniecie_z_gory_na_dol;
    protected ListaAkcjiTerminala _listaAkcji = null;
    protected App _app;
    protected AbstractOkno _okno;
    private WysuwanyWidok _widokMenu;

    /**
     * Konstruktor
     */
    AbstractMenu(App app, AbstractOkno okno, ViewGroup kontenerMenu, boolean iPrzygaszanie, int widokMenuId)
    {
        _app = app;
        _okno = okno;
        //Widok Menu
        _widokMenu = new WysuwanyWidok(kontenerMenu, okno.getLayoutInflater().inflate(widokMenuId, null), iPrzygaszanie);
        //Events
        _widokMenu.setOnOtwartyListener(() -> onOtwarteMenu());
        _widokMenu.setOnZamknietyListener(() -> onZamknieteMenu());
        //Start Menu
        _widokMenu.setVisibility(View.VISIBLE);
        // The list must exist before uruchom runs, because a subclass may bind an adapter to it
        // there. uruchom runs inside this constructor, before the subclass's own field
        // initializers, so any subclass field it assigns must have no initializer or the
        // initializer would overwrite it.
        _listaAkcji = new ListaAkcjiTerminala();
        uruchom();
    }

    public void set_otwarcie_rodzajWysuwania(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania _otwarcie_rodzajWysuwania)
    {
        this._otwarcie_rodzajWysuwania = _otwarcie_rodzajWysuwania;
    }

    public void set_zamkniecie_rodzajWysuwania(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania _zamkniecie_rodzajWysuwania)
    {
        this._zamkniecie_rodzajWysuwania = _zamkniecie_rodzajWysuwania;
    }

    public ViewGroup get_kontenerMenu()
    {
        return _widokMenu.get_kontener();
    }
    protected abstract void uruchom();
    protected abstract void onOtwarteMenu();
    protected abstract void onZamknieteMenu();
    protected void opoznioneZamkniecieMenu_Start()
    {
        _widokMenu.opoznioneZamkniecieWidoku_Start();
    }
    protected void opoznioneZamkniecieMenu_Stop()
    {
        _widokMenu.opoznioneZamkniecieWidoku_Stop();
    }
    protected void natychmiastZamknijMenu()
    {
        _widokMenu.natychmiastZamknijWidok();
    }
    @Override
    public void otworzMenu()
    {
        _widokMenu.otworzWidok(_otwarcie_rodzajWysuwania, _zamkniecie_rodzajWysuwania);
    }
    @Override
    public void zamknijMenu()
    {
        _widokMenu.zamknijWidok(_zamkniecie_rodzajWysuwania);
    }
    @Override
    public void rozjasnij()
    {
        _widokMenu.rozjasnij();
    }
    @Override
    public void dodajAkcje(AbstractAkcjaTerminala akcja)
    {
        _listaAkcji.add(akcja);
    }
    @Override
    public void wyczyscMenu()
    {
        _listaAkcji.clear();
    }
    @Override
    public Boolean isOtwarteMenu(){ return _widokMenu.get_widoczny(); }
}
