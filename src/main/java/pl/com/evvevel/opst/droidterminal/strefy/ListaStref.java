/*
 * Ties a zone screen to the OPST source: a scrolling zone ListView, two summary counters and an
 * observed-zone panel, all refreshed from OPST's zone preview whenever OPST reports new zone
 * state. Row clicks are reduced modulo the zone count to a real list index. That index selects the
 * observed zone and is passed to the optional click listeners. Touches and clicks brighten the
 * panel through an optional dimmer. The list's visibility combines a persistent hidden flag with
 * whether any zones exist.
 */
package pl.com.evvevel.opst.droidterminal.strefy;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.ui.Przygaszanie;

public class ListaStref {
	private App app = null;
	private Przygaszanie _przygaszanie = null;

	/**
	 * Set by UkryjTrwale and cleared by PokazTrwale. While it is true, Pokaz leaves the list
	 * hidden whatever the zone count.
	 */
	private boolean ukryta = false;
	
	private OPST _OPST;
	
	// Podsumowanie
	private StanObiektowStrefy _sumarycznaLiczbaZlecenWstefach;
	private StanObiektowStrefy _sumarycznaLiczbaWozowWstefach;
	
	// Observed zone
	private StrefaObserwowana _strefaObserwowana;
	
	
	private ListView listaStref;
	private ListaStrefLista _listaStref;
	private AdapterListaStref _adapterListyStref;
	private OnItemClickListaStrefListener itemClickListaStrefListener = null;
	private OnItemLongClickListaStrefListener itemLongClickListaStrefListener = null;

	public ListaStref(Activity activity, OPST iOPST, boolean iPrzygaszanie) {
		app  = (App)activity.getApplication();
		_OPST = iOPST;

		// Zone summary status
		_sumarycznaLiczbaZlecenWstefach = new StanObiektowStrefy((TextView)activity.findViewById(R.id.textStatusLiczbaZlecenWstrefach), (ImageView)activity.findViewById(R.id.imageStatusLiczbaZlecenWstrefach));
		_sumarycznaLiczbaWozowWstefach  = new StanObiektowStrefy((TextView)activity.findViewById(R.id.textStatusLiczbaWozowWstrefach),  (ImageView)activity.findViewById(R.id.imageStatusLiczbaWozowWstrefach));
		
		_strefaObserwowana = new StrefaObserwowana(activity, _OPST, iPrzygaszanie);
		
		_OPST.WlaczPodgladStref(true);

		// Must exist before the adapter is built, because the adapter keeps this same list object
		// and Ustaw edits it in place.
		_listaStref = new ListaStrefLista();

		_OPST.setStanStrefOdswiezonyListener(
			new OPST.OnStanStrefOdswiezonyListener() {
				@Override
				public void onStanStrefOdswiezony() {
					// The list is refreshed first, then the summary counters, each time OPST
					// reports a refresh.
					OdswiezonaListeStref();
					OdswiezonySumarycznyStanObiektowStrefy();
				}		
			}
		);
		_OPST.setOnZapisanoDoStrefyListener(
			new OPST.OnZapisanoDoStrefyListener() {
				@Override
				public void onZapisanoDoStrefy(int iStrefa) {
					// Saving to a zone makes that zone the observed one.
					setNrStrefyObserwowanej(iStrefa);
				}
			}
		);

		_adapterListyStref = new AdapterListaStref(activity, _listaStref);

		listaStref = (ListView)activity.findViewById(R.id.listaStref);
		// The list stays hidden until a refresh finds at least one zone; Pokaz makes that choice.
		listaStref.setVisibility(View.GONE);
		listaStref.setAdapter(_adapterListyStref);
		listaStref.setOnTouchListener(
			new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Rozjasnij();
					// Returning false leaves the touch unconsumed, so the ListView still scrolls
					// and still reports clicks.
					return false;
				}
			}
		);
		listaStref.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					app.Play(Jingle.RodzajeJingli.beep);
					Rozjasnij();
					
					// Positions run up to Integer.MAX_VALUE because the adapter repeats the zones.
					// For example, with 4 zones, position 1073741822 gives 1073741822 % 4 = 2.
					int indeksWTabeliStref = arg2 % _listaStref.size();
					if (_strefaObserwowana != null) {
						_strefaObserwowana.set_strefa_Idx(indeksWTabeliStref);
					}
					if (itemClickListaStrefListener != null) {
						itemClickListaStrefListener.OnItemClickListaStref(indeksWTabeliStref);
					}
				}
			}
		);
		listaStref.setOnItemLongClickListener(
			new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Rozjasnij();
					
					if (itemLongClickListaStrefListener != null) {
						itemLongClickListaStrefListener.OnItemLongClickListaStref(arg2 % _listaStref.size());
					}
					return false;
				}
			}
		);
		
		// Fills the counters and the list from the current preview before any OPST event arrives.
		OdswiezonySumarycznyStanObiektowStrefy();
		OdswiezonaListeStref();

		// The dimmer is created only on request; without it, Rozjasnij and Przygas do nothing.
		if (iPrzygaszanie) _przygaszanie = new Przygaszanie(activity.findViewById(R.id.layoutListaStref));
		
		// The panel starts dimmed, and the first touch or click brightens it.
		Przygas();
	}


	public boolean isUkryta() {return ukryta;};
	public boolean isUkrytaObserwowana() {return _strefaObserwowana.isUkryta();};

	
	/**
	 * The number is taken, in order, from the observed zone, then from OPST's own zone number when
	 * positive, then from the first zone in the preview. If none of these apply, it is 0.
	 */
	public int getNrStrefyObserwowanej() {
		int result = 0;
		if (_strefaObserwowana != null) {
			result = _strefaObserwowana.get_strefa_nr();
		} else if (_OPST.getNrStrefyWlasnej() > 0) {
			result = _OPST.getNrStrefyWlasnej();
		} else if (_OPST.getPodgladStref().ListaStref_Liczba() > 0) {
			result = _OPST.getPodgladStref().getStrefa(0).NrStrefy();
		}
		return result; 
	}
	public void setNrStrefyObserwowanej(int iStrefa) {
		if (_strefaObserwowana != null) _strefaObserwowana.set_strefa_nr(iStrefa);
	}

	public void setOnItemClickListaStrefListener(OnItemClickListaStrefListener l) {itemClickListaStrefListener = l;};
	public void setOnItemLongClickListaStrefListener(OnItemLongClickListaStrefListener l) {itemLongClickListaStrefListener = l;};

	public void UkryjTrwale() {
		ukryta = true;
		Ukryj();
	}
	private void Ukryj() {
		listaStref.setVisibility(View.GONE);
	}
	public void PokazTrwale() {
		ukryta = false;
		Pokaz();
		Rozjasnij();
	}
	/**
	 * Does nothing while ukryta is set. Otherwise it shows the list only when it holds at least
	 * one zone, because an empty list makes the adapter report 0 rows.
	 */
	private void Pokaz() {
		if (!ukryta) {
			if (_listaStref.size() == 0) {
				listaStref.setVisibility(View.GONE);
			} else {
				listaStref.setVisibility(View.VISIBLE);
			}
		}
	}
	public void UkryjTrwaleObserwowana() {_strefaObserwowana.UkryjTrwale();}
	public void PokazTrwaleObserwowana() {
		_strefaObserwowana.PokazTrwale();
		_strefaObserwowana.Rozjasnij();
	}

	
	// Event functions
	protected void OdswiezonySumarycznyStanObiektowStrefy() {
		// Each counter shows the preview total only when OPST's matching display flag is on.
		// Passing 0 hides the counter, since setStanBiezacy hides any value below 1.
		if (_OPST.isWyswietlajSumeWozow()) {
			_sumarycznaLiczbaWozowWstefach.setStanBiezacy(_OPST.getPodgladStref().get_sumarycznaLiczbaWozow());
		} else {
			_sumarycznaLiczbaWozowWstefach.setStanBiezacy(0);
		}
		if (_OPST.isWyswietlajSumeZlecen()) {
			_sumarycznaLiczbaZlecenWstefach.setStanBiezacy(_OPST.getPodgladStref().get_sumarycznaLiczbaZlecen());
		} else {
			_sumarycznaLiczbaZlecenWstefach.setStanBiezacy(0);
		}
	}
	/**
	 * Merges the preview into _listaStref, updates visibility and tells the adapter. It then hides
	 * the observed panel when there are no zones. Otherwise it updates the current observed zone,
	 * or picks one if none is chosen yet: OPST's own zone when its number is positive, else the
	 * zone at index 0.
	 */
	public void OdswiezonaListeStref() {
		if (_listaStref != null) {
			_listaStref.Ustaw(_OPST.getPodgladStref());
			Pokaz();
			// Must follow Ustaw, because getCount switches between 0 and Integer.MAX_VALUE from
			// the size of this same list.
			_adapterListyStref.notifyDataSetChanged();
		}
		
		if (_OPST.getPodgladStref().ListaStref_Liczba() == 0) {
			_strefaObserwowana.Ukryj();
		} else {
			_strefaObserwowana.Pokaz();
			if (_strefaObserwowana != null) {
				if (_strefaObserwowana.get_strefa() != null) {
					_strefaObserwowana.Aktualizuj();
				} else {
					if (_OPST.getNrStrefyWlasnej() > 0) {
						_strefaObserwowana.set_strefa_nr(_OPST.getNrStrefyWlasnej());
					} else if (_OPST.getPodgladStref().ListaStref_Liczba() > 0) {
						_strefaObserwowana.set_strefa_Idx(0);
					}
				}
			}
		}
	}
	
	
	// Methods
	public void RozjasnijObserwowana() {
		if (_strefaObserwowana != null) _strefaObserwowana.Rozjasnij();
	}
	public void Rozjasnij() {
		if (_przygaszanie != null) _przygaszanie.Rozjasnij();
	}
	public void Przygas() {
		if (_przygaszanie != null) _przygaszanie.Przygas();
	}

	/**
	 * Pairs a count label with its icon. Both start hidden and are shown together only for counts
	 * of 1 or more.
	 */
	private class StanObiektowStrefy {
		private TextView liczbaObiektow;
		private ImageView symbolObiektow;
		
		
		// StanObiektowStrefy constructor
		public StanObiektowStrefy(TextView iLiczbaObiektow, ImageView iSymbolObiektow) {
			// A null view makes setVisibility throw. The exception is printed and construction
			// continues.
			try {
				liczbaObiektow = iLiczbaObiektow;
				liczbaObiektow.setVisibility(View.GONE);
				symbolObiektow = iSymbolObiektow;
				symbolObiektow.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A count of 0 or a negative count hides both views. A count of 7 sets the label to "7"
		 * and shows both.
		 */
		public void setStanBiezacy(int iStanBiezacy) {
			if (iStanBiezacy < 1) {
				liczbaObiektow.setVisibility(View.GONE);
				symbolObiektow.setVisibility(View.GONE);
			} else {
				liczbaObiektow.setText(String.valueOf(iStanBiezacy));
				liczbaObiektow.setVisibility(View.VISIBLE);
				symbolObiektow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// onItemClickListaStref
	public interface OnItemClickListaStrefListener {
	    /**
	     * idx is an index into the zone list, from 0 to size minus one, not the raw ListView
	     * position.
	     */
	    public abstract void OnItemClickListaStref(int idx);
	}

	// OnItemLongClickListaStref
	public interface OnItemLongClickListaStrefListener {
	    public abstract void OnItemLongClickListaStref(int idx);
	}
}
