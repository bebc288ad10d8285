/*
 * Adapter that renders each TOPIpAdres in a list or spinner as a row with a numbered label and an
 * icon. Both the closed view and the drop-down view are built by getCustomView, so the two always
 * look the same.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.libs.TOPIpAdres;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.R;

public class AdapterListaSieci extends ArrayAdapter<TOPIpAdres> {

	private ArrayList<TOPIpAdres> _items;
	private Context _context;
	private App _app;

	public AdapterListaSieci(Context context, ArrayList<TOPIpAdres> items) {
		// The layout id given to the superclass is not what rows are built from, because both
		// overrides go through getCustomView, which inflates layout_polecenie_z_ikona.
		super(context, R.layout.layout_polecenie, items);
		this._items = items;
		this._context = context;
		_app = (App) context.getApplicationContext();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View widok = convertView;

		// A recycled row is reused as is; only a fresh row is inflated, and it is given no parent.
		if (widok == null) {
			LayoutInflater inflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			widok = inflater.inflate(R.layout.layout_polecenie_z_ikona, null);
		}

		TOPIpAdres serwer = _items.get(position);
		if (serwer != null) {
			TextView opis = (TextView) widok
					.findViewById(R.id.layout_polecenie_z_ikona_opis);
			// The label comes from the list position, not from the address data; for example,
			// position 0 gives "<Logowanie>: <Serwer> 1".
			opis.setText(_app.getString(R.string.Logowanie) + ": "
					+ _app.getString(R.string.Serwer) + " " + (position + 1));

			// icon is shown only for servers with a negative status
			ImageView ikona = (ImageView) widok
					.findViewById(R.id.layout_polecenie_z_ikona_ikona);
			if (serwer.get_status() < 0) {
				ikona.setVisibility(View.VISIBLE);
			} else {
				ikona.setVisibility(View.GONE);
			}
		}
		return widok;
	}
}
