/*
 * Builds the shared frame for a zone screen. The frame has a header with a title, a zoom button,
 * three view-type switches and three detail buttons, plus containers for three main views and
 * three detail panels. createView inflates the layout, caches each child and sends touches on them
 * to the pinch detector inherited from AbstractFragment. It also wires the switches and buttons to
 * slide WysuwanyWidok panels open or shut. Subclasses fill the panels (set_widok_typu,
 * _widok_szczegolow_N) and shape the frame through the *_set_Visible helpers; the switches and
 * buttons use those panels directly, so they must exist before the user can tap.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.narzedzia.WidokStrefyTyp;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.opst.androidterminal.ui.KwadratowyRadioButton;
import pl.com.evvevel.opst.androidterminal.ui.WysuwanyWidok;

public abstract class AbstractFragmentStrefy extends AbstractFragment {

    private View _naglowek;
    private KolorowyPrzycisk _powiekszWidoki;
    private KolorowyPrzycisk _tytul;

    /**
     * Protected so subclasses can reach the status text directly; set_status replaces its whole
     * text.
     */
    protected AppCompatTextView _widoku_status;

    private View _przelaczniki_typu_widoku;

    protected KwadratowyRadioButton _przelacznik_typu_widoku_1;
    protected KwadratowyRadioButton _przelacznik_typu_widoku_2;
    protected KwadratowyRadioButton _przelacznik_typu_widoku_3;

    private View _przyciski_szczegolow;

    private View _przycisk_szczegolow_1;
    private View _przycisk_szczegolow_2;
    private View _przycisk_szczegolow_3;

    private ImageView _przycisk_szczegolow_1_ikona;
    private ImageView _przycisk_szczegolow_2_ikona;
    private ImageView _przycisk_szczegolow_3_ikona;

    private TextView _przycisk_szczegolow_1_tekst;
    private TextView _przycisk_szczegolow_2_tekst;
    private TextView _przycisk_szczegolow_3_tekst;

    private View _kontener_szczegolow;

    private View _kontener_tresci;

    private ViewGroup _ramka_szczegolow_1;
    private ViewGroup _ramka_szczegolow_2;
    private ViewGroup _ramka_szczegolow_3;

    /**
     * Never assigned in this class: a subclass must assign all three before a detail button is
     * pressed, because przycisk_szczegolow_onClick calls get_widoczny on two of them and toggles
     * the third.
     */
    protected WysuwanyWidok _widok_szczegolow_1;
    protected WysuwanyWidok _widok_szczegolow_2;
    protected WysuwanyWidok _widok_szczegolow_3;

    /** Kontener dla widoku typu strefa. */
    private ViewGroup _ramka_widoku_typu_1;
    /** Kontener dla widoku typu mini_strefa. */
    private ViewGroup _ramka_widoku_typu_2;
    /** Kontener dla widoku typu mapa. */
    private ViewGroup _ramka_widoku_typu_3;

    /**
     * Assigned only through set_widok_typu; each one wraps the matching _ramka_widoku_typu_N
     * container.
     */
    protected WysuwanyWidok _widok_typu_1;
    protected WysuwanyWidok _widok_typu_2;
    protected WysuwanyWidok _widok_typu_3;

    /**
     * Starts at 1, meaning no scaling, and is kept within 0.5..2.5 by inicjacjaScaleFactor;
     * nothing in this class applies it to a view, so subclasses read it through get_ScaleFactor.
     */
    private float _scaleFactor=1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false because the Fragment attaches the returned view to the
        // container itself; attaching it here as well would add it twice.
        View rootView = inflater.inflate(R.layout.ramka_widoku, container, false);

        // The root returns true, so it consumes any touch that reaches it and keeps receiving the
        // rest of that gesture for the detector. _scaleDetector is created in onCreateView only
        // after createView returns, which is fine because touches arrive later.
        rootView.setOnTouchListener((v, event) ->
        {
            wykryjGest(v,event);

           return true;
        });

        _naglowek=rootView.findViewById(R.id.ramka_widoku_naglowek);

        _powiekszWidoki=rootView.findViewById(R.id.ramka_widoku_powiekszWidoki);

        // Starts INVISIBLE, which keeps its space in the layout; onPokazany and onUkryty later
        // switch it to GONE.
        _powiekszWidoki.setVisibility(View.INVISIBLE);

        _powiekszWidoki.setOnClickListener(view->
        {
            // _okno is set in onAttach, and the null check guards a click before that. The icon
            // shows the next action: after zoomIn the button offers zoom_out, and the reverse
            // after zoomOut.
            if(_okno!=null) {
                if(_okno.isZoomed()){
                    _okno.zoomOut();
                    _powiekszWidoki.setIkona(R.drawable.zoom_in);
                }
                else{_okno.zoomIn();
                    _powiekszWidoki.setIkona(R.drawable.zoom_out);
                }
            }
        });

        _tytul = rootView.findViewById(R.id.ramka_widoku_tytul);
        _tytul.setOnClickListener(view -> tytulClick(view));

        _przelaczniki_typu_widoku=rootView.findViewById(R.id.ramka_widoku_przelaczniki_typu_widoku);

        _przelacznik_typu_widoku_1 = rootView.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_1);
        _przelacznik_typu_widoku_2 = rootView.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_2);
        _przelacznik_typu_widoku_3 = rootView.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_3);

        _przyciski_szczegolow=rootView.findViewById(R.id.ramka_widoku_przyciski_szczegolow);

        _przycisk_szczegolow_1 = rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_1);
        _przycisk_szczegolow_2 = rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_2);
        _przycisk_szczegolow_3 = rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_3);

        _przycisk_szczegolow_1_ikona=rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_1_ikona);
        _przycisk_szczegolow_2_ikona=rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_2_ikona);
        _przycisk_szczegolow_3_ikona=rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_3_ikona);

        _przycisk_szczegolow_1_tekst=rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_1_tekst);
        _przycisk_szczegolow_2_tekst=rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_2_tekst);
        _przycisk_szczegolow_3_tekst=rootView.findViewById(R.id.ramka_widoku_przycisk_szczegolow_3_tekst);

        _kontener_szczegolow = rootView.findViewById(R.id.ramka_widoku_kontener_szczegolow);

        // Child listeners return false: the detector sees the event, but the view's own handling
        // and normal dispatch still go on, so taps and scrolling inside the containers keep
        // working during pinch detection.
        _kontener_szczegolow.setOnTouchListener((v, event) ->
        {

            wykryjGest(v,event);

           return false;
        });

        _ramka_szczegolow_1= rootView.findViewById(R.id.ramka_widoku_ramka_szczegolow_1);

        _ramka_szczegolow_1.setOnTouchListener((v, event) ->
        {

            wykryjGest(v,event);

            return false;
        });


        _ramka_szczegolow_2= rootView.findViewById(R.id.ramka_widoku_ramka_szczegolow_2);

        _ramka_szczegolow_2.setOnTouchListener((v, event) ->
        {

            wykryjGest(v,event);

            return false;
        });

        _ramka_szczegolow_3= rootView.findViewById(R.id.ramka_widoku_ramka_szczegolow_3);

        _ramka_szczegolow_3.setOnTouchListener((v, event) ->
        {
            wykryjGest(v,event);

            return false;
        });


        _kontener_tresci = rootView.findViewById(R.id.ramka_widoku_kontener_tresci);

        _kontener_tresci.setOnTouchListener((v, event) ->
        {
            wykryjGest(v,event);

           return false;
        });

        _ramka_widoku_typu_1 = rootView.findViewById(R.id.ramka_widoku_ramka_widoku_typu_1);

        _ramka_widoku_typu_1.setOnTouchListener((v, event) ->
        {
            wykryjGest(v,event);
            return false;
        });

        _ramka_widoku_typu_2 = rootView.findViewById(R.id.ramka_widoku_ramka_widoku_typu_2);

        _ramka_widoku_typu_2.setOnTouchListener((v, event) -> {
            wykryjGest(v,event);

           return false;
        });

        _ramka_widoku_typu_3 = rootView.findViewById(R.id.ramka_widoku_ramka_widoku_typu_3);

        _ramka_widoku_typu_3.setOnTouchListener((v, event) ->
        {
            wykryjGest(v,event);
            return false;
        });


        _widoku_status=rootView.findViewById(R.id.ramka_widoku_status);

        _widoku_status.setOnTouchListener((v, event) -> {

            wykryjGest(v,event);

            return false;
        });


        //włączanie wyłączanie widoków
        _przelacznik_typu_widoku_1.setOnCheckedChangeListener((buttonView, isChecked) -> przelacznik_typu_widoku_onCheckedChanged(WidokStrefyTyp.STREFA,isChecked));
        // Switches 1, 2 and 3 stand for STREFA, MINI_STREFA and MAPA;
        // przelacznik_typu_widoku_onCheckedChanged maps these to _widok_typu_1, _2 and _3.
        _przelacznik_typu_widoku_2.setOnCheckedChangeListener((buttonView, isChecked) -> przelacznik_typu_widoku_onCheckedChanged(WidokStrefyTyp.MINI_STREFA,isChecked));
        _przelacznik_typu_widoku_3.setOnCheckedChangeListener((buttonView, isChecked) -> przelacznik_typu_widoku_onCheckedChanged(WidokStrefyTyp.MAPA,isChecked));

        // Buttons pass their position 1..3, which przycisk_szczegolow_onClick matches to
        // _widok_szczegolow_1..3.
        _przycisk_szczegolow_1.setOnClickListener(view -> przycisk_szczegolow_onClick(1));
        _przycisk_szczegolow_2.setOnClickListener(view -> przycisk_szczegolow_onClick(2));
        _przycisk_szczegolow_3.setOnClickListener(view -> przycisk_szczegolow_onClick(3));

        return rootView;
    }

    /**
     * Empty hook; the title click listener set in createView always calls it.
     */
    protected void tytulClick(View v)
    {
        //do nadpisania przez klasę dziedziczącą
    }

    @Override
    public void onPokazany()
    {
        // Resyncs the icon with the window's current zoom state, which may have changed while this
        // fragment was hidden. It needs _okno from onAttach. The button then goes GONE, so it
        // takes no layout space.
        if(_okno.isZoomed()) {_powiekszWidoki.setIkona(R.drawable.zoom_out);}
        else{_powiekszWidoki.setIkona(R.drawable.zoom_in);}

        _powiekszWidoki.setVisibility(View.GONE);
    }

    @Override
    protected void onUkryty() {
        _powiekszWidoki.setVisibility(View.GONE);
    }

    //metoda ustawia flage widoczności obiektu
    private void set_Visible(View v, Boolean s) {v.setVisibility((s)?View.VISIBLE:View.GONE);}

    //metoda rozpoczyna pokazywanie widoku,
    //typ - typ widoku
    //isChecked - czy włączyć czy wyłączyć
    protected void przelacznik_typu_widoku_onCheckedChanged(WidokStrefyTyp typ, boolean isChecked)
    {
        // Precondition: the matching _widok_typu_N must already have been created by
        // set_widok_typu, or the call below throws NullPointerException. Unchecking a switch
        // slides the panel shut instead of hiding it at once.
        if(isChecked)
        {
            switch (typ) {
                case STREFA:        pokaz_widok_typu(_widok_typu_1); break;
                case MINI_STREFA:   pokaz_widok_typu(_widok_typu_2); break;
                case MAPA:          pokaz_widok_typu(_widok_typu_3); break;
            }
        }
        else
        {
            switch (typ) {
                case STREFA:        zamknij_widok_typu(_widok_typu_1); break;
                case MINI_STREFA:   zamknij_widok_typu(_widok_typu_2); break;
                case MAPA:          zamknij_widok_typu(_widok_typu_3); break;
            }
        }
    }

    //metoda pokazuje wybrany widok
    public void pokaz_widok_typu(WysuwanyWidok _widok)
    {
        // The second argument is null here, while detail panels pass a closing kind to
        // otworzWidok.
        _widok.otworzWidok(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.otwarcie_od_lewej_do_prawej,null);
    }

    //metoda zamyka wybrany widok
    public void zamknij_widok_typu(WysuwanyWidok _widok)
    {
        _widok.zamknijWidok(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.zamkniecie_od_lewej_do_prawej);
    }

    //metoda zamyka natychmiast wybrany widok
    private void zamknij_natychmiast_widok_typu(WysuwanyWidok _widok)
    {
        // Closes without the slide used by zamknij_widok_typu;
        // zamknij_natychmiast_wszystkie_Widoki uses it for all three main panels.
        _widok.natychmiastZamknijWidok();
    }

    //zamknij wszystkie widoki
    public void zamknij_natychmiast_wszystkie_Widoki(){
        zamknij_natychmiast_widok_typu(_widok_typu_1);
        zamknij_natychmiast_widok_typu(_widok_typu_2);
        zamknij_natychmiast_widok_typu(_widok_typu_3);
    }

    //metoda wywoływana gdy użytkownik kliknie w jeden z przycisków szczegółów
    private void przycisk_szczegolow_onClick(int nrPrzycisku)
    {
        // Works like an accordion: before toggling the chosen panel it closes another one that is
        // open. Example: panel 1 open, press 2, then 1 closes and 2 opens; press 2 again and 2
        // closes, leaving none open. Numbers other than 1..3 are ignored.
        switch (nrPrzycisku) {
            case 1:
                zamknij_widoczne_widoki_szczegolow(_widok_szczegolow_2,_widok_szczegolow_3);
                przelacz_wdok_szczegolow(_widok_szczegolow_1);
                break;
            case 2:
                zamknij_widoczne_widoki_szczegolow(_widok_szczegolow_1,_widok_szczegolow_3);
                przelacz_wdok_szczegolow(_widok_szczegolow_2);
                break;
            case 3:
                zamknij_widoczne_widoki_szczegolow(_widok_szczegolow_1,_widok_szczegolow_2);
                przelacz_wdok_szczegolow(_widok_szczegolow_3);
                break;
        }
    }

    //metoda zamyka pierwszy z podanych widoków szczegółowych, który jest otwarty
    public void zamknij_widoczne_widoki_szczegolow(WysuwanyWidok widokA ,WysuwanyWidok widokB)
    {
        // Closes only the first visible one of the pair. That is enough because
        // przycisk_szczegolow_onClick lets at most one panel be open; if both were open, widokB
        // would stay open.
        if(widokA.get_widoczny()){zamknij_widok_szczegolow(widokA);}
        else if(widokB.get_widoczny()){zamknij_widok_szczegolow(widokB);}
    }

    //metoda przełącza widoki szczegółowe
    public void przelacz_wdok_szczegolow(WysuwanyWidok widok_szczegolow)
    {
        // Toggles on get_widoczny: a visible panel slides shut, a hidden one slides open.
        if(widok_szczegolow.get_widoczny()){zamknij_widok_szczegolow(widok_szczegolow);}
        else {pokaz_widok_szczegolow(widok_szczegolow);}
    }

    //metoda pokazuje wybrany widok szczegółowy
    private void pokaz_widok_szczegolow(WysuwanyWidok _widok_szczegolow)
    {
        // Opens top-down and passes zamkniecie_z_gory_na_dol as the second argument, unlike the
        // main-view panels, which pass null.
        _widok_szczegolow.otworzWidok(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.otwarcie_z_gory_na_dol,WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.zamkniecie_z_gory_na_dol);
    }

    //metoda zamyka wybrany widok szczegółowy
    private void zamknij_widok_szczegolow(WysuwanyWidok _widok_szczegolow)
    {
        _widok_szczegolow.zamknijWidok(WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.zamkniecie_z_gory_na_dol);
    }

    //Ustala widoczność nagłówka
    protected void naglowek_set_Visible(Boolean s){set_Visible(_naglowek,s);}

    //ustala widoczność nazwy widoku
    protected void tytul_set_Visible(Boolean s) {set_Visible(_tytul,s);}

    //ustala czy widoczny jest panel przełączników typu
    protected void przelaczniki_typu_widoku_set_Visible(Boolean s) {_przelaczniki_typu_widoku.setVisibility((s)?View.VISIBLE:View.GONE);}

    //ustala widoczność przełączników widoków
    protected void przelacznik_typu_widoku_1_set_Visible(Boolean s) {set_Visible(_przelacznik_typu_widoku_1,s);}

    protected void przelacznik_typu_widoku_2_set_Visible(Boolean s) {set_Visible(_przelacznik_typu_widoku_2,s);}

    protected void przelacznik_typu_widoku_3_set_Visible(Boolean s) {set_Visible(_przelacznik_typu_widoku_3,s);}


    //ustala widoczność przycisków szczegółów
    protected void przyciski_szczegolow_set_Visible(Boolean s) {set_Visible(_przyciski_szczegolow,s);}


    //ustala widoczność kontenera widoków szczegółów
    protected void kontener_szczegolow_set_Visible(Boolean s) {set_Visible(_kontener_szczegolow,s);}

    //ustalenie widoczności ramki w której będzie ładowany szczegół
    protected void ramka_szczegolow_1_set_Visible(Boolean s) {set_Visible(_ramka_szczegolow_1,s);}

    protected void ramka_szczegolow_2_set_Visible(Boolean s) {set_Visible(_ramka_szczegolow_2,s);}

    protected void ramka_szczegolow_3_set_Visible(Boolean s) {set_Visible(_ramka_szczegolow_3,s);}


    //ustalenie widoczności kontenera widoków głównych
    protected void kontener_tresci_set_Visible(Boolean s) {set_Visible(_kontener_tresci,s);}

    //ustalenie widoczności ramek w których będzie ładowany widok główny
    protected void ramka_widoku_typu_1_set_Visible(Boolean s) {set_Visible(_ramka_widoku_typu_1,s);}

    protected void ramka_widoku_typu_2_set_Visible(Boolean s) {set_Visible(_ramka_widoku_typu_2,s);}

    protected void ramka_widoku_typu_3_set_Visible(Boolean s) {set_Visible(_ramka_widoku_typu_3,s);}

    //ustalenie widoczności obszaru stanów widoku
    protected void status_set_Visible(Boolean s) {set_Visible(_widoku_status,s);}


/////////////////
//sekcja ustalająca widoki

    //metoda inicjująca widok
    protected WysuwanyWidok set_widok(ViewGroup kontener, View szablon_widoku)
    {
        // Each call builds a new WysuwanyWidok. Calling set_widok_typu again for the same type
        // swaps the field for a new object over the same container, and the old object is no
        // longer referenced here.
        return  new WysuwanyWidok(kontener,szablon_widoku,false);
    }

    //implementacja metody ustawiającej widoki obsługiwane przez klawisze
    //typ - typ widoku
    //szablon_widoku_id - id layouta zawierającego zawartość
    protected void set_widok_typu(WidokStrefyTyp typ,int szablon_widoku_id)
    {
        // Inflating with a null parent means the template's root layout_* attributes are not
        // applied when it is inflated. The inflater comes from the hosting activity, so _okno must
        // already be set by onAttach.
        set_widok_typu(typ,_okno.getLayoutInflater().inflate(szablon_widoku_id,null));
    }

    //implementacja metody ustawiającej widoki obsługiwane przez klawisze
    //typ - typ widoku
    //szablon_widoku - widok z zawartością
    protected void set_widok_typu(WidokStrefyTyp typ,View szablon_widoku)
    {
        // Picks the container by type: STREFA goes to _ramka_widoku_typu_1, MINI_STREFA to _2 and
        // MAPA to _3, and the resulting panel is stored in the matching _widok_typu_N field.
        switch (typ) {
            case STREFA:        _widok_typu_1=set_widok(_ramka_widoku_typu_1,szablon_widoku); break;
            case MINI_STREFA:   _widok_typu_2=set_widok(_ramka_widoku_typu_2,szablon_widoku); break;
            case MAPA:          _widok_typu_3=set_widok(_ramka_widoku_typu_3,szablon_widoku); break;
        }
    }

    //ustalenie nazwy widoku
    protected void set_tytul(String tytul) {_tytul.setNazwa(tytul.toLowerCase());}

    //ustalenie wiadomości w stanach widoku
    protected void set_status(String status) {_widoku_status.setText(status);}


    //ustawianie skali powiększenia
    public void inicjacjaScaleFactor(float scaleFactor)
    {
        // Clamps to the range 0.5..2.5. Example: 3.0 becomes 2.5, 0.2 becomes 0.5 and 1.3 stays
        // 1.3.
        _scaleFactor= Math.max(0.5f, Math.min(scaleFactor, 2.5f));
    }

    public void ustawScaleFactor(float scaleFactor)
    {
        // Multiplies the current factor by the new one, then clamps the result. Example: 2.0 * 1.5
        // = 3.0, clamped to 2.5; then 2.5 * 0.5 = 1.25. Any overshoot lost to the clamp is not
        // recovered by later steps.
        _scaleFactor*=scaleFactor;
        inicjacjaScaleFactor(_scaleFactor);
    }

    /**
     * The base zmianaSkali is empty, so this value changes only through inicjacjaScaleFactor and
     * ustawScaleFactor.
     */
    public float get_ScaleFactor(){return _scaleFactor;}

}
