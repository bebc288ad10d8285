/*
 * Shows work-archive entries and lets the caller filter them by event-type tokens. The adapter
 * keeps the full list and a filtered list. getCount, getItem and getView read only the filtered
 * list, which starts as the same list object as the full one, so every entry shows until a filter
 * runs. FiltrZdarzen builds a new list from the full one, and publishResults swaps it in and
 * notifies the view. Each row shows the event label, time, server id, a GPS status icon, an error
 * marker and a no-connection marker, and the checked row is highlighted.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumPracy;
import pl.com.evvevel.utils.OPUtils;

public class AdapterListaArchiwumPracy extends ArrayAdapter<ArchiwaliumPracy> implements Filterable{
    /**
     * Each token is matched as a substring of the filter constraint, so one constraint can hold
     * several of them.
     */
    public static final String ADAPTER_LISTA_ARCHIWUM_PRACY_FILTR_UI="_UI_";
    public static final String ADAPTER_LISTA_ARCHIWUM_PRACY_FILTR_KOD="_KOD_";
    public static final String ADAPTER_LISTA_ARCHIWUM_PRACY_FILTR_BLAD="_BLAD_"; //Błąd
    private FiltrZdarzen _filtrZdarzen;
    private Context _context;
    private App _app;
    private ArrayList<ArchiwaliumPracy> _listaZdarzen;
    /**
     * Replaced by each published filter result; the full list is never changed by filtering.
     */
    private ArrayList<ArchiwaliumPracy> _odfiltrowanaListaZdarzen;

    public AdapterListaArchiwumPracy(Context context, ArrayList<ArchiwaliumPracy> listaZdarzen) {
        super(context, R.layout.layout_archiwalium_pracy, listaZdarzen);
        _filtrZdarzen=new FiltrZdarzen();
        this._listaZdarzen = listaZdarzen;
        this._odfiltrowanaListaZdarzen = listaZdarzen;
        this._context = context;
        this._app=(App)context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // Gives 0 rows when the filtered list is null.
        if(_odfiltrowanaListaZdarzen!=null) return _odfiltrowanaListaZdarzen.size();
        return 0;
    }

    @Override
    public ArchiwaliumPracy getItem(int position) {
        if (_odfiltrowanaListaZdarzen!=null) return _odfiltrowanaListaZdarzen.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position in the current filtered list, so the same entry gets a
        // different id after filtering.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Archiwalium_pracy_ViewHolder holder;
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.layout_archiwalium_pracy, null);
            // The holder is created once per inflated view and stored as its tag, so recycled
            // views skip the findViewById lookups.
            holder = new Archiwalium_pracy_ViewHolder();
            holder.Blad = v.findViewById(R.id.layout_archiwalium_pracy_blad);
            holder.Godzina = v.findViewById(R.id.layout_archiwalium_pracy_godzina);
            holder.StatusGPS=v.findViewById(R.id.layout_archiwalium_pracy_GPS);
            holder.ID_serwera = v.findViewById(R.id.layout_archiwalium_pracy_id_serwera);
            holder.BrakLacznosci = v.findViewById(R.id.layout_archiwalium_pracy_brak_lacznosci);
            holder.Etykieta = v.findViewById(R.id.layout_archiwalium_pracy_etykieta);
            v.setTag(holder);
        }
        else {
            // Relies on every recycled view having been inflated here, so that its tag is a
            // holder.
            holder = (Archiwalium_pracy_ViewHolder)convertView.getTag();
        }

        ArchiwaliumPracy o = _odfiltrowanaListaZdarzen.get(position);
        if ((o != null)) {
            String typ = o.getTypZdarzenia(_app);

            // Type 4 is also the type the _BLAD_ filter token selects.
            if( o.TypZdarzenia == 4) {
                holder.Blad.setVisibility(View.VISIBLE);
            } else holder.Blad.setVisibility(View.GONE);

            holder.Godzina.setText(o.CzasZdarzenia );

            // Made visible first because status 100 hides the icon and the view may be reused for
            // another row. A status not listed here keeps the image the reused view already had.
            holder.StatusGPS.setVisibility(View.VISIBLE);
            switch (o.StatusGPS) {
                case 0:
                    holder.StatusGPS.setImageResource(R.drawable.gps_brak);
                    break;
                case 5:
                    holder.StatusGPS.setImageResource(R.drawable.gps_historyczny);
                    break;
                case 6:
                    holder.StatusGPS.setImageResource(R.drawable.gps_niedokladny);
                    break;
                case 10:
                    holder.StatusGPS.setImageResource(R.drawable.gps_systemowy);
                    break;
                case 100:
                    holder.StatusGPS.setVisibility(View.GONE);
                    break;
            }

            holder.ID_serwera.setText(String.valueOf(o.IdSerwera));
            if (o.OPSTConnected) {
                // INVISIBLE keeps the marker's space in the layout, so rows stay aligned.
                holder.BrakLacznosci.setVisibility(View.INVISIBLE);
            } else {
                holder.BrakLacznosci.setVisibility(View.VISIBLE);
            }

            // With type text "T" and label "abc" the row reads "T: abc"; with an empty label it
            // reads just "T".
            holder.Etykieta.setText( OPUtils.isEmpty(o.EtykietaZdarzenia) ? typ : typ + ": " + o.EtykietaZdarzenia);
            // Highlighting follows the ListView's checked position, which is an index into the
            // filtered list.
            if (((ListView)parent).getCheckedItemPosition() == position)
                v.setBackgroundResource(R.drawable.lista_wybrana_pozycja);
            else {
                TypedArray typedArray = _context.obtainStyledAttributes(R.styleable.xTerminal_Temat);
                v.setBackgroundResource(typedArray.getResourceId(62,R.drawable.przycisk_background));
                typedArray.recycle();
            }

        }
        return v;
    }

    @Override
    public android.widget.Filter getFilter() { return _filtrZdarzen; }

    private class FiltrZdarzen extends android.widget.Filter {
        /**
         * The constraint may combine the tokens, e.g. "_UI__BLAD_". An item is added at most once.
         * After a match, continue skips the later checks. UI takes types 0-3, KOD types 5 and 6,
         * BLAD type 4. A constraint with none of the tokens gives an empty list.
         */
        @Override
        protected android.widget.Filter.FilterResults performFiltering(CharSequence constraint) {
            String fs = constraint.toString();

            android.widget.Filter.FilterResults results = new android.widget.Filter.FilterResults();
            // Reads the full list, so each filter run starts from all entries and not from the
            // previous result.
            ArrayList<ArchiwaliumPracy> lista = _listaZdarzen;
            int count = lista.size();
            // A new list, so the list shown now is not changed while the filter runs.
            final ArrayList<ArchiwaliumPracy> nlista = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                final ArchiwaliumPracy o= lista.get(i);
                if (fs.contains(ADAPTER_LISTA_ARCHIWUM_PRACY_FILTR_UI)) {
                    switch (o.TypZdarzenia) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            nlista.add(o);
                            // The continue stops a later token from adding the same entry again.
                            continue;
                        }
                    }
                }
                if (fs.contains(ADAPTER_LISTA_ARCHIWUM_PRACY_FILTR_KOD)) {
                    switch (o.TypZdarzenia) {
                        case 5:
                        case 6: {
                            nlista.add(o);
                            continue;
                        }
                    }
                }
                // As the last check, this one needs no continue.
                if (fs.contains(ADAPTER_LISTA_ARCHIWUM_PRACY_FILTR_BLAD) && o.TypZdarzenia==4) nlista.add(o);
            }
            results.values = nlista;
            results.count = nlista.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, android.widget.Filter.FilterResults results) {
            // Swaps in the new list before notifying, so the view redraws from the filtered data.
            _odfiltrowanaListaZdarzen = (ArrayList<ArchiwaliumPracy>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Caches one row's child views; kept as the row view's tag.
     */
    static class Archiwalium_pracy_ViewHolder {
        View Blad;
        TextView Godzina;
        ImageView StatusGPS;
        TextView ID_serwera;
        TextView Etykieta;
        View BrakLacznosci;
    }
}
