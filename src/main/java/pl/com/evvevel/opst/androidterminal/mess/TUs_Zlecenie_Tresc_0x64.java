package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Incoming message 0x64 with an order's full content. Tags 0x10 to 0x36 and 0x63 match
 * TUs_Zlecenie_Pobierz_Tresc_0x4F, and tags 0x5F to 0x62 are added.
 */
public class TUs_Zlecenie_Tresc_0x64 extends TUsMess {
	/**
	 * Plain status codes for Status_0x11, not bits: 0 to 2 here and 16 to 20 below, so compare
	 * them with ==.
	 */
	public final static int C_STATUS_PRZYJETE = 0; 
	public final static int C_STATUS_ANULOWANE = 1; // Zaniechanie realizacji zlecenia
	public final static int C_STATUS_WYKONANE = 2;

	/**
	 * Single bits named for StatusAkcja_0x5F. Values 1 to 8 use the low four bits, KONIEC_KURSU is
	 * 1<<16 and the four TAG_REKLAMACJI values are 1<<17 to 1<<20. They can be combined, e.g.
	 * 65536 | 131072 = 196608.
	 */
	public final static int C_STATUS_AKCJA_DOJAZD_DO_ZLECENIA = 1;
	public final static int C_STATUS_AKCJA_NA_MIEJSCU = 2;
	public final static int C_STATUS_AKCJA_BRAK_KLIENTA = 4;
	public final static int C_STATUS_AKCJA_START_KURSU = 8;
	public final static int C_STATUS_AKCJA_KONIEC_KURSU = 65536;
	public final static int C_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_100 = 131072;
	public final static int C_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_101 = 262144;
	public final static int C_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_102 = 524288;
	public final static int C_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_103 = 1048576;
	
	public final static int C_STATUS_DOJAZD_DO_ZLECENIA = 17; 
	public final static int C_STATUS_NA_MIEJSCU = 18; 
	public final static int C_STATUS_BRAK_KLIENTA = 19; 
	public final static int C_STATUS_KURS_REALIZOWANY = 20;  
	public final static int C_STATUS_WYCOFANE_Z_REALIZACJI = 16; 

	/**
	 * Codes for TypObslugi_0x60. Compare them as values, not as masks.
	 */
	public final static int C_TYPOBSLUGI_NOWE_ZLECENIE = 0; // Nie by³a wczeœniej wpisana w zmianach zleceñ
	public final static int C_TYPOBSLUGI_PO_ZALOGOWANIU = 1;  // Po zalogowaniu
	public final static int C_TYPOBSLUGI_ZMIANA = 2; // W trakcie istnienia zlecenia

	/**
	 * Bits for Zmiany_0x61, one per field, not listed in bit order: ULICA_N and ULICA_NM are 1<<14
	 * and 1<<15 while ULICA is 1<<17. Bits 11 to 13 and the sign bit are free. The highest bit in
	 * use is DOKAD at 1<<30, so any set of these stays a positive int. A new flag needs a free
	 * bit, not the next number.
	 */
	public final static int C_ZMIANY_STATUS = 1;
	public final static int C_ZMIANY_STATUS_ZMIANA = 2;
	public final static int C_ZMIANY_STATUS_POWOD = 4;
	public final static int C_ZMIANY_RODZAJ_ZLECENIA = 8;
	public final static int C_ZMIANY_FLAGA = 16;
	public final static int C_ZMIANY_CZAS_WYKONANIA = 32;
	public final static int C_ZMIANY_PLATNOSC = 64;
	public final static int C_ZMIANY_RABAT = 128;
	public final static int C_ZMIANY_KTORE_NAILE = 256;
	public final static int C_ZMIANY_TELEFON_DO_KLIENTA = 512;
	public final static int C_ZMIANY_TELEFON_DO_DYSPOZYTORA = 1024;
	public final static int C_ZMIANY_STREFA = 65536;
	public final static int C_ZMIANY_ULICA = 131072;
	public final static int C_ZMIANY_ULICA_N = 16384;
	public final static int C_ZMIANY_ULICA_NM = 32768;
	public final static int C_ZMIANY_NAZWA_MIEJSCA = 262144;
	public final static int C_ZMIANY_OBSZAR = 524288;
	public final static int C_ZMIANY_CECHY = 8388608;
	public final static int C_ZMIANY_UWAGI = 4194304;
	public final static int C_ZMIANY_KLIENT = 1048576;
	public final static int C_ZMIANY_DOJAZD = 2097152;
	public final static int C_ZMIANY_FIRMA_KARTA = 16777216;
	public final static int C_ZMIANY_FIRMA = 33554432;
	public final static int C_ZMIANY_GPSN = 67108864;
	public final static int C_ZMIANY_GPSE = 134217728;
	public final static int C_ZMIANY_KARTA_VIP = 268435456;
	public final static int C_ZMIANY_CENA = 536870912;
	public final static int C_ZMIANY_DOKAD = 1073741824;
	
	/**
	 * These are the same bit values as the flags in TUs_Zlecenie_Info_0x60, where 8 is named
	 * CB_FLAGA_TERMINOWE. Value 2 is named in neither class.
	 */
	public final static int CB_FLAGA_NAKAZ = 1;
	public final static int CB_FLAGA_PILNE = 4;
	public final static int CB_FLAGA_CZASOWKA = 8;
	public final static int CB_FLAGA_NA_JUZ = 16;
	
	public final int C_RODZAJ_ZWYKLE = 0;
	public final static int C_RODZAJ_STALE = 1;
	public final static int C_RODZAJ_TERMINOWE = 2;
	public final static int C_RODZAJ_ZAKUPY = 3; 

	public final int C_BEZGOTOWKA_BRAK = 0;
	public final int C_BEZGOTOWKA_TAK = 1;


/* 0x10: */public int IdZlecenie_0x10;  // ID rekordu w bazie. U¿ywane wewn¹trz bazy S³u¿y jako klucz.
/* 0x11: */public int Status_0x11;
/* 0x12: */public double StatusZmiana_0x12; // Ostatnia zmiana statusu wyra¿ona w czasie UTC
/* 0x13: */public String StatusPowod_0x13; // Ostatnia wpisana informacja przez kierowcê.
/* 0x14: */public int RodzajZlecenia_0x14; // Rodzaj oferty
/* 0x15: */public int Flaga_0x15;
/* 0x16: */public double CzasWykonania_0x16;  // Wyra¿ona we wspó³lnym rozumianym czasie
/* 0x17: */public int Platnosc_0x17;
/* 0x18: */public int Rabat_0x18;
/* 0x19: */public int KtoreNaIle_0x19;  // Kolejno przyje³ na ile. U¿ywane do obs³ugi DUO.
/* 0x20: */public int Strefa_0x20;
/* 0x21: */public String Ulica_0x21;  // Ulica
/* 0x22: */public String NazwaMiejsca_0x22;  // Nazwa
/* 0x23: */public String Obszar_0x23;  // Dzielnica
/* 0x24: */public String Klient_0x24;  // Zamówiony przez 
/* 0x25: */public String Dojazd_0x25;  // Dojazd
/* 0x26: */public String Uwagi_0x26;  // Uwagi
/* 0x27: */public String Cechy_0x27;  // Cechy
/* 0x28: */public String FirmaKarta_0x28;  // Firma, karta pobrana z dodatkowe pole tekstowe
/* 0x29: */public String Firma_0x29;  // Firma, karta pobrana z pole wybór WIELE lista opisowa firm
/* 0x2A: */public int GPSN_0x2A;  // W formacie kod NMEA. 
/* 0x2B: */public int GPSE_0x2B;
/* 0x2C: */public String KartaVIP_0x2C;  // Numer karty VIP
/* 0x2D: */public String UlicaNr_0x2D;  // Ulica numer
/* 0x2E: */public String UlicaNrM_0x2E;  // Ulica numer/mieszkanie
/* 0x2F: */public int CenaZaKurs_0x2F;  // makstymalna cena za kurs przy przetargu
/* 0x30: */public int CenaZaKursRodzaj_0x30; // Sposób podania ceny
/* 0x31: */public String Dokad_0x31; // Miasto, ulica, numer/mieszkanie (przecinki usuniête)
/* 0x32: */public int GPSN_dokad_0x32;  // W formacie kod NMEA. 
/* 0x33: */public int GPSE_dokad_0x33;
/* 0x34: */public String TelefonDoKlienta_0x34;  // Telefon do osoby zamawiaj¹cej
/* 0x35: */public String TelefonDoDyspozytora_0x35;  // Telefon do osoby na miejscu
/* 0x36: */public int NumerStrefyDokad_0x36;  // Numer strefy miejsca docelowego krótka dwuznakowa b¹dŸ d³uga czteroznakowa

	
/* 0x5F: */public int StatusAkcja_0x5F;  // Informacja o powodzie wys³ania tego komunikatu.
/* 0x60: */public int TypObslugi_0x60;
/* 0x61: */public int Zmiany_0x61;  // Flagi zmienionych pól
/* 0x62: */public int WersjaZlecenia_0x62; // ZEST zmieni³ miejsce na mapie, ZEST zmieni³ priorytet na liœcie.
/* 0x63: */public String TrescZleceniaHTML_0x63;	
	
	
	public TUs_Zlecenie_Tresc_0x64() {
		super(0x64);
	}
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		Status_0x11 = getInt(0x11);
		// This is an OLE date held as a double: whole days plus the time of day as a fraction, so
		// .5 is noon.
		StatusZmiana_0x12 = getOleDateTime(0x12);
		StatusPowod_0x13 = getString(0x13);
		RodzajZlecenia_0x14 = getInt(0x14);
		Flaga_0x15 = getInt(0x15);
		CzasWykonania_0x16 = getOleDateTime(0x16);
		// Tag 0x17 fills Platnosc here but Bezgotowka in TUs_Zlecenie_Pobierz_Tresc_0x4F.
		Platnosc_0x17 = getInt(0x17);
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
		CenaZaKurs_0x2F = getInt(0x2F);
		CenaZaKursRodzaj_0x30 = getInt(0x30);
		Dokad_0x31 = getString(0x31);
		GPSN_dokad_0x32 = getInt(0x32);
		GPSE_dokad_0x33 = getInt(0x33);
		TelefonDoKlienta_0x34 = getString(0x34);
		TelefonDoDyspozytora_0x35 = getString(0x35);
		NumerStrefyDokad_0x36 = getInt(0x36);
		
		// Tags 0x37 to 0x5E are not read. These last five tags are read only by this message, not
		// by 0x4F.
		StatusAkcja_0x5F = getInt(0x5F);
		TypObslugi_0x60 = getInt(0x60);
		Zmiany_0x61 = getInt(0x61);
		WersjaZlecenia_0x62 = getInt(0x62);
		TrescZleceniaHTML_0x63 = getString(0x63);
	}

	
}
