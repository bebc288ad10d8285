/*
 * Fills ListView rows from the archived event list. It shows an icon only for type 0, the event's
 * time or a fallback time, the vehicle number, and a zone-plus-text line. Unlike the other archive
 * adapters, the highlighted row is the event object last given to set_zaznaczoneZdarzenie,
 * compared by reference rather than by list position.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.utils.OPUtils;

public class AdapterListaArchiwumZdarzen extends ArrayAdapter<ArchiwaliumZdarzenie> {

	private ArrayList<ArchiwaliumZdarzenie> _items;
	private Context _context;
	private App _app;
	/**
	 * Null means no row is highlighted. A new value shows up only when getView runs again.
	 */
	private ArchiwaliumZdarzenie _zaznaczoneZdarzenie = null;

	/**
	 * ustawia aktualnie zaznaczony element listy
	 */
	public void set_zaznaczoneZdarzenie(ArchiwaliumZdarzenie iZaznaczoneZdarzenie) {
		_zaznaczoneZdarzenie = iZaznaczoneZdarzenie;
	}

	public AdapterListaArchiwumZdarzen(Context context, ArrayList<ArchiwaliumZdarzenie> items) {
		super(context, R.layout.layout_archiwalium_wiadomosc, items);
		this._items = items;
		this._context = context;
		// The application context must be App, or this cast throws ClassCastException. It supplies
		// getCzasOPST and the zone string.
		_app = (App) _context.getApplicationContext();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.layout_archiwalium_zdarzenie, null);
		}
		ArchiwaliumZdarzenie z = _items.get(position);
		if (z != null) {

			TextView tt = (TextView) v.findViewById(R.id.layoutArchiwaliumZdarzenieTermin);
			TextView tw = (TextView) v.findViewById(R.id.layoutArchiwaliumZdarzenieWoz);
			TextView to = (TextView) v.findViewById(R.id.layoutArchiwaliumZdarzenieOpis);
			ImageView imIkona = (ImageView) v.findViewById(R.id.layoutArchiwaliumZdarzenieIkona);

			// warunkowo ikona
			switch (z.get_typ()) {
			// Only type 0 shows the icon, and every other type hides it.
			case 0:
				imIkona.setVisibility(View.VISIBLE);
				break;
			default:
				imIkona.setVisibility(View.GONE);
				break;
			}
			// czas
			if (z.get_data() > 0) {
				tt.setText(OPUtils.TerminToCzasString(z.get_data()));
			} else {
				tt.setText(OPUtils.TerminToCzasString(_app.getCzasOPST()));
			}
			// wóz
			tw.setText(String.valueOf(z.get_woz()));
			// reszta (strefa, opis)
			to.setText(new StringBuilder(_app.getString(R.string.skrot_Strefa)).append(z.get_strefa()).append(", ").append(z.get_txt()).toString());

			// zaznaczony element
			if (_items.get(position) == _zaznaczoneZdarzenie) {
				v.setBackgroundResource(R.drawable.lista_wybrana_pozycja);
			} else {
				TypedArray TA = _context.obtainStyledAttributes(R.styleable.AppTheme);
				final int drawableId = TA.getResourceId(2, R.drawable.przycisk_background);
				v.setBackgroundResource(drawableId);
				TA.recycle();
			}
		}
		return v;
	}
}
