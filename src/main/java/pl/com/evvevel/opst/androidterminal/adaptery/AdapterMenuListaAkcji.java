/*
 * Builds each menu row from a terminal action, choosing one of three layouts. An action with
 * neither a name nor an icon becomes a separator. An AbstractAkcjaMenu flagged as a header gets
 * the header layout and cannot be selected. Any other action becomes a coloured button row.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaMenu;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.ListaAkcjiTerminala;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;

public class AdapterMenuListaAkcji extends ArrayAdapter<AbstractAkcjaTerminala> {
    private Context _context;
	private ListaAkcjiTerminala _items;
	
	public AdapterMenuListaAkcji(Context context, ListaAkcjiTerminala items) {
		super(context, R.layout.menu_wiersz_listy,items);
		this._items = items;
		this._context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		LayoutInflater vi;
		// Each call inflates a fresh row, since one recycled view may hold any of the three
		// layouts. The convertView is only returned when the item is null.
		vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		AbstractAkcjaTerminala akcja = _items.get(position);
		
		if (akcja != null) {
		    if (akcja.get_nazwaPozycjiMenuId()==null && akcja.get_ikonaId()==null) {
		    	v = vi.inflate(R.layout.menu_separator, null);
		    } else if (((akcja instanceof AbstractAkcjaMenu) && (((AbstractAkcjaMenu) akcja).is_naglowek()))) {
		    	v = vi.inflate(R.layout.menu_naglowek, null);
		    	((ImageView)v.findViewById(R.id.menu_naglowek_ikona)).setImageResource(akcja.get_ikonaId());
		    	((TextView)v.findViewById(R.id.menu_naglowek_nazwa)).setText(akcja.get_nazwaPozycjiMenuId().intValue());
		    } else {
				v = vi.inflate(R.layout.menu_wiersz_listy, null);
				KolorowyPrzycisk kp = (KolorowyPrzycisk)v.findViewById(R.id.menu_wiersz_listy_przycisk);
				kp.setKolorTla(akcja.get_kolorTla());
				// The button is made neither focusable nor clickable, so taps and focus go to the
				// list row.
				kp.setFocusable(false);
				kp.setClickable(false);
				kp.setAktywny(true);
				kp.setObwodka(akcja.is_obwodkaWokolPozycjiMenu());
				kp.setNazwa(akcja.get_nazwaPozycjiMenuId());
				kp.setJustacja(akcja.get_wyrownaniePozycjiMenu());
				kp.setKolorCzcionki(akcja.get_kolorCzcionki());
				kp.setIkona(akcja.get_ikonaId());
		    }
		}
		return v;
	}
	
    @Override
    public boolean isEnabled(int position) {
    	AbstractAkcjaTerminala akcja = ((AbstractAkcjaTerminala) _items.get(position));
        return !((akcja instanceof AbstractAkcjaMenu) && (((AbstractAkcjaMenu) akcja).is_naglowek()));
    }
}
