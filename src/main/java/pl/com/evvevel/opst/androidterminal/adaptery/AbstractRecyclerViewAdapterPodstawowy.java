/*
 * Provides a base RecyclerView adapter that holds the application, OPST and context, a selected
 * position and a font scale factor. Up to two RecyclerViews, a main one and a mini one, can be
 * attached through setters. Selecting a position smooth-scrolls each attached view so that the
 * selected row snaps to the top. Two static helpers measure how much space a text needs and work
 * out how many columns fit in a given width.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public abstract class AbstractRecyclerViewAdapterPodstawowy<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 means nothing is selected. ustawZaznaczonaPozycje ignores -1, so it cannot clear a
     * selection once one is set.
     */
    protected int _zaznaczonaPozycja=-1; //zaznaczenie linii w kolorze (estetyka)
    protected App _app;
    protected OPST _opst;
    protected Context _context;

    /**
     * Stays null until set_listView is called; scrolling skips a null view.
     */
    private RecyclerView _listView;

    public void set_listView(RecyclerView _listView) {
        this._listView = _listView;
    }

    public void set_listViewMini(RecyclerView _listView) {
        this._listViewMini = _listView;
    }

    private RecyclerView _listViewMini;

    /**
     * Starts at 1.0 and changes only through ustawScaleFactor.
     */
    private float _scaleFactor = 1.0f;  //skalowanie czcionki linijki

    public float get_ScaleFactor() {
        return _scaleFactor;
    }

    public void ustawScaleFactor(float scaleFactor) {
        this._scaleFactor = scaleFactor;
    }

    /*zaznaczona pozycja
     * pozycja - zaznaczana pozycja
     */

    public void ustawZaznaczonaPozycje(int pozycja){
        if(pozycja==-1) return;
        // Returning on the already selected position keeps a repeated call from starting another
        // scroll.
        if (pozycja== _zaznaczonaPozycja) return;
        // Must be set before scrolling, because przesunZaznaczonaPozycje scrolls to this field and
        // not to its own argument.
        _zaznaczonaPozycja=pozycja;
        przesunZaznaczonaPozycje(_listView, pozycja);
        przesunZaznaczonaPozycje(_listViewMini, pozycja);
    }

    private void przesunZaznaczonaPozycje(RecyclerView listView, int pozycja) {
        if(pozycja==-1) return;
        if(listView!=null) {
            // Builds its scroller from _app's context, so _app must be set. SNAP_TO_START places
            // the target row at the top of the view.
            final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(_app.getApplicationContext()) {
                @Override
                protected int getVerticalSnapPreference(){return LinearSmoothScroller.SNAP_TO_START;}
            };
            smoothScroller.setTargetPosition(_zaznaczonaPozycja);
            RecyclerView.LayoutManager layout = listView.getLayoutManager();
            // A view without a layout manager is not scrolled.
            if(layout!=null) layout.startSmoothScroll(smoothScroller);
        }
    }

    public static class RozmiarPolaTekstowego{
        RozmiarPolaTekstowego(int width, int height) {
            _width = width;
            _height = height;
        }

        public int _width;
        public int _height;
    }

    public AbstractRecyclerViewAdapterPodstawowy(App app, Context context, OPST iOpst) {
        this._app = app;
        this._opst = iOpst;
        this._context = context;
    }

    /**
     * Measures a detached TextView with the text size taken in pixels. Width is capped at
     * deviceWidth and height is unbounded.
     */
    public static RozmiarPolaTekstowego rozmiarPolaTekstowego(Context context, String text, float textSize, int deviceWidth) {
        TextView textView = new TextView(context);
        textView.setText(text);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);

        // Width gets a 20% margin and is truncated: a measured 101 becomes (int)121.2 = 121.
        // Height is returned as measured.
        return new RozmiarPolaTekstowego((int)(textView.getMeasuredWidth()*1.2),textView.getMeasuredHeight());
    }

    /**
     * Calculates the size the spanCount based on a specific column width.
     * @param rvtvElementWidth The with of the column defined in the XML layout.
     * @return The number of columns on the screen.
     */
    public static int getSpanCount(int rvtvElementWidth, int tablicaWidth) {
        int spanCount;
        // For example, 1080 / 200 gives 5 columns, and 100 / 200 gives 0, which is raised to 1. An
        // element width of zero or less gives a fixed 6.
        if(rvtvElementWidth >0){
            spanCount= tablicaWidth / rvtvElementWidth;
            return spanCount>0 ? spanCount : 1;
        }
        return 6;
    }
}
