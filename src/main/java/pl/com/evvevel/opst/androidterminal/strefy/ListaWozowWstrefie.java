/*
 * An ArrayList of WozWstrefie matched position by position with a zone's vehicle list. Ustaw
 * updates entries in place, appends extra vehicles and trims the tail, and returns true when
 * anything changed, so the caller knows to refresh its adapter.
 */
package pl.com.evvevel.opst.androidterminal.strefy;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.libs.TOPSTPodgladStref;

public class ListaWozowWstrefie extends ArrayList<WozWstrefie> {

	private static final long serialVersionUID = -7402352262019850597L;

	public boolean Ustaw(TOPSTPodgladStref.TOPSTStrefa vStrefa){
		int n;
		int v;		
		int status;
		boolean zmiana = false;
				
		// A null zone empties the list and always reports a change, even when the list was already
		// empty.
		if(vStrefa == null){
			zmiana = true;
			this.clear();
		} else {
			v = vStrefa.ListaWozow_Liczba();
				
			for (n=0;n<v;n++){
				
				status = (vStrefa.getWoz(n).Niedyspozycyjny()?1:0);

	    		if (n<this.size()){
	    			// The entry's own Ustaw result decides whether an in-place update counts as a
	    			// change.
	    			if (this.get(n).Ustaw(vStrefa.getWoz(n).WozFlota(), vStrefa.getWoz(n).NrWozu(),status,vStrefa.getWoz(n).Status())) zmiana = true;
	    		} else {
	    			this.add(new WozWstrefie(vStrefa.getWoz(n).WozFlota(),vStrefa.getWoz(n).NrWozu(),status,vStrefa.getWoz(n).Status()));    					
	    			zmiana = true;
	    		}
			}
			

			// Removes surplus entries from the end when the zone now has fewer vehicles.
			for (n=this.size()-1; n>=v; n--){
				zmiana = true;
				this.remove(n);
			}
		}
		
		return zmiana;	
	}
}
