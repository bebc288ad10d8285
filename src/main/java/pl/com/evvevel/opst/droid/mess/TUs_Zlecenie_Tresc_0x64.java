package pl.com.evvevel.opst.droid.mess;

public class TUs_Zlecenie_Tresc_0x64 extends TUsMess {
	// Bity pola Zmiany_0x61
	public static final int C_ZMIANY_STATUS = 1; // bit0 - status
	public static final int C_ZMIANY_STATUS_ZMIANA = 2; // bit1 - czas zmiany
														// statusu
	public static final int C_ZMIANY_STATUS_POWOD = 4; // bit2 - powód statusu
	public static final int C_ZMIANY_RODZAJ_ZLECENIA = 8; // bit3 - rodzaj
															// zlecenia
	public static final int C_ZMIANY_FLAGA = 16; // bit4 - flaga
	public static final int C_ZMIANY_CZAS_WYKONANIA = 32; // bit5 - czas
															// wykonania
	public static final int C_ZMIANY_BEZGOTOWKA = 64; // bit6 - bezgotówka
	public static final int C_ZMIANY_RABAT = 128; // bit7 - rabat
	public static final int C_ZMIANY_KTORE_NAILE = 256; // bit8 - które na ile

	/**
	 * Bits 9 to 13 (512 to 8192) have no constant; the values jump from bit8 to bitE.
	 */
	public static final int C_ZMIANY_ULICA_N = 16384; // bitE - numer ulicy

	public static final int C_ZMIANY_ULICA_NM = 32768; // bitF
	/**
	 * C_ZMIANY_STREFA is bit 16 (0x10000), and each following constant doubles, up to
	 * C_ZMIANY_CENA at bit 29 (0x20000000).
	 */
	public static final int C_ZMIANY_STREFA = 65536;

	public static final int C_ZMIANY_ULICA = 131072;
	public static final int C_ZMIANY_NAZWA_MIEJSCA = 262144;

	public static final int C_ZMIANY_OBSZAR = 524288;

	public static final int C_ZMIANY_KLIENT = 1048576;
	public static final int C_ZMIANY_DOJAZD = 2097152;
	public static final int C_ZMIANY_UWAGI = 4194304;
	public static final int C_ZMIANY_CECHY = 8388608;
	public static final int C_ZMIANY_FIRMA_KARTA = 16777216;
	public static final int C_ZMIANY_FIRMA = 33554432;
	public static final int C_ZMIANY_GPSN = 67108864;
	public static final int C_ZMIANY_GPSE = 134217728;
	public static final int C_ZMIANY_KARTA_VIP = 268435456;
	public static final int C_ZMIANY_CENA = 536870912;

	// Wartości pola TypObslugi_0x60
	public static final int C_TYPOBSLUGI_NOWE_ZLECENIE = 0; // Obsługa
																// "nowe
																// zlecenie"
	public static final int C_TYPOBSLUGI_PO_ZALOGOWANIU = 1; // Obsługa
																// "zalogowanie"
																// pojazdu
	public static final int C_TYPOBSLUGI_ZMIANA = 2; // Ogólna obsługa
														// "zmiana" zlecenia
	// "Output"

	public int IdZlecenie_0x10;// int
	public int Status_0x11;// int status zlecenia
	public double StatusZmiana_0x12;// oleTime data i czas statusu
	public String StatusPowod_0x13;// ansiString powód statusu
	public int RodzajZlecenia_0x14;// int rodzaj zlecenia
	public int Flaga_0x15;// int
	public double CzasWykonania_0x16;// oleTime
	public int Bezgotowka_0x17;// int
	public int Rabat_0x18;// int
	public int KtoreNaIle_0x19;// int
	// ZLECENIE - CECHY
	public int Strefa_0x20;// int
	public String Ulica_0x21;// ansiString
	public String NazwaMiejsca_0x22;// ansiString
	public String Obszar_0x23;// ansiString
	public String Klient_0x24;// ansiString
	public String Dojazd_0x25;// ansiString
	public String Uwagi_0x26;// ansiString
	public String Cechy_0x27;// ansiString
	public String FirmaKarta_0x28;// ansiString
	public String Firma_0x29;// ansiString
	/**
	 * N comes before E here (0x2A, 0x2B), the reverse of the E-then-N order in the other messages.
	 */
	public int GPSN_0x2A;// int
	public int GPSE_0x2B;// int
	public String KartaVIP_0x2C;
	public String UlicaNr_0x2D;
	public String UlicaNrM_0x2E;
	public int CenaZaKurs_0x2F;// int
	public int CenaZaKursRodzaj_0x30;// int

	// ZLECENIE - CECHY (KONIEC)

	public int TypObslugi_0x60;// int
	/**
	 * Test a field with (Zmiany_0x61 & C_ZMIANY_*) != 0; e.g. 0x00030001 marks status, strefa and
	 * ulica.
	 */
	public int Zmiany_0x61;// int maska bitów C_ZMIANY_*
	public int WersjaZlecenia_0x62;// int wersja zlecenia

	public TUs_Zlecenie_Tresc_0x64() {
		super(0x64);
	}

	/**
	 * Every field is read on each message; Zmiany_0x61 is not consulted here.
	 */
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		Status_0x11 = getInt(0x11);
		StatusZmiana_0x12 = getOleDateTime(0x12);
		StatusPowod_0x13 = getString(0x13);
		RodzajZlecenia_0x14 = getInt(0x14);
		Flaga_0x15 = getInt(0x15);
		CzasWykonania_0x16 = getOleDateTime(0x16);
		Bezgotowka_0x17 = getInt(0x17);
		Rabat_0x18 = getInt(0x18);
		KtoreNaIle_0x19 = getInt(0x19);

		Strefa_0x20 = getInt(0x20);
		Ulica_0x21 = getString(0x21);
		NazwaMiejsca_0x22 = getString(0x22);
		Obszar_0x23 = getString(0x23);
		Klient_0x24 = getString(0x24);
		Dojazd_0x25 = getString(0x25);
		Uwagi_0x26 = getString(0x26);
		Cechy_0x27 = getString(0x27);
		FirmaKarta_0x28 = getString(0x28);
		Firma_0x29 = getString(0x29);
		GPSN_0x2A = getInt(0x2A);
		GPSE_0x2B = getInt(0x2B);
		KartaVIP_0x2C = getString(0x2C);
		UlicaNr_0x2D = getString(0x2D);
		UlicaNrM_0x2E = getString(0x2E);
		// Lowercase 0x2f is the same tag as 0x2F.
		CenaZaKurs_0x2F = getInt(0x2f);
		CenaZaKursRodzaj_0x30 = getInt(0x30);

		// Tags 0x60 to 0x62 lie in a range apart from the order body at 0x10 to 0x30.
		TypObslugi_0x60 = getInt(0x60);
		Zmiany_0x61 = getInt(0x61);
		WersjaZlecenia_0x62 = getInt(0x62);
	}
}
