/*
 * Gathers the speech conversions. Zone, date and hour strings have a number picked out by regex
 * and are spoken as Polish feminine ordinals through one shared parser, while distance is only
 * formatted.
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ParseryNaMowe {
	protected App _app;

	protected ParserLiczbaPorzadkowaZenskaNaMowe _parserLiczbaPorzadkowaZenskaNaMowe;

	public ParseryNaMowe(App iApp,Locale jezyk) {
		this._app = iApp;

		_parserLiczbaPorzadkowaZenskaNaMowe=new ParserLiczbaPorzadkowaZenskaNaMowe(iApp,jezyk);
	}


	public String liczbaPorzadkowaZenskaNaMowe(long liczba) {
		return _parserLiczbaPorzadkowaZenskaNaMowe.parsuj(liczba);
	}


	public String znajdz_i_zamienStrefeNaMowe(String s) {
		// Matches an "S" followed by up to three digits that are each 1 or 2, so "S12" yields
		// "dwunasta ". A bare "S" leaves an empty group, and Long.parseLong then throws
		// NumberFormatException.
		java.util.regex.Pattern p = java.util.regex.Pattern.compile("[S]([1-2]?[1-2]?[1-2]?){1}");
		java.util.regex.Matcher m = p.matcher(s);
		if(m.find()){
			s=m.group(1);
		}
		return _parserLiczbaPorzadkowaZenskaNaMowe.parsuj(Long.parseLong(s));
	}

	public String znajdz_i_zamienDateNaMowe(String s) {
		// Takes the first digit run, so "7:30" is spoken as "siódma ".
		java.util.regex.Pattern p = java.util.regex.Pattern.compile("([0-9]{1,}){1}");
		java.util.regex.Matcher m = p.matcher(s);
		if(m.find()){
			s=m.group(1);
		}
		return _parserLiczbaPorzadkowaZenskaNaMowe.parsuj(Long.parseLong(s));
	}

	public String znajdz_i_zamienGodzineNaMowe(String s) {
		java.util.regex.Pattern p = java.util.regex.Pattern.compile("([0-9]{1,}){1}");
		java.util.regex.Matcher m = p.matcher(s);
		if(m.find()){
			s=m.group(1);
		}
		return _parserLiczbaPorzadkowaZenskaNaMowe.parsuj(Long.parseLong(s));
	}

	public String zamienDystansNaMowe(long d) {
		return String.valueOf(d) + " m";
	}

}
