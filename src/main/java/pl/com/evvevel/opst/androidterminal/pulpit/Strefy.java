/*
 * Hosts the zones fragment in a slide-up panel. The constructor puts a Fragment_Strefy into a new
 * FrameLayout, hands the frame to a WysuwanyWidok inside the given container and closes it at
 * once, so the panel starts hidden. przelaczStrefy opens it from the bottom or closes it downward,
 * and each opening tells the fragment it is shown. Zone-refresh events reach the fragment only
 * while the panel is visible, whereas save events are forwarded at any time.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_Strefy;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.opst.androidterminal.ui.WysuwanyWidok;

public class Strefy {

    protected App _app;
    protected AbstractOkno _okno;
    Fragment_Strefy _fragmentStrefy;

    private final WysuwanyWidok _widokStref;
    private final WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania _otwarcie_rodzajWysuwania = WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.otwarcie_z_dolu_ku_gorze;
    private final WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania _zamkniecie_rodzajWysuwania = WysuwanyWidok.WysuwanyWidok_RodzajeWysuwania.zamkniecie_z_gory_na_dol;

    public Strefy(App app, AbstractOkno okno, ViewGroup kontenerStref, boolean iPrzygaszanie) {
        _app = app;
        _okno = okno;

        _fragmentStrefy = new Fragment_Strefy();

        FrameLayout fl = new FrameLayout(okno);
        // A generated id lets the fragment transaction target this frame, which does not come from
        // a layout.
        fl.setId(View.generateViewId());

        // The background comes from the theme attribute at index 16, with 0x000000 if it is unset.
        TypedArray a = _okno.obtainStyledAttributes(R.styleable.xTerminal_Temat);
        int kolorTla = a.getColor(16, 0x000000);
        fl.setBackgroundColor(kolorTla);
        a.recycle();

        FragmentTransaction transaction = okno.getSupportFragmentManager().beginTransaction();
        transaction.add(fl.getId(), _fragmentStrefy);
        // commit schedules the add, so the fragment attaches on a later main-thread pass rather
        // than inside this constructor.
        transaction.commit();

        _widokStref = new WysuwanyWidok(kontenerStref, fl, iPrzygaszanie);
        _widokStref.setOnOtwartyListener(() -> {
            _fragmentStrefy.onPokazany();
        });
        _widokStref.setOnZamknietyListener(() -> {
        });
        _widokStref.setVisibility(View.VISIBLE);
        _widokStref.natychmiastZamknijWidok();
    }

    public void rozjasnij() {
        _widokStref.rozjasnij();
    }

    public Boolean isWidokWidoczny() {
        return _widokStref.get_widoczny();
    }

    public void stanStrefOdswiezony() {
        if (isWidokWidoczny()) {
            _fragmentStrefy.stanStrefOdswiezony();
        }
    }

    /**
     * Returns true when this call opens the panel and false when it closes it.
     */
    public boolean przelaczStrefy() {
        if (isWidokWidoczny()) {
            _widokStref.zamknijWidok(_zamkniecie_rodzajWysuwania);
            return false;
        }
        _widokStref.otworzWidok(_otwarcie_rodzajWysuwania, null);
        return true;
    }

    public void zapisanoDoStrefy() {
        _fragmentStrefy.zapisanoDoStrefy();
    }
}
