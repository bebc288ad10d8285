/*
 * Extracts an amount in hundredths from spoken text. The text is split at the currency
 * abbreviation resource plus any trailing lowercase letters, and each side is converted to digits.
 * A whole-and-fraction pattern is tried first, before the fallback.
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ParserTekstNaLiczbyWalutowy extends AbstractParserTekstNaLiczby {

	public ParserTekstNaLiczbyWalutowy(App iApp) {
		super(iApp);
	}

	@Override
	public String parsuj(String s) {
		String snc=null;
		String kwota=null;
		java.util.regex.Pattern p;
		java.util.regex.Matcher m;
		if(s==null)return null;
		String waluta=_app.resToString(R.string.Najkrotszy_zapis_waluty);
		String[] st=s.split(waluta+"[a-z]*");
		if(st.length>1){
			snc=zamienWyrazeniaLiczboweNaCyfry(st[0],true)+" "+zamienWyrazeniaLiczboweNaCyfry(st[1],true);
		}else{
			snc=zamienWyrazeniaLiczboweNaCyfry(st[0],false);
		}
		// Matches up to four digits, one or two characters of any kind, then two digits; dropping
		// the non-digits turns "12 50" into "1250".
		p = java.util.regex.Pattern.compile("([1-9][0-9]{0,3}.{1,2}([0-9][0-9]){1}){1}");
		m = p.matcher(snc);
		if(m.find()){
			kwota=m.group(1).replaceAll("[^0-9]","");
		}
		if(kwota==null){
			// The fallback reads the converted text and appends "00", so "15" gives "1500".
			p = java.util.regex.Pattern.compile("([1-9][0-9]{0,3}){1}");
			m = p.matcher(snc);
			if(m.find()){
				kwota=m.group(1);
			}
			if(kwota!=null){
				kwota=kwota+"00";
			}
		}
		return kwota;
	}

}
