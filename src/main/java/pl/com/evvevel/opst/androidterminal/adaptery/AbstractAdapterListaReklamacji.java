/*
 * Displays a list of Reklamacja objects as single-line rows showing each object's name, and
 * highlights the row the parent ListView has checked. The same AbstractListaReklamacji is the data
 * of the ArrayAdapter base and the target of both aktualizacjaListy overloads, which only forward
 * to it.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia;
import pl.com.evvevel.opst.androidterminal.reklamacje.AbstractListaReklamacji;
import pl.com.evvevel.opst.androidterminal.reklamacje.Reklamacja;

public abstract class AbstractAdapterListaReklamacji extends ArrayAdapter<Reklamacja>{
    /**
     * The same object given to the ArrayAdapter constructor, so changes made through it affect the
     * rows this adapter shows.
     */
    private AbstractListaReklamacji items;
    private Context context;

    public AbstractAdapterListaReklamacji(Context iContext, AbstractListaReklamacji items) {
        super(iContext, R.layout.layout_reklamacja, items);
        this.items = items;
        this.context= iContext;
    }

    /**
     * Forwards both arguments to the list unchanged.
     */
    public void aktualizacjaListy(TDO_Polecenia iPolecenia, List<Integer> iListaWykluczen) {
        items.aktualizacjaListy(iPolecenia, iListaWykluczen);
    }
    public void aktualizacjaListy(String[] iPolecenia) {
        items.aktualizacjaListy(iPolecenia);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with a null parent only when there is no recycled view to reuse.
            v = vi.inflate(R.layout.layout_reklamacja, null);
        }

        Reklamacja o = items.get(position);
        if ((o != null)) {
            TextView tt = v.findViewById(R.id.reklamacjaNazwa);
            if (tt != null) {
                tt.setText(o.getNazwa());
                // Assumes the parent is a ListView, because getCheckedItemPosition is read from
                // it.
                if (((ListView)parent).getCheckedItemPosition() == position)
                    tt.setBackgroundResource(R.drawable.lista_wybrana_pozycja);
                else
                {
                    // tło niezaznaczonej pozycji z atrybutu tematu (indeks 62)
                    TypedArray typedArray = context.obtainStyledAttributes(R.styleable.xTerminal_Temat);
                    // Falls back to przycisk_background when the theme does not set the attribute.
                    // The TypedArray is recycled right after this single read.
                    tt.setBackgroundResource(typedArray.getResourceId(62, R.drawable.przycisk_background));
                    typedArray.recycle();
                }
            }
        }
        return v;
    }
}
