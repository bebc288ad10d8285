/*
 * Converts spoken text to digits with adjacent numbers glued together, then returns the first run
 * of digits. If there is no digit run, the converted text is returned unchanged.
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ParserTekstNaLiczbyInt extends AbstractParserTekstNaLiczby {

	public ParserTekstNaLiczbyInt(App iApp) {
		super(iApp);
	}

	@Override
	public String parsuj(String s) {
		String snc=zamienWyrazeniaLiczboweNaCyfry(s,true);
		if(snc==null)return null;
		java.util.regex.Pattern p = java.util.regex.Pattern.compile("([0-9]{1,}){1}");
		java.util.regex.Matcher m = p.matcher(snc);
		if(m.find()){
			snc=m.group(1);
		}
		return snc;
	}

}
