/*
 * Shows archived orders as rows with a one-line address and a realization time, both built by
 * MojeZleceniaBiezace helpers. An alarm icon appears for status 1, and the row the parent ListView
 * has checked is highlighted.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;

public class AdapterListaArchiwumZlecen extends ArrayAdapter<ArchiwaliumZlecenie> {
    private ArrayList<ArchiwaliumZlecenie> _items;
    private Context _context;

    public AdapterListaArchiwumZlecen(Context context,ArrayList<ArchiwaliumZlecenie> items) {
        super(context, R.layout.layout_archiwalium_zlecenie, items);
        this._items = items;
        this._context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.layout_archiwalium_zlecenie, null);
        }

        ArchiwaliumZlecenie z = _items.get(position);
        if ((z != null)) {
            TextView tad =  v.findViewById(R.id.layoutArchiwaliumZlecenieAdres);
            TextView tte =  v.findViewById(R.id.layoutArchiwaliumZlecenieTerminRealizacji);
            ImageView imAlarm = v.findViewById(R.id.layoutArchiwaliumZlecenieAlarm);

            tad.setText(MojeZleceniaBiezace.podajAdresWJednejLinii(z));
            // The application context is cast to App, so the application class must be App.
            tte.setText(MojeZleceniaBiezace.podajTerminRealizacji((App)_context.getApplicationContext(), z,true));
            // Only status 1 shows the alarm icon; every other value hides it.
            if (z.Status == 1) imAlarm.setVisibility(View.VISIBLE);
            else imAlarm.setVisibility(View.GONE);

            // Assumes the parent is a ListView.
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
}
