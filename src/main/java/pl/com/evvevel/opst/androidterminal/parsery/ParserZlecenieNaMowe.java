package pl.com.evvevel.opst.androidterminal.parsery;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

/**
 * Turns an order's text into what the speech synthesis reads aloud. A time such as "15:30" is
 * read as the hour's feminine ordinal and the minutes ("piętnasta 30"); a full hour drops the
 * minutes ("15:00" gives "piętnasta").
 */
public class ParserZlecenieNaMowe extends ParseryNaMowe {

	private static final Pattern C_CZAS = Pattern.compile("\\b([01]?[0-9]|2[0-3]):([0-5][0-9])\\b");

	public ParserZlecenieNaMowe(App iApp, Locale jezyk) {
		super(iApp, jezyk);
	}

	public String zamienZlecenieNaMowe(String s) {
		Matcher m = C_CZAS.matcher(s);
		StringBuffer wynik = new StringBuffer();
		while (m.find()) {
			int minuty = Integer.parseInt(m.group(2));
			String czas = znajdz_i_zamienGodzineNaMowe(m.group(1)) + (minuty > 0 ? String.valueOf(minuty) : "");
			m.appendReplacement(wynik, Matcher.quoteReplacement(czas.trim()));
		}
		m.appendTail(wynik);
		return wynik.toString();
	}
}
