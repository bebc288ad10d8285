/*
 * Builds one row per WozWstrefie from lista_stref_wiersz_listy_woz and fills the row's number
 * field with the text that the item's getWoz returns for the OPST it was given.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.strefy.ListaWozowWstrefie;
import pl.com.evvevel.opst.androidterminal.strefy.WozWstrefie;
import pl.com.evvevel.opst.androidterminal.system.OPST;

/**
 * The cars of the observed zone (StrefaObserwowana): one view per WozWstrefie, showing its fleet,
 * registration status and number.
 */
public class AdapterListaWozowWstrefie extends ArrayAdapter<WozWstrefie> {
	/**
	 * The object handed to each item's getWoz, kept for every row the list draws.
	 */
	private final OPST _OPST;

	public AdapterListaWozowWstrefie(Activity activity, OPST iOPST, ListaWozowWstrefie items) {
		super(activity, R.layout.lista_stref_wiersz_listy_woz, items);
		_OPST = iOPST;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused as it is; a new row is inflated only when none is passed in.
		if (v == null) {
			// Passing the parent with false applies its layout params without attaching the row,
			// because the list attaches it itself.
			v = LayoutInflater.from(getContext()).inflate(R.layout.lista_stref_wiersz_listy_woz, parent, false);
		}
		TextView nrWozu = (TextView) v.findViewById(R.id.lista_stref_wiersz_listy_woz_nrWozu);
		nrWozu.setText(getItem(position).getWoz(_OPST));
		return v;
	}
}
