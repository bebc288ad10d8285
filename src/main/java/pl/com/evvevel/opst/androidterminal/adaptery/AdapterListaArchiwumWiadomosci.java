/*
 * Shows archived messages as rows with the message text and the resolved sender name. Whether the
 * message was received decides whether that name goes in the sender field or the recipient field,
 * and whether the vehicle icon or the not-received icon is shown. The row the parent ListView has
 * checked is highlighted.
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
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumWiadomosc;

public class AdapterListaArchiwumWiadomosci extends ArrayAdapter<ArchiwaliumWiadomosc> {
    private ArrayList<ArchiwaliumWiadomosc> _items;
    private App _app;
    private Context _context;

    public AdapterListaArchiwumWiadomosci(App app, Context context, ArrayList<ArchiwaliumWiadomosc> items) {
        super(context, R.layout.layout_archiwalium_wiadomosc, items);
        this._items = items;
        // Needed to resolve names through the OPST communicator.
        _app = app;
        this._context= context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.layout_archiwalium_wiadomosc, null);
        }

        ArchiwaliumWiadomosc w = _items.get(position);
        if ((w != null)) {
            // Looked up again on every call, because views are reused without a holder.
            TextView tn =  v.findViewById(R.id.layoutArchiwaliumWiadomoscNadawca);
            TextView tt =  v.findViewById(R.id.layoutArchiwaliumWiadomoscTresc);
            TextView ta =  v.findViewById(R.id.layoutArchiwaliumWiadomoscAdresat);
            ImageView imDoWozu = v.findViewById(R.id.layoutArchiwaliumWiadomoscDoWozu);
            ImageView imWiadomoscNieodebrana= v.findViewById(R.id.layoutArchiwaliumWiadomoscNieodebrana);

            // A received message puts the name in the sender field and clears the recipient field.
            // Otherwise the same getNadawca result goes in the recipient field and the sender
            // field is cleared.
            if (w.isOdebrana()) {
                imWiadomoscNieodebrana.setVisibility(View.GONE);
                 // Only a received message can show the vehicle icon.
                 if (w.getTrescWiadomosci().is_doWozu()) imDoWozu.setVisibility(View.VISIBLE);
                 else imDoWozu.setVisibility(View.GONE);
                tn.setText(w.getTrescWiadomosci().getNadawca(_app, _app.getOPST().getKomunikator()));
                ta.setText("");
           }
            else{
                tn.setText("");
                imDoWozu.setVisibility(View.GONE);
                // Status 0 hides the not-received icon and any other value shows it; this applies
                // only to messages not marked as received.
                if(w.Status==0) imWiadomoscNieodebrana.setVisibility(View.GONE);
                else imWiadomoscNieodebrana.setVisibility(View.VISIBLE);
                ta.setText(w.getTrescWiadomosci().getNadawca(_app, _app.getOPST().getKomunikator()));
            }

            tt.setText(w.getTrescWiadomosci().get_tekst());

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
