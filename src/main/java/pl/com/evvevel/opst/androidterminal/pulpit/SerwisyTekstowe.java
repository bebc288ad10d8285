/*
 * Scrolls text services from the OPST source one at a time across the desktop, in a loop of two
 * animations. start or aktualizacjaSerwisuTekstowego calls startAnimacji, which moves to the next
 * index, sets the text and colour, marks the service read and runs the positioning animation. The
 * end of that animation sets a duration from the text height and runs star_wars, whose end calls
 * startAnimacji again. _dziala marks a running loop, and every end handler returns when it is
 * false. Swipes on the overlay button skip ahead, switch the services on, or fade the panel out
 * sideways.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import android.content.res.TypedArray;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.OnSwipeTouchListener;
import pl.com.evvevel.opst.androidterminal.ui.Przygaszanie;
import pl.com.evvevel.opst.androidterminal.ui.Zanikanie;
import pl.com.evvevel.utils.OPUtils;

public class SerwisyTekstowe {
    private OknoPulpit _activity;
    private OPST _OPST;
    private App _app;
    private View _layout_zlecenia_i_wiadomosci;
    private TextView _serwisyTekstowe;
    private ScrollView _scrollView;
    private Button _buttonSerwisyTekstowe;
    private int _idxSerwisu = -1;
    /**
     * True while the animation loop owns the text view; it keeps aktualizacjaSerwisuTekstowego
     * from starting a second loop.
     */
    private boolean _dziala = false;
    /**
     * Set by stopChwilowo and cleared by start, stop and startPoChwilowymZatrzymaniu. While it is
     * set, updates do not restart the loop, but unlike stop it leaves the visibility parameter as
     * it is.
     */
    private boolean _chwilowyZakazPrzewijania = false;

    private Zanikanie _zanikanie = null;
    private Animation _starWars;
    private Animation _starWarsUstawieniaPoczatkowe;

    public SerwisyTekstowe(OknoPulpit iActivity, OPST iOPST, boolean iPrzygaszanie) {
        _OPST = iOPST;
        _activity = iActivity;
        _app = (App)_activity.getApplication();

        _layout_zlecenia_i_wiadomosci = iActivity.findViewById(R.id.layout_zlecenia_i_wiadomosci_ref);

        _serwisyTekstowe = iActivity.findViewById(R.id.serwisyTekstowe);
        _serwisyTekstowe.setText("");

        _scrollView = iActivity.findViewById(R.id.serwisyTekstowe_scroll);

        _buttonSerwisyTekstowe = iActivity.findViewById(R.id.buttonSerwisyTekstowe);
        _buttonSerwisyTekstowe.setText("");
        _buttonSerwisyTekstowe.setOnClickListener((v) -> {
        });
        _buttonSerwisyTekstowe.setOnLongClickListener((v) -> {
            return true;
        });

        // przekazuje dotyk do analizy opóźnionego wezwania pomocy
        _buttonSerwisyTekstowe.setOnTouchListener(new OnSwipeTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                super.onTouch(v, event);

                _activity.opoznioneWezwaniePomocyAnaliza(event);

                return false;
            }

            @Override
            public void onSwipeTop() {
                // With services shown, a vertical swipe cancels the running animation so its end
                // handler moves the loop on. With them hidden, it switches them on.
                if (_app.parametry().getWidacSerwisyTekstowe()) {
                    wyswietlKolejnySerwis();
                }
                else {
                    start();
                }
            }

            @Override
            public void onSwipeRight() {
                // Sideways fading is allowed only when this network parameter is 0, and the fade's
                // end listener calls stop.
                if (_app.parametrySieci().getParametry_ogolne().getZakaz_wylaczenie_przewijania_serwisow_tekstowych() == 0) {
                    _zanikanie.ZanikaniePrawo();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (_app.parametrySieci().getParametry_ogolne().getZakaz_wylaczenie_przewijania_serwisow_tekstowych() == 0) {
                    _zanikanie.ZanikanieLewo();
                }
            }

            @Override
            public void onSwipeBottom() {
                if (_app.parametry().getWidacSerwisyTekstowe()) {
                    wyswietlKolejnySerwis();
                }
                else {
                    start();
                }
            }
        });

        _starWars = AnimationUtils.loadAnimation(_app.getApplicationContext(), R.anim.star_wars);
        _starWarsUstawieniaPoczatkowe = AnimationUtils.loadAnimation(_app.getApplicationContext(), R.anim.star_wars_ustawienie_poczatkowe);

        _starWars.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This also runs when cancel ends a running animation. After either stop method
                // _dziala is false, so the loop is not restarted.
                if (!_dziala) {
                    return;
                }
                if (_app.parametry().getWidacSerwisyTekstowe()) {
                    startAnimacji();
                }
                else {
                    _dziala = false;
                }
            }
        });

        _starWarsUstawieniaPoczatkowe.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!_dziala) {
                    return;
                }
                if (!_app.parametry().getWidacSerwisyTekstowe()) {
                    _dziala = false;
                    return;
                }
                // The duration is 17000 per whole layout height of text, plus one. Example: text
                // 900 px in a 400 px layout gives 900/400 = 2, so 3 × 17000 = 51000 ms. A zero
                // layout height throws ArithmeticException and falls back to 34000.
                int t;
                try {
                    t = (17000 * ((_serwisyTekstowe.getHeight() / _layout_zlecenia_i_wiadomosci.getHeight()) + 1));
                }
                catch (Exception e0) {
                    t = 17000 * 2;
                }
                _starWars.setDuration(t);

                _serwisyTekstowe.startAnimation(_starWars);
                _serwisyTekstowe.setVisibility(View.VISIBLE);
            }
        });

        if(iPrzygaszanie) {
            new Przygaszanie(_scrollView);
        }

        _zanikanie = new Zanikanie(_app.getBaseContext(), _scrollView);

        // After a sideways fade the loop is stopped and the scroll view is set visible, with its
        // text left empty.
        _zanikanie.setOnPoZanikaniuListener(() -> {
            stop();
            _scrollView.setVisibility(View.VISIBLE);
        });

        if(_app.parametry().getWidacSerwisyTekstowe()) {
            start();
        }
    }

    /**
     * Cancelling whichever animation is running fires its end handler while _dziala is still true.
     * Ending star_wars shows the next service, and ending the positioning step starts the scroll
     * of the current one; reset readies both animations for reuse.
     */
    private void wyswietlKolejnySerwis() {
        _starWars.cancel();
        _starWars.reset();
        _starWarsUstawieniaPoczatkowe.cancel();
        _starWarsUstawieniaPoczatkowe.reset();
    }

    /**
     * Clears the text and halts both animations. _dziala is cleared before cancel so the end
     * handlers that cancel fires return at once, and the hold flag blocks restarts until
     * startPoChwilowymZatrzymaniu.
     */
    public void stopChwilowo() {
        _serwisyTekstowe.setText("");
        _chwilowyZakazPrzewijania = true;
        _dziala = false;
        _starWarsUstawieniaPoczatkowe.cancel();
        _starWars.cancel();
        _serwisyTekstowe.clearAnimation();
        _starWars.reset();
        _starWarsUstawieniaPoczatkowe.reset();
    }

    /**
     * Same teardown as stopChwilowo, but it also records the services as hidden through the
     * parameter service and drops the hold. Updates then stay off for as long as the visibility
     * parameter reads false.
     */
    public void stop() {
        _serwisyTekstowe.setText("");
        _app.parametryService.tmpSetWidacSerwisyTekstoweNaPulpicie(false);
        _chwilowyZakazPrzewijania = false;
        _dziala = false;
        _starWarsUstawieniaPoczatkowe.cancel();
        _starWars.cancel();
        _serwisyTekstowe.clearAnimation();
        _starWars.reset();
        _starWarsUstawieniaPoczatkowe.reset();
    }

    public void startPoChwilowymZatrzymaniu() {
        _chwilowyZakazPrzewijania = false;
        aktualizacjaSerwisuTekstowego(0);
    }

    public void start() {
        _app.parametryService.tmpSetWidacSerwisyTekstoweNaPulpicie(true);
        _chwilowyZakazPrzewijania = false;
        aktualizacjaSerwisuTekstowego(0);
    }

    /**
     * Number 0 is formatted as timed orders unless the fleet forbids that service, in which case
     * an empty bold tag is kept. Number -1 under the same ban also gives the empty tag, and any
     * other number shows its raw text in bold. An index of -1 from incIdx ends the loop.
     */
    private void startAnimacji() {
        String zawartosc;
        incIdx();
        if (_idxSerwisu == -1) {
            _dziala = false;
            return;
        }
        if (_OPST.getNumerSerwisu(_idxSerwisu) == 0) {
            zawartosc = "<b></b>";
            if (!_app.parametryFloty().getZakazSerwisuZlecenDoWydania()) {
                zawartosc = formatujZleceniaTerminowe(_OPST.getSerwis(_idxSerwisu));
                if (OPUtils.isEmpty(zawartosc)) {
                    zawartosc = _app.getString(R.string.SerwisyTekstowe_Brak_zlecen_terminowych);
                }
            }
        } else if ((_OPST.getNumerSerwisu(_idxSerwisu) == -1) && (_app.parametryFloty().getZakazSerwisuZlecenDoWydania())) {
            zawartosc = "<b></b>";
        } else {
            zawartosc = "<b>" + _OPST.getSerwis(_idxSerwisu) + "</b>";
        }
        if (!OPUtils.isEmpty(zawartosc)) {
            _serwisyTekstowe.setText(Html.fromHtml(zawartosc));
            _OPST.przeczytanoSerwis(_idxSerwisu);
            _activity.aktualizacjaSerwisowTekstowychOdswiezona();
            // zmieniony serwis wyróżniony kolorem alarmowym
            if (_OPST.getZmianaSerwisu(_idxSerwisu)) {
                _serwisyTekstowe.setTextColor(_activity.getResources().getColor(R.color.color_alarm_foreground));
            } else {
                // A service that has not changed takes the theme attribute at index 12, with
                // 0x000000 if it is unset; the array is recycled after the read.
                TypedArray a = _activity.obtainStyledAttributes(R.styleable.xTerminal_Temat);
                _serwisyTekstowe.setTextColor(a.getColor(12, 0x000000));
                a.recycle();
            }
            _serwisyTekstowe.startAnimation(_starWarsUstawieniaPoczatkowe);
            _dziala = true;
        }
        else {
            _dziala = false;
        }
    }

    /**
     * Wraps to 0 after the last service, so size 3 runs 0, 1, 2, 0. An empty list sets -1.
     */
    private void incIdx() {
        if (_OPST.getSerwisySize() > 0) {
            _idxSerwisu++;
            if (_idxSerwisu > (_OPST.getSerwisySize() - 1))
                _idxSerwisu = 0;
        } else
            _idxSerwisu = -1;
    }

    /**
     * Starts the loop only when services are shown, no hold is set, the list is non-empty and no
     * loop is running.
     */
    public void aktualizacjaSerwisuTekstowego(int iIdxSerwisu) {
        if (_app.parametry().getWidacSerwisyTekstowe()
                && !_chwilowyZakazPrzewijania
                && (_OPST.getSerwisySize() > 0)
                && !_dziala) {
            _starWars.reset();
            _starWarsUstawieniaPoczatkowe.reset();
            startAnimacji();
        }
    }

    /**
     * Reads a fixed-position record: start hour at chars 3-4, minute at 6-7, and slot length in
     * the three chars before "min", followed by 20-char zone blocks. For each of 8 slots and each
     * zone, one char at ix+8+2·slot within the block is the count; "0" is skipped and "!" prints
     * as "> 9". A parse failure prints the exception and returns what was built so far.
     */
    private String formatujZleceniaTerminowe(String iSerwis0) {
        String result = "";
        try {
            int hs = Integer.parseInt(iSerwis0.substring(3, 5));
            int ms = Integer.parseInt(iSerwis0.substring(6, 8));
            int ix = iSerwis0.indexOf("min");
            int trwanie = Integer.parseInt(iSerwis0.substring(ix - 3, ix).trim());

            // każda strefa zajmuje 20 znaków
            int iLZon = (iSerwis0.length() - (ix + 3)) / 20;
            // Example of the zone count: a 100-char record with "min" at 10 leaves 87 chars, and
            // 87/20 gives 4 zones; any remainder is ignored.
            for (int idx = 0; idx < 8; idx++) {
                String zleceniaTerminowe_strefa = "";
                for (int zon = 0; zon < iLZon; zon++) {
                    String tmp;
                    tmp = iSerwis0.substring(ix + 8 + (idx * 2) + (zon * 20), ix + 9 + (idx * 2) + (zon * 20));

                    if (!tmp.contentEquals("0")) {
                        if (tmp.contentEquals("!"))
                            tmp = " > 9";
                        else
                            tmp = " = " + tmp;

                        tmp = _activity.getString(R.string.strefa) + " " +
                                Integer.valueOf(iSerwis0.substring(ix + 4 + (zon * 20), ix + 7 + (zon * 20))) +
                                tmp + "<br />";

                        zleceniaTerminowe_strefa += tmp;
                    }
                }
                if (!zleceniaTerminowe_strefa.equals("")) {
                    result = result + "<br />" +
                            kwantZlecenTerminowych(hs, ms, trwanie, idx) + "<br /><b>" +
                            zleceniaTerminowe_strefa + "</b>";
                }
            }
            if (!result.equals("")) {
                result = _activity.getString(R.string.Zlecenia_czasowe).toUpperCase(Locale.getDefault()) + "<br />" + result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Slot idx starts trwanie·idx minutes after the start and lasts trwanie minutes, with hours
     * taken modulo 24. Example: start 23:50, length 15, idx 1 gives 1435 min = 23:55 and 1450 min
     * = 24:10, printed "23:55-0:10".
     */
    private String kwantZlecenTerminowych(int hs, int ms, int trwanie, int idx) {
        int hk, mk;

        int tmp = hs * 60 + ms + trwanie * idx;
        hs = (tmp / 60);
        ms = tmp - hs * 60;

        tmp += trwanie;
        hk = (tmp / 60);
        mk = tmp - hk * 60;

        return String.format("%d:%02d-%d:%02d", hs % 24, ms, hk % 24, mk);
    }

    public void ukryj() {
        _serwisyTekstowe.setVisibility(View.INVISIBLE);
    }

    public void pokaz() {
        _serwisyTekstowe.setVisibility(View.VISIBLE);
    }
}
