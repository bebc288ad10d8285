/*
 * Drives the watched-zone panel R.id.layout_wybranastrefa_ref. It stores only a zone number,
 * fNrStrefy, and looks that zone up in the OPST preview on each use, filling the horizontal
 * vehicle list and the zone-state row from the result. A zone is chosen by number or by preview
 * index, and aktualizuj re-reads the same zone on each refresh. The _ukryta flag marks a permanent
 * hide: while it is set, pokaz, rozjasnij and przygas do nothing, but ukryj always hides.
 */
package pl.com.evvevel.opst.androidterminal.strefy;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.devsmart.android.ui.HorizontalListView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaWozowWstrefie;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTPodgladStref;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Przygaszanie;

public class StrefaObserwowana {

	public interface OnItemClickListaWozowListener {
		public abstract void OnItemClickListaWozow(int index);
	}
	
	private final OPST _OPST;
	private final Activity _activity;
	private final ListaWozowWstrefie _listaWozow;
	private Przygaszanie _przygaszanie = null;
    AdapterListaWozowWstrefie _adapterListaWozowWstrefie;
	private boolean _ukryta = false;
	
	/**
	 * Starts at 0 and changes only when a lookup finds the zone, so a failed selection keeps the
	 * previous zone.
	 */
	private int fNrStrefy = 0;
  
    private OnItemClickListaWozowListener itemClickListaWozowListener = null;
    
    private final HorizontalListView _listaWozowWidget;
    private final RelativeLayout _strefaObserwowana;
			
	public StrefaObserwowana (Activity iActivity, OPST iOPST, boolean iPrzygaszanie){
		_activity = iActivity;
		_OPST = iOPST;		
		
		_listaWozow = new ListaWozowWstrefie();
        _adapterListaWozowWstrefie = new AdapterListaWozowWstrefie(_activity, _OPST, _listaWozow);	        

     	_listaWozowWidget = ((HorizontalListView)(_activity.findViewById(R.id.wybranaStrefaWozy)));
     	_listaWozowWidget.setAdapter(_adapterListaWozowWstrefie);
		
		_listaWozowWidget.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
				rozjasnij();
				return false;
            }
        });
		
		_listaWozowWidget.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {				
				// The listener gets the position in the horizontal list, which is also the index
				// in _listaWozow.
				if(itemClickListaWozowListener != null) itemClickListaWozowListener.OnItemClickListaWozow(arg2);
				rozjasnij();
			}

		});
		
		_strefaObserwowana =((RelativeLayout)(_activity.findViewById(R.id.layout_wybranastrefa_ref)));
		
		_strefaObserwowana.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
				rozjasnij();
				return false;
            }
        });
		
		// The panel starts hidden until ListaStref's refresh shows it; _przygaszanie is still null
		// at this point, so ukryj skips skasujPrzygaszanie here.
		ukryj();
		if(iPrzygaszanie){ 
			_przygaszanie = new Przygaszanie (_strefaObserwowana);
		}
		
		rozjasnij();
	}
	
	public boolean isUkryta(){
		return _ukryta;
	}	
	
	public void setUkryta(boolean ukryta){
		_ukryta = ukryta;
	}	
	
	public TOPSTPodgladStref.TOPSTStrefa get_strefa() {
		TOPSTPodgladStref.TOPSTStrefa s;

		s=null;
		// A null result means the stored number is not in the current preview.
		if  (fNrStrefy>= 0) s = _OPST.getPodgladStref().szukajNrStrefa(fNrStrefy);
		return s;
	}
	
	public int get_strefa_nr() {
		TOPSTPodgladStref.TOPSTStrefa s;
		s= get_strefa();
		if (s!=null) 
			return s.NrStrefy();
		else
			return 0;
	}

	/**
	 * An unknown number leaves fNrStrefy unchanged, and ustawWidoki(null) hides the panel before
	 * przygas runs.
	 */
	public void set_strefa_nr(int iNrStrefy) {
		
		TOPSTPodgladStref.TOPSTStrefa s;
		
		s = _OPST.getPodgladStref().szukajNrStrefa(iNrStrefy);
		if (s!=null) fNrStrefy = s.NrStrefy();
		ustawWidoki(s);
		
		przygas();		
	}
	
	/**
	 * An out-of-range index, such as -1 from ListaStref, hides the panel, keeps the previous zone
	 * and skips przygas.
	 */
	public void set_strefa_Idx(int iIndex) {
		
		TOPSTPodgladStref.TOPSTStrefa s;
		
		if((iIndex >= 0) && (iIndex < _OPST.getPodgladStref().ListaStref_Liczba())){
			s = _OPST.getPodgladStref().getStrefa(iIndex);
			fNrStrefy = s.NrStrefy();
			ustawWidoki(s);
			przygas();		
		} else {
			ukryj();
		}
	}

	public void setOnItemClickListaWozowListener(OnItemClickListaWozowListener l){
		itemClickListaWozowListener = l;
	}
	
	/**
	 * Returns true only when the vehicle list changed; a change in the state row triggers
	 * rozjasnij but does not affect the result.
	 */
	public boolean ustawWidoki(TOPSTPodgladStref.TOPSTStrefa s){		
		boolean zmiana = false;
		
		if(s != null){
			if(_listaWozow!=null) zmiana = _listaWozow.Ustaw(s);
			ustawWidokStanuStrefy(s);
		} else {
			ukryj();
		}
		
		if(zmiana) _adapterListaWozowWstrefie.notifyDataSetChanged();
		return zmiana;
	}
	
	public void aktualizuj(){
		TOPSTPodgladStref.TOPSTStrefa s =  get_strefa();
		// Brightens the panel only when the refresh changed the vehicle list.
		if(ustawWidoki(s)) rozjasnij();
	}

	private void ustawWidokStanuStrefy(TOPSTPodgladStref.TOPSTStrefa strefa){
		if(strefa != null){
			// minimalizuj is false, so empty counters stay INVISIBLE and keep their space in the
			// panel.
			if(StanStrefy.UstawWidokStanuStrefy(_activity.findViewById(R.id.wybranaStrefaStanStrefy),new StanStrefy(strefa.NrStrefy(),strefa.StrefaGlownaDlaPodstrefy(),strefa.LiczbaWozow(),strefa.LiczbaZlecen()),_activity.getApplicationContext(),false))
				rozjasnij();
		}
	}
	
	public void ukryjTrwale(){
		setUkryta(true);
		ukryj();
	}
	
	public void ukryj(){
        // Calls skasujPrzygaszanie on the helper before the panel is set to GONE.
        if(_przygaszanie != null) _przygaszanie.skasujPrzygaszanie();
		_strefaObserwowana.setVisibility(View.GONE);
	}
	
	public void pokazTrwale(){
		setUkryta(false);
		pokaz();
	}
	
	public void pokaz(){
		if(!_ukryta){
			_strefaObserwowana.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing while the panel is permanently hidden, just like przygas below.
	 */
	public void rozjasnij(){
		if(!_ukryta && _przygaszanie!=null) _przygaszanie.rozjasnij();
	}
	
	public void przygas(){
		if(!_ukryta && _przygaszanie!=null) _przygaszanie.przygas();
	}
}
