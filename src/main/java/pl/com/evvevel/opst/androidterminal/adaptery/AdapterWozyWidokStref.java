/*
 * Binds the cars of one TOPSTPodgladStref.TOPSTStrefa to RecyclerView rows, one row per entry
 * counted by ListaWozow_Liczba. onCreateViewHolder inflates a row and WozHolder resets it.
 * onBindViewHolder then maps each car's flags and Status code to a Status object whose font and
 * background colours paint the row, frames the terminal's own car, and writes either
 * fleet-and-number or fleet-only text. The text size is computed by each ustawScaleFactor call
 * into _rozmiarCzcionki and pushed into holders on both create and bind, so a new scale reaches
 * recycled rows when they are next bound.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTPodgladStref;
import pl.com.evvevel.opst.androidterminal.statusy.Status;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNiedyspozycyjny;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNieznany;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuWolny;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieNiezapisany;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoDojezdzajacy;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoKursemDo;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoSlupek;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyPoAnulowaniuZlecenia;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyPrzezOperatora;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyPrzezTerminal;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.utils.OPUtils;

public class AdapterWozyWidokStref extends AbstractRecyclerViewAdapterPodstawowy<RecyclerView.ViewHolder> {
    private final TOPSTPodgladStref.TOPSTStrefa _strefa;
    private final boolean _isNumerWozu;
    /**
     * Pixel text size shared by every row; it is not final because ustawScaleFactor recomputes it.
     */
    private float _rozmiarCzcionki;
    /**
     * Multiplier on the text size when only the fleet text is shown instead of a number; applied
     * in ustawScaleFactor.
     */
    private static final float c_skala_czcionki_gdy_brak_numeru=0.55f;

    public AdapterWozyWidokStref(App app, Context context, OPST opst, TOPSTPodgladStref.TOPSTStrefa strefa,
                                 boolean isNumerWozu, float scaleFactor) {
        super(app, context, opst);
        _strefa= strefa;
        _isNumerWozu = isNumerWozu;
        // Must come after _isNumerWozu is assigned, because the size it computes depends on that
        // flag.
        ustawScaleFactor(scaleFactor);
    }

    @Override
    public WozHolder onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_stref_wiersz_listy_woz, parent, false);
        WozHolder h= new WozHolder(v);
        ustawRozmiarTekstu(h);
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > getItemCount() ) { return; }
        // Adapter positions are used directly as indexes into the zone's car list.
        TOPSTPodgladStref.TOPSTWoz woz= _strefa.getWoz(position);
        Status statusWozu= ustalStatusWozu(woz);
        // The cast holds because onCreateViewHolder only ever creates WozHolder.
        final WozHolder h= (WozHolder) holder;
        // Reapplied on every bind so that rows created before a scale change pick up the current
        // _rozmiarCzcionki.
        ustawRozmiarTekstu(h);
        h._lista_stref_wiersz_listy_woz_nrWozu.setTextColor(statusWozu.get_kolorCzcionki());
        // własny wóz wyróżniony czerwoną ramką
        if (woz.NrWozu()==_app.getOPST().getNrWozu()){
            // A GradientDrawable carries both the status fill and the frame in one background.
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(statusWozu.get_kolorTla()); // Changes this drawbale to use a single color instead of a gradient
            // The frame width is 2 dp converted to pixels and truncated by the cast. For example,
            // density 1.5 gives 3 px and density 2.0 gives 4 px.
            gd.setStroke((int) (2f* _context.getResources().getDisplayMetrics().density), Color.RED);
            h._lista_stref_wiersz_listy_woz_ramka.setBackground(gd);
        } else {
            // Replacing the background here also removes a frame left on a recycled row that last
            // showed the own car.
            h._lista_stref_wiersz_listy_woz_ramka.setBackgroundColor(statusWozu.get_kolorTla());
        }
        if (_isNumerWozu){
            String nrWozu;
            // Example: fleet A and number 12 give the label A-12. When OPUtils.isEmpty reports the
            // fleet empty, the label is just 12.
            if (OPUtils.isEmpty(woz.WozFlota())){
               nrWozu= String.valueOf(woz.NrWozu());
            } else {
               nrWozu= woz.WozFlota()+"-"+woz.NrWozu();
            }
            h._lista_stref_wiersz_listy_woz_nrWozu.setText(nrWozu);
        } else {
            // Without numbers the label is the fleet value alone.
            h._lista_stref_wiersz_listy_woz_nrWozu.setText(woz.WozFlota());
        }
    }

    @Override
    public void ustawScaleFactor(float scaleFactor) {
        // The base class is updated first, so get_ScaleFactor below reads the newly set factor.
        super.ustawScaleFactor(scaleFactor);
        // Example: a 40 px dimension at scale 1.5 gives 60 px with numbers, or 60 × 0.55 = 33 px
        // with fleet text only.
        _rozmiarCzcionki= _context.getResources().getDimension(R.dimen.textSizeStanStrefyZlecenia)* get_ScaleFactor()* ((_isNumerWozu)?1f: c_skala_czcionki_gdy_brak_numeru);
    }

    private void ustawRozmiarTekstu(WozHolder holder){
        if (holder==null){ return; }
        holder._lista_stref_wiersz_listy_woz_nrWozu.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rozmiarCzcionki);
        // The view holding the fixed zero text gets the same size as the label, so both scale
        // together.
        holder._lista_stref_wiersz_listy_woz_nrWozu_000000.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rozmiarCzcionki);
    }

    @Override
    public int getItemCount() { return _strefa.ListaWozow_Liczba(); }

    /**
     * A new Status is built on every bind. Niedyspozycyjny wins over any Status code, codes 0 to 7
     * each pick their own class, and any other code falls back to StatusPracyWozuNieznany.
     * Example: a car with Status 4 that is not Niedyspozycyjny gets
     * StatusWozWStrefieZapisanyJakoSlupek.
     */
    private Status ustalStatusWozu(TOPSTPodgladStref.TOPSTWoz w){
        if (w.Niedyspozycyjny()) {return new StatusPracyWozuNiedyspozycyjny(_app); }
        switch (w.Status()) {
            case 7: return new StatusPracyWozuWolny(_app);
            case 6: return new StatusWozWStrefieNiezapisany(_app, 0);
            case 5: return new StatusWozWStrefieZapisanyJakoKursemDo(_app, 0);
            case 4: return new StatusWozWStrefieZapisanyJakoSlupek(_app, 0,0);
            case 3: return new StatusWozWStrefieZapisanyJakoDojezdzajacy(_app, 0,0);
            case 2: return new StatusWozWStrefieZapisanyPrzezOperatora(_app, 0,0);
            case 1: return new StatusWozWStrefieZapisanyPoAnulowaniuZlecenia(_app, 0,0);
            case 0: return new StatusWozWStrefieZapisanyPrzezTerminal(_app, 0,0);
            default: return new StatusPracyWozuNieznany(_app);
        }
    }


    /**
     * Inner rather than static because it reads the adapter's _context and _isNumerWozu while
     * building the row.
     */
    private class WozHolder extends RecyclerView.ViewHolder {
        public ViewGroup _lista_stref_wiersz_listy_woz_ramka ;
        public TextView _lista_stref_wiersz_listy_woz_nrWozu, _lista_stref_wiersz_listy_woz_nrWozu_000000;
        public WozHolder(View v) {
            super(v);
            _lista_stref_wiersz_listy_woz_ramka= (ViewGroup) v.findViewById(R.id.lista_stref_wiersz_listy_woz_ramka);
            // The row starts transparent and with an empty label; onBindViewHolder overwrites
            // both.
            _lista_stref_wiersz_listy_woz_ramka.setBackgroundColor(_context.getResources().getColor(R.color.przezroczysty));
            _lista_stref_wiersz_listy_woz_nrWozu= v.findViewById(R.id.lista_stref_wiersz_listy_woz_nrWozu);
            _lista_stref_wiersz_listy_woz_nrWozu.setText("");
            _lista_stref_wiersz_listy_woz_nrWozu_000000= v.findViewById(R.id.lista_stref_wiersz_listy_woz_nrWozu_0000);
            // Six zeros when numbers are shown and three otherwise, matching the two label modes.
            if (_isNumerWozu) {
                _lista_stref_wiersz_listy_woz_nrWozu_000000.setText("000000");
            } else {
                _lista_stref_wiersz_listy_woz_nrWozu_000000.setText("000");
            }
        }
    };

}
