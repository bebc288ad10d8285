/*
 * Vertical list menu. uruchom runs from the base constructor: it finds the title and the ListView
 * in the inflated layout, hides the container and binds an AdapterMenuListaAkcji over the shared
 * action list. Adding actions or separators refreshes the adapter. Touching the list brightens it
 * and starts the delayed close, and choosing an entry plays a beep and runs that entry's action.
 */
package pl.com.evvevel.opst.androidterminal.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterMenuListaAkcji;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaPusta;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.utils.OPUtils;

public class Menu extends AbstractMenu
{
    private ListView _listaAkcjiWidok;
    private AdapterMenuListaAkcji _adapterListaAkcji;
    private TextView _tytul;

    /**
     * Konstruktor
     */
    Menu(App app, AbstractOkno okno, boolean iPrzygaszanie, ViewGroup kontenerMenu)
    {
        super(app, okno, kontenerMenu, iPrzygaszanie, R.layout.menu);
    }

    @Override
    protected void uruchom()
    {
        //Tytuł
        _tytul = (TextView) get_kontenerMenu().findViewById(R.id.menu_tytul);
        // The title starts hidden until a caller sets one.
        set_tytul(null);
        //LVwyboru
        _listaAkcjiWidok = (ListView) get_kontenerMenu().findViewById(R.id.menu_lista_akcji);
        _listaAkcjiWidok.setTextFilterEnabled(true);
        _listaAkcjiWidok.setChoiceMode(ListView.CHOICE_MODE_NONE);
        _listaAkcjiWidok.setItemsCanFocus(true);
        // The container starts hidden here, whereas PasekMenu shows its bar at start.
        get_kontenerMenu().setVisibility(View.GONE);
        //Adapter
        _adapterListaAkcji = new AdapterMenuListaAkcji(_okno, _listaAkcji);
        _listaAkcjiWidok.setAdapter(_adapterListaAkcji);
        //Events
        _listaAkcjiWidok.setOnTouchListener((v, event) -> {
            rozjasnij();
            opoznioneZamkniecieMenu_Start();

            // Returning false leaves the touch unconsumed, so the ListView still scrolls and
            // reports item clicks.
            return false;
        });
        _listaAkcjiWidok.setOnItemClickListener((parent, view, position, id) -> {
            //Dźwięk
            _app.play(Jingle.RodzajeJingli.beep, 10);
            //Rozjaśnienie
            rozjasnij();
            //ItemClick
            if (_listaAkcji.get(position).get_wywolanieAkcjiListener() != null) {
                natychmiastZamknijMenu();
                _listaAkcji.get(position).get_wywolanieAkcjiListener().onWywolanieAkcji();
            }
        });
    }

    @Override
    public void dodajAkcje(AbstractAkcjaTerminala akcja)
    {
        super.dodajAkcje(akcja);
        // The adapter was built over this same list object, so it must be told of each change or
        // the ListView will not redraw.
        _adapterListaAkcji.notifyDataSetChanged();
    }

    public void dodajSeparator()
    {
        // A separator is an AkcjaPusta entry added to the same list, followed by the same adapter
        // refresh.
        super.dodajAkcje( new AkcjaPusta(_app));
        _adapterListaAkcji.notifyDataSetChanged();
    }

    @Override
    protected void natychmiastZamknijMenu()
    {
        super.natychmiastZamknijMenu();
    }

    @Override
    public void zamknijMenu()
    {
        super.zamknijMenu();
    }

    @Override
    protected void onZamknieteMenu()
    {
    }

    @Override
    public void otworzMenu()
    {
        super.otworzMenu();
        // Each opening scrolls the list back to its first entry.
        _listaAkcjiWidok.setSelectionAfterHeaderView();
    }

    @Override
    protected void onOtwarteMenu()
    {
    }

    public String get_tytul()
    {
        return (String) _tytul.getText();
    }

    public void set_tytul(String tytul)
    {
        // Null or empty text, as OPUtils.isEmpty decides, hides the title instead of showing a
        // blank line. The resource-id overload always shows it.
        if (OPUtils.isEmpty(tytul)) {
            _tytul.setVisibility(View.GONE);
        } else {
            _tytul.setText(tytul);
            _tytul.setVisibility(View.VISIBLE);
        }
    }

    public void set_tytul(int tytulId)
    {
        _tytul.setText(tytulId);
        _tytul.setVisibility(View.VISIBLE);
    }
}
