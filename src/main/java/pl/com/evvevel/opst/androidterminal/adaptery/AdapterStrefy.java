/*
 * Fills a list with one full-size row for each TOPSTStrefa held by the OPST's TOPSTPodgladStref.
 * getItemCount and onBindViewHolder read the count and each TOPSTStrefa from that object on every
 * call, so the adapter holds no copy and must be notified after the data changes. A row shows the
 * number and name, a LiczbaZlecen count, a LiczbaWozow count with its longest wait in minutes, and
 * the issued count with its average wait. Below these is a nested, wrapping Wozy list filled by
 * AdapterWozyWidokStref. The row background follows OPST: one style for the observed strefa and
 * another for the terminal's own strefa or podstrefa. Clicks go back to the Fragment_Strefy, and
 * text sizes follow the base class scale factor.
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
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.utils.OPUtils;

public class AdapterStrefy extends AbstractRecyclerViewAdapterPodstawowy<RecyclerView.ViewHolder>
{

    /**
     * Receives every row click and long click; set only in the constructor.
     */
    Fragment_Strefy _fragment_strefy;
    /**
     * Taken from opst once in the constructor, so later calls read whatever TOPSTPodgladStref that
     * OPST returned at construction.
     */
    private final TOPSTPodgladStref _podgladStref;
    /**
     * One pool shared by the nested Wozy list of every row, so an item view made for one row can
     * be reused by another row.
     */
    private final RecyclerView.RecycledViewPool _listaWozowPool;

    public AdapterStrefy (App app, Context context, OPST opst, Fragment_Strefy fragment_strefy)
    {
        super(app, context, opst);
        _podgladStref = opst.getPodgladStref();
        _fragment_strefy = fragment_strefy;
        //dzieki listaWozowPool listaWozow.setRecycledViewPool(_listaWozowPool); lista wozow nie bedzie sie od nowa tworzyc i inicjalizowac
        _listaWozowPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public StrefaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_stref_wiersz_listy,  parent, false);
        StrefaViewHolder viewHolder = new StrefaViewHolder(view);
        // Must be set before any adapter is attached to the nested list, so it draws from the
        // shared pool from its first layout.
        viewHolder._lista_stref_wiersz_listy_Wozy.setRecycledViewPool(_listaWozowPool);
        // Sets the sizes once at creation; onBindViewHolder sets them again so that a later scale
        // change also reaches holders that already exist.
        ustawRozmiarTekstu(viewHolder);
        // One shared listener instance per adapter; the fragment gets the row's root view and has
        // to work out the strefa from it.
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
        // Past the end this returns 0 instead of asking the TOPSTPodgladStref, so 0 also stands
        // for no item; otherwise the id is the strefa's number, not its position.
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
        // Each position gets its own view type, so RecyclerView only hands a holder back to the
        // position it was created for.
        return nrPozycji;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int nrPozycji)
    {
        // Positions past the current count leave the holder as it is.
        if(nrPozycji >= getItemCount())
            return;
        else
        {
            TOPSTPodgladStref.TOPSTStrefa strefa_i = _podgladStref.getStrefa(nrPozycji);
            StrefaViewHolder viewHolder = (StrefaViewHolder)holder;
            ustawRozmiarTekstu(viewHolder);

            if(strefa_i.NrStrefy() == _opst.get_nrStrefyObserwowanej())
            {//dla strefy obserwowanej daj specjalne podswietlenie
                // The observed strefa gets one of two highlight drawables, and a separate one when
                // it is also the terminal's own strefa or podstrefa.
                if((strefa_i.NrStrefy() == _opst.getNrStrefy()) || (strefa_i.NrStrefy() == _opst.getNrPodStrefy()))
                    viewHolder._lista_stref_wiersz_listy_ramka.setBackgroundResource(R.drawable.lista_stref_wiersz_listy_background_strefa_obserwowana_wlasna);
                else
                    viewHolder._lista_stref_wiersz_listy_ramka.setBackgroundResource(R.drawable.lista_stref_wiersz_listy_background_strefa_obserwowana);
                // Passes this position to the base class's ustawZaznaczonaPozycje each time the
                // observed row is bound.
                ustawZaznaczonaPozycje(nrPozycji);
            }
            else
            {
                // Reads the drawables from the current theme. When the theme leaves an attribute
                // unset, getResourceId returns the light-style default given as its second
                // argument.
                TypedArray ta = _context.obtainStyledAttributes(R.styleable.xTerminal_Temat);
                if((strefa_i.NrStrefy() == _opst.getNrStrefy()) || (strefa_i.NrStrefy() == _opst.getNrPodStrefy()))
                    viewHolder._lista_stref_wiersz_listy_ramka.setBackgroundResource(ta.getResourceId(20,R.drawable.lista_stref_wiersz_listy_background_wlasna_default_styl_jasny));
                else
                    viewHolder._lista_stref_wiersz_listy_ramka.setBackgroundResource(ta.getResourceId(19, R.drawable.lista_stref_wiersz_listy_background_styl_jasny));
                // A TypedArray from obtainStyledAttributes must be recycled after its last read,
                // and only then.
                ta.recycle();
            }

            // A podstrefa shows its main strefa first, then the name if it is not empty. For
            // example, main 3 with number 12 and name "Centrum" gives "3<12 - Centrum", while
            // number 7 with no main strefa and no name gives "7".
            viewHolder._lista_stref_wiersz_listy_NumerStrefy.setText((strefa_i.StrefaGlownaDlaPodstrefy() > 0 ? strefa_i.StrefaGlownaDlaPodstrefy() + "<" + strefa_i.NrStrefy() : "" + strefa_i.NrStrefy()) + (OPUtils.isEmpty(strefa_i.NazwaStrefy()) ? "" : " - "+strefa_i.NazwaStrefy()));

            if(strefa_i.LiczbaZlecen() > 0)
            {
                viewHolder._lista_stref_wiersz_listy_LiczbaZlecen.setText(String.valueOf(strefa_i.LiczbaZlecen()));
                viewHolder._lista_stref_wiersz_listy_LiczbaZlecen.setVisibility(View.VISIBLE);
                viewHolder._lista_stref_wiersz_listy_ImgZlecenia.setVisibility(View.VISIBLE);
            }
            else
            {
                // The text and its icon are GONE here and take no space, so this placeholder text
                // does not affect layout.
                viewHolder._lista_stref_wiersz_listy_LiczbaZlecen.setText("99");
                viewHolder._lista_stref_wiersz_listy_LiczbaZlecen.setVisibility(View.GONE);
                viewHolder._lista_stref_wiersz_listy_ImgZlecenia.setVisibility(View.GONE);
            }

            if(strefa_i.LiczbaWozow() > 0)
            {
                // Adds "/minutes'" only when Stat_CzasZapisu_NajdluzejCzeka is positive. The
                // minutes are oleToMin of the current OPST time minus oleToMin of that stored
                // time; with 5 Wozy and minute values 600 and 588, the text is "5/12'".
                viewHolder._lista_stref_wiersz_listy_LiczbaWozow.setText(String.format("%d%s", strefa_i.LiczbaWozow(), (strefa_i.Stat_CzasZapisu_NajdluzejCzeka() > 0 ? "/"+ (MojeZleceniaBiezace.oleToMin(_opst.getCzas())-MojeZleceniaBiezace.oleToMin(strefa_i.Stat_CzasZapisu_NajdluzejCzeka()))+"'" : "")));
                viewHolder._lista_stref_wiersz_listy_LiczbaWozow.setVisibility(View.VISIBLE);
                viewHolder._lista_stref_wiersz_listy_ImgWozy.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE keeps the view's space, so this placeholder sets the width the hidden
                // count still takes and keeps rows with and without Wozy aligned.
                viewHolder._lista_stref_wiersz_listy_LiczbaWozow.setText("99/99'");
                viewHolder._lista_stref_wiersz_listy_LiczbaWozow.setVisibility(View.INVISIBLE);
                viewHolder._lista_stref_wiersz_listy_ImgWozy.setVisibility(View.INVISIBLE);
            }

            if(strefa_i.Stat_LiczbaZlecenWydanych() > 0)
            {
                // Integer division drops the seconds. With 3 issued and an average of 450 s, the
                // text is "3/7'".
                int sredniCzasOczekiwaniaNaZlecenie = strefa_i.Stat_SredniCzasOczekiwaniaNaZlecenie_wSek() /60;
                String srCzasZlec = sredniCzasOczekiwaniaNaZlecenie+"'";
                viewHolder._lista_stref_wiersz_listy_LiczbaZlecenWydanych.setText(String.format("%d/%s", strefa_i.Stat_LiczbaZlecenWydanych(), srCzasZlec));
                viewHolder._lista_stref_wiersz_listy_LiczbaZlecenWydanych.setVisibility(View.VISIBLE);
                viewHolder._lista_stref_wiersz_listy_ImgArchiwum.setVisibility(View.VISIBLE);
            }
            else
            {
                // The count stays INVISIBLE and keeps its space, while the icon is GONE and takes
                // none.
                viewHolder._lista_stref_wiersz_listy_LiczbaZlecenWydanych.setText("1");
                viewHolder._lista_stref_wiersz_listy_LiczbaZlecenWydanych.setVisibility(View.INVISIBLE);
                viewHolder._lista_stref_wiersz_listy_ImgArchiwum.setVisibility(View.GONE);
            }

            // A new nested adapter is made on every bind, for this strefa and the current scale
            // factor, with the flag true. The shared pool keeps the item views across these swaps.
            AdapterWozyWidokStref adapterWozyWidokStref = new AdapterWozyWidokStref(_app, _context, _opst, strefa_i, true, get_ScaleFactor());
            viewHolder._lista_stref_wiersz_listy_Wozy.setAdapter(adapterWozyWidokStref);
        }
    }

    /**
     * With aNotify set, every visible row is bound again, which also calls ustawRozmiarTekstu with
     * the new factor.
     */
    public void ustawScaleFactor(float aScaleFactor, boolean aNotify)
    {
        super.ustawScaleFactor(aScaleFactor);
        if(aNotify)
            notifyDataSetChanged();
    }

    /**
     * Text size in px is the dimension resource times the scale factor. For example, a 20 px
     * dimension with a factor of 1.5 gives 30 px.
     */
    private void ustawRozmiarTekstu(StrefaViewHolder aHolder)
    {
        if(aHolder == null)
            return;
        aHolder._lista_stref_wiersz_listy_NumerStrefy.setTextSize(TypedValue.COMPLEX_UNIT_PX,_context.getResources().getDimension(R.dimen.textSizePustyDialog) * get_ScaleFactor());
        aHolder._lista_stref_wiersz_listy_LiczbaZlecen.setTextSize(TypedValue.COMPLEX_UNIT_PX,_context.getResources().getDimension(R.dimen.textSizePulpit) * get_ScaleFactor());
        aHolder._lista_stref_wiersz_listy_LiczbaWozow.setTextSize(TypedValue.COMPLEX_UNIT_PX,_context.getResources().getDimension(R.dimen.textSizePulpit) * get_ScaleFactor());
        aHolder._lista_stref_wiersz_listy_LiczbaZlecenWydanych.setTextSize(TypedValue.COMPLEX_UNIT_PX,_context.getResources().getDimension(R.dimen.textSizePulpit) * get_ScaleFactor());
    }

    /**
     * Forwards the clicked row view to the fragment's onClickStrefa.
     */
    private class AdapterStrefyClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            _fragment_strefy.onClickStrefa(v);
        }
    }

    private final View.OnClickListener _onClickListener = new AdapterStrefyClickListener();

    private class AdapterStrefyLongClickListener implements View.OnLongClickListener
    {

        @Override
        public boolean onLongClick(View v)
        {
            _fragment_strefy.onLongClickStrefa(v);
            // Returning false leaves the long press unconsumed, so Android may also deliver a
            // normal click when the finger lifts.
            return false;
        }
    }
    private final View.OnLongClickListener _onLongClickListener = new AdapterStrefyLongClickListener();

    /**
     * Looks up every child view once at creation so each bind avoids findViewById.
     */
    private class StrefaViewHolder extends RecyclerView.ViewHolder
    {

        public View _lista_stref_wiersz_listy_ramka;
        public TextView _lista_stref_wiersz_listy_NumerStrefy;
        public TextView _lista_stref_wiersz_listy_LiczbaZlecen;
        ImageView _lista_stref_wiersz_listy_ImgZlecenia;
        public TextView _lista_stref_wiersz_listy_LiczbaWozow;
        ImageView _lista_stref_wiersz_listy_ImgWozy;
        TextView _lista_stref_wiersz_listy_LiczbaZlecenWydanych;
        ImageView _lista_stref_wiersz_listy_ImgArchiwum;
        public RecyclerView _lista_stref_wiersz_listy_Wozy;

        public StrefaViewHolder(View itemView)
        {
            super(itemView);
            this._lista_stref_wiersz_listy_ramka = itemView.findViewById(R.id.lista_stref_wiersz_listy_ramka);
            this._lista_stref_wiersz_listy_NumerStrefy = itemView.findViewById(R.id.lista_stref_wiersz_listy_NumerStrefy);
            this._lista_stref_wiersz_listy_LiczbaZlecen = itemView.findViewById(R.id.lista_stref_wiersz_listy_LiczbaZlecen);
            this._lista_stref_wiersz_listy_ImgZlecenia = itemView.findViewById(R.id.lista_stref_wiersz_listy_ImgZlecenia);
            this._lista_stref_wiersz_listy_LiczbaWozow = itemView.findViewById(R.id.lista_stref_wiersz_listy_LiczbaWozow);
            this._lista_stref_wiersz_listy_ImgWozy = itemView.findViewById(R.id.lista_stref_wiersz_listy_ImgWozy);
            this._lista_stref_wiersz_listy_LiczbaZlecenWydanych = itemView.findViewById(R.id.lista_stref_wiersz_listy_LiczbaZlecenWydanych);
            this._lista_stref_wiersz_listy_ImgArchiwum = itemView.findViewById(R.id.lista_stref_wiersz_listy_ImgArchiwum);
            this._lista_stref_wiersz_listy_Wozy = itemView.findViewById(R.id.lista_stref_wiersz_listy_Wozy);

            // The nested Wozy list lays its items out left to right and wraps them onto new lines
            // when a line is full.
            FlexboxLayoutManager lista_stref_wiersz_listy_Wozy_layoutManager =  new FlexboxLayoutManager(_context);
            lista_stref_wiersz_listy_Wozy_layoutManager.setFlexDirection(FlexDirection.ROW);                            // Set flex direction to row
            lista_stref_wiersz_listy_Wozy_layoutManager.setJustifyContent(JustifyContent.FLEX_START);                   // Set justify content to align items from the start
            lista_stref_wiersz_listy_Wozy_layoutManager.setAlignItems(AlignItems.FLEX_START);                           // Set align items to start
            lista_stref_wiersz_listy_Wozy_layoutManager.setFlexWrap(FlexWrap.WRAP);                                     // Set wrap mode to enable wrapping

            _lista_stref_wiersz_listy_Wozy.setLayoutManager(lista_stref_wiersz_listy_Wozy_layoutManager);
            // Tells the nested RecyclerView that its own size does not depend on its adapter's
            // contents, so adapter changes do not force it to be measured again.
            _lista_stref_wiersz_listy_Wozy.setHasFixedSize(true);
            // With no animator, swapping the nested adapter on each bind runs no item animations.
            _lista_stref_wiersz_listy_Wozy.setItemAnimator(null);
        }
    }
}
