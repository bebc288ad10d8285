/*
 * Builds a shared screen frame for subclasses: createView inflates one layout, binds its header,
 * zoom button, three type-view switches, three detail buttons with their frames, content frames
 * and status line, and wires the touch and click handlers. Subclasses then register content with
 * set_widok_typu and set_widok_szczegolow, which wrap it in WysuwanyWidok objects held in the
 * protected fields. The switches and detail buttons later open and close those same objects, so
 * content must be registered before the user can toggle them. Every view field is null until
 * createView has run, so the protected visibility and text setters also depend on that order. The
 * class also keeps a font increase and a clamped scale factor for subclasses to read.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.opst.androidterminal.ui.KwadratowyRadioButton;
import pl.com.evvevel.opst.androidterminal.ui.WysuwanyWidok;
import pl.com.evvevel.opst.androidterminal.ui.WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania;

abstract public class AbstractFragmentSzablonWidokow extends AbstractFragment {
    // ==================================================================================================================
    protected float _scaleFactorWidokTyp1;
    protected float _scaleFactorWidokTyp2;
    protected float _scaleFactorWidokTyp3;
    protected KwadratowyRadioButton _przelacznik_typu_widoku_1;
    protected KwadratowyRadioButton _przelacznik_typu_widoku_2;
    protected KwadratowyRadioButton _przelacznik_typu_widoku_3;
    /**
     * Slide-in type views created by set_widok_typu; each stays null until then, so toggling its
     * switch earlier throws NullPointerException in pokaz_widok_typu or zamknij_widok_typu.
     */
    protected WysuwanyWidok _widok_typu_1;
    protected WysuwanyWidok _widok_typu_2;
    protected WysuwanyWidok _widok_typu_3;
    /**
     * Slide-in detail views created by set_widok_szczegolow; a detail button touching one that was
     * never registered throws NullPointerException.
     */
    protected WysuwanyWidok _widok_szczegolow_1;
    protected WysuwanyWidok _widok_szczegolow_2;
    protected WysuwanyWidok _widok_szczegolow_3;
    /**
     * Status line written by set_status and shown or hidden by status_set_Visible.
     */
    protected AppCompatTextView _widoku_status;
    // ==================================================================================================================
    private View _naglowek;
    private KolorowyPrzycisk _powiekszWidoki;
    private KolorowyPrzycisk _tytul;
    private View _przelaczniki_typu_widoku;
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
    private ViewGroup _ramka_szczegolow_1;
    private ViewGroup _ramka_szczegolow_2;
    private ViewGroup _ramka_szczegolow_3;
    private View _kontener_tresci;
    private ViewGroup _ramka_widoku_typu_1;
    private ViewGroup _ramka_widoku_typu_2;
    private ViewGroup _ramka_widoku_typu_3;
    // ==================================================================================================================
    private WidokTypu _biezacyWidokTypu;
    private WidokSzczegolow _biezacyWidokSzczegolow;
    // ==================================================================================================================
    private float _scaleFactor;
    /**
     * Non-negative font increase changed in steps of 12; it starts at 0.
     */
    private float _powiekszenieCzcionki;
    // ==================================================================================================================
    private IdentyfikatoryParametrowPracy _identyfikatoryParametrowPracy;

    // ==================================================================================================================
    public WidokTypu get_biezacyWidokTypu() {
        return _biezacyWidokTypu;
    }

    public void set_biezacyWidokTypu(WidokTypu widokTypu) {
        _biezacyWidokTypu = widokTypu;
    }

    public WidokSzczegolow get_biezacyWidokSzczegolow() {
        return _biezacyWidokSzczegolow;
    }

    public void set_biezacyWidokSzczegolow(WidokSzczegolow widokSzczegolow) {
        _biezacyWidokSzczegolow = widokSzczegolow;
    }

    public IdentyfikatoryParametrowPracy get_identyfikatoryParametrowPracy() {
        return _identyfikatoryParametrowPracy;
    }

    // ==================================================================================================================
    public AbstractFragmentSzablonWidokow() {
        super();
        _scaleFactorWidokTyp1 = 1;
        _scaleFactorWidokTyp2 = 1;
        _scaleFactorWidokTyp3 = 1;
        _scaleFactor = 1;
        _powiekszenieCzcionki = 0;
        _identyfikatoryParametrowPracy = new IdentyfikatoryParametrowPracy();
        // This hook runs inside the base constructor, so a subclass override executes before the
        // subclass's own field initializers and constructor body; it can rely only on
        // _identyfikatoryParametrowPracy, which must already exist and is therefore created on the
        // line before.
        inicjacjaIdentyfikatoryParametrowPracy();
    }

    // ==================================================================================================================
    abstract protected void inicjacjaIdentyfikatoryParametrowPracy();

    // ==================================================================================================================
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflated with attachToRoot false, so container only supplies layout parameters and the
        // caller attaches the returned root.
        View v = layoutInflater.inflate(R.layout.ramka_widoku, container, false);

        // The root listener returns true and so consumes every touch that reaches it; the inner
        // listeners below return false, leaving the event unconsumed so the view's own handling
        // and enclosing views still get it, which means one touch on a nested frame can reach
        // wykryjGest more than once with different views.
        v.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return true;
        });

        _naglowek = v.findViewById(R.id.ramka_widoku_naglowek);

        _powiekszWidoki = v.findViewById(R.id.ramka_widoku_powiekszWidoki);
        // INVISIBLE keeps the button's layout space until onPokazany shows it; onUkryty uses GONE
        // instead.
        _powiekszWidoki.setVisibility(View.INVISIBLE);
        _powiekszWidoki.setOnClickListener(view -> {
            // Toggles the window zoom and sets the icon to the opposite action, zoom_out while
            // zoomed and zoom_in otherwise; nothing happens while _okno is null.
            if (_okno != null) {
                if (_okno.isZoomed()) {
                    _okno.zoomOut();
                    _powiekszWidoki.setIkona(R.drawable.zoom_in);
                } else {
                    _okno.zoomIn();
                    _powiekszWidoki.setIkona(R.drawable.zoom_out);
                }
            }
        });

        _tytul = v.findViewById(R.id.ramka_widoku_tytul);
        _przelaczniki_typu_widoku = v.findViewById(R.id.ramka_widoku_przelaczniki_typu_widoku);
        _przelacznik_typu_widoku_1 = v.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_1);
        _przelacznik_typu_widoku_2 = v.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_2);
        _przelacznik_typu_widoku_3 = v.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_3);

        _przyciski_szczegolow = v.findViewById(R.id.ramka_widoku_przyciski_szczegolow);
        _przycisk_szczegolow_1 = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_1);
        _przycisk_szczegolow_2 = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_2);
        _przycisk_szczegolow_3 = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_3);

        _przycisk_szczegolow_1_ikona = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_1_ikona);
        _przycisk_szczegolow_2_ikona = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_2_ikona);
        _przycisk_szczegolow_3_ikona = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_3_ikona);
        _przycisk_szczegolow_1_tekst = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_1_tekst);
        _przycisk_szczegolow_2_tekst = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_2_tekst);
        _przycisk_szczegolow_3_tekst = v.findViewById(R.id.ramka_widoku_przycisk_szczegolow_3_tekst);

        _kontener_szczegolow = v.findViewById(R.id.ramka_widoku_kontener_szczegolow);
        _kontener_szczegolow.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        _ramka_szczegolow_1 = v.findViewById(R.id.ramka_widoku_ramka_szczegolow_1);
        _ramka_szczegolow_1.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        _ramka_szczegolow_2 = v.findViewById(R.id.ramka_widoku_ramka_szczegolow_2);
        _ramka_szczegolow_2.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        _ramka_szczegolow_3 = v.findViewById(R.id.ramka_widoku_ramka_szczegolow_3);
        _ramka_szczegolow_3.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        _kontener_tresci = v.findViewById(R.id.ramka_widoku_kontener_tresci);
        _kontener_tresci.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        _ramka_widoku_typu_1 = v.findViewById(R.id.ramka_widoku_ramka_widoku_typu_1);
        _ramka_widoku_typu_1.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        _ramka_widoku_typu_2 = v.findViewById(R.id.ramka_widoku_ramka_widoku_typu_2);
        _ramka_widoku_typu_2.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        _ramka_widoku_typu_3 = v.findViewById(R.id.ramka_widoku_ramka_widoku_typu_3);
        _ramka_widoku_typu_3.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        _widoku_status = v.findViewById(R.id.ramka_widoku_status);
        _widoku_status.setOnTouchListener((view, event) -> {
            wykryjGest(view, event);
            return false;
        });

        // Unchecking a switch also calls the handler, which then closes the matching type view
        // instead of opening it.
        _przelacznik_typu_widoku_1.setOnCheckedChangeListener((view, isChecked) -> przelacznik_typu_widoku_onCheckedChanged(WidokTypu.widok_typu_1, isChecked));

        _przelacznik_typu_widoku_2.setOnCheckedChangeListener((view, isChecked) -> przelacznik_typu_widoku_onCheckedChanged(WidokTypu.widok_typu_2, isChecked));

        _przelacznik_typu_widoku_3.setOnCheckedChangeListener((view, isChecked) -> przelacznik_typu_widoku_onCheckedChanged(WidokTypu.widok_typu_3, isChecked));

        // The buttons pass 1 to 3; przycisk_szczegolow_onClick ignores any other number.
        _przycisk_szczegolow_1.setOnClickListener(view -> przycisk_szczegolow_onClick(1));
        _przycisk_szczegolow_2.setOnClickListener(view -> przycisk_szczegolow_onClick(2));
        _przycisk_szczegolow_3.setOnClickListener(view -> przycisk_szczegolow_onClick(3));

        return v;
    }


    @Override
    public void onPokazany() {
        // The icon follows _okno's current zoom state with the same mapping as the click handler;
        // this call requires _okno to be set.
        if (_okno.isZoomed())
            _powiekszWidoki.setIkona(R.drawable.zoom_out);
        else
            _powiekszWidoki.setIkona(R.drawable.zoom_in);

        _powiekszWidoki.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onUkryty() {
        // GONE frees the button's layout space while the fragment is hidden.
        _powiekszWidoki.setVisibility(View.GONE);
    }

    private void set_Visible(View view, Boolean value) {
        // true gives VISIBLE and false gives GONE; a null Boolean throws NullPointerException when
        // unboxed.
        view.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    protected void przelacznik_typu_widoku_onCheckedChanged(WidokTypu widokTypu, boolean isChecked) {
        // Checked opens the matching type view with otwarcie_od_lewej_do_prawej, unchecked closes
        // it with zamkniecie_od_lewej_do_prawej.
        if (isChecked == true) {
            switch (widokTypu) {
                case widok_typu_1:
                    pokaz_widok_typu(_widok_typu_1);
                    break;
                case widok_typu_2:
                    pokaz_widok_typu(_widok_typu_2);
                    break;
                case widok_typu_3:
                    pokaz_widok_typu(_widok_typu_3);
                    break;
            }
        } else {
            switch (widokTypu) {
                case widok_typu_1:
                    zamknij_widok_typu(_widok_typu_1);
                    break;
                case widok_typu_2:
                    zamknij_widok_typu(_widok_typu_2);
                    break;
                case widok_typu_3:
                    zamknij_widok_typu(_widok_typu_3);
                    break;
            }
        }
    }

    public void pokaz_widok_typu(WysuwanyWidok widok) {
        widok.otworzWidok(WysuwanyWidok_RodzajeWysuwania.otwarcie_od_lewej_do_prawej, null);
    }

    public void zamknij_widok_typu(WysuwanyWidok widok) {
        widok.zamknijWidok(WysuwanyWidok_RodzajeWysuwania.zamkniecie_od_lewej_do_prawej);
    }

    private void zamknij_natychmiast_widok_typu(WysuwanyWidok widok) {
        widok.natychmiastZamknijWidok();
    }

    /**
     * Closes only the three type views, through natychmiastZamknijWidok; detail views are left as
     * they are, and each type view must already be registered.
     */
    public void zamknij_natychmiast_wszystkie_Widoki() {
        zamknij_natychmiast_widok_typu(_widok_typu_1);
        zamknij_natychmiast_widok_typu(_widok_typu_2);
        zamknij_natychmiast_widok_typu(_widok_typu_3);
    }

    private void przycisk_szczegolow_onClick(int przycisk) {
        // Keeps at most one detail view open: it closes whichever other one is visible, then
        // toggles the chosen one. Example: with detail 2 open, tapping button 1 closes 2 and opens
        // 1; tapping 1 again closes it, leaving none open.
        switch (przycisk) {
            case 1:
                zamknij_widoczne_widoki_szczegolow(_widok_szczegolow_2, _widok_szczegolow_3);
                przelacz_wdok_szczegolow(_widok_szczegolow_1);

                break;

            case 2:
                zamknij_widoczne_widoki_szczegolow(_widok_szczegolow_1, _widok_szczegolow_3);
                przelacz_wdok_szczegolow(_widok_szczegolow_2);

                break;
            case 3:
                zamknij_widoczne_widoki_szczegolow(_widok_szczegolow_1, _widok_szczegolow_2);
                przelacz_wdok_szczegolow(_widok_szczegolow_3);

                break;
        }
    }

    public void zamknij_widoczne_widoki_szczegolow(WysuwanyWidok widok1, WysuwanyWidok widok2) {
        // Closes at most one view: when widok1 is visible, widok2 is not checked, which suffices
        // while przycisk_szczegolow_onClick keeps no more than one open.
        if (widok1.get_widoczny() == true)
            zamknij_widok_szczegolow(widok1);
        else {
            if (widok2.get_widoczny() == true)
                zamknij_widok_szczegolow(widok2);
        }
    }

    public void przelacz_wdok_szczegolow(WysuwanyWidok widok) {
        // Toggles by the view's own visibility flag: visible closes it, hidden opens it.
        if (widok.get_widoczny() == true)
            zamknij_widok_szczegolow(widok);
        else
            pokaz_widok_szczegolow(widok);
    }

    private void pokaz_widok_szczegolow(WysuwanyWidok widok) {
        // Opens top to bottom and passes zamkniecie_z_gory_na_dol as the second argument, where
        // pokaz_widok_typu passes null.
        widok.otworzWidok(WysuwanyWidok_RodzajeWysuwania.otwarcie_z_gory_na_dol,
                WysuwanyWidok_RodzajeWysuwania.zamkniecie_z_gory_na_dol);
    }

    private void zamknij_widok_szczegolow(WysuwanyWidok widok) {
        widok.zamknijWidok(
                WysuwanyWidok_RodzajeWysuwania.zamkniecie_z_gory_na_dol
        );
    }

    protected void naglowek_set_Visible(Boolean value) {
        set_Visible(_naglowek, value);
    }

    protected void tytul_set_Visible(Boolean value) {
        set_Visible(_tytul, value);
    }

    protected void przelaczniki_typu_widoku_set_Visible(Boolean value) {
        // Same true/false mapping as set_Visible, written inline.
        _przelaczniki_typu_widoku.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    protected void przelacznik_typu_widoku_1_set_Visible(Boolean value) {
        set_Visible(_przelacznik_typu_widoku_1, value);
    }

    protected void przelacznik_typu_widoku_2_set_Visible(Boolean value) {
        set_Visible(_przelacznik_typu_widoku_2, value);
    }

    protected void przelacznik_typu_widoku_3_set_Visible(Boolean value) {
        set_Visible(_przelacznik_typu_widoku_3, value);
    }

    protected void przyciski_szczegolow_set_Visible(Boolean value) {
        set_Visible(_przyciski_szczegolow, value);
    }

    protected void przycisk_szczegolow_1_set_Visible(Boolean value) {
        set_Visible(_przycisk_szczegolow_1, value);
    }

    protected void przycisk_szczegolow_1_ikona_set_image(int idZasobu) {
        // idZasobu is a drawable resource id handed to setImageResource.
        _przycisk_szczegolow_1_ikona.setImageResource(idZasobu);
    }

    protected void przycisk_szczegolow_1_tekst_set_text(String text) {
        _przycisk_szczegolow_1_tekst.setText(text);
    }

    protected void przycisk_szczegolow_2_set_Visible(Boolean value) {
        set_Visible(_przycisk_szczegolow_2, value);
    }

    protected void przycisk_szczegolow_2_ikona_set_image(int idZasobu) {
        _przycisk_szczegolow_2_ikona.setImageResource(idZasobu);
    }

    protected void przycisk_szczegolow_2_tekst_set_text(String text) {
        _przycisk_szczegolow_2_tekst.setText(text);
    }

    protected void przycisk_szczegolow_3_set_Visible(Boolean value) {
        set_Visible(_przycisk_szczegolow_3, value);
    }

    protected void przycisk_szczegolow_3_ikona_set_image(int idZasobu) {
        _przycisk_szczegolow_3_ikona.setImageResource(idZasobu);
    }

    protected void przycisk_szczegolow_3_tekst_set_text(String text) {
        _przycisk_szczegolow_3_tekst.setText(text);
    }

    protected void kontener_szczegolow_set_Visible(Boolean value) {
        set_Visible(_kontener_szczegolow, value);
    }

    protected void ramka_szczegolow_1_set_Visible(Boolean value) {
        set_Visible(_ramka_szczegolow_1, value);
    }

    protected void ramka_szczegolow_2_set_Visible(Boolean value) {
        set_Visible(_ramka_szczegolow_2, value);
    }

    protected void ramka_szczegolow_3_set_Visible(Boolean value) {
        set_Visible(_ramka_szczegolow_3, value);
    }

    protected void kontener_tresci_set_Visible(Boolean value) {
        set_Visible(_kontener_tresci, value);
    }

    protected void ramka_widoku_typu_1_set_Visible(Boolean value) {
        set_Visible(_ramka_widoku_typu_1, value);
    }

    protected void ramka_widoku_typu_2_set_Visible(Boolean value) {
        set_Visible(_ramka_widoku_typu_2, value);
    }

    protected void ramka_widoku_typu_3_set_Visible(Boolean value) {
        set_Visible(_ramka_widoku_typu_3, value);
    }

    protected void status_set_Visible(Boolean value) {
        set_Visible(_widoku_status, value);
    }


    protected WysuwanyWidok set_widok(ViewGroup container, View contentView) {
        // Each call creates a new WysuwanyWidok bound to container, with false as its third
        // argument; the caller replaces any earlier wrapper stored in its field.
        return new WysuwanyWidok(container, contentView, false);
    }

    protected void set_widok_szczegolow(WidokSzczegolow widokSzczegolow, int idZasobu) {
        // Inflated with no parent, so layout parameters declared on the layout's root element are
        // not applied; requires _okno to be set.
        set_widok_szczegolow(widokSzczegolow, _okno.getLayoutInflater().inflate(idZasobu, null));
    }

    protected void set_widok_szczegolow(WidokSzczegolow widokSzczegolow, View contentView) {
        // Stores the wrapper in the field for the given enum, replacing any earlier one, and
        // records that enum as current even though nothing is opened; a null enum throws
        // NullPointerException at the switch.
        switch (widokSzczegolow) {
            case widok_szczegolow_1:
                _widok_szczegolow_1 = set_widok(_ramka_szczegolow_1, contentView);
                break;
            case widok_szczegolow_2:
                _widok_szczegolow_2 = set_widok(_ramka_szczegolow_2, contentView);
                break;
            case widok_szczegolow_3:
                _widok_szczegolow_3 = set_widok(_ramka_szczegolow_3, contentView);
                break;
        }
        set_biezacyWidokSzczegolow(widokSzczegolow);
    }

    protected void set_widok_typu(WidokTypu widokTypu, int idZasobu) {
        // Same inflation as the detail variant above, with the same dependence on _okno.
        set_widok_typu(widokTypu, _okno.getLayoutInflater().inflate(idZasobu, null));
    }

    protected void set_widok_typu(WidokTypu widokTypu, View contentView) {
        // Mirrors set_widok_szczegolow for the type views and their frames, updating
        // _biezacyWidokTypu.
        switch (widokTypu) {
            case widok_typu_1:
                _widok_typu_1 = set_widok(_ramka_widoku_typu_1, contentView);
                break;
            case widok_typu_2:
                _widok_typu_2 = set_widok(_ramka_widoku_typu_2, contentView);
                break;
            case widok_typu_3:
                _widok_typu_3 = set_widok(_ramka_widoku_typu_3, contentView);
                break;
        }
        set_biezacyWidokTypu(widokTypu);
    }


    protected void set_tytul(String text) {
        // The title is lowercased with the default locale before reaching setNazwa; null text
        // throws NullPointerException.
        _tytul.setNazwa(text.toLowerCase());
    }

    protected void set_status(String text) {
        _widoku_status.setText(text);
    }

    // ==================================================================================================================
    public float get_powiekszenieCzcionki() {
        return _powiekszenieCzcionki;
    }

    public void powiekszCzcionke() {
        // Grows by 12 with no upper limit.
        _powiekszenieCzcionki += 12;
    }

    public void pomniejszCzcionke() {
        // Shrinks by 12 and floors at 0: 24 becomes 12, 12 becomes 0, and 0 becomes -12 and then 0
        // again.
        _powiekszenieCzcionki -= 12;
        if (_powiekszenieCzcionki < 0)
            _powiekszenieCzcionki = 0;
    }

    // ==================================================================================================================
    public void inicjacjaScaleFactor(float scaleFactor) {
        // Clamps to 0.5 to 2.5: 3.0 becomes 2.5, 0.2 becomes 0.5 and 1.3 is kept; NaN passes
        // through because Math.min and Math.max return NaN for it.
        _scaleFactor = Math.max(0.5f, Math.min(scaleFactor, 2.5f));
    }

    public void ustawScaleFactor(float scaleFactor) {
        // Multiplies the stored factor and then clamps the product: 2.0 * 1.5 = 3.0 is stored as
        // 2.5, and from 2.5 any factor above 1 leaves it at 2.5.
        _scaleFactor *= scaleFactor;
        inicjacjaScaleFactor(_scaleFactor);
    }

    public float get_ScaleFactor() {
        return _scaleFactor;
    }

    // ===================================================================================================================
    // ===================================================================================================================
    enum WidokTypu {widok_typu_1, widok_typu_2, widok_typu_3}

    enum WidokSzczegolow {widok_szczegolow_1, widok_szczegolow_2, widok_szczegolow_3}

    // ===================================================================================================================
    protected static class IdentyfikatoryParametrowPracy {
        /**
         * Every identifier keeps the int default 0 until a subclass's
         * inicjacjaIdentyfikatoryParametrowPracy assigns it.
         */
        protected int identyfikatorParametruPracy_typWidoku;
        protected int identyfikatorParametruPracy_scaleFactorWidokTyp1;
        protected int identyfikatorParametruPracy_scaleFactorWidokTyp2;
        protected int identyfikatorParametruPracy_scaleFactorWidokTyp3;
        protected int identyfikatorParametruPracy_zrodloMapy;
        protected int identyfikatorParametruPracy_NrSzczegolowWidokuTypu1;
        protected int identyfikatorParametruPracy_NrSzczegolowWidokuTypu2;
        protected int identyfikatorParametruPracy_NrSzczegolowWidokuTypu3;
    }
}
