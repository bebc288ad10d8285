/*
 * Wraps a child view that is added to a container and slides it in or out with 100 ms
 * TranslateAnimation runs, showing or hiding the child's parent around each run. Two flags hold
 * the state. _tranzycja is true while a run is in progress and makes otworzWidok and zamknijWidok
 * return at once. _widoczny becomes true only when an opening run ends and false when a closing
 * run ends. Opening can also arm a delayed trigger that later calls zamknijWidok with a stored
 * closing kind, and dimming is passed to an optional Przygaszanie object.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class WysuwanyWidok {
    private final View _widok;
    private final ViewGroup _kontenerMenu;
    /**
     * True from the start of an open or close animation until its onAnimationEnd; while set,
     * otworzWidok and zamknijWidok do nothing, so calls made during a run are dropped rather than
     * queued.
     */
    private Boolean _tranzycja;
    /**
     * Changes only in the animation-end callbacks and natychmiastZamknijWidok, so it stays false
     * for the whole opening run.
     */
    protected Boolean _widoczny;
    protected OnZamknietyListener _onZamknietyListener = null;
    protected OnOtwartyListener _onOtwartyListener = null;
    /**
     * Closing kind passed to zamknijWidok when the delayed trigger fires; otworzWidok overwrites
     * it only when given a non-null kind, otherwise the last stored kind is kept.
     */
    WysuwanyWidok_RodzajeWysuwania _rodzajOpoznionegoZamkniecia = WysuwanyWidok_RodzajeWysuwania.zamkniecie_z_gory_na_dol;
    OpoznioneWyzwolenieZdarzenia _opoznioneZamkniecieWidoku;
    private Przygaszanie _przygaszanie;

    public interface OnZamknietyListener {
        void onZamkniety();
    }

    public interface OnOtwartyListener {
        void onOtwarty();
    }

    public OnZamknietyListener get_OnZamknietyListener() {
        return _onZamknietyListener;
    }

    public void setOnZamknietyListener(OnZamknietyListener zamknietyListener) {
        _onZamknietyListener = zamknietyListener;
    }

    /**
     * Sets the wrapped child's own visibility, whereas opening and closing toggle the parent's
     * visibility, so a child hidden here stays hidden after otworzWidok.
     */
    public void setVisibility(int visibility) {
        _widok.setVisibility(visibility);
    }

    public OnOtwartyListener get_OnOtwartyListener() {
        return _onOtwartyListener;
    }

    public void setOnOtwartyListener(OnOtwartyListener otwartyListener) {
        _onOtwartyListener = otwartyListener;
    }

    public WysuwanyWidok(ViewGroup kontener, View widok, boolean iPrzygaszanie) {
        _widok = widok;
        _kontenerMenu = kontener;

        // The child becomes a child of the container here, so the later getParent() calls reach
        // this container unless the view is moved elsewhere.
        _kontenerMenu.addView(_widok);

        _widoczny = _tranzycja = false;

        if(_opoznioneZamkniecieWidoku == null) {
            _opoznioneZamkniecieWidoku = new OpoznioneWyzwolenieZdarzenia(10);
            // The trigger's callback goes through zamknijWidok and obeys the same guards: it is
            // ignored while a run is in progress or when the view is not marked visible.
            _opoznioneZamkniecieWidoku.setWyzwolenieZdarzeniaListener(() -> zamknijWidok(_rodzajOpoznionegoZamkniecia));
        }

        if(iPrzygaszanie) {
            _przygaszanie = new Przygaszanie(_widok);
        }

        // Dims right after construction; without a Przygaszanie object this does nothing.
        przygas();
    }

    public View get_widok() {
        return _widok;
    }

    public ViewGroup get_kontener() {
        return _kontenerMenu;
    }

    public Boolean get_widoczny() {
        return _widoczny;
    }

    /**
     * Hides the parent without animation and resets both flags, cancelling any running slide and
     * any pending delayed close; unlike the animated close it does not call the
     * OnZamknietyListener.
     */
    public void natychmiastZamknijWidok() {
        _opoznioneZamkniecieWidoku.Stop();
        _widok.clearAnimation();
        _tranzycja = false;
        ((View) _widok.getParent()).setVisibility(View.INVISIBLE);
        _widoczny = false;
    }

    /**
     * Builds a translation whose values are fractions of the view's own size: opening kinds start
     * one width or height off to a side and end at 0, closing kinds start at 0 and end one width
     * or height away. For example otwarcie_od_prawej_do_lewej moves X from 1.0 to 0.0, so a 300 px
     * wide view starts 300 px to the right and slides into place. A null kind makes the switch
     * throw NullPointerException; the final zero translation is reached only for a constant not
     * listed in the switch.
     */
    private TranslateAnimation animacja(WysuwanyWidok_RodzajeWysuwania rodzaj) {
        switch (rodzaj) {
            case otwarcie_od_prawej_do_lewej:
                return new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
            case otwarcie_od_lewej_do_prawej:
                return new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
            case otwarcie_z_dolu_ku_gorze:
                return new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
            case otwarcie_z_gory_na_dol:
                return new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
            case zamkniecie_od_lewej_do_prawej:
                return new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
            case zamkniecie_od_prawej_do_lewej:
                return new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                );
            case zamkniecie_z_gory_na_dol:
                return new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f
                );
            case zamkniecie_z_dolu_ku_gorze:
                return new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f
                );
        }
        return new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
    }

    /**
     * Starts an opening run unless one is running or the view is already marked visible. A
     * non-null rodzajOpoznionegoZamkniecia is stored and arms the delayed trigger before the run
     * starts; null leaves the trigger as it is.
     */
    public void otworzWidok(WysuwanyWidok_RodzajeWysuwania rodzajOtwarcia, WysuwanyWidok_RodzajeWysuwania rodzajOpoznionegoZamkniecia) {
        if(_tranzycja) return;
        if(_widoczny) return;

        if(rodzajOpoznionegoZamkniecia != null) {
            _rodzajOpoznionegoZamkniecia = rodzajOpoznionegoZamkniecia;
            _opoznioneZamkniecieWidoku.Start();
        }

        _tranzycja = true;

        ((View) _widok.getParent()).setVisibility(View.VISIBLE);

        TranslateAnimation slide = animacja(rodzajOtwarcia);

        // FillAfter keeps the end translation applied after the run, so an opened view stays in
        // place and a closed one stays off to the side until the next animation or clearAnimation.
        slide.setFillAfter(true);
        slide.setDuration(100);
        slide.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Flags are updated before the listener is called, so the listener already sees
                // _widoczny as true and may call zamknijWidok at once.
                _tranzycja = false;
                _widoczny = true;
                if(_onOtwartyListener != null) {
                    _onOtwartyListener.onOtwarty();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        _widok.startAnimation(slide);
    }

    /**
     * Closes with a slide only when the view is marked visible and no run is in progress; the
     * delayed trigger is stopped first so it cannot fire a second close.
     */
    public void zamknijWidok(WysuwanyWidok_RodzajeWysuwania rodzaj) {
        if(_tranzycja) return;
        if(! _widoczny) return;

        _opoznioneZamkniecieWidoku.Stop();

        _tranzycja = true;

        TranslateAnimation slide = animacja(rodzaj);

        slide.setFillAfter(true);
        slide.setDuration(100);
        slide.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The parent is hidden only after the slide finishes, so the closing motion stays
                // on screen for its full 100 ms.
                _tranzycja = false;
                ((View) _widok.getParent()).setVisibility(View.INVISIBLE);
                _widoczny = false;
                if(_onZamknietyListener != null) {
                    _onZamknietyListener.onZamkniety();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        _widok.startAnimation(slide);
    }

    /**
     * Opening and closing kinds are separate constants; animacja moves opening kinds from off to
     * the side to 0 and closing kinds from 0 to off to the side, so passing an opening kind to
     * zamknijWidok slides the view into place just before it is hidden.
     */
    public enum WysuwanyWidok_RodzajeWysuwania {
        otwarcie_od_lewej_do_prawej, otwarcie_od_prawej_do_lewej, otwarcie_z_dolu_ku_gorze, otwarcie_z_gory_na_dol,
        zamkniecie_od_prawej_do_lewej, zamkniecie_od_lewej_do_prawej, zamkniecie_z_gory_na_dol, zamkniecie_z_dolu_ku_gorze
    }

    /**
     * Re-arms the delayed close with whatever kind was stored last, initially
     * zamkniecie_z_gory_na_dol.
     */
    public void opoznioneZamkniecieWidoku_Start() {
        _opoznioneZamkniecieWidoku.Start();
    }

    public void opoznioneZamkniecieWidoku_Stop() {
        _opoznioneZamkniecieWidoku.Stop();
    }

    public void przygas() {
        if(_przygaszanie != null) {
            _przygaszanie.przygas();
        }
    }

    public void rozjasnij() {
        if(_przygaszanie != null) {
            _przygaszanie.rozjasnij();
        }
    }
}
