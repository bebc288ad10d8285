/*
 * Parses a spoken money amount into a digit string that ends in two fraction digits, using the
 * shared word-to-number conversion.
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ParserWalutowy extends AbstractParser {
	public ParserWalutowy(App app) {
		super(app);
	}

	@Override
	public String Parsuj(String tekst) {
		if(tekst==null) return null;
		// Splits at the shortest currency word plus any lowercase ending. Both sides are converted
		// with restricted merging and joined by a space; text without that word keeps spaces
		// between unmerged numbers.
		String[] parts = tekst.split(_app.resToString(R.string.Najkrotszy_zapis_waluty)+"[a-z]*");
		String tekstCyfry;
		if(parts.length > 1) {
			tekstCyfry = ZamienWyrazeniaLiczboweNaCyfry(parts[0],true)+" "+ZamienWyrazeniaLiczboweNaCyfry(parts[1],true);
		} else {
			tekstCyfry = ZamienWyrazeniaLiczboweNaCyfry(parts[0],false);
		}
		
		Matcher m;
		String ret = null;
		
		// Needs 1–4 digits not starting with 0, then one or two non-digits, then exactly two
		// digits, so "12 50" gives "1250".
		m = Pattern.compile("([1-9][0-9]{0,3}[^0-9]{1,2}([0-9][0-9]){1}){1}").matcher(tekstCyfry);
		if(m.find()) {
			ret = m.group(1).replaceAll("[^0-9]","");
		}

		if(ret==null){
			// The fallback searches the converted text and appends "00": "12" becomes "1200".
			m = Pattern.compile("([1-9][0-9]{0,3}){1}").matcher(tekstCyfry);
			if(m.find()) ret = m.group(1);
			if(ret==null) return null;
			return ret+"00";
		}

		return ret;
	}
}
