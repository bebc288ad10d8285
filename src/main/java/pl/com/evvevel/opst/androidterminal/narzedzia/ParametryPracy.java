/*
 * Holds the terminal's working settings in a private struct that Gson reads from and writes to
 * parametry_pracy.par. The base constructor loads the file and passes the result to
 * utworzObiektPrametrow, which falls back to defaults and saves them when nothing was read.
 * Settings are reached through named getters and setters, or through the int-indexed
 * get_/set_Parametr methods that switch on the C_ constants. Setters backed by a struct field act
 * only when the value differs: they log the change in the app's work archive, except the
 * alphanumeric-keyboard one, and then rewrite the whole file.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.content.Context;

import com.google.gson.Gson;

public class ParametryPracy extends AbstractParametryProgramu
	{
	/**
	 * The int, float and boolean index sets overlap numerically, and each applies only within its
	 * own typed method. The C_Int_Widok_biezacy_* values other than C_Int_Widok_biezacy itself are
	 * not used by the switches. So get_ParametrInt(C_Int_Widok_biezacy_Strefy), which is 1,
	 * returns Widok_Strefy_TypWidoku.
	 */
	public final static int C_Int_Widok_biezacy = 0;
	public final static int C_Int_Widok_biezacy_Stan_pracy = 0;
	public final static int C_Int_Widok_biezacy_Strefy = 1;
	public final static int C_Int_Widok_biezacy_Strefa = 2;
	public final static int C_Int_Widok_biezacy_SerwisyTekstowe = 3;
	public final static int C_Int_Widok_biezacy_Gielda = 4;
	public final static int C_Int_Widok_biezacy_Zlecenia_do_wydania = 5;
	public final static int C_Int_Widok_biezacy_Zdarzenia = 6;
	public final static int C_Int_Widok_Strefy_TypWidoku = 1;
	public final static int C_Int_Widok_Strefy_NrSzczegolowWidokuTypu1 = 2;
	public final static int C_Int_Widok_Strefy_NrSzczegolowWidokuTypu2 = 3;
	public final static int C_Int_Widok_Strefy_NrSzczegolowWidokuTypu3 = 4;
	public final static int C_Int_Widok_Strefy_ZrodloMapy = 5;
	public final static int C_Float_Widok_Strefy_ScaleFactorWidokTyp1 = 0;
	public final static int C_Float_Widok_Strefy_ScaleFactorWidokTyp2 = 1;
	public final static int C_Float_Widok_Strefy_ScaleFactorWidokTyp3 = 2;
	public final static int C_Boolean_KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy = 0;
	public final static int C_Boolean_KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy = 1;
	/**
	 * It has no initializer, and that matters. The base constructor fills it through
	 * utworzObiektPrametrow before this class's initializers run, so an initializer here would
	 * reset it afterwards.
	 */
	ParametryPracyStruct _parametry;

	public ParametryPracy(Context context)
		{
		super (context);
		}

	@Override
	protected String podaj_parametryPath ()
		{
		return "parametry_pracy.par";
		}

	@Override
	protected Object utworzObiektPrametrow (Object o)
		{
		// Receives what odczyt_z_JSON parsed, or null when the file was missing, empty or
		// unparsable. The shown base constructor ignores the return value, and this method always
		// returns null.
		_parametry = (ParametryPracyStruct) o;

		if (_parametry == null)
			{
			_parametry = new ParametryPracyStruct();
			// Writes the defaults at once so the file exists from the first run. ZapisDoPliku
			// serializes _parametry, so it must be assigned first.
			ZapisDoPliku();
			}

		return null;
		}

	@Override
	protected Object odczyt_z_JSON (Gson gson, String json)
		{
		// Gson builds the struct through its no-argument constructor, so fields absent from the
		// file keep the defaults declared in ParametryPracyStruct.
		return gson.fromJson(json, ParametryPracyStruct.class);
		}

	@Override
	protected String zapisz_do_JSON (Gson gson)
		{
		return gson.toJson(_parametry);
		}

	@Override
	public boolean is_ParametrBoolean (int index)
		{
		// Unknown indices return false rather than throwing, and set_ParametrBoolean likewise
		// ignores them.
		switch (index)
			{
			case C_Boolean_KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy:
				return isKlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy();
			case C_Boolean_KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy:
				return isKlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy();
			default:
				return false;
			}
		}

	@Override
	public void set_ParametrBoolean (int index, boolean value)
		{
		switch (index)
			{
			case C_Boolean_KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy:
				set_KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy(value);
				break;
			case C_Boolean_KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy:
				set_KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy(value);
				break;
			default:
				break;
			}
		}

	@Override
	public int get_ParametrInt (int index)
		{
		// Only six indices are mapped; any other, including negative ones, returns 0.
		switch (index)
					{
					case C_Int_Widok_biezacy:
						return get_Widok_biezacy();
					case C_Int_Widok_Strefy_TypWidoku:
						return get_Widok_Strefy_TypWidoku();
					case C_Int_Widok_Strefy_NrSzczegolowWidokuTypu1:
						return get_Widok_Strefy_NrSzczegolowWidokuTypu1();
					case C_Int_Widok_Strefy_NrSzczegolowWidokuTypu2:
						return get_Widok_Strefy_NrSzczegolowWidokuTypu2();
					case C_Int_Widok_Strefy_NrSzczegolowWidokuTypu3:
						return get_Widok_Strefy_NrSzczegolowWidokuTypu3();
					case C_Int_Widok_Strefy_ZrodloMapy:
						return get_Widok_Strefy_ZrodloMapy();
					default:
						return 0;
					}
		}

	@Override
	public void set_ParametrInt (int index, int value)
		{
		switch (index)
					{
					case C_Int_Widok_biezacy:
						set_Widok_biezacy(value);
						break;
					case C_Int_Widok_Strefy_TypWidoku:
						set_Widok_Strefy_TypWidoku(value);
						break;
					case C_Int_Widok_Strefy_NrSzczegolowWidokuTypu1:
						set_Widok_Strefy_NrSzczegolowWidokuTypu1(value);
						break;
					case C_Int_Widok_Strefy_NrSzczegolowWidokuTypu2:
						set_Widok_Strefy_NrSzczegolowWidokuTypu2(value);
						break;
					case C_Int_Widok_Strefy_NrSzczegolowWidokuTypu3:
						set_Widok_Strefy_NrSzczegolowWidokuTypu3(value);
						break;
					case C_Int_Widok_Strefy_ZrodloMapy:
						set_Widok_Strefy_ZrodloMapy(value);
						break;
					default:
						break;
					}
		}


	@Override
	public float get_ParametrFloat (int index)
		{
		// Unknown indices return 0, not the 1.0 scale that the struct uses as its default.
		switch (index)
					{
					case C_Float_Widok_Strefy_ScaleFactorWidokTyp1:
						return get_Widok_Strefy_ScaleFactorWidokTyp1();
					case C_Float_Widok_Strefy_ScaleFactorWidokTyp2:
						return get_Widok_Strefy_ScaleFactorWidokTyp2();
					case C_Float_Widok_Strefy_ScaleFactorWidokTyp3:
						return get_Widok_Strefy_ScaleFactorWidokTyp3();
					default:
						return 0;
					}
		}

	@Override
	public void set_ParametrFloat (int index, float value)
		{
		switch (index)
					{
					case C_Float_Widok_Strefy_ScaleFactorWidokTyp1:
						set_Widok_Strefy_ScaleFactorWidokTyp1(value);
						break;
					case C_Float_Widok_Strefy_ScaleFactorWidokTyp2:
						set_Widok_Strefy_ScaleFactorWidokTyp2(value);
						break;
					case C_Float_Widok_Strefy_ScaleFactorWidokTyp3:
						set_Widok_Strefy_ScaleFactorWidokTyp3(value);
						break;
					default:
						break;
					}
		}

	/**
	 * No C_Boolean index maps to this field, so it is reachable only through this getter and its
	 * setter.
	 */
	public boolean is_SerwisyTekstowe_przewijanie()
		{
		return _parametry.SerwisyTekstowe_przewijanie;
		}

	public void set_SerwisyTekstowe_przewijanie(boolean value)
		{
		// Comparing first avoids a log entry and a file rewrite when nothing changes. Because the
		// log entry and assignment come before the save, the change is logged and kept in memory
		// even if the save then fails.
		if (_parametry.SerwisyTekstowe_przewijanie != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("ParametryPracy.set_SerwisyTekstowe_przewijanie", String.valueOf(value), "");
			_parametry.SerwisyTekstowe_przewijanie = value;
			ZapisDoPliku();
			}
		}

	public boolean isKlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy ()
		{
		return _parametry.KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy;
		}

	public void set_KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy (boolean value)
		{
		if (_parametry.KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("ParametryPracy.set_KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy", String.valueOf(value), "");
			_parametry.KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy = value;
			ZapisDoPliku();
			}
		}

	public boolean isKlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy ()
		{
		return _parametry.KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy;
		}

	public void set_KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy (boolean value)
		{
		// Unlike the other setters here, this one writes no archive entry before saving.
		if (_parametry.KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy != value)
			{
			_parametry.KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy = value;
			ZapisDoPliku();
			}
		}

	public int get_Widok_biezacy()
		{
		return _parametry.Widok_biezacy;
		}

	public void set_Widok_biezacy(int value)
		{
		if (_parametry.Widok_biezacy != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_biezacy", String.valueOf(value), "");
			_parametry.Widok_biezacy = value;
			ZapisDoPliku();
			}
		}

	public int get_Widok_Strefy_TypWidoku()
		{
		return _parametry.Widok_Strefy_TypWidoku;
		}

	public void set_Widok_Strefy_TypWidoku(int value)
		{
		if (_parametry.Widok_Strefy_TypWidoku != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_Strefy_TypWidoku", String.valueOf(value), "");
			_parametry.Widok_Strefy_TypWidoku = value;
			ZapisDoPliku();
			}
		}

	public int get_Widok_Strefy_NrSzczegolowWidokuTypu1()
		{
		return _parametry.Widok_Strefy_NrSzczegolowWidokuTypu1;
		}

	public void set_Widok_Strefy_NrSzczegolowWidokuTypu1(int value)
		{
		if (_parametry.Widok_Strefy_NrSzczegolowWidokuTypu1 != value)
			{
			// The three detail-number setters share this log tag, so their entries differ only in
			// the value written.
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_Strefy_NrSzczegolow", String.valueOf(value), "");
			_parametry.Widok_Strefy_NrSzczegolowWidokuTypu1 = value;
			ZapisDoPliku();
			}
		}

	public int get_Widok_Strefy_NrSzczegolowWidokuTypu2()
		{
		return _parametry.Widok_Strefy_NrSzczegolowWidokuTypu2;
		}

	public void set_Widok_Strefy_NrSzczegolowWidokuTypu2(int value)
		{
		if (_parametry.Widok_Strefy_NrSzczegolowWidokuTypu2 != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_Strefy_NrSzczegolow", String.valueOf(value), "");
			_parametry.Widok_Strefy_NrSzczegolowWidokuTypu2 = value;
			ZapisDoPliku();
			}
		}

	public int get_Widok_Strefy_NrSzczegolowWidokuTypu3()
		{
		return _parametry.Widok_Strefy_NrSzczegolowWidokuTypu3;
		}

	public void set_Widok_Strefy_NrSzczegolowWidokuTypu3(int value)
		{
		if (_parametry.Widok_Strefy_NrSzczegolowWidokuTypu3 != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_Strefy_NrSzczegolow", String.valueOf(value), "");
			_parametry.Widok_Strefy_NrSzczegolowWidokuTypu3 = value;
			ZapisDoPliku();
			}
		}

	public int get_Widok_Strefy_ZrodloMapy()
		{
		return _parametry.Widok_Strefy_ZrodloMapy;
		}

	public void set_Widok_Strefy_ZrodloMapy(int value)
		{
		if (_parametry.Widok_Strefy_ZrodloMapy != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_Strefy_ZrodloMapy", String.valueOf(value), "");
			_parametry.Widok_Strefy_ZrodloMapy = value;
			ZapisDoPliku();
			}
		}

	public float get_Widok_Strefy_ScaleFactorWidokTyp1()
		{
		return _parametry.Widok_Strefy_ScaleFactorWidokTyp1;
		}

	public void set_Widok_Strefy_ScaleFactorWidokTyp1(float value)
		{
		// Float comparison is exact: 1.0f versus 1.0000001f counts as a change and saves. NaN
		// never equals itself, so setting NaN logs and saves on every call.
		if (_parametry.Widok_Strefy_ScaleFactorWidokTyp1 != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_Strefy_ScaleFactorWidokTyp1", String.valueOf(value), "");
			_parametry.Widok_Strefy_ScaleFactorWidokTyp1 = value;
			ZapisDoPliku();
			}
		}

	public float get_Widok_Strefy_ScaleFactorWidokTyp2()
		{
		return _parametry.Widok_Strefy_ScaleFactorWidokTyp2;
		}

	public void set_Widok_Strefy_ScaleFactorWidokTyp2(float value)
		{
		if (_parametry.Widok_Strefy_ScaleFactorWidokTyp2 != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_Strefy_ScaleFactorWidokTyp2", String.valueOf(value), "");
			_parametry.Widok_Strefy_ScaleFactorWidokTyp2 = value;
			ZapisDoPliku();
			}
		}

	public float get_Widok_Strefy_ScaleFactorWidokTyp3()
		{
		return _parametry.Widok_Strefy_ScaleFactorWidokTyp3;
		}

	public void set_Widok_Strefy_ScaleFactorWidokTyp3(float value)
		{
		if (_parametry.Widok_Strefy_ScaleFactorWidokTyp3 != value)
			{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaPracy.set_Widok_Strefy_ScaleFactorWidokTyp3", String.valueOf(value), "");
			_parametry.Widok_Strefy_ScaleFactorWidokTyp3 = value;
			ZapisDoPliku();
			}
		}





	/**
	 * Gson serializes this as a whole and uses field names as JSON keys. Renaming a field
	 * therefore drops its stored value on the next load, and the declared default takes its place.
	 */
	private static class ParametryPracyStruct
		{
		private int [] Serwisy;
		private boolean SerwisyTekstowe_przewijanie = true;
		private int Widok_biezacy = 0;
		private int Widok_Strefy_TypWidoku = 0;
		private int Widok_Strefy_NrSzczegolowWidokuTypu1 = 0;
		private int Widok_Strefy_NrSzczegolowWidokuTypu2 = 0;
		private int Widok_Strefy_NrSzczegolowWidokuTypu3 = 0;
		private float Widok_Strefy_ScaleFactorWidokTyp1 = 1.0f;
		private float Widok_Strefy_ScaleFactorWidokTyp2 = 1.0f;
		private float Widok_Strefy_ScaleFactorWidokTyp3 = 1.0f;
		/**
		 * Defaults to -1, unlike the other int fields, which default to 0.
		 */
		private int Widok_Strefy_ZrodloMapy = -1;
		private boolean KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy = false;
		private boolean KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy = false;
		}

	public void set_Serwisy(int id, int nr_serwisu)
		{
		}
	}
