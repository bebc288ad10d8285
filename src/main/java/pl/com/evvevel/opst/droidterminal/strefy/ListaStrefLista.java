/*
 * Holds the zone states shown by the adapter and merges OPST's zone preview into them in place.
 * Ustaw first drops entries whose number the preview no longer contains, then updates matching
 * entries and inserts or appends new ones. In-place merging matters because the adapter holds this
 * same object.
 */
package pl.com.evvevel.opst.droidterminal.strefy;

import java.util.ArrayList;

import pl.com.evvevel.opst.droid.libs.TOPSTPodgladStref;

public class ListaStrefLista extends ArrayList<StanStrefy> {
	private static final long serialVersionUID = 9064685582129873928L;

	
	/**
	 * Fills twelve fixed entries, numbered 1 to 12, with repeating vehicle and order counts.
	 */
	public void Test() {
		add(new StanStrefy(1, 2,3));
		add(new StanStrefy(2, 5,6));
		add(new StanStrefy(3, 8,9));
		add(new StanStrefy(4, 2,3));
		add(new StanStrefy(5, 5,6));
		add(new StanStrefy(6, 8,9));
		add(new StanStrefy(7, 2,3));
		add(new StanStrefy(8, 5,6));
		add(new StanStrefy(9, 8,9));
		add(new StanStrefy(10, 2,3));
		add(new StanStrefy(11, 5,6));
		add(new StanStrefy(12, 8,9));
	}

	
	public void Ustaw(TOPSTPodgladStref iPodgladStref) {
		UsunZlikwidowaneStrefy(iPodgladStref);
		AktualizujListe(iPodgladStref);
	}
	
	
	
	private void UsunZlikwidowaneStrefy(TOPSTPodgladStref iPodgladStref) {
		// Walks backwards, so removing index i-1 never shifts entries that are still to be
		// checked.
		for (int i=size(); i>0; i--) {
			if (iPodgladStref.szukajNrStrefa(get(i-1).getNumer()) == null) {
				remove(i-1);
			}
		}
	}

	
	
	private void AktualizujListe(TOPSTPodgladStref iPodgladStref) {
		if (iPodgladStref.ListaStref_Liczba() == 0) {
			clear();
		} else {
			int start = 0;
			// On an empty list, the first preview zone is added at once and start becomes 1. This
			// skips that zone in the outer loop and index 0 in the inner scan.
			if (size() == 0) {
				TOPSTPodgladStref.TOPSTStrefa vStrefa = iPodgladStref.getStrefa(0);
				add(new StanStrefy(vStrefa.NrStrefy(), vStrefa.LiczbaWozow(), vStrefa.LiczbaZlecen()));
				start = 1;
			}
			for (int i=start; i<iPodgladStref.ListaStref_Liczba(); i++) {
				TOPSTPodgladStref.TOPSTStrefa vStrefa = iPodgladStref.getStrefa(i);
				boolean dodac = true;
				for (int j=start; j<size(); j++) {
					// A match by number updates in place. A new zone is inserted only between
					// neighbours with a smaller and a larger number, or at the front when it is
					// smaller than the first entry. Otherwise it is appended at the end.
					if (get(j).getNumer() == vStrefa.NrStrefy()) {
						AktualizujStrefe(j, vStrefa);
						dodac = false;
						break;
					} else if (((j==0) || (vStrefa.NrStrefy() > get(j-1).getNumer())) && (vStrefa.NrStrefy() < get(j).getNumer())) {
						add(j, new StanStrefy(vStrefa.NrStrefy(), vStrefa.LiczbaWozow(), vStrefa.LiczbaZlecen()));
						dodac = false;
						break;
					}
				}
				if (dodac) {
					add(new StanStrefy(vStrefa.NrStrefy(), vStrefa.LiczbaWozow(), vStrefa.LiczbaZlecen()));
				}
			}
		}
	}
	
	private void AktualizujStrefe(int i, TOPSTPodgladStref.TOPSTStrefa vStrefa) {
		// Indexes outside the list are ignored.
		if ((i>-1) && (i < size())) {
			get(i).Ustaw(vStrefa.NrStrefy(), vStrefa.LiczbaWozow(), vStrefa.LiczbaZlecen());
		}
	}
}
