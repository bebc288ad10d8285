/*
 * Converts number words with spaceless merging and returns the first digit run, so "abc25kg" gives
 * "25". If there is no digit run, it returns the converted text.
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ParserInt extends AbstractParser {
	public ParserInt(App app) {
		super(app);
	}

	@Override
	public String Parsuj(String tekst) {
		tekst=ZamienWyrazeniaLiczboweNaCyfry(tekst,true);
		if(tekst==null) return null;
		
		Matcher matcher = Pattern.compile("([0-9]{1,}){1}").matcher(tekst);
		if(matcher.find()) return matcher.group(1);
		
		return tekst;
	}

}
