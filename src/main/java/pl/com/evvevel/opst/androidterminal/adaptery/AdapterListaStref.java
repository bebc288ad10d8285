/*
 * Shows zone states in a list. Each row is drawn by StanStrefy.UstawWidokStanuStrefy, and rows
 * reuse recycled views.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.strefy.ListaStrefLista;
import pl.com.evvevel.opst.androidterminal.strefy.StanStrefy;

@SuppressWarnings("deprecation")
public class AdapterListaStref extends ArrayAdapter<StanStrefy> {
	public static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
	public 	int			MIDDLE;
	private ListaStrefLista items;
	private Context 	context;
	private Boolean 	bylaPusta;

	public AdapterListaStref(Context context, ListaStrefLista items) {
		super(context, R.layout.layout_lista_stref_stan_strefy, items);
		this.items = items;
		this.context = context;
	}
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if(v == null){
			LayoutInflater vi;
			vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.layout_lista_stref_stan_strefy, null);
		}

		// Reads the item straight from the list passed to the constructor.
		StanStrefy.UstawWidokStanuStrefy(v,  items.get(position), getContext(), true);
								
		return v;
	}
    
	/** @noinspection unused*/
    private int PodajTopListy() {
            if (items.size() > 0) {
            bylaPusta = false;
            return HALF_MAX_VALUE - (HALF_MAX_VALUE % items.size());
        }
        bylaPusta = true;
        return HALF_MAX_VALUE;
    }
}
