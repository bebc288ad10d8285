/*
 * Drives the panel for one watched zone: a horizontal list of the vehicles in that zone plus a
 * zone-state view, both filled from the zone preview held by OPST. The zone is remembered by its
 * number, not its index, and get_strefa looks it up again on every call, so Aktualizuj always
 * redraws from current data. Choosing a zone fills the views and then dims the panel, while
 * touches on the panel or the list brighten it again. A hidden flag set by UkryjTrwale blocks
 * showing, brightening and dimming until PokazTrwale clears it.
 */
package pl.com.evvevel.opst.droidterminal.strefy;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.devsmart.android.ui.HorizontalListView;

import pl.com.evvevel.opst.droid.libs.TOPSTPodgladStref;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.ui.Przygaszanie;

public class StrefaObserwowana
{
	private Activity activity;
	private OPST _OPST;
	/**
	 * Stays null when the constructor gets iPrzygaszanie false; every dimming call checks for
	 * null, so the panel then never dims or brightens.
	 */
	private Przygaszanie _przygaszanie = null;

	private RelativeLayout strefaObserwowana;
	private HorizontalListView listaWozow;
	public interface OnItemClickListaWozowListener { void OnItemClickListaWozow(int position); }
	private OnItemClickListaWozowListener itemClickListaWozowListener = null;
	private ListaWozowWstrefie _listaWozow;
	AdapterListaWozowWstrefie _adapterListaWozowWstrefie;
	/**
	 * Set by UkryjTrwale, cleared by PokazTrwale; while true, Pokaz, Rozjasnij and Przygas do
	 * nothing.
	 */
	private boolean ukryta = false;
            
    /**
     * Starts at 0, and get_strefa searches any value of 0 or more, so a fresh object looks up zone
     * number 0.
     */
    private int fNrStrefy = 0;
	
	// Constructor

    public StrefaObserwowana(Activity iActivity, OPST iOPST, boolean iPrzygaszanie)
    {
		activity = iActivity;
		_OPST = iOPST;
		
		_listaWozow = new ListaWozowWstrefie();
		_adapterListaWozowWstrefie = new AdapterListaWozowWstrefie(activity, _OPST, _listaWozow);
		
		listaWozow = (HorizontalListView) activity.findViewById(R.id.wybranaStrefaWozy);
		listaWozow.setAdapter(_adapterListaWozowWstrefie);
		
		listaWozow.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				Rozjasnij();
				// Returning false leaves the touch unconsumed, so the list still scrolls and still
				// delivers item clicks.
				return false;
			}
		});
		
		listaWozow.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	        	if(itemClickListaWozowListener != null)
	        	{
	        		// The position is the adapter position in the vehicle list.
	        		itemClickListaWozowListener.OnItemClickListaWozow(position);
	        	}
				
	        	Rozjasnij();
	        }
		});
		
		strefaObserwowana = (RelativeLayout) activity.findViewById(R.id.layout_wybranastrefa_ref);

		strefaObserwowana.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				Rozjasnij();
				return false;
			}
		});

		// The panel starts hidden (GONE). Ukryj runs before _przygaszanie exists, so its null
		// check skips SkasujPrzygaszanie; the helper is then created and brightened.
		Ukryj();
		if(iPrzygaszanie) _przygaszanie = new Przygaszanie(strefaObserwowana);     
		Rozjasnij();
	}
	
	
	// Properties

    public boolean isUkryta() { return ukryta; }

    /**
     * Null when the stored number is negative or no zone with that number is in the preview.
     */
    public TOPSTPodgladStref.TOPSTStrefa get_strefa() { return fNrStrefy >= 0 ? _OPST.getPodgladStref().szukajNrStrefa(fNrStrefy) : null; }

    /**
     * Gives 0 when no zone is found.
     */
    public int get_strefa_nr() { TOPSTPodgladStref.TOPSTStrefa vStrefa = get_strefa(); return vStrefa != null ? vStrefa.NrStrefy() : 0; }

    public void set_strefa_Idx(int iIndex) 
    {
    	// An out-of-range index, for example -1 or the list count, hides the panel but keeps the
    	// previously stored zone number.
    	if(iIndex >= 0 && iIndex < _OPST.getPodgladStref().ListaStref_Liczba())
    	{
    		TOPSTPodgladStref.TOPSTStrefa s = _OPST.getPodgladStref().getStrefa(iIndex); 
            fNrStrefy = s.NrStrefy(); 
    		UstawWidoki(s); 
    		Przygas(); 
    	} 
    	else 
    	{
    		Ukryj();
    	} 
    }

    public void set_strefa_nr(int iNrStrefy)
    {
    	TOPSTPodgladStref.TOPSTStrefa s = _OPST.getPodgladStref().szukajNrStrefa(iNrStrefy);
    	// An unknown number keeps the old fNrStrefy, yet UstawWidoki(null) still hides the panel,
    	// and Przygas still runs.
    	if(s != null) fNrStrefy = s.NrStrefy(); 
        UstawWidoki(s);
    	Przygas();
    }

	
	// Public methods
    
    public void setOnItemClickListaWozowListener(OnItemClickListaWozowListener l){ itemClickListaWozowListener = l; }

    /**
     * Returns true only when the vehicle list reported a change. The adapter is notified only
     * then, while the zone-state view is redrawn whenever s is non-null.
     */
    public boolean UstawWidoki(TOPSTPodgladStref.TOPSTStrefa s)
    {
    	boolean zmiana = false;
    	
		if(s != null)
		{
			if(_listaWozow != null) zmiana = _listaWozow.Ustaw(s);
			UstawWidokStanuStrefy(s);
		} 
		else
		{
			Ukryj();
		}
		
		if(zmiana) _adapterListaWozowWstrefie.notifyDataSetChanged();
		
		return zmiana;
    }
    
    public void Aktualizuj()
    {
		TOPSTPodgladStref.TOPSTStrefa s = get_strefa();
		// Brightens only on a list change, so a refresh with no change lets a dimmed panel stay
		// dimmed.
		if(UstawWidoki(s)) Rozjasnij();
    }
    
	private void UstawWidokStanuStrefy(TOPSTPodgladStref.TOPSTStrefa strefa)
	{
		if(strefa != null)
		{
			// A true result from StanStrefy.UstawWidokStanuStrefy also brightens the panel.
			if(StanStrefy.UstawWidokStanuStrefy(activity.findViewById(R.id.wybranaStrefaStanStrefy),
					new StanStrefy(strefa.NrStrefy(), strefa.LiczbaWozow(), strefa.LiczbaZlecen()),
					activity.getApplicationContext(), false)) Rozjasnij();
		}
	}
	
    public void UkryjTrwale() { ukryta = true; Ukryj(); }
    public void Ukryj()
    {
    	// Cancels any pending dimming before the panel is removed from layout.
    	if(_przygaszanie != null) _przygaszanie.SkasujPrzygaszanie();
    	strefaObserwowana.setVisibility(View.GONE);
    }

    public void PokazTrwale() { ukryta = false; Pokaz(); }
    public void Pokaz() { if(!ukryta) strefaObserwowana.setVisibility(View.VISIBLE); }
    public void Rozjasnij() { if(!ukryta && _przygaszanie != null) _przygaszanie.Rozjasnij(); }
    public void Przygas() { if(!ukryta && _przygaszanie != null) _przygaszanie.Przygas(); }
	
}
