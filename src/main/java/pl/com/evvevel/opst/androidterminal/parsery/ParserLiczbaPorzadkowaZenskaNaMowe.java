/*
 * Speaks numbers as Polish feminine ordinals by handing them to the inherited converter, so 3
 * yields "trzecia ".
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class ParserLiczbaPorzadkowaZenskaNaMowe extends ParserLiczbyNaMowe {

	public ParserLiczbaPorzadkowaZenskaNaMowe(App iApp,Locale jezyk) {
		super(iApp,jezyk);
	}

	@Override
	public String parsuj(long liczba) {
		return zamienLiczbeNaLiczbenikPorzadkowyZenskiPl(liczba);
	}

}
