/*
 * Shows the zone states in a ListView as an endless, wrapping list. getCount reports
 * Integer.MAX_VALUE rows whenever the backing list has items, and getItem maps each row position
 * onto the list modulo its size. PodajTopListy picks a start row near the middle that falls on
 * index 0, so the list can scroll both ways.
 */
package pl.com.evvevel.opst.droidterminal.strefy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import pl.com.evvevel.opst.droidterminal.R;

public class AdapterListaStref extends ArrayAdapter<StanStrefy> {
	private ListaStrefLista items;
	public int MIDDLE;
	private Boolean bylaPusta;
	public static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
	private Context context;
	
	public AdapterListaStref(Context iContext, ListaStrefLista items) {
		super(iContext, R.layout.layout_lista_stref_stan_strefy, items);
		this.items = items;
		this.context = iContext;
		PodajTopListy();
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView (int position, View widok, ViewGroup parent) {
		View rzad = widok;

		if (rzad == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rzad = inflater.inflate(R.layout.layout_lista_stref_stan_strefy, null);
		}

        StanStrefy.UstawWidokStanuStrefy(rzad, getItem(position), getContext(), true);		

        // bylaPusta is set only by PodajTopListy. If the list was empty when the constructor ran,
        // the first row drawn after items arrive jumps to the middle start row. The recomputation
        // here then clears the flag, so the jump happens once.
        if (bylaPusta && (parent instanceof ListView)) {
			((ListView)parent).setSelectionFromTop(PodajTopListy(), 0);
        }
       
		return rzad;
	}

	@Override
	public int getCount() {	 
		return items.size() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public StanStrefy getItem(int position) {
		return items.get(position % items.size());
	}

	
	private int PodajTopListy() {
		int top;
		if (items.size()>0) {
			bylaPusta = false;
			// Rounds down to a multiple of the size, so the row maps to index 0. For example, with
			// 5 zones, 1073741823 % 5 = 3 and top = 1073741820.
			top = HALF_MAX_VALUE-(HALF_MAX_VALUE % items.size());
		} else {
			top = HALF_MAX_VALUE;
			bylaPusta = true;
		}
		return top;
	}
}
