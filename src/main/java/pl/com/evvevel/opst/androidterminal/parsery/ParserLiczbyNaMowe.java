/*
 * Spells a long in Polish words, with feminine ordinal forms in its lowest three-digit group. It
 * walks the number in groups of thousands from the lowest up and puts each group's words in front
 * of the text built so far. The word tables are indexed by a single digit, and _grupyPl supplies
 * the scale name in the grammatical form the group needs. Subclasses choose the conversion through
 * parsuj.
 */
package pl.com.evvevel.opst.androidterminal.parsery;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class ParserLiczbyNaMowe {

	String[] _jednosciPl = { "", "jeden ", "dwa ", "trzy ", "cztery ", "pięć ",
			"sześć ", "siedem ", "osiem ", "dziewięć " };
	String[] _jednosciPorzadkowePl = { "", "pierwsza ", "druga ", "trzecia ",
			"czwarta ", "piąta ", "szósta ", "siódma ", "ósma ", "dziewiąta " };
	String[] _nastkiPl = { "", "jedenaście ", "dwanaście ", "trzynaście ",
			"czternaście ", "piętnaście ", "szesnaście ", "siedemnaście ",
			"osiemnaście ", "dziewiętnaście " };
	String[] _nastkiPorzadkowePl = { "", "jedenasta ", "dwunasta ",
			"trzynasta ", "czternasta ", "piętnasta ", "szesnasta ",
			"siedemnasta ", "osiemnasta ", "dziewiętnasta " };
	String[] _dziesiatkiPl = { "", "dziesięć ", "dwadzieścia ", "trzydzieści ",
			"czterdzieści ", "pięćdziesiąt ", "sześćdziesiąt ",
			"siedemdziesiąt ", "osiemdziesiąt ", "dziewięćdziesiąt " };
	String[] _dziesiatkiPorzadkowePl = { "", "dziesiąta ", "dwudziesta ",
			"trzydziesta ", "czterdziesta ", "pięćdziesiąta ",
			"sześćdziesiąta ", "siedemdziesiąta ", "osiemdziesiąta ",
			"dziewięćdziesiąta " };
	String[] _setkiPl = { "", "sto ", "dwieście ", "trzysta ", "czterysta ",
			"pięćset ", "sześćset ", "siedemset ", "osiemset ",
			"dziewięćset " };
	String[] _setkiPorzadkowePl = { "", "setna ", "dwusetna ", "trzysetna ",
			"czterechsetna ", "pięćsetna ", "sześćsetna ", "siedemsetna ",
			"osiemsetna ", "dziewięćsetna " };

	/**
	 * Rows are scale indices 0 to 6, enough for all seven groups of a long; columns 0 to 2 are the
	 * forms selected by typGrupy.
	 */
	String[][] _grupyPl = {
			{ "", "", "", "" },
			{ "tysiąc ", "tysiące ", "tysięcy ", "tysięczna " },
			{ "milion ", "miliony ", "milionów ", "milionowa " },
			{ "miliard ", "miliardy ", "miliardów ", "milardowa " },
			{ "bilion ", "biliony ", "bilionów ", "bilionowa " },
			{ "biliard ", "biliardy ", "biliardów ", "biliardowa " },
			{ "trylion ", "tryliony ", "trylionów ", "trylionowa " } };

	protected App _app;

	/**
	 * The locale is not stored, and every table here is Polish.
	 */
	public ParserLiczbyNaMowe(App iApp,Locale jezyk) {
		this._app = iApp;
	}

	public abstract String parsuj(long liczba);

	public String zamienLiczbeNaLiczbenikPorzadkowyZenskiPl(long liczba) {
		String slownie = "";
		long grupa = 0;
		String znak = "";
		if (liczba < 0) {
			znak = "minus ";
			liczba = -liczba;
		}
		// Zero gives just "zero", with no trailing space, because the loop never runs.
		if (liczba == 0) {
			znak = "zero";
		}
		while (liczba != 0) {
			long setki = (liczba % 1000) / 100;
			long dziesiatki = (liczba % 100) / 10;
			long jednosci = liczba % 10;
			long nastki;
			// Values 11 to 19 come from the teen tables, so tens and units are cleared; 10 itself
			// stays a tens value.
			if ((dziesiatki == 1) & (jednosci > 0)) {
				nastki = jednosci;
				dziesiatki = 0;
				jednosci = 0;
			} else {
				nastki = 0;
			}
			boolean restJestJeden = jednosci == 1;
			boolean b = setki + dziesiatki + nastki == 0;
			long typGrupy;
			// A group that is exactly 1 takes form 0. Above the lowest group only the scale name
			// is spoken, so 1000 gives "tysiąc ".
			if (restJestJeden & b) {
				typGrupy = 0;
				// samotna jedynka w wyższej grupie: mówi się tylko nazwę grupy
				if (setki + dziesiatki == 0 && grupa > 0) {
					jednosci = 0;
					slownie = _grupyPl[(int) grupa][(int) typGrupy] + slownie;
				}
			} else if (jednosci == 2 | jednosci == 3 | jednosci == 4) {
				typGrupy = 1;
			} else {
				typGrupy = 2;
			}
			if (setki + dziesiatki + nastki + jednosci > 0) {
				// Ordinal words are used only when grupa is 0 and cardinal words above it. For
				// 2021, "dwudziesta pierwsza " is built first, then "dwa tysiące " is prefixed.
				slownie = ((dziesiatki + nastki + jednosci) <= 0
						&& grupa <= 0 ? _setkiPorzadkowePl[(int) setki]
						: _setkiPl[(int) setki])
						+ (grupa > 0 ? _dziesiatkiPl[(int) dziesiatki]
								: _dziesiatkiPorzadkowePl[(int) dziesiatki])
						+ (jednosci <= 0 && grupa <= 0 ? _nastkiPorzadkowePl[(int) nastki]
								: _nastkiPl[(int) nastki])
						+ (nastki <= 0 && grupa <= 0 ? _jednosciPorzadkowePl[(int) jednosci]
								: _jednosciPl[(int) jednosci])
						+ _grupyPl[(int) grupa][(int) typGrupy] + slownie;
			}
			liczba = liczba / 1000;
			grupa++;
		}
		slownie = znak + slownie;
		return slownie;
	}

}
