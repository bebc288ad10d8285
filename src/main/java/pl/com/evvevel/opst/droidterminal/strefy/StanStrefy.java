/*
 * Holds one zone's number, vehicle count and order count, and draws them into a row view. The
 * static UstawWidokStanuStrefy writes the number, sets both count badges through UstawWidok and
 * chooses the row's minimum height. The constructor delegates to Ustaw.
 */
package pl.com.evvevel.opst.droidterminal.strefy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.R;

public class StanStrefy {
	private int Numer;
	private int Wozy;
	private int Zlecenia;
	
	public int getNumer() {return Numer;}
	public void setNumer(int numer) {
		if (numer != this.Numer) {
			this.Numer = numer;
		}
	}
	public int getWozy() {return Wozy;}
	public void setWozy(int wozy) {
		if (wozy != Wozy) {
			Wozy = wozy;
		}
	}
	public int getZlecenia() {return Zlecenia;}
	public void setZlecenia(int zlecenia) {
		if (zlecenia != Zlecenia) {
			Zlecenia = zlecenia;
		}
	}

	public boolean getWozyWidzialnosc() {
		return (Wozy != 0);
	}
	public boolean getZleceniaWidzialnosc() {
		return (Zlecenia != 0);
	}

	public StanStrefy() {;}
	public StanStrefy(int iNumer, int iWozy, int iZlecenia) {
		Ustaw(iNumer, iWozy, iZlecenia);
	}
	public void Ustaw(int iNumer, int iWozy, int iZlecenia) {
		setNumer(iNumer);
		setWozy(iWozy);
		setZlecenia(iZlecenia);
	}
	

	/**
	 * Returns true when either badge changed its text or left the visible state. Vehicles are
	 * capped at 99 and orders at 9, so 12 orders show as "9". The orders badge always collapses
	 * when its count is 0. The row gets full button height when a count is positive, or when
	 * minimalizuj is false and both counts are 0. Otherwise its minimum height is 0.
	 */
	static public boolean UstawWidokStanuStrefy(View widok, StanStrefy o, Context context, boolean minimalizuj) {
		boolean zmianaW = false;
		boolean zmianaZ = false;
		if (o != null) {
			TextView tt = (TextView)widok.findViewById(R.id.stanStrefyStrefa);
			if (tt != null) tt.setText(String.valueOf(o.getNumer()));
        	zmianaW = UstawWidok((TextView)widok.findViewById(R.id.stanStrefyWozy), (ViewGroup)widok.findViewById(R.id.stanStrefyRamkaWozow), Math.min(o.getWozy(), 99), minimalizuj);
        	zmianaZ = UstawWidok((TextView)widok.findViewById(R.id.stanStrefyZlecenia), (ViewGroup)widok.findViewById(R.id.stanStrefyRamkaZlecen), Math.min(o.getZlecenia(), 9), true);
        	
        	RelativeLayout rl = (RelativeLayout)widok.findViewById(R.id.layoutStanStrefy);
        	if (rl != null) {
        		if (((!minimalizuj) && (o.getWozy() == 0) && (o.getZlecenia() == 0)) || (o.getWozy() > 0) || (o.getZlecenia() > 0)) {
        			int h = context.getResources().getDimensionPixelSize(R.dimen.przyciskSzybkiegoMenuWysokosc);
        			rl.setMinimumHeight(h);
        		} else {
        			rl.setMinimumHeight(0);
        		}
        	}
		}
		
		return (zmianaW || zmianaZ);
	}
	/**
	 * For a positive count, shows the frame and rewrites the text only if it differs, which
	 * reports a change. For 0 or less, it reports a change if the frame was visible, then hides
	 * the frame and resets the text to "0". GONE frees the frame's space; INVISIBLE keeps it.
	 */
	static private boolean UstawWidok(TextView tt, ViewGroup vg, int ilosc, boolean minimalizuj) {
		boolean zmiana = false;
		if (tt != null) {
			if (ilosc > 0) {
	        	vg.setVisibility(View.VISIBLE);
				if (!tt.getText().toString().equals(String.valueOf(ilosc))) {
					tt.setText(String.valueOf(ilosc));
					zmiana = true;
				}
			} else {
				// The check runs before visibility is changed, so it sees the frame's earlier
				// state.
				if (vg.getVisibility() == View.VISIBLE) zmiana = true;
				if (minimalizuj) {
		        	vg.setVisibility(View.GONE);
				} else {
		        	vg.setVisibility(View.INVISIBLE);
				}
				tt.setText("0");
			}
		}
		return zmiana;
	}
}
