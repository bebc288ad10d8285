/*
 * Backs a list view of ZlecenieWK items: it binds each one to a layout_zlecenie_wk row and keeps
 * them in a list it shares with ArrayAdapter. aktualizuj calls CzasPrezentacjiDec on each item and
 * drops expired ones from the tail. NoweZlecenie inserts an item or replaces one with the same id,
 * and new items can reuse expired slots through the overridden add. The wybierz methods and
 * ustawWoz mark items by id or position and refresh the view.
 */
package pl.com.evvevel.opst.androidterminal.adaptery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.zleceniawk.ZlecenieWK;
import pl.com.evvevel.utils.OPUtils;

public class AdapterListaWK extends ArrayAdapter<ZlecenieWK>
{
private Context context;
/**
 * The same list is handed to ArrayAdapter, so add, remove and insert through the adapter change it
 * too, and the loops over items see those changes.
 */
private ArrayList<ZlecenieWK> items;
/**
 * Optional touch listener attached to every bound row; when it is null, rows get none.
 */
private View.OnTouchListener _listener;

public AdapterListaWK(Context context, ArrayList<ZlecenieWK> items, View.OnTouchListener listener)
	{
	super(context, R.layout.layout_zlecenie_wk, items);
	this.items = items;
	this.context = context;
	this._listener = listener;
	}

@Override
public View getView(int position, View convertView, ViewGroup parent)
	{
	if (position > items.size()) return null;

	ZlecenieWK zlecenie = items.get(position);
	// Rows are recycled: a new one is inflated only when no convertView is offered, and each field
	// below is set on both branches so a reused row shows no stale values.
	if (convertView == null)
		{
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = vi.inflate(R.layout.layout_zlecenie_wk, null, false);
		}

	if (zlecenie != null)
		{
		if (_listener != null) convertView.setOnTouchListener(_listener);

		RelativeLayout tlo = (RelativeLayout) convertView.findViewById(R.id.zlecenieWkRamka);
		// The order id goes into the frame's tag so a handler can read which order a touched row
		// shows.
		tlo.setTag(Integer.valueOf(zlecenie.getIdZlecenie()));
		tlo.setBackgroundResource(zlecenie.getTlo());

		TextView tekstInfo = (TextView) convertView.findViewById(R.id.zlecenieWKinfo);
		if (tekstInfo != null)
			{
			tekstInfo.setText(String.valueOf(zlecenie.getInfo()));
			// Text is white for items that are not accessible and black for accessible ones.
			if (!zlecenie.isAkcesowalne())
				tekstInfo.setTextColor(context.getResources().getColor(R.color.bialy));
			else
				tekstInfo.setTextColor(context.getResources().getColor(R.color.czarny));
			}

		TextView tekstWykonujacy = (TextView) convertView.findViewById(R.id.zlecenieWKwykonujacy);
		if (tekstWykonujacy != null)
			{
			tekstWykonujacy.setText(" " + zlecenie.getWoz() + " ");
			// An empty vehicle string hides the label with GONE, so it takes no space; the
			// surrounding spaces are only for display.
			if (!"".equals(zlecenie.getWoz()))
				tekstWykonujacy.setVisibility(View.VISIBLE);
			else
				tekstWykonujacy.setVisibility(View.GONE);
			}

		ProgressBar czas = (ProgressBar) convertView.findViewById(R.id.zlecenieWKCzasPrezentacji);   
		// The bar shows getCzasPrezentacjiAktywnej as progress against
		// getCzasPrezentacjiAktywnejOryginal as max, e.g. 30 of 60 fills half; otherwise INVISIBLE
		// keeps the bar's space in the row.
		if (zlecenie.isAktywne() && zlecenie.isWidocznyCzasPrezentacji())
			{
			czas.setVisibility(View.VISIBLE);
			czas.setMax(zlecenie.getCzasPrezentacjiAktywnejOryginal());
			czas.setProgress(zlecenie.getCzasPrezentacjiAktywnej());
			}
		else
			czas.setVisibility(View.INVISIBLE);
		}
	return convertView;
	}

public boolean aktualizuj()
	{
	boolean zmiana = false;
	if (getCount() > 0)
		{
		try
			{
			// Walking from the end keeps removals from shifting items not yet visited. An item
			// whose decrement result is zero or less is removed only while it is the last one, so
			// a trailing run of expired items goes in one pass: results [5,0,0] remove indices 2
			// then 1 and keep 0, while [0,5] removes nothing.
			for (int idx = getCount() - 1; idx >= 0; idx--)
				{
				ZlecenieWK zlecenie = getItem(idx);
				// The background is read before the decrement call so that a change made by that
				// call can be detected; an active item also counts as a change.
				int tloStare = zlecenie.getTlo();
				if (zlecenie.CzasPrezentacjiDec() <= 0 && idx == getCount() - 1)
					{
					this.remove(zlecenie);
					zmiana = true;
					}
				else if (tloStare != zlecenie.getTlo() || zlecenie.isAktywne())
					zmiana = true;
				}
			}
		catch (Exception aIOE)
			{
			// A failure stops the pass and is logged under the tag WK, and any change already
			// found is still reported.
			Log.e("WK", aIOE.getMessage());
			}
		}
	return zmiana;
	}

public ZlecenieWK podajZlecenie(int aIdZlecenia)
	{
	ZlecenieWK akcesowalneZlecenie = null;
	// Returns the first item with the id, or null when none matches.
	for (ZlecenieWK zlecenie : items)
		{
		if (zlecenie.getIdZlecenie() == aIdZlecenia)
			{
			akcesowalneZlecenie = zlecenie;
			break;
			}
		}
	return akcesowalneZlecenie;
	}

public boolean wybierz(int aIdZlecenia)
	{
	boolean wybrano = false;
	// Selects only an item that has no vehicle and is accessible; if several share the id, one
	// that does not qualify is skipped and the search goes on.
	for (ZlecenieWK zlecenie : items)
		{
		if (zlecenie.getIdZlecenie() == aIdZlecenia)
			{
			if (OPUtils.isEmpty(zlecenie.getWoz()) && zlecenie.isAkcesowalne())
				{
				wybranoZlecenie(aIdZlecenia, zlecenie);
				wybrano = true;
				break;
				}
			}
		}
	return wybrano;
	}

public boolean wybierzIdx(int aIdx)
	{
	boolean wybrano = false;
	try
		{
		// getItem throws for an index out of range, and the empty catch turns that into false.
		ZlecenieWK zlecenie = getItem(aIdx);
		if (OPUtils.isEmpty(zlecenie.getWoz()) && zlecenie.isAkcesowalne())
			{
			wybranoZlecenie(aIdx, zlecenie);
			wybrano = true;
			}
		}
	catch (Exception e)
		{
		}
	return wybrano;
	}

public boolean wybierzIdIdx(int aIdZlecenia, int aIdx)
	{
	boolean wybrano = false;
	int licznik = 0;
	// licznik tracks the position, so the item must have both the id and the index; the loop stops
	// at that match whether or not it could be selected.
	for (ZlecenieWK zlecenie : items)
		{
		if (zlecenie.getIdZlecenie() == aIdZlecenia && licznik == aIdx)
			{
			if (OPUtils.isEmpty(zlecenie.getWoz()) && zlecenie.isAkcesowalne())
				{
				wybranoZlecenie(aIdZlecenia, zlecenie);
				wybrano = true;
				}
			break;
			}
		licznik++;
		}
	return wybrano;
	}

private void wybranoZlecenie(int aIdZlecenia, ZlecenieWK aZlecenie)
	{
	// Sets the selected flag and redraws the list.
	aZlecenie.setWybrane(true);
	notifyDataSetChanged();
	}

public boolean NoweZlecenie(int aIdZlecenia, int aTlo, Boolean aAkcesowalne, Boolean aAktywne, String aInfo)
	{
	boolean dodano = true;
	// An item with the same id is replaced in place and false is returned; otherwise the new item
	// goes through the overridden add and true is returned.
	ZlecenieWK noweZlecenie = new ZlecenieWK(aIdZlecenia, aTlo, aAkcesowalne, aAktywne, aInfo);
	for (int i = 0; i < getCount(); i++)
		{
		ZlecenieWK zlecenie = getItem(i);
		if (zlecenie.getIdZlecenie() == aIdZlecenia)
			{
			zamiana(noweZlecenie, i);
			dodano = false;
			break;
			}
		}
	if (dodano) this.add(noweZlecenie);
	
	return dodano;
	}

/**
 * Zamiana obecnego ZlecenieWK na podane. Zlecenie obecne ZOSTAJE USUNIĘTE Z LISTY!
 * 
 * @param aObecnyIndeks - int
 * @param aNoweZlecenie - ZlecenieWK
 */
public void zamiana(ZlecenieWK aNoweZlecenie, int aObecnyIndeks)
	{
	// Removing and then inserting at the same index keeps the item's position in the list.
	this.remove(this.getItem(aObecnyIndeks));
	insert(aNoweZlecenie, aObecnyIndeks);
	}

@Override
public void add(ZlecenieWK zlecenie)
	{
	// The first item whose getCzasPrezentacji is zero or less gives up its slot to the new one,
	// e.g. values [3,0,2] put it at index 1; if none has expired, it is appended.
	for (int i = 0; i < getCount(); i++)
		{
		ZlecenieWK zl = this.getItem(i);
		if (zl.getCzasPrezentacji() <= 0)
			{
			this.remove(zl);
			insert(zlecenie, i);
			return;
			}
		}
	super.add(zlecenie);
	}

public boolean ustawWoz(int aIdZlecenia, int aWoz)
	{
	boolean zmiana = false;
	// Only the first item with the id gets the vehicle, and the list is redrawn at once; false
	// means no item had that id.
	for (ZlecenieWK zlecenie : items)
		{
		if (zlecenie.getIdZlecenie() == aIdZlecenia)
			{
			zlecenie.UstawWoz(aWoz);
			zmiana = true;
			notifyDataSetChanged();
			break;
			}
		}
	return zmiana;
	}
}
