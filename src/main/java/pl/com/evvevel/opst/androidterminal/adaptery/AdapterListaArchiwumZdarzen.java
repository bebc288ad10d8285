/*
 * Shows archived events as rows with a time, an optional vehicle, a short description built from
 * the zone and first text, and an optional full description. The highlighted row is the event last
 * passed to set_zaznaczoneZdarzenie, matched by object identity, and not the ListView's checked
 * position.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZdarzenie;
import pl.com.evvevel.utils.OPUtils;

public class AdapterListaArchiwumZdarzen extends ArrayAdapter<ArchiwaliumZdarzenie> {
    private ArrayList<ArchiwaliumZdarzenie> _items;
    private Context _context;
    private App _app;

    public void set_zaznaczoneZdarzenie(ArchiwaliumZdarzenie iZaznaczoneZdarzenie)  {
        this._zaznaczoneZdarzenie = iZaznaczoneZdarzenie;
    }
    /**
     * Null highlights no row. An equal but distinct object is not highlighted, because the match
     * uses ==.
     */
    private ArchiwaliumZdarzenie _zaznaczoneZdarzenie=null;

    public AdapterListaArchiwumZdarzen(Context context, ArrayList<ArchiwaliumZdarzenie> items) {
        super(context, R.layout.layout_archiwalium_zdarzenie, items);
        this._items = items;
        this._context = context;
        this._app=(App)context.getApplicationContext();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.layout_archiwalium_zdarzenie, null);
        }

        ArchiwaliumZdarzenie z = _items.get(position);
        if ((z != null)) {
            TextView tt =  v.findViewById(R.id.layoutArchiwaliumZdarzenieTermin);
            TextView tw =  v.findViewById(R.id.layoutArchiwaliumZdarzenieWoz);
            TextView tos =  v.findViewById(R.id.layoutArchiwaliumZdarzenieOpisSkrocony);
            TextView top =  v.findViewById(R.id.layoutArchiwaliumZdarzenieOpisPelny);
            ImageView imIkona=v.findViewById(R.id.layoutArchiwaliumZdarzenieIkona);
            // Only type 0 shows the icon.
            switch (z.get_typ()) {
                case 0:
                    imIkona.setVisibility(View.VISIBLE);
                    break;
                default:
                    imIkona.setVisibility(View.GONE);
                    break;
            }

            // A date above 0 is converted by TerminToDate and formatted by get_Czas. A date of 0
            // or less shows the current OPST time instead.
            if(z.get_data()>0)tt.setText(_app.get_Czas( OPUtils.TerminToDate(z.get_data())));
            else tt.setText(_app.get_TerazCzasOPST());

            if(z.get_woz()>0){
                tw.setVisibility(View.VISIBLE);
                // Fleet "A" with vehicle 12 shows "A-12"; an empty fleet shows "12".
                tw.setText(( OPUtils.isEmpty(z.get_flota())? "" : z.get_flota()+"-" )+z.get_woz());
            }else{
                tw.setVisibility(View.GONE);
            }
            // The zone abbreviation string, then the zone, ", " and the first text.
            tos.setText(_app.getString(R.string.skrot_Strefa) + z.get_strefa() + ", " + z.get_txt1());
            // An empty second text hides the full description line.
            if(OPUtils.isEmpty(z.get_txt2())) top.setVisibility(View.GONE);
            else {
                top.setVisibility(View.VISIBLE);
                top.setText(z.get_txt2());
            }

            if (_items.get(position) == _zaznaczoneZdarzenie)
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
