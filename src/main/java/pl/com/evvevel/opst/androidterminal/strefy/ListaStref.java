/*
 * Shows the zones from the OPST zone preview in the ListView R.id.listaStref and owns a
 * StrefaObserwowana panel for the one zone being watched. The constructor registers a callback on
 * OPST, so every preview refresh runs odswiezonaListeStref on the UI thread. That method rebuilds
 * or updates the ListaStrefLista rows, shows or hides the list, and then picks or updates the
 * watched zone. A row click turns the row position into a preview index with indeksWPodgladzie,
 * points the panel at that zone, stores its number back in OPST and then calls the registered
 * click listener. The ukryta flag, and the panel's own flag, keep a permanent hide from being
 * undone by later refreshes.
 */
package pl.com.evvevel.opst.androidterminal.strefy;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaStref;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.narzedzia.SortowanieStrefTyp;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.Przygaszanie;

public class ListaStref {

	public interface OnItemClickListaStrefListener {
			public abstract void OnItemClickListaStref(int index);
	}
	
	public interface OnItemLongClickListaStrefListener {
		public abstract void OnItemLongClickListaStref(int index);
   }
	
	private final App _app;
	private final OPST _OPST;
	private final Activity _activity;
	/**
	 * Stays null unless the constructor gets iPrzygaszanie true; rozjasnij and przygas then do
	 * nothing.
	 */
	private Przygaszanie _przygaszanie = null;
	/**
	 * Set only by ukryjTrwale and cleared by pokazTrwale; while true, pokaz leaves the list hidden
	 * whatever its size.
	 */
	private boolean ukryta = false;
	
	/**
	 * Holds the sort type the current list and adapter were built for; odswiezonaListeStref
	 * compares it with the current parameter to spot a change.
	 */
	private SortowanieStrefTyp _typSortowania;

	private final StrefaObserwowana _strefaObserwowana;
	
	private OnItemClickListaStrefListener itemClickListaStrefListener = null;
	private OnItemLongClickListaStrefListener itemLongClickListaStrefListener = null;
	private ListaStrefLista _listaStref;
	private AdapterListaStref _adapterListyStref;
	private final ListView _listaStrefWidok;
	
	public ListaStref (Activity iActivity, OPST iOPST, boolean iPrzygaszanie){
		
		_app = ((App)(iActivity.getApplication()));
		_OPST = iOPST;
		_activity = iActivity;
		_typSortowania = _app.parametry().getSortowanieStref();

		_strefaObserwowana = new StrefaObserwowana (iActivity, _OPST, iPrzygaszanie);
		
		_listaStref = new ListaStrefLista();
		
		// The refresh touches views, so it is posted to the UI thread; any exception it throws is
		// caught and dropped.
		_OPST.setStanStrefOdswiezonyListener(() -> {
				_activity.runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	try {
				    		 odswiezonaListeStref();
				    	} catch(Exception e) {}
				    } 
				});
		});
		
		_adapterListyStref = new AdapterListaStref(iActivity,_listaStref);

		_listaStrefWidok = ((ListView)(iActivity.findViewById(R.id.listaStref)));
		// The list starts hidden, and pokaz makes it visible only once it has rows.
		_listaStrefWidok.setVisibility(View.GONE);
		_listaStrefWidok.setAdapter(_adapterListyStref);
		
		// Returning false leaves the touch unconsumed, so the ListView still scrolls and handles
		// clicks after rozjasnij.
		_listaStrefWidok.setOnTouchListener(new View.OnTouchListener() {

	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	rozjasnij();
					return false;
	            }
	        });
		
		_listaStrefWidok.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				_app.play(Jingle.RodzajeJingli.beep,10);
				rozjasnij();
				
				// pozycja w widoku sprowadzona do indeksu w podgladzie stref
				int indeksWTabeliStref = indeksWPodgladzie(arg2);
				
				// When the zone is missing from the preview the index is -1: set_strefa_Idx then
				// hides the panel and keeps its previous zone, so OPST gets that previous number
				// again, or 0 if that zone is gone too.
				if(_strefaObserwowana != null){
					_strefaObserwowana.set_strefa_Idx(indeksWTabeliStref);
					_OPST.set_nrStrefyObserwowanej(getNrStrefyObserwowanej());
				}
				
				// The listener receives the preview index, not the row position, and it can be -1.
				if(itemClickListaStrefListener != null) itemClickListaStrefListener.OnItemClickListaStref(indeksWTabeliStref);
			}			
		});

		_listaStrefWidok.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				rozjasnij();
				if(itemLongClickListaStrefListener != null) itemLongClickListaStrefListener.OnItemLongClickListaStref(indeksWPodgladzie(arg2));	
				// Returns false, so the long press is not reported as consumed.
				return false;
			}

		});
		
		// Fills the list from the current preview straight away instead of waiting for the first
		// refresh callback.
		odswiezonaListeStref();
		
		if(iPrzygaszanie){ 
			_przygaszanie = new Przygaszanie (_listaStrefWidok);
		}
		
		przygas();
	}
	
	/**
	 * The list keeps its rows in place between refreshes, while the preview is sorted: a row's
	 * index is turned into the index of the same zone in the preview, which the listeners read.
	 */
	private int indeksWPodgladzie(int iPozycja){
		// The modulo folds a position past the end back into range, e.g. position 12 with 12 rows
		// reads row 0. The zone number is then searched for in the preview, and -1 is returned
		// when it is not there.
		int nrStrefy = _listaStref.get(iPozycja % _listaStref.size()).getNumer();
		for (int i = 0; i < _OPST.getPodgladStref().ListaStref_Liczba(); i++)
			if (_OPST.getPodgladStref().getStrefa(i).NrStrefy() == nrStrefy) return i;
		return -1;
	}

	public boolean isUkryta(){
		return ukryta;
	}	
	
	public boolean isUkrytaObserwowana(){
		return _strefaObserwowana.isUkryta();
	}
	
	/**
	 * Returns the panel's zone number, which is 0 when that zone is not in the preview; without a
	 * panel it falls back to OPST's own zone, then to the first preview zone, then to 0.
	 */
	public int getNrStrefyObserwowanej(){
		int nrStrefy = 0;
		
		if(_strefaObserwowana != null){
			nrStrefy = _strefaObserwowana.get_strefa_nr();
		} else if (_OPST.getNrStrefyWlasnej() > 0) {
			nrStrefy = _OPST.getNrStrefyWlasnej();
		} else if(_OPST.getPodgladStref().ListaStref_Liczba() > 0) {
			nrStrefy = _OPST.getPodgladStref().getStrefa(0).NrStrefy();
		}
			
		return nrStrefy;
	}
	
	public void setNrStrefyObserwowanej(int iStrefa){
		if(_strefaObserwowana != null){
			_strefaObserwowana.set_strefa_nr(iStrefa);
		}
	}
	
	/**
	 * Points the panel back at the zone number OPST has stored as watched.
	 */
	public void zapisanoDoStrefy(){
		setNrStrefyObserwowanej(_OPST.get_nrStrefyObserwowanej());
	}

	public void setOnItemClickListaStrefListener(OnItemClickListaStrefListener l){
		itemClickListaStrefListener = l;
	}
	
	public void setOnItemLongClickListaStrefListener(OnItemLongClickListaStrefListener l){
		itemLongClickListaStrefListener = l;
	}

	public void ukryjTrwale(){
		ukryta = true;
		ukryj();
	}
	
	private void ukryj(){
		_listaStrefWidok.setVisibility(View.GONE);
	}
	
	/**
	 * Clears the permanent hide, but pokaz still keeps the list hidden while it has no rows.
	 */
	public void pokazTrwale(){
		ukryta = false;
		pokaz();
		rozjasnij();
	}
	
	private void pokaz(){
		if(!ukryta){
			if(_listaStref.size() == 0)
				_listaStrefWidok.setVisibility(View.GONE);
			else
				_listaStrefWidok.setVisibility(View.VISIBLE);
		}
	}
	
	public void ukryjTrwaleObserwowana(){
		_strefaObserwowana.ukryjTrwale();
	}
	
	/**
	 * With an empty preview only the flag is cleared, and the panel appears at the next refresh
	 * that has zones.
	 */
	public void pokazTrwaleObserwowana(){
		_strefaObserwowana.setUkryta(false);
		if(_OPST.getPodgladStref().ListaStref_Liczba() > 0){
			_strefaObserwowana.pokaz();
			_strefaObserwowana.rozjasnij();
		}
	}

	
	public void odswiezonaListeStref(){
		if(_listaStref != null){
			// zmiana sortowania wymaga odtworzenia listy i adaptera
			if(_typSortowania != _app.parametry().getSortowanieStref()){
				_typSortowania = _app.parametry().getSortowanieStref();

				_adapterListyStref.clear();
				_adapterListyStref.notifyDataSetChanged();
				_listaStrefWidok.setAdapter(null);
				_listaStref = new ListaStrefLista();
				_adapterListyStref = new AdapterListaStref(_activity,_listaStref);
				_listaStrefWidok.setAdapter(_adapterListyStref);

				// true makes Ustaw clear the new list and fill it in preview order.
				_listaStref.Ustaw(_OPST.getPodgladStref(),true);
			} else {
				// false keeps the existing row order: known zones are updated in place and new
				// ones are appended.
				_listaStref.Ustaw(_OPST.getPodgladStref(),false);
			}
			
			pokaz();
			_adapterListyStref.notifyDataSetChanged();
		}
		
		// Choosing the watched zone: if the current zone is still in the preview it is refreshed;
		// otherwise OPST's stored number is tried, then OPST's own zone, then preview index 0, and
		// only these last two write the result back to OPST. If a tried number is not in the
		// preview, set_strefa_nr hides the panel.
		if(_OPST.getPodgladStref().ListaStref_Liczba() > 0){
			_strefaObserwowana.pokaz();
			if(_strefaObserwowana.get_strefa() != null){
				_strefaObserwowana.aktualizuj();
			} else if(_OPST.get_nrStrefyObserwowanej() > 0){	
				_strefaObserwowana.set_strefa_nr(_OPST.get_nrStrefyObserwowanej());
			} else {
				if(_OPST.getNrStrefyWlasnej() > 0){
					_strefaObserwowana.set_strefa_nr(_OPST.getNrStrefyWlasnej());
				} else {
					_strefaObserwowana.set_strefa_Idx(0);
				}
				_OPST.set_nrStrefyObserwowanej(getNrStrefyObserwowanej());
			}
		} else {
			// An empty preview hides the panel without setting its permanent flag, so a later
			// refresh with zones shows it again.
			_strefaObserwowana.ukryj();
		}
	}
	
	public void rozjasnijObserwowana(){
		if(_strefaObserwowana != null) _strefaObserwowana.rozjasnij();
	}
	
	public void rozjasnij(){
		if(_przygaszanie != null) _przygaszanie.rozjasnij();
	}
	
	public void przygas(){
		if(_przygaszanie != null) _przygaszanie.przygas();
	}
}
