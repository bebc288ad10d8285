/*
 * Keeps a set of program settings (one theme id, 27 int settings and 6 boolean flags) in a single
 * struct that is converted to and from JSON with Gson. The overridden hooks connect it to
 * AbstractParametryProgramu: odczyt_z_JSON turns text into a struct, utworzObiektPrametrow adopts
 * that struct as _parametry or builds defaults and saves them when it gets null, and
 * zapisz_do_JSON turns the current struct back into text. Settings are reached either through
 * named getters and setters or by number through the index-based accessors, which delegate to
 * those same named methods. Each setter acts only when the value differs: it logs the change via
 * _app, stores it and calls ZapisDoPliku.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Supplies the struct type, its JSON conversion and its file name through the overridden hooks,
 * and exposes each field through a typed getter and setter plus the index-based accessors. Every
 * accessor reads or writes the single _parametry instance, so replacing that reference, as
 * utworzObiektPrametrow does, changes what all of them see.
 */
public class UstawieniaProgramu extends AbstractParametryProgramu {
	/**
	 * Serialized as a whole by Gson, so under Gson's default naming each field name is also its
	 * JSON key; renaming a field makes a previously saved value for it be skipped on the next read
	 * and the initializer default used instead. Because the class has a no-argument constructor,
	 * Gson runs these initializers before filling in the keys present in the text, so keys absent
	 * from an older file keep the defaults shown here.
	 */
	private static class UstawieniaProgramuStruct {
		/**
		 * Starts at -1 until set_Pulpit_ThemeId stores another value; unlike every other field it
		 * has no index constant, so it is reachable only through its own getter and setter.
		 */
		int Pulpit_ThemeId = -1;

		/**
		 * Every int setting in this struct starts at 10; nothing in this class bounds them, so any
		 * int passed to a setter is stored and saved unchanged.
		 */
		private int Ustawienia_mowa_tresc_zlecenia_poziom=10;
		/**
		 * All six boolean flags default to true, so a fresh struct created by
		 * utworzObiektPrametrow starts with every flag on.
		 */
		private boolean Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie=true;
		private boolean Ustawienia_mowa_wlaczona=true;
		/**
		 * Levels come in na_wierzchu / pod_spodem pairs, and each pair gets two consecutive int
		 * indices below, e.g. mowa_SMS_ogolne at 1 and 2.
		 */
		private int Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom=10;
		private int Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom=10;
		private int Ustawienia_mowa_SMS_moje_na_wierzchu_poziom=10;
		private int Ustawienia_mowa_SMS_moje_pod_spodem_poziom=10;
		private int Ustawienia_mowa_gielda_na_wierzchu_poziom=10;
		/**
		 * This boolean sits between the gielda level pair; in the index scheme it is boolean index
		 * 2, while its neighbours are int indices 5 and 6.
		 */
		private boolean Ustawienia_mowa_gielda_pod_biezacym_zleceniem=true;
		private int Ustawienia_mowa_gielda_pod_spodem_poziom=10;
		private int Ustawienia_mowa_moj_status_na_wierzchu_poziom=10;
		private int Ustawienia_mowa_moj_status_pod_spodem_poziom=10;
		private boolean Ustawienia_dzwieki_beep_wlaczone=true;//true=przy normalnym trybie dźwiękowym użyj beep do potwierdzenia
		private boolean Ustawienia_dzwieki_wlaczone=true;
		/**
		 * First int of the dzwieki group; these fields take int indices 9 to 26 in the order they
		 * are declared here.
		 */
		private int Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom=10;
		private int Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom=10;
		private int Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom=10;
		private int Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom=10;
		private int Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom=10;
		private int Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom=10;
		private int Ustawienia_dzwieki_gielda_na_wierzchu_poziom=10;
		private boolean Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem=true;
		private int Ustawienia_dzwieki_gielda_pod_spodem_poziom=10;
		private int Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom=10;
		private int Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom=10;
		private int Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom=10;
		private int Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom=10;
		private int Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom=10;
		private int Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom=10;
		private int Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom=10;
		private int Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom=10;
		private int Ustawienia_dzwieki_komunikat_na_wierzchu_poziom=10;
		private int Ustawienia_dzwieki_komunikat_pod_spodem_poziom=10;
	};

	/**
	 * The live settings. This is null until utworzObiektPrametrow assigns it, and every getter and
	 * setter dereferences it without a check, so no accessor may run before that. zapisz_do_JSON
	 * serializes exactly this object.
	 */
	UstawieniaProgramuStruct _parametry;

	/**
	 * Only passes the context on to the base class; this constructor itself does not assign
	 * _parametry.
	 */
	public UstawieniaProgramu(Context context) {
		super(context);
	}

	/**
	 * Adopts the object handed in, which must be an UstawieniaProgramuStruct (for example what
	 * odczyt_z_JSON returns) or null; any other type fails the cast with ClassCastException.
	 */
	@Override
	protected UstawieniaProgramuStruct utworzObiektPrametrow(Object obiekt) {
		_parametry = (UstawieniaProgramuStruct) obiekt;
		// A null input gets a fresh struct holding the initializer defaults, so the accessors
		// always have an object to work on after this method returns.
		if (_parametry == null) {
			_parametry = new UstawieniaProgramuStruct();
			// Called only after _parametry is assigned, so a save that serializes _parametry
			// through zapisz_do_JSON sees the default struct rather than null.
			ZapisDoPliku();
		}
		return null;
	}

	/**
	 * Parses the text into the concrete struct class. Gson leaves keys missing from the text at
	 * their initializer values and skips unknown keys, so files with fewer or extra fields still
	 * load.
	 */
	@Override
	protected Object odczyt_z_JSON(Gson gson, String tresc) {
		return gson.fromJson(tresc, UstawieniaProgramuStruct.class);
	}

	@Override
	protected String zapisz_do_JSON(Gson gson) {
		// Uses the Gson instance the caller supplies and writes every field, Pulpit_ThemeId
		// included; if _parametry were still null, Gson would produce the JSON literal null.
		return gson.toJson(_parametry);
	}

	
	/**
	 * Constant name this class reports as its parameters path; every instance reports the same
	 * one.
	 */
	@Override protected String podaj_parametryPath() {return "ustawienia_programu.par";};

	
	
	/**
	 * Index constants for the index-based accessors. Int and boolean indices are separate
	 * numbering spaces that both start at 0, so a number names different settings depending on the
	 * method: 1 in get_ParametrInt is mowa_SMS_ogolne_na_wierzchu_poziom, while 1 in
	 * is_ParametrBoolean is mowa_wlaczona. Int indices run from 0 to 26 and boolean indices from 0
	 * to 5.
	 */
	public static final int C_Int_Ustawienia_mowa_tresc_zlecenia_poziom=0;
	/**
	 * Boolean constants are interleaved with the int ones in the same order as the struct fields.
	 * A new setting needs the next free number in its own space and a case in both switches for
	 * its type.
	 */
	public static final int C_Boolean_Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie = 0;
	public static final int C_Boolean_Ustawienia_mowa_wlaczona = 1;
	public static final int C_Int_Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom = 1;
	public static final int C_Int_Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom = 2;
	public static final int C_Int_Ustawienia_mowa_SMS_moje_na_wierzchu_poziom = 3;
	public static final int C_Int_Ustawienia_mowa_SMS_moje_pod_spodem_poziom = 4;
	public static final int C_Int_Ustawienia_mowa_gielda_na_wierzchu_poziom = 5;
	public static final int C_Boolean_Ustawienia_mowa_gielda_pod_biezacym_zleceniem = 2;
	public static final int C_Int_Ustawienia_mowa_gielda_pod_spodem_poziom = 6;
	public static final int C_Int_Ustawienia_mowa_moj_status_na_wierzchu_poziom = 7;
	public static final int C_Int_Ustawienia_mowa_moj_status_pod_spodem_poziom = 8;
	public static final int C_Boolean_Ustawienia_dzwieki_beep_wlaczone = 3;//true=przy normalnym trybie dźwiękowym użyj beep do potwierdzenia
	public static final int C_Boolean_Ustawienia_dzwieki_wlaczone = 4;
	/**
	 * Int indices from 9 onward cover the dzwieki levels; the mowa levels end at 8.
	 */
	public static final int C_Int_Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom = 9;
	public static final int C_Int_Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom = 10;
	public static final int C_Int_Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom = 11;
	public static final int C_Int_Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom = 12;
	public static final int C_Int_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom = 13;
	public static final int C_Int_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom = 14;
	public static final int C_Int_Ustawienia_dzwieki_gielda_na_wierzchu_poziom = 15;
	public static final int C_Boolean_Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem = 5;
	public static final int C_Int_Ustawienia_dzwieki_gielda_pod_spodem_poziom = 16;
	public static final int C_Int_Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom = 17;
	public static final int C_Int_Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom = 18;
	public static final int C_Int_Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom = 19;
	public static final int C_Int_Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom = 20;
	public static final int C_Int_Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom = 21;
	public static final int C_Int_Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom = 22;
	public static final int C_Int_Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom = 23;
	public static final int C_Int_Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom = 24;
	public static final int C_Int_Ustawienia_dzwieki_komunikat_na_wierzchu_poziom = 25;
	public static final int C_Int_Ustawienia_dzwieki_komunikat_pod_spodem_poziom = 26;
	
	
	
	/**
	 * Maps a boolean index to its named getter. The cases are listed out of numeric order, which
	 * does not matter because each constant is distinct within this switch.
	 */
	@Override
	public boolean is_ParametrBoolean(int indeks) {
		switch(indeks) {
		case C_Boolean_Ustawienia_mowa_gielda_pod_biezacym_zleceniem:return isUstawienia_mowa_gielda_pod_biezacym_zleceniem();		
		case C_Boolean_Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie:return isUstawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie();
		case C_Boolean_Ustawienia_mowa_wlaczona:return isUstawienia_mowa_wlaczona();
		case C_Boolean_Ustawienia_dzwieki_beep_wlaczone:return isUstawienia_dzwieki_beep_wlaczone();
		case C_Boolean_Ustawienia_dzwieki_wlaczone:return isUstawienia_dzwieki_wlaczone();
		case C_Boolean_Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem:return isUstawienia_dzwieki_gielda_pod_biezacym_zleceniem();
		// Any index outside 0 to 5 reads as false, including numbers that are only int indices,
		// such as 7. Callers cannot tell that result apart from a flag that is off.
		default:return false;
		}
	}

	/**
	 * Writes through the named setter, so change detection, logging and saving happen exactly as
	 * when that setter is called directly.
	 */
	@Override
	public void set_ParametrBoolean(int indeks, boolean wartosc) {
		switch(indeks) {		
		case C_Boolean_Ustawienia_mowa_gielda_pod_biezacym_zleceniem:set_Ustawienia_mowa_gielda_pod_biezacym_zleceniem(wartosc);break;
		case C_Boolean_Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie:set_Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie(wartosc);break;
		case C_Boolean_Ustawienia_mowa_wlaczona:set_Ustawienia_mowa_wlaczona(wartosc);break;
		case C_Boolean_Ustawienia_dzwieki_beep_wlaczone:set_Ustawienia_dzwieki_beep_wlaczone(wartosc);break;
		case C_Boolean_Ustawienia_dzwieki_wlaczone:set_Ustawienia_dzwieki_wlaczone(wartosc);break;
		case C_Boolean_Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem:set_Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem(wartosc);break;
		// An unknown index is ignored: nothing is stored, logged or saved.
		default:break;
		}

		
	}
	
	

	/**
	 * The struct holds no float settings, so every index reads as 0.
	 */
	@Override
	public float get_ParametrFloat(int indeks) {
		return 0;
	}

	/**
	 * Maps an int index from 0 to 26 to its named getter; for example, index 13 returns
	 * dzwieki_nowe_zlecenie_na_wierzchu_poziom.
	 */
	@Override
	public int get_ParametrInt(int indeks) {
		switch(indeks) {
		case C_Int_Ustawienia_mowa_tresc_zlecenia_poziom: return get_Ustawienia_mowa_tresc_zlecenia_poziom();
		case C_Int_Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom: return get_Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom();
		case C_Int_Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom: return get_Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom();
		case C_Int_Ustawienia_mowa_SMS_moje_na_wierzchu_poziom: return get_Ustawienia_mowa_SMS_moje_na_wierzchu_poziom();
		case C_Int_Ustawienia_mowa_SMS_moje_pod_spodem_poziom: return get_Ustawienia_mowa_SMS_moje_pod_spodem_poziom();
		case C_Int_Ustawienia_mowa_gielda_na_wierzchu_poziom: return get_Ustawienia_mowa_gielda_na_wierzchu_poziom();
		case C_Int_Ustawienia_mowa_gielda_pod_spodem_poziom: return get_Ustawienia_mowa_gielda_pod_spodem_poziom();
		case C_Int_Ustawienia_mowa_moj_status_na_wierzchu_poziom: return get_Ustawienia_mowa_moj_status_na_wierzchu_poziom();
		case C_Int_Ustawienia_mowa_moj_status_pod_spodem_poziom: return get_Ustawienia_mowa_moj_status_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom: return get_Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom: return get_Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom: return get_Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom: return get_Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom: return get_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom: return get_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_gielda_na_wierzchu_poziom: return get_Ustawienia_dzwieki_gielda_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_gielda_pod_spodem_poziom: return get_Ustawienia_dzwieki_gielda_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom: return get_Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom: return get_Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom: return get_Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom: return get_Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom: return get_Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom: return get_Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom: return get_Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom: return get_Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom();
		case C_Int_Ustawienia_dzwieki_komunikat_na_wierzchu_poziom: return get_Ustawienia_dzwieki_komunikat_na_wierzchu_poziom();
		case C_Int_Ustawienia_dzwieki_komunikat_pod_spodem_poziom: return get_Ustawienia_dzwieki_komunikat_pod_spodem_poziom();
		// Any other index returns 0, which a caller cannot tell apart from a stored level of 0.
		// Pulpit_ThemeId cannot be read here at all.
		default: return 0;
		}
	}

	/**
	 * The struct holds no float settings, so the value is dropped and nothing is logged or saved.
	 */
	@Override
	public void set_ParametrFloat(int indeks, float wartosc) {
		
	}

	/**
	 * Index-based int write that delegates to the named setters. This switch has no default
	 * branch, so an unknown index falls through without effect, just as in the boolean version.
	 */
	@Override
	public void set_ParametrInt(int indeks, int wartosc) {
		switch(indeks) {
		case C_Int_Ustawienia_mowa_tresc_zlecenia_poziom:set_Ustawienia_mowa_tresc_zlecenia_poziom(wartosc);break;
		case C_Int_Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom:set_Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom:set_Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_mowa_SMS_moje_na_wierzchu_poziom:set_Ustawienia_mowa_SMS_moje_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_mowa_SMS_moje_pod_spodem_poziom:set_Ustawienia_mowa_SMS_moje_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_mowa_gielda_na_wierzchu_poziom:set_Ustawienia_mowa_gielda_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_mowa_gielda_pod_spodem_poziom:set_Ustawienia_mowa_gielda_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_mowa_moj_status_na_wierzchu_poziom:set_Ustawienia_mowa_moj_status_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_mowa_moj_status_pod_spodem_poziom:set_Ustawienia_mowa_moj_status_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom:set_Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom:set_Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom:set_Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom:set_Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom:set_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom:set_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_gielda_na_wierzchu_poziom:set_Ustawienia_dzwieki_gielda_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_gielda_pod_spodem_poziom:set_Ustawienia_dzwieki_gielda_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom:set_Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom:set_Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom:set_Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom:set_Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom:set_Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom:set_Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom:set_Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom:set_Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_komunikat_na_wierzchu_poziom:set_Ustawienia_dzwieki_komunikat_na_wierzchu_poziom(wartosc);break;
		case C_Int_Ustawienia_dzwieki_komunikat_pod_spodem_poziom:set_Ustawienia_dzwieki_komunikat_pod_spodem_poziom(wartosc);break;
		}
		
	}


	/**
	 * Reads the only setting outside the index scheme; it returns -1 until a different value has
	 * been set.
	 */
	public int get_Pulpit_ThemeId() {
		return _parametry.Pulpit_ThemeId;
	}

	/**
	 * Pattern shared by every setter below. If the value differs, the method logs an entry to the
	 * list from _app.get_archiwumPracyLista(), keyed by a class-qualified method name with the
	 * value as text, then assigns the value and calls ZapisDoPliku. Setting the current value
	 * again does nothing: no log and no save.
	 */
	public void set_Pulpit_ThemeId(int wartosc) {
		if (_parametry.Pulpit_ThemeId != wartosc){
			// The log entry is written before the assignment and records only the new value, as
			// String.valueOf(wartosc) (e.g. "5"); the old value is not kept in the entry.
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Pulpit_ThemeId", String.valueOf(wartosc),"");
			_parametry.Pulpit_ThemeId = wartosc;
			// ZapisDoPliku runs after the assignment, so a save built from zapisz_do_JSON includes
			// the new value. Each changed setting triggers its own call, so changing three
			// settings calls it three times.
			ZapisDoPliku();}
	}
	
	
	/**
	 * Example: with the default of 10, passing 10 returns at once; passing 7 logs "7" under this
	 * method's label, stores 7 and calls ZapisDoPliku.
	 */
	public void set_Ustawienia_mowa_tresc_zlecenia_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_tresc_zlecenia_poziom != wartosc){
			// The label is a string literal copy of the method name, so renaming the method leaves
			// the log label unchanged unless the literal is edited too.
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_tresc_zlecenia_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_tresc_zlecenia_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Getters only read _parametry; they neither log nor save. This one also answers
	 * get_ParametrInt index 0.
	 */
	public int get_Ustawienia_mowa_tresc_zlecenia_poziom() {
		return _parametry.Ustawienia_mowa_tresc_zlecenia_poziom;		
	}
	
	/**
	 * Boolean setters follow the same compare, log, store and save sequence, and the logged value
	 * is "true" or "false".
	 */
	public void set_Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie(boolean wartosc) {
		if (_parametry.Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Returns the same flag that is_ParametrBoolean gives for index 0.
	 */
	public boolean isUstawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie() {
		return _parametry.Ustawienia_mowa_tresc_zlecenia_automatyczne_odtwarzanie;		
	}
	
	/**
	 * Also reached through set_ParametrBoolean with index 1.
	 */
	public void set_Ustawienia_mowa_wlaczona(boolean wartosc) {
		if (_parametry.Ustawienia_mowa_wlaczona != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_wlaczona", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_wlaczona = wartosc;
			ZapisDoPliku();}
	}
	
	public boolean isUstawienia_mowa_wlaczona() {
		return _parametry.Ustawienia_mowa_wlaczona;
	}

	/**
	 * Int index 1, paired with the pod_spodem level at index 2.
	 */
	public int get_Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom() {
		return _parametry.Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom;		
	}
	
	/**
	 * Negative or very large values are accepted unchanged, so any range checking must happen in
	 * callers.
	 */
	public void set_Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_SMS_ogolne_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom() {
		return _parametry.Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_SMS_ogolne_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 3; its pod_spodem partner below is index 4.
	 */
	public int get_Ustawienia_mowa_SMS_moje_na_wierzchu_poziom() {
		return _parametry.Ustawienia_mowa_SMS_moje_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_mowa_SMS_moje_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_SMS_moje_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_SMS_moje_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_SMS_moje_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_mowa_SMS_moje_pod_spodem_poziom() {
		return _parametry.Ustawienia_mowa_SMS_moje_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_mowa_SMS_moje_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_SMS_moje_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_SMS_moje_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_SMS_moje_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 5.
	 */
	public int get_Ustawienia_mowa_gielda_na_wierzchu_poziom() {
		return _parametry.Ustawienia_mowa_gielda_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_mowa_gielda_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_gielda_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_gielda_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_gielda_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Boolean index 2, declared between the int indices 5 and 6 of the gielda level pair.
	 */
	public void set_Ustawienia_mowa_gielda_pod_biezacym_zleceniem(boolean wartosc) {
		if (_parametry.Ustawienia_mowa_gielda_pod_biezacym_zleceniem != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_gielda_pod_biezacym_zleceniem", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_gielda_pod_biezacym_zleceniem = wartosc;
			ZapisDoPliku();}
	}
	
	public boolean isUstawienia_mowa_gielda_pod_biezacym_zleceniem() {
		return _parametry.Ustawienia_mowa_gielda_pod_biezacym_zleceniem;		
	}
	
	/**
	 * Int index 6, even though a boolean field sits between this one and its na_wierzchu partner
	 * in the struct.
	 */
	public int get_Ustawienia_mowa_gielda_pod_spodem_poziom() {
		return _parametry.Ustawienia_mowa_gielda_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_mowa_gielda_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_gielda_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_gielda_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_gielda_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 7.
	 */
	public int get_Ustawienia_mowa_moj_status_na_wierzchu_poziom() {
		return _parametry.Ustawienia_mowa_moj_status_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_mowa_moj_status_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_moj_status_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_moj_status_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_moj_status_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 8, the last of the mowa levels.
	 */
	public int get_Ustawienia_mowa_moj_status_pod_spodem_poziom() {
		return _parametry.Ustawienia_mowa_moj_status_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_mowa_moj_status_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_mowa_moj_status_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_mowa_moj_status_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_mowa_moj_status_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Boolean index 3; the field's own comment gives its meaning.
	 */
	public boolean isUstawienia_dzwieki_beep_wlaczone() {
		return _parametry.Ustawienia_dzwieki_beep_wlaczone;
	}

	public void set_Ustawienia_dzwieki_beep_wlaczone(boolean wartosc) {
		if (_parametry.Ustawienia_dzwieki_beep_wlaczone != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_beep_wlaczone", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_beep_wlaczone = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Boolean index 4.
	 */
	public boolean isUstawienia_dzwieki_wlaczone() {
		return _parametry.Ustawienia_dzwieki_wlaczone;
	}

	public void set_Ustawienia_dzwieki_wlaczone(boolean wartosc) {
		if (_parametry.Ustawienia_dzwieki_wlaczone != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_wlaczone", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_wlaczone = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 9, the first dzwieki level.
	 */
	public int get_Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_SMS_ogolne_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_SMS_ogolne_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 11; its pod_spodem partner below is index 12.
	 */
	public int get_Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_SMS_moje_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_SMS_moje_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 13, paired with index 14 below.
	 */
	public int get_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 15.
	 */
	public int get_Ustawienia_dzwieki_gielda_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_gielda_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_gielda_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_gielda_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_gielda_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_gielda_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Boolean index 5, the highest boolean index.
	 */
	public void set_Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem(boolean wartosc) {
		if (_parametry.Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem = wartosc;
			ZapisDoPliku();}
	}
	
	public boolean isUstawienia_dzwieki_gielda_pod_biezacym_zleceniem() {
		return _parametry.Ustawienia_dzwieki_gielda_pod_biezacym_zleceniem;		
	}
	
	/**
	 * Int index 16; the boolean setter above sits between this getter and index 15.
	 */
	public int get_Ustawienia_dzwieki_gielda_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_gielda_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_gielda_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_gielda_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_gielda_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_gielda_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 17, paired with 18 below.
	 */
	public int get_Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_pierwszy_w_strefie_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_pierwszy_w_strefie_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 19.
	 */
	public int get_Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_usuniety_ze_strefy_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_usuniety_ze_strefy_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 21, paired with 22 below.
	 */
	public int get_Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_brak_lacznosci_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_brak_lacznosci_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 23.
	 */
	public int get_Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_zdarzenie_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	public int get_Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_zdarzenie_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 25.
	 */
	public int get_Ustawienia_dzwieki_komunikat_na_wierzchu_poziom() {
		return _parametry.Ustawienia_dzwieki_komunikat_na_wierzchu_poziom;		
	}
	
	public void set_Ustawienia_dzwieki_komunikat_na_wierzchu_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_komunikat_na_wierzchu_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_komunikat_na_wierzchu_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_komunikat_na_wierzchu_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	/**
	 * Int index 26, the highest int index.
	 */
	public int get_Ustawienia_dzwieki_komunikat_pod_spodem_poziom() {
		return _parametry.Ustawienia_dzwieki_komunikat_pod_spodem_poziom;		
	}
	
	/**
	 * Adding a setting means adding a struct field, an index constant in the right numbering
	 * space, a getter, a setter following this pattern, and cases in both switches for its type.
	 */
	public void set_Ustawienia_dzwieki_komunikat_pod_spodem_poziom(int wartosc) {
		if (_parametry.Ustawienia_dzwieki_komunikat_pod_spodem_poziom != wartosc){
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("UstawieniaProgramu.set_Ustawienia_dzwieki_komunikat_pod_spodem_poziom", String.valueOf(wartosc),"");
			_parametry.Ustawienia_dzwieki_komunikat_pod_spodem_poziom = wartosc;
			ZapisDoPliku();}
	}
	
	
	

}
