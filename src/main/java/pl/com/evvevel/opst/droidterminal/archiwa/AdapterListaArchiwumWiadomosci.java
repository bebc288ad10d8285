/*
 * Fills ListView rows from the archived message list. For a received message, the sender number or
 * name goes into the sender field and the icon is shown when the message is flagged for the
 * vehicle. For a sent message, the same sender data goes into the addressee field, and the pending
 * icon is shown while Status is nonzero. The row of the ListView's checked position is
 * highlighted, and other rows get the theme background.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.droidterminal.R;

public class AdapterListaArchiwumWiadomosci extends ArrayAdapter<ArchiwaliumWiadomosc> {

	private ArrayList<ArchiwaliumWiadomosc> _items;
	private Context _context;

	public AdapterListaArchiwumWiadomosci(Context context, ArrayList<ArchiwaliumWiadomosc> items) {
		super(context, R.layout.layout_archiwalium_wiadomosc, items);
		this._items = items;
		this._context = context;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are reused through convertView. Every branch below therefore sets each text and
			// visibility itself, or values from an earlier message would remain on the row.
			v = vi.inflate(R.layout.layout_archiwalium_wiadomosc, null);
		}
		ArchiwaliumWiadomosc w = _items.get(position);
		if (w != null) {

			TextView tn = (TextView) v.findViewById(R.id.layoutArchiwaliumWiadomoscNadawca);
			TextView tt = (TextView) v.findViewById(R.id.layoutArchiwaliumWiadomoscTresc);
			TextView ta = (TextView) v.findViewById(R.id.layoutArchiwaliumWiadomoscAdresat);
			ImageView imDoWozu = (ImageView) v.findViewById(R.id.layoutArchiwaliumWiadomoscDoWozu);
			ImageView imWiadomoscNieodebrana = (ImageView) v.findViewById(R.id.layoutArchiwaliumWiadomoscNieodebrana);

			if (w.isOdebrana()) {
				imWiadomoscNieodebrana.setVisibility(View.GONE);
				if (w.getTrescWiadomosci().isDoWozu()) {
					imDoWozu.setVisibility(View.VISIBLE);
				} else {
					imDoWozu.setVisibility(View.GONE);
				}
				// A positive number is shown as digits, for example 4028 shows "4028". Zero or
				// below falls back to the name, so -1 with "Centrala" shows "Centrala".
				if (w.getTrescWiadomosci().getNrNadawcy() > 0) {
					tn.setText(String.valueOf(w.getTrescWiadomosci().getNrNadawcy()));
				} else {
					tn.setText(w.getTrescWiadomosci().getNadawca());
				}
				ta.setText("");
			} else {
				tn.setText("");
				imDoWozu.setVisibility(View.GONE);
				// Sent messages keep the caller's status until potwierdzenieDostarczenia sets it
				// to 0. The icon disappears only when the row is drawn again after that.
				if (w.Status == 0) {
					imWiadomoscNieodebrana.setVisibility(View.GONE);
				} else {
					imWiadomoscNieodebrana.setVisibility(View.VISIBLE);
				}
				if (w.getTrescWiadomosci().getNrNadawcy() > 0) {
					ta.setText(String.valueOf(w.getTrescWiadomosci().getNrNadawcy()));
				} else {
					ta.setText(w.getTrescWiadomosci().getNadawca());
				}
			}
			tt.setText(w.getTrescWiadomosci().getTekst());
			// The parent must be a ListView, or this cast throws. The highlight follows the list's
			// checked position, not any state held in the adapter.
			if (((ListView) parent).getCheckedItemPosition() == position) {
				v.setBackgroundResource(R.drawable.lista_wybrana_pozycja);
			} else {
				TypedArray TA = _context.obtainStyledAttributes(R.styleable.AppTheme);
				// Takes the third attribute of the AppTheme styleable, falling back to
				// przycisk_background. recycle releases the TypedArray after each row.
				final int drawableId = TA.getResourceId(2, R.drawable.przycisk_background);
				v.setBackgroundResource(drawableId);
				TA.recycle();
			}
		}
		return v;
	}
}
