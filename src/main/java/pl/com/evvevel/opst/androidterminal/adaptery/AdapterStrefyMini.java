/*
 * Fills a compact list with one row for each TOPSTStrefa in a TOPSTPodgladStref passed in by the
 * caller. A row shows only the number, the LiczbaZlecen count and a wrapping Wozy list built by
 * AdapterWozyWidokStref with its flag set to false. Count and items are read from that object on
 * each call, so it must be notified after the data changes. Row backgrounds follow the same OPST
 * checks as the full-size rows: observed strefa, own strefa or podstrefa, or theme default. Text
 * is scaled by c_skala_czcionki on top of the base scale factor, and clicks go to the fragment's
 * Mini handlers.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.fragmenty.Fragment_Strefy;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTPodgladStref;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public class AdapterStrefyMini extends AbstractRecyclerViewAdapterPodstawowy<RecyclerView.ViewHolder>
{
    /**
     * Extra factor on every text size in these rows. For example, a 20 px dimension at scale 1.5
     * gives 20 × 0.7 × 1.5 = 21 px.
     */
    static final float c_skala_czcionki = 0.7f;
    Fragment_Strefy _fragment_strefy;
    /**
     * Supplied by the caller rather than taken from OPST, so this list can show a different
     * TOPSTPodgladStref from the one OPST returns.
     */
    private final TOPSTPodgladStref _podgladStref;
    /**
     * Shared by the nested Wozy list of every row, so item views made for one row can be reused in
     * another.
     */
    private final RecyclerView.RecycledViewPool _listaWozowPool;

    public AdapterStrefyMini(App app, Context context, OPST opst, TOPSTPodgladStref aPodgladStref, Fragment_Strefy fragment_strefy)
    {
        super(app, context, opst);
        _podgladStref = aPodgladStref;
        _fragment_strefy = fragment_strefy;
        //dzieki listaWozowPool listaWozow.setRecycledViewPool(_listaWozowPool); lista wozow nie bedzie sie od nowa tworzyc i inicjalizowac
        _listaWozowPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public StrefaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_stref_mini_wiersz_listy,  parent, false);
        StrefaViewHolder viewHolder = new StrefaViewHolder(view);
        // Set before any nested adapter is attached, so the first layout already uses the shared
        // pool.
        viewHolder._lista_stref_mini_wiersz_listy_Wozy.setRecycledViewPool(_listaWozowPool);
        ustawRozmiarTekstu(viewHolder);
        // The Mini listeners route to onClickStrefaMini and onLongClickStrefaMini, not to the
        // full-size handlers.
        view.setOnClickListener(_onClickListener);
        view.setOnLongClickListener(_onLongClickListener);
        return viewHolder;
    }

    @Override
    public int getItemCount()
    {
        return _podgladStref.ListaStref_Liczba();
    }

    @Override
    public long getItemId(int nrPozycji)
    {
        // Returns 0 past the end, otherwise the strefa's number; 0 also stands for no item.
        if(nrPozycji >= getItemCount())
            return 0;
        else
        {
            TOPSTPodgladStref.TOPSTStrefa strefa_i = _podgladStref.getStrefa(nrPozycji);
            return strefa_i.NrStrefy();
        }
    }

    @Override
    public int getItemViewType(int nrPozycji)
    {
        // Each position is its own view type, so a holder is only reused at the position it was
        // made for.
        return nrPozycji;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int nrPozycji)
    {
        if(nrPozycji >= getItemCount())
            return;
        else
        {
            TOPSTPodgladStref.TOPSTStrefa strefa_i = _podgladStref.getStrefa(nrPozycji);
            AdapterStrefyMini.StrefaViewHolder viewHolder = (AdapterStrefyMini.StrefaViewHolder)holder;
            // Runs again on every bind so that a scale change followed by notifyDataSetChanged
            // reaches existing holders.
            ustawRozmiarTekstu(viewHolder);

            if(strefa_i.NrStrefy() == _opst.get_nrStrefyObserwowanej())
            {//dla strefy obserwowanej daj specjalne podswietlenie
                if((strefa_i.NrStrefy() == _opst.getNrStrefy()) || (strefa_i.NrStrefy() == _opst.getNrPodStrefy()))
                    viewHolder._lista_stref_wiersz_listy_ramka.setBackgroundResource(R.drawable.lista_stref_wiersz_listy_background_strefa_obserwowana_wlasna);
                else
                    viewHolder._lista_stref_wiersz_listy_ramka.setBackgroundResource(R.drawable.lista_stref_wiersz_listy_background_strefa_obserwowana);
                // Hands this position to the base class's ustawZaznaczonaPozycje whenever the
                // observed row is bound.
                ustawZaznaczonaPozycje(nrPozycji);
            }
            else
            {
                // The theme drawables fall back to the light-style defaults when unset; the
                // TypedArray is recycled right after the one read.
                TypedArray ta = _context.obtainStyledAttributes(R.styleable.xTerminal_Temat);
                if((strefa_i.NrStrefy() == _opst.getNrStrefy()) || (strefa_i.NrStrefy() == _opst.getNrPodStrefy()))
                    viewHolder._lista_stref_wiersz_listy_ramka.setBackgroundResource(ta.getResourceId(20,R.drawable.lista_stref_wiersz_listy_background_wlasna_default_styl_jasny));
                else
                    viewHolder._lista_stref_wiersz_listy_ramka.setBackgroundResource(ta.getResourceId(19, R.drawable.lista_stref_wiersz_listy_background_styl_jasny));
                ta.recycle();
            }

            // No name here. A podstrefa shows "main<number", for example "3<12", and any other
            // strefa shows just its number.
            viewHolder._lista_stref_mini_wiersz_listy_NumerStrefy.setText(strefa_i.StrefaGlownaDlaPodstrefy() > 0 ? strefa_i.StrefaGlownaDlaPodstrefy() + "<" + strefa_i.NrStrefy() : "" + strefa_i.NrStrefy());

            if(strefa_i.LiczbaZlecen() > 0)
            {
                viewHolder._lista_stref_mini_wiersz_listy_LiczbaZlecen.setText(String.valueOf(strefa_i.LiczbaZlecen()));
                viewHolder._lista_stref_mini_wiersz_listy_LiczbaZlecen.setVisibility(View.VISIBLE);
                viewHolder._lista_stref_mini_wiersz_listy_ImgZlecenia.setVisibility(View.VISIBLE);
            }
            else
            {
                // GONE takes no space, so unlike the full-size rows no placeholder text is set.
                viewHolder._lista_stref_mini_wiersz_listy_LiczbaZlecen.setVisibility(View.GONE);
                viewHolder._lista_stref_mini_wiersz_listy_ImgZlecenia.setVisibility(View.GONE);
            }

            // A new nested adapter is made for each bind with the flag false and the current scale
            // factor; the shared pool keeps the item views.
            AdapterWozyWidokStref adapterWozyWidokStref = new AdapterWozyWidokStref(_app, _context, _opst, strefa_i, false, get_ScaleFactor());
            viewHolder._lista_stref_mini_wiersz_listy_Wozy.setAdapter(adapterWozyWidokStref);
        }
    }

    /**
     * With aNotify, every row is bound again, so the new factor reaches the text and the nested
     * adapters.
     */
    public void ustawScaleFactor(float aScaleFactor, boolean aNotify)
    {
        super.ustawScaleFactor(aScaleFactor);
        if(aNotify)
            notifyDataSetChanged();
    }

    /**
     * Only the number and the LiczbaZlecen count are sized, each as dimension × c_skala_czcionki ×
     * scale factor.
     */
    private void ustawRozmiarTekstu(AdapterStrefyMini.StrefaViewHolder aHolder)
    {
        if(aHolder == null)
            return;
        aHolder._lista_stref_mini_wiersz_listy_NumerStrefy.setTextSize(TypedValue.COMPLEX_UNIT_PX,_context.getResources().getDimension(R.dimen.textSizePustyDialog)* c_skala_czcionki * get_ScaleFactor());
        aHolder._lista_stref_mini_wiersz_listy_LiczbaZlecen.setTextSize(TypedValue.COMPLEX_UNIT_PX,_context.getResources().getDimension(R.dimen.textSizePulpit)* c_skala_czcionki * get_ScaleFactor());
    }

    private class AdapterStrefyMiniClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            _fragment_strefy.onClickStrefaMini(v);
        }
    }

    private final View.OnClickListener _onClickListener = new AdapterStrefyMiniClickListener();

    private class AdapterStrefyMiniLongClickListener implements View.OnLongClickListener
    {

        @Override
        public boolean onLongClick(View v)
        {
            _fragment_strefy.onLongClickStrefaMini(v);
            // Returning false leaves the long press unconsumed, so a normal click may follow when
            // the finger lifts.
            return false;
        }
    }
    private final View.OnLongClickListener _onLongClickListener = new AdapterStrefyMiniLongClickListener();

    /**
     * Public and keeping its FlexboxLayoutManager as a field, unlike the full-size holder, which
     * keeps the manager only as a local.
     */
    public class StrefaViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Named like the full-size field but bound to the mini layout's own frame id.
         */
        public View _lista_stref_wiersz_listy_ramka;
        public TextView _lista_stref_mini_wiersz_listy_NumerStrefy;
        public TextView _lista_stref_mini_wiersz_listy_LiczbaZlecen;
        ImageView _lista_stref_mini_wiersz_listy_ImgZlecenia;
        public RecyclerView _lista_stref_mini_wiersz_listy_Wozy;
        public FlexboxLayoutManager _lista_stref_mini_wiersz_listy_Wozy_layoutManager;

        public StrefaViewHolder(View itemView)
        {
            super(itemView);
            this._lista_stref_wiersz_listy_ramka = itemView.findViewById(R.id.lista_stref_mini_wiersz_listy_ramka);
            this._lista_stref_mini_wiersz_listy_NumerStrefy = itemView.findViewById(R.id.lista_stref_mini_wiersz_listy_NumerStrefy);
            this._lista_stref_mini_wiersz_listy_LiczbaZlecen = itemView.findViewById(R.id.lista_stref_mini_wiersz_listy_LiczbaZlecen);
            this._lista_stref_mini_wiersz_listy_ImgZlecenia = itemView.findViewById(R.id.lista_stref_mini_wiersz_listy_ImgZlecenia);
            this._lista_stref_mini_wiersz_listy_Wozy = itemView.findViewById(R.id.lista_stref_mini_wiersz_listy_Wozy);
            // Items flow in rows from the start edge and wrap to a new line when the width runs
            // out.
            this._lista_stref_mini_wiersz_listy_Wozy_layoutManager = new FlexboxLayoutManager(_context);
            _lista_stref_mini_wiersz_listy_Wozy_layoutManager.setFlexDirection(FlexDirection.ROW);                            // Set flex direction to row
            _lista_stref_mini_wiersz_listy_Wozy_layoutManager.setJustifyContent(JustifyContent.FLEX_START);                   // Set justify content to align items from the start
            _lista_stref_mini_wiersz_listy_Wozy_layoutManager.setAlignItems(AlignItems.FLEX_START);                           // Set align items to start
            _lista_stref_mini_wiersz_listy_Wozy_layoutManager.setFlexWrap(FlexWrap.WRAP);                                     // Set wrap mode to enable wrapping
            _lista_stref_mini_wiersz_listy_Wozy.setLayoutManager(_lista_stref_mini_wiersz_listy_Wozy_layoutManager);
            // Adapter changes do not make the nested list measure itself again, and with no
            // animator, swapping adapters on each bind runs no item animations.
            _lista_stref_mini_wiersz_listy_Wozy.setHasFixedSize(true);
            _lista_stref_mini_wiersz_listy_Wozy.setItemAnimator(null);
        }
    }
}
