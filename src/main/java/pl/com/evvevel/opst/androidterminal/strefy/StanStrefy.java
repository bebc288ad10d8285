/*
 * Holds one zone's number, parent zone, vehicle count and order count. The static
 * UstawWidokStanuStrefy writes such a value into a zone-state row view: it fills the label and the
 * two counters and sets the row's minimum height. It reports whether a counter's displayed state
 * changed. StrefaObserwowana builds a temporary instance of this class just to render its panel.
 */
package pl.com.evvevel.opst.androidterminal.strefy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;

public class StanStrefy {
	private int Numer;
	private int StrefaGlownaDlaPodstrefy;
	private int Wozy;
	private int Zlecenia;
	
	public StanStrefy (){
		
	}
	
	public StanStrefy (int iNumer, int StrefaGlownaDlaPodstrefy,int iWozy, int iZlecenia){
		 Ustaw(iNumer, StrefaGlownaDlaPodstrefy,iWozy, iZlecenia);
	}
	
	/**
	 * The label reads "parent<number" when there is a parent zone, e.g. parent 2 and zone 9 give
	 * "2<9", and otherwise just "9". Vehicles are capped at 99 and orders at 9, so 150 vehicles
	 * show as 99. The order counter is always minimized, so its empty frame is GONE.
	 */
	public static boolean UstawWidokStanuStrefy (View v, StanStrefy o, Context c, boolean minimalizuj){
		boolean zmianaW=false,zmianaZ=false;
		
		if(o != null){
			TextView tt = ((TextView)(v.findViewById(R.id.stanStrefyStrefa)));
			
			if (tt!=null) tt.setText(o.getStrefaGlownaDlaPodstrefy()>0?o.getStrefaGlownaDlaPodstrefy() + "<" + o.getNumer():String.valueOf(o.getNumer()));
			
			zmianaW = UstawWidok(((TextView)v.findViewById(R.id.stanStrefyWozy)),((ViewGroup)(v.findViewById(R.id.stanStrefyRamkaWozow))),Math.min(o.getWozy(),99),minimalizuj);
			zmianaZ = UstawWidok(((TextView)v.findViewById(R.id.stanStrefyZlecenia)),((ViewGroup)(v.findViewById(R.id.stanStrefyRamkaZlecen))),Math.min(o.getZlecenia(),9),true);
	        
			RelativeLayout rl = ((RelativeLayout)(v.findViewById(R.id.layoutStanStrefy)));
			
			if(rl != null){
				// The row keeps the button height when anything is counted, or when it is not
				// minimized and both counts are zero; a minimized empty row collapses to height 0.
				if((!minimalizuj && o.getWozy()==0 && o.getZlecenia() == 0) || o.getWozy()>0 || o.getZlecenia() >0){
					int h = c.getResources().getDimensionPixelSize(R.dimen.przyciskSzybkiegoMenuWysokosc);					
					rl.setMinimumHeight(h);
				} else {
					rl.setMinimumHeight(0);
				}
			}
		}
		
		return (zmianaW||zmianaZ);
	}
	
	/**
	 * Reports a change when a positive count alters the text or when a visible frame goes to a
	 * zero or negative count. An empty frame is GONE when minimizing, which frees its space, and
	 * INVISIBLE otherwise, which keeps the layout.
	 */
	private static boolean UstawWidok(TextView tt, ViewGroup vg,int ilosc, boolean minimalizuj){
		boolean zmiana = false;
        if(tt!=null){
        	if(ilosc>0){
        		vg.setVisibility(View.VISIBLE);
				// Comparing against the current text avoids rewriting an unchanged value and
				// decides whether a change is reported.
				if(!(tt.getText().toString().equals(String.valueOf(ilosc)))){
					tt.setText(String.valueOf(ilosc));
					zmiana = true;
				}
        	} else {
        		if(vg.getVisibility() == View.VISIBLE)
        			zmiana = true;
        		
        		if(minimalizuj)
        			vg.setVisibility(View.GONE);
        		else
        			vg.setVisibility(View.INVISIBLE);
        		
        		tt.setText("0");
        	}
        }
		return zmiana;
	}
	
	public int getNumer() {
		return Numer;
	}

	public void setNumer(int numer) {
		if(numer != Numer)
			Numer = numer;
	}
	
	public int getStrefaGlownaDlaPodstrefy() {
		return StrefaGlownaDlaPodstrefy;
	}

	public void setStrefaGlownaDlaPodstrefy(int numer) {
		if(numer != StrefaGlownaDlaPodstrefy)
			StrefaGlownaDlaPodstrefy = numer;
	}

	public int getWozy() {
		return Wozy;
	}

	public void setWozy(int wozy) {
		if(wozy != Wozy)
			Wozy = wozy;
	}

	public int getZlecenia() {
		return Zlecenia;
	}

	public void setZlecenia(int zlecenia) {
		if(zlecenia != Zlecenia)
			Zlecenia = zlecenia;
	}
	
	public boolean getWozyWidzialnosc(){
		return Wozy !=0;
	}
	
	public boolean getZleceniaWidzialnosc(){
		return Zlecenia !=0;
	}
	
	public void Ustaw (int iNumer, int StrefaGlownaDlaPodstrefy,int iWozy, int iZlecenia){
		setNumer(iNumer);
		setStrefaGlownaDlaPodstrefy(StrefaGlownaDlaPodstrefy);
		setWozy(iWozy);
		setZlecenia(iZlecenia);
	}

}
