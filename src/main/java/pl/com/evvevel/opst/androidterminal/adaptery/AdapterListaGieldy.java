/*
 * Shows exchange orders in a list, one cached row holder per item, and keeps them current by order
 * id. aktualizuj advances every item's presentation time and drops expired items from the tail. A
 * new order replaces an existing one with the same id, otherwise fills the first expired slot,
 * otherwise is appended. wybierz and ustawWoz change one item and refresh the list.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.gielda.ZlecenieZGieldy;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.utils.OPUtils;

public class AdapterListaGieldy extends ArrayAdapter<ZlecenieZGieldy> {
	private final Context _context;
	private final App _app;
	/**
	 * May be null; when set it is attached to every row bound to an item.
	 */
	private final View.OnTouchListener _listener;
	
	public AdapterListaGieldy(App app, Context iContext, ArrayList<ZlecenieZGieldy> iItems, View.OnTouchListener iListener) {
		super(iContext, R.layout.layout_zlecenie_z_gieldy, iItems);
		_app=app;
		_context=iContext;
		_listener=iListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position>getCount()) return null;
		
		ZlecenieZGieldy o = getItem(position);
		View v = convertView;
		
		ZlecenieZGieldy_ViewHolder holder = null;
		
		// A row is inflated only when no recycled view is given; its children are looked up once
		// and kept in a holder.
		if (v==null) {
			LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.layout_zlecenie_z_gieldy, null, false);
	
			holder = new ZlecenieZGieldy_ViewHolder();
			holder.Ramka=v.findViewById(R.id.zlecenie_z_gieldy_Ramka);
			holder.Typ=v.findViewById(R.id.zlecenie_z_gieldy_Typ);
			holder.Info=(TextView)v.findViewById(R.id.zlecenie_z_gieldy_Info);
			holder.CzasPrezentacji=(ProgressBar)v.findViewById(R.id.zlecenie_z_gieldy_CzasPrezentacji);
			holder.Wykonujacy=(TextView)v.findViewById(R.id.zlecenie_z_gieldy_Wykonujacy);

			// The holder is stored under a keyed tag so it does not clash with the plain tag set
			// below.
			v.setTag(R.layout.layout_zlecenie_z_gieldy,holder);
		}
		else
		{
			holder = (ZlecenieZGieldy_ViewHolder)v.getTag(R.layout.layout_zlecenie_z_gieldy);
		}
		
		if (o != null) {
			if(_listener!=null) v.setOnTouchListener(_listener);
			
			// The plain tag carries the order id of the item now shown in this row.
			v.setTag(o.getIdZlecenie());
			
			holder.Ramka.setBackgroundResource(o.getTlo());
			
			// Example: 0x00FF0000 (16711680) minus 16777216 gives -65536, i.e. 0xFFFF0000, opaque
			// red. A zero colour hides the strip.
			if (o.get_kolor()!=0)
			{
				// dodanie pełnej nieprzezroczystości do koloru RGB
				holder.Typ.setBackgroundColor(o.get_kolor()-16777216);
				holder.Typ.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.Typ.setVisibility(View.GONE);
			}
			

			holder.Info.setText(String.valueOf(o.getInfo()));
			if (!o.isAkcesowalne())
				holder.Info.setTextColor(_context.getResources().getColor(R.color.bialy));
			else
				holder.Info.setTextColor(_context.getResources().getColor(R.color.czarny));

			if(OPUtils.isEmpty(o.getWoz()))
			{
				holder.Wykonujacy.setVisibility(View.GONE);
			}
			else
			{
				holder.Wykonujacy.setVisibility(View.VISIBLE);
				// Example: fleet "A" and vehicle 12 give " A-12 ". With no fleet the text is " 12
				// ".
				holder.Wykonujacy.setText(((OPUtils.isEmpty(o.get_flotaWozu())?" ":" "+o.get_flotaWozu()+"-")+o.getWoz()+" "));
			}
			
            if (o.isAktywne() && o.isWidocznyCzasPrezentacji()) {
                holder.CzasPrezentacji.setVisibility(View.VISIBLE);
                holder.CzasPrezentacji.setMax(o.getCzasPrezentacjiAktywnejOryginal());
                holder.CzasPrezentacji.setProgress(o.getCzasPrezentacjiAktywnej());
            } else {
                // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                holder.CzasPrezentacji.setVisibility(View.INVISIBLE);
            }
		}

		return v;
	}

	/**
	 * Returns true when the list needs redrawing: an item was removed, an item's background
	 * changed during the tick, or any item is active.
	 */
	public boolean aktualizuj() {
        boolean vCzyAktualizowac=false;
        if (getCount()>0)
        {
	            try {
		        	int cp, tlo;
		            // Walks from the end, so after a removal the next item becomes the last. With
		            // three items whose last two are expired, both are removed in one pass, while
		            // an expired item followed by a live one stays.
		            for (int i=getCount()-1;i>=0;i--) {
		            	ZlecenieZGieldy vItem=getItem(i);
		            	// The background is read before the tick so a change caused by the tick
		            	// can be seen.
		            	tlo=vItem.getTlo();
						cp=vItem.CzasPrezentacjiDec();
						if (cp<=0 && i==getCount()-1)
						{
							remove(vItem);
							vCzyAktualizowac=true;
						}
						else if (tlo!=vItem.getTlo() || vItem.isAktywne())
							vCzyAktualizowac=true;
		            }
	            } catch (Exception e) {
	            	// On an exception the result gathered so far is returned.
	            	Log.e("WK",e.getMessage());
	            }
	    }
        return vCzyAktualizowac;
	}

	
	public int getCountAkcesowalne() {
		ZlecenieZGieldy v;
		int c=0;
		for (int i=0;i<getCount();i++)
		{
			v=getItem(i);
			// Only items that are both active and accessible count.
			if (v.isAktywne() && v.isAkcesowalne())
				c++;
		}
		return c;
	}	
	
    public ZlecenieZGieldy podajZlecenie(int idWK) {
        ZlecenieZGieldy v;
        for (int i=0;i<getCount();i++)
        {
            v=getItem(i);
            // First item with the id wins. Null if none.
            if (v.getIdZlecenie()==idWK)
                 return v;
        }
        return null;
    }
    
    public boolean wybierz(int idWK) {
        ZlecenieZGieldy v;
        for (int i=0;i<getCount();i++)
        {
            v=getItem(i);
            // Selection needs a matching id, no vehicle assigned and an accessible order.
            // Otherwise the result is false and nothing changes.
            if (v.getIdZlecenie()==idWK && OPUtils.isEmpty(v.getWoz()) && v.isAkcesowalne())
            {
                _app.get_archiwumPracyLista().dodajWpis_TYP_GIELDA_AKCES(v.getInfo(), v.get_info2());
            	v.setWybrane(true);
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

	/**
	 * Returns true when the order was added and false when it replaced an item with the same id at
	 * that item's index.
	 */
	public boolean noweZlecenie(OPST.NoweZlecenieGielda wk) {
	    boolean vResult=true;
	    ZlecenieZGieldy vWK = new ZlecenieZGieldy(_app,wk); 
	    for (int i=0;i<getCount();i++)
	    	if (getItem(i).getIdZlecenie()==wk.get_idZlecenie())
	    	{
	            zamiana(vWK,i);
	            vResult = false;
	            break;
	    	}
	    if (vResult)
	    	add(vWK);
	    return vResult;
	}

	public void zamiana(ZlecenieZGieldy iWK, int index) {
        ZlecenieZGieldy vItem = getItem(index);
    	remove(vItem);
    	insert(iWK,index);
	}

	@Override
	public void add(ZlecenieZGieldy iWK) {
        ZlecenieZGieldy vItem=null;
	    for (int i=0;i<getCount();i++) {
	        vItem = getItem(i);
	        if (vItem.getCzasPrezentacji()<=0)
	        {
                remove(vItem);
                insert(iWK,i);
                return;
	        }
	    }
        super.add(iWK);
	}
	
	/**
	 * Assigns the vehicle to the first item with the id and refreshes. False if no item matches.
	 */
	public boolean ustawWoz(int iIdZlecenie, String iFlotaWozu, int iWoz) {
        ZlecenieZGieldy v;
        for (int i=0;i<getCount();i++)
        {
            v=getItem(i);
            if (v.getIdZlecenie()==iIdZlecenie)
            {
            	v.UstawWoz(iFlotaWozu,iWoz);
                notifyDataSetChanged();
                return true;
            }
        }
        return false;		
	} 
	
	static class ZlecenieZGieldy_ViewHolder {
		View Ramka;
		View Typ;
		TextView Info;
		TextView Wykonujacy;
		ProgressBar CzasPrezentacji;
	}
}
