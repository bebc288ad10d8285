/*
 * Turns Polish number words into digits. Each pair from the tsl_pl array resource rewrites matches
 * of its second entry to its first. Adjacent numeric tokens are then merged right to left, so "20
 * 3" becomes "23". Subclasses implement parsuj to pick the wanted figure out of that text.
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class AbstractParserTekstNaLiczby {

	protected App _app;
	String[][] _slowoLiczbaPl;

	public AbstractParserTekstNaLiczby(App iApp) {
		this._app = iApp;
		_slowoLiczbaPl=_app.get_Tablica2w(R.array.tsl_pl);
	}

	public String zamienWyrazeniaLiczboweNaCyfry(String s,boolean sklejObce) {
		// zamienia liczby słowne na cyfry i skleja sąsiednie liczby
		String cl="", cw=s;
		for (String[] _slowoLiczbaPl1 : _slowoLiczbaPl) {
			cw = cw.replaceAll(_slowoLiczbaPl1[1], _slowoLiczbaPl1[0]);
		}
		final String[] st=cw.replaceAll("\\s+"," ").trim().split(" ");
		cw=st[st.length-1];
		if(st.length>1){
			if(isLiczba(cw)){
				cl=cw;
				cw="";
			}
			// The scan runs right to left, so cl holds the merged run of numbers to the right; a
			// non-number token flushes that run into cw with no separators.
			for(int i=st.length-2;i>-1;i--){
				if(isLiczba(st[i]+cl)){
					cl=sumujLiczby(st[i],cl,sklejObce);
				}else{
					cw=st[i]+cl+cw;
					cl="";
				}
			}
		}
		return cl+cw;
	}

	public boolean isLiczba(String s) {
		return s.replaceAll("[0-9]+", "").length()==0;
	}

	public boolean isPotega10(String s) {
		return s.replaceAll("[1-9][0]+", "").length()==0;
	}

	public String sumujLiczby(String pierwsza,String druga,boolean sklejObce) {
		// Trailing zeros of pierwsza are overwritten by druga, so "100" and "23" give "123". "21"
		// and "3", or numbers of equal length, stay apart and are joined by a space unless
		// sklejObce is set.
		if(pierwsza.length()-druga.length()<1){
			return pierwsza+(sklejObce?"":" ")+druga;
		}
		// końcowe zera pierwszej liczby są zastępowane drugą liczbą
		if(pierwsza.substring(pierwsza.length()-druga.length()).replaceAll("[0]+", "").length()==0){
			return pierwsza.substring(0,pierwsza.length()-druga.length())+druga;
		}else{
			return pierwsza+(sklejObce?"":" ")+druga;
		}
	}

	public abstract String parsuj(String s);

}
