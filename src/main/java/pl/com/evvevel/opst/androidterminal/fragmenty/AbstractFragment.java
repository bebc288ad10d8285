package pl.com.evvevel.opst.androidterminal.fragmenty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.opst.androidterminal.system.OPST;

/**
 * Base for the terminal's fragments. It fills the window and application references on attach and
 * turns pinch gestures into zmianaSkali calls.
 */
public abstract class AbstractFragment extends Fragment {

    protected View _rootView;

    protected AbstractOkno _okno;
    protected OPST _OPST;
    protected App _app;

    public void setParametryGlowne()
    {
        // The host activity must be an AbstractOkno, or this cast throws ClassCastException.
        _okno=(AbstractOkno)getActivity();
        _app=(App) _okno.getApplication();
        _OPST=_app.getOPST();
    }

    private ScaleGestureDetector _scaleDetector;

    /** Wywołuje metodę createView(inflater,container).
     * Jeżeli dodawany fragment ma być fragmentem startowym należy w Bundle przesłać informację o tym.
     * */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built before the start-screen check, so onPokazany can already use
        // everything createView set up.
        _rootView=createView(inflater,container);

        //sprawdzenie, czy ten widok był wskazany jako widok startowy
        Bundle args=getArguments();
        if(args!=null)
        {
            // A missing key counts as false, so a fragment without arguments is not shown at
            // start.
            boolean pokazanyInicjalnie=args.getBoolean("pokazanyInicjalnie",false);
            if(pokazanyInicjalnie)onPokazany();
        }

        //zmiana skali
        _scaleDetector=new ScaleGestureDetector(_app.getBaseContext(),new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous scale event, so 1.1 means ten percent
                // larger than the last step.
                zmianaSkali(detector.getScaleFactor());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts the gesture. Returning false would make the detector
                // ignore the rest of this pinch.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                zmianaSkali(detector.getScaleFactor());
            }
        });
        // Only two-finger pinches scale. A double tap followed by a drag does not.
        _scaleDetector.setQuickScaleEnabled(false);

        return _rootView;
    }

    protected void wykryjGest(View v,MotionEvent event)
    {
        _scaleDetector.onTouchEvent(event);
    }

    protected void zmianaSkali(float scaleFactor)
    {

    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    /** Wywoływana po destrukcji fragmentu.
     * Można używać do higienicznego zamknięcia zadań rozpoczętych (np przez TaskTimer).
     * Gdy nie ma potrzeby robienia czegokolwiek metoda jest pusta.
     */
    protected abstract void onDestrukcja();

    /** Wywoływana przy pokazywania fragmentu.
     * gdy nie ma potrzeby robienia czegokolwiek metoda jest pusta.
     */
    public abstract void onPokazany();

    /** Wywoływana przy ukrywaniu fragmentu.
     * Gdy nie ma potrzeby robienia czegokolwiek metoda jest pusta.
     */
    protected abstract void onUkryty();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs here so that _okno, _app and _OPST are set before onCreateView and createView use
        // them.
        setParametryGlowne();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Make sure that we are currently visible
        if (this.isVisible()) {

            // Hints that arrive while the fragment's view is not shown are skipped, so these
            // callbacks fire only for a displayed view.
            if(!isVisibleToUser) onUkryty();
            else{onPokazany();}
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestrukcja();
    }
}
