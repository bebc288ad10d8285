/*
 * Shows the zones from _OPST's zone preview in three switchable views: a vertical list, a
 * three-column grid, and a map. createView sets up the base class's header, view-type switches and
 * frames, builds both RecyclerViews with their adapters, links each adapter to both lists, and
 * creates the Mapa inside the map container. The selected view type and each view's scale factor
 * are stored through parametryService's tmp setters and read back through parametry(). The
 * observed-zone index is cached so the adapters are updated only when it changes. Zone clicks pass
 * the zone number to the window and to _OPST.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterStrefy;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterStrefyMini;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTPodgladStref;
import pl.com.evvevel.opst.androidterminal.narzedzia.WidokStrefyTyp;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.ui.Mapa;

public class Fragment_Strefy extends AbstractFragmentStrefy {
    Mapa _mapa;
    protected ViewGroup _kontenerMapy;

    private RecyclerView _listViewStrefy = null;
    private AdapterStrefy _adapterStrefy;

    private RecyclerView _listViewStrefyMini = null;
    private AdapterStrefyMini _adapterStrefyMini;
    
    private int _idxStrefyObserwowanej = -1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = super.createView(inflater, container);

        naglowek_set_Visible(true);

        tytul_set_Visible(true);
        set_tytul((String) _app.getText(R.string.Strefy));

        przelaczniki_typu_widoku_set_Visible(true);

        przyciski_szczegolow_set_Visible(false);

        kontener_tresci_set_Visible(true);
        
        // Registers the three view types in frames 1–3. Only the list frame starts visible, while
        // all three switches are shown.
        set_widok_typu(WidokStrefyTyp.STREFA, R.layout.widok_strefy);
        ramka_widoku_typu_1_set_Visible(true);
        przelacznik_typu_widoku_1_set_Visible(true);

        set_widok_typu(WidokStrefyTyp.MINI_STREFA, R.layout.widok_strefy_mini);
        ramka_widoku_typu_2_set_Visible(false);
        przelacznik_typu_widoku_2_set_Visible(true);

        set_widok_typu(WidokStrefyTyp.MAPA, R.layout.widok_mapa);
        ramka_widoku_typu_3_set_Visible(false);
        przelacznik_typu_widoku_3_set_Visible(true);

        przyciski_szczegolow_set_Visible(false);
        ramka_szczegolow_1_set_Visible(false);
        ramka_szczegolow_2_set_Visible(false);
        ramka_szczegolow_3_set_Visible(false);

        kontener_tresci_set_Visible(true);

        // The status text, hidden for now, holds the message shown when the preview has no zones.
        status_set_Visible(false);
        set_status((String) _app.getText(R.string.Prezentacja_stref_jest_niedostepna));
        
        _listViewStrefy = (RecyclerView) rootView.findViewById(R.id.widok_strefy_lista);
        _listViewStrefy.setVisibility(View.VISIBLE);
        _listViewStrefy.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(_app.getApplicationContext());
        _listViewStrefy.setLayoutManager(layoutManager);
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        _listViewStrefy.setItemAnimator(null);

        // Returning false lets the RecyclerView keep scrolling while the same event is also given
        // to wykryjGest.
        _listViewStrefy.setOnTouchListener((v, event) -> {
            _okno.rozjasnij();
            wykryjGest(v, event);
            return false;
        });

        _adapterStrefy = new AdapterStrefy(_app, _app.getBaseContext(), _OPST, this);
        _listViewStrefy.setAdapter(_adapterStrefy);

        _listViewStrefyMini = (RecyclerView) rootView.findViewById(R.id.widok_strefy_mini_lista_wozow);
        _listViewStrefyMini.setVisibility(View.VISIBLE);
        _listViewStrefyMini.setHasFixedSize(true);

        // The mini view lays zones out in a grid three columns wide.
        RecyclerView.LayoutManager layoutManagerMini = new GridLayoutManager(_app.getApplicationContext(), 3);
        _listViewStrefyMini.setLayoutManager(layoutManagerMini);
        _listViewStrefyMini.setItemAnimator(null);
        
        _listViewStrefyMini.setOnTouchListener((v, event) -> {
            _okno.rozjasnij();
            wykryjGest(v, event);
            return false;
        });

        _adapterStrefyMini = new AdapterStrefyMini(_app, _app.getBaseContext(), _OPST, _OPST.getPodgladStref(), this);
        _listViewStrefyMini.setAdapter(_adapterStrefyMini);
        
        // Both adapters receive both RecyclerViews, so either one can reach the list and the grid.
        _adapterStrefy.set_listView(_listViewStrefy);
        _adapterStrefy.set_listViewMini(_listViewStrefyMini);
        _adapterStrefyMini.set_listView(_listViewStrefy);
        _adapterStrefyMini.set_listViewMini(_listViewStrefyMini);

        _kontenerMapy = (ViewGroup) rootView.findViewById(R.id.widok_mapa);
        _mapa = new Mapa(_okno.getBaseContext(), _okno, _kontenerMapy);
        
        zamknij_natychmiast_wszystkie_Widoki();
        return rootView;
    }

    @Override
    protected void onDestrukcja() {
        // The null check covers destruction before createView has created the map.
        if (_mapa != null) {
            _mapa.onDestrukcja();
        }
    }

    @Override
    protected void tytulClick(View v) {
        // Opens the zone settings action only when the hosting window is an OknoPulpit; in any
        // other window a title tap does nothing.
        if (_okno instanceof OknoPulpit) {
            ((OknoPulpit) _okno).showAkcjaUstawieniaStref();
        }
    }

    private void pokazBiezacyStanStref() {
        // When zones exist, both adapters are refreshed and the selection is re-synced. When there
        // are none, the "unavailable" status is shown except in map mode.
        if (_OPST.getPodgladStref().ListaStref_Liczba() > 0) {
            _adapterStrefy.notifyDataSetChanged();
            _adapterStrefyMini.notifyDataSetChanged();
            status_set_Visible(false);
            ustawZaznaczonaPozycje();
        }
        else {
            status_set_Visible(_app.parametry().getStrefyTypWidoku() != WidokStrefyTyp.MAPA);
        }
    }
    
    /**
     * Public entry point that refreshes both adapters the same way as when the fragment is shown.
     */
    public void stanStrefOdswiezony() {
        pokazBiezacyStanStref();
    }

    @Override
    public void onPokazany() {
        super.onPokazany();
        WidokStrefyTyp typ = _app.parametry().getStrefyTypWidoku();
        // Checks the switch matching the stored view type and shows its frame; only the map case
        // also calls the map's onPokazany.
        switch (typ) {
            case STREFA:
                _przelacznik_typu_widoku_1.setChecked(true);
                pokaz_widok_typu(_widok_typu_1);
                break;
            case MINI_STREFA:
                _przelacznik_typu_widoku_2.setChecked(true);
                pokaz_widok_typu(_widok_typu_2);
                break;
            case MAPA:
                _przelacznik_typu_widoku_3.setChecked(true);
                pokaz_widok_typu(_widok_typu_3);
                _mapa.onPokazany();
                break;
        }
        
        pokazBiezacyStanStref();
    }

    /**
     * After a write to a zone, re-syncs the highlighted position. In map mode it also shows the
     * observed zone number on the map.
     */
    public void zapisanoDoStrefy() {
        ustawZaznaczonaPozycje();
        
        if (_app.parametry().getStrefyTypWidoku() == WidokStrefyTyp.MAPA) {
            _mapa.pokazStrefe(_OPST.get_nrStrefyObserwowanej());
        }
    }
    
    private void ustawZaznaczonaPozycje() {
        // The cached index avoids needless redraws. For example, if the cache holds -1 and _OPST
        // reports 2, both adapters get 2 and are refreshed; a later call while _OPST still reports
        // 2 does nothing.
        if (_idxStrefyObserwowanej != _OPST.get_idxStrefyObserwowanej()) {
            _idxStrefyObserwowanej = _OPST.get_idxStrefyObserwowanej();
            _adapterStrefy.ustawZaznaczonaPozycje(_idxStrefyObserwowanej);
            _adapterStrefyMini.ustawZaznaczonaPozycje(_idxStrefyObserwowanej);
            _adapterStrefy.notifyDataSetChanged();
            _adapterStrefyMini.notifyDataSetChanged();
        }
    }

    @Override
    protected void onUkryty() {
        super.onUkryty();
        _mapa.onUkryty();
        // Clears _OPST's zone-refresh listener while the fragment is hidden.
        _OPST.setStanStrefOdswiezonyListener(null);
    }

    @Override
    protected void przelacznik_typu_widoku_onCheckedChanged(WidokStrefyTyp typ, boolean isChecked) {
        super.przelacznik_typu_widoku_onCheckedChanged(typ, isChecked);
        if (isChecked) {
            // The previous type is read before the new one is stored, so the map is stopped only
            // when the view is leaving map mode.
            if (_app.parametry().getStrefyTypWidoku() == WidokStrefyTyp.MAPA) {
                _mapa.onUkryty();
            }
            
            // Stores the new type first, so pokazBiezacyStanStref below reads it when deciding
            // whether to show the status.
            _app.parametryService.tmpSetStrefyTypWidoku(typ);
            
            float scaleFactor;
            switch (typ) {
                case STREFA:
                    // The list and the grid each keep their own stored scale factor. It is loaded
                    // into the base class, and the value the base class then holds is stored back
                    // and passed to the adapter.
                    scaleFactor = inicjacjaSkaliCzcionki((float) _app.parametry().getStrefyScaleFactor());
                    _app.parametryService.tmpSetStrefyScaleFaktor(scaleFactor);
                    _adapterStrefy.ustawScaleFactor(get_ScaleFactor(), true);
                    break;
                case MINI_STREFA:
                    scaleFactor = inicjacjaSkaliCzcionki((float) _app.parametry().getMiniStrefyScaleFactor());
                    _app.parametryService.tmpSetMiniStrefyScaleFactor(scaleFactor);
                    _adapterStrefyMini.ustawScaleFactor(get_ScaleFactor(), true);
                    break;
                case MAPA:
                    // Map mode hides the status text and starts the map, and it does not use a
                    // scale factor.
                    status_set_Visible(false);
                    _mapa.onPokazany();
                    break;
            }

            pokazBiezacyStanStref();
        }
    }
    
    private float inicjacjaSkaliCzcionki(float scaleFactor) {
        inicjacjaScaleFactor(scaleFactor);
        // Returns the factor the base class holds after initialisation; callers store this value
        // rather than the input.
        return get_ScaleFactor();
    }

    @Override
    protected void zmianaSkali(float changedScaleFactor) {
        // Applies a scale change to the active view only. There is no map case, so the map view
        // ignores scale changes.
        ustawScaleFactor(changedScaleFactor);

        WidokStrefyTyp typWidoku = _app.parametry().getStrefyTypWidoku();
        float scaleFactor;
        switch (typWidoku) {
            case STREFA:
                scaleFactor = get_ScaleFactor();
                _app.parametryService.tmpSetStrefyScaleFaktor(scaleFactor);
                _adapterStrefy.ustawScaleFactor(scaleFactor, true);
                break;
            case MINI_STREFA:
                scaleFactor = get_ScaleFactor();
                _app.parametryService.tmpSetMiniStrefyScaleFactor(scaleFactor);
                _adapterStrefyMini.ustawScaleFactor(scaleFactor, true);
                break;
        }
    }

    public void onClickStrefa(View v) {
        onClickStrefa(v, _listViewStrefy);
    }

    public void onClickStrefaMini(View v) {
        onClickStrefa(v, _listViewStrefyMini);
    }

    private void onClickStrefa(View v, RecyclerView rv) {
        _app.wibracja();

        // The tapped row's layout position is used directly as the index into the zone preview, so
        // both lists must follow the preview's order.
        int itemPosition = rv.getChildLayoutPosition(v);
        TOPSTPodgladStref.TOPSTStrefa strefa = _OPST.getPodgladStref().getStrefa(itemPosition);
        if (_okno instanceof OknoPulpit) {
            ((OknoPulpit) _okno).showStrefaObserwowana(strefa.NrStrefy());
        }
        
        // Both adapters are redrawn only when set_nrStrefyObserwowanej returns true.
        if (_OPST.set_nrStrefyObserwowanej(strefa.NrStrefy())) {
            _adapterStrefy.notifyDataSetChanged();
            _adapterStrefyMini.notifyDataSetChanged();
        }
    }

    public void onLongClickStrefa(View v) {
        onLongClickStrefa(v, _listViewStrefy);
    }

    public void onLongClickStrefaMini(View v) {
        onLongClickStrefa(v, _listViewStrefyMini);
    }

    private void onLongClickStrefa(View v, RecyclerView rv) {
        // Runs the full click first, so the zone becomes the observed one before the status-change
        // action opens.
        onClickStrefa(v, rv);

        ((OknoPulpit) _okno).showAkcjaZmianaStatusu();
    }
}
