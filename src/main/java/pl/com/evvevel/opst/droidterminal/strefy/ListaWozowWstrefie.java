/*
 * Mirrors one zone's vehicles by position. It reuses existing entries, appends any extra ones and
 * trims the surplus tail. It returns whether anything changed. A null zone clears the list and
 * counts as a change.
 */
package pl.com.evvevel.opst.droidterminal.strefy;

import java.util.ArrayList;

import pl.com.evvevel.opst.droid.libs.TOPSTPodgladStref;

public class ListaWozowWstrefie extends ArrayList<WozWstrefie> {
	private static final long serialVersionUID = -7402352262019850597L;


	
	public boolean Ustaw(TOPSTPodgladStref.TOPSTStrefa vStrefa) {
		boolean zmiana = false;
		
		if (vStrefa != null) {
			int liczba = vStrefa.ListaWozow_Liczba();
			
			for (int i=0; i<liczba; i++) {
				// A vehicle that is not available maps to status 1; otherwise the status is 0.
				int status = (vStrefa.getWoz(i).Niedyspozycyjny()) ? 1 : 0;
				if (i < size()) {
					// Ustaw is called first, so every entry is updated even after zmiana is
					// already true.
					zmiana = get(i).Ustaw(vStrefa.getWoz(i).NrWozu(), status, vStrefa.getWoz(i).Status()) || zmiana;
				} else {
					add(new WozWstrefie(vStrefa.getWoz(i).NrWozu(), status, vStrefa.getWoz(i).Status()));
					zmiana = true;
				}
			}

			for (int i=size()-1; i>=liczba; i--) {
				zmiana = true;
				remove(i);
			}
		} else {
			zmiana = true;
			clear();
		}

		return zmiana;
	}
}
