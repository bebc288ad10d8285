/*
 * Fills ListView rows from the archived order list. The address and completion-time texts come
 * from static helpers in ZlecenieBiezace. The alarm icon is shown only when Status is 1. The
 * ListView's checked position is highlighted, and other rows get the theme background.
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
import pl.com.evvevel.opst.droidterminal.pulpit.ZlecenieBiezace;

public class AdapterListaArchiwumZlecen extends ArrayAdapter<ArchiwaliumZlecenie> {

	private ArrayList<ArchiwaliumZlecenie> _items;
	private Context _context;

	public AdapterListaArchiwumZlecen(Context context, ArrayList<ArchiwaliumZlecenie> items) {
		super(context, R.layout.layout_archiwalium_zlecenie, items);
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
			// Reused rows get every view set below, so no earlier order's values stay on them.
			v = vi.inflate(R.layout.layout_archiwalium_zlecenie, null);
		}
		ArchiwaliumZlecenie z = _items.get(position);
		if (z != null) {
			TextView tad = (TextView) v.findViewById(R.id.layoutArchiwaliumZlecenieAdres);
			TextView tte = (TextView) v.findViewById(R.id.layoutArchiwaliumZlecenieTerminRealizacji);
			ImageView imAlarm = (ImageView) v.findViewById(R.id.layoutArchiwaliumZlecenieAlarm);

			tad.setText(ZlecenieBiezace.PodajAdresWJednejLinii(z));
			// Both texts are built from the archived copy, not from a live order.
			tte.setText(ZlecenieBiezace.PodajTerminRealizacji(z, true));

			// Only exactly 1 shows the alarm, and 0, negative and other values hide it.
			if (z.Status == 1) {
				imAlarm.setVisibility(View.VISIBLE);
			} else {
				imAlarm.setVisibility(View.GONE);
			}
			// Same highlight rule as the message adapter: the parent must be a ListView, and the
			// match is by checked position.
			if (((ListView) parent).getCheckedItemPosition() == position) {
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
