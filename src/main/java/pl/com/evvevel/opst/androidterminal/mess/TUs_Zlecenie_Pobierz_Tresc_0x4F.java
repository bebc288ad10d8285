package pl.com.evvevel.opst.androidterminal.mess;

/**
 * Incoming message 0x4F with an order's content. Tags 0x10 to 0x36 are read as in
 * TUs_Zlecenie_Tresc_0x64, but here tag 0x17 fills Bezgotowka, Woz comes from 0x50, and 0x5F to
 * 0x62 are not read.
 */
public class TUs_Zlecenie_Pobierz_Tresc_0x4F extends TUsMess {

/* 0x10: */public int IdZlecenie_0x10;  // ID rekordu w bazie. U¿ywane wewn¹trz bazy S³u¿y jako klucz.
/* 0x11: */public int Status_0x11;
/* 0x12: */public double StatusZmiana_0x12; // Ostatnia zmiana statusu wyra¿ona w czasie UTC
/* 0x13: */public String StatusPowod_0x13; // Ostatnia wpisana informacja przez kierowcê.
/* 0x14: */public int RodzajZlecenia_0x14; // Rodzaj oferty
/* 0x15: */public int Flaga_0x15;
/* 0x16: */public double CzasWykonania_0x16;  // Wyra¿ona we wspó³lnym rozumianym czasie
/* 0x17: */public int Bezgotowka_0x17;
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
/* 0x2F: */public int CenaZaKurs_0x2F;
/* 0x30: */public int CenaZaKursRodzaj_0x30;
/* 0x31: */public String Dokad_0x31; // Miasto, ulica, numer/mieszkanie (przecinki usuniête)
/* 0x32: */public int GPSN_dokad_0x32;  // W formacie kod NMEA. 
/* 0x33: */public int GPSE_dokad_0x33;
/* 0x34: */public String TelefonDoKlienta_0x34;  // Telefon do osoby zamawiaj¹cej
/* 0x35: */public String TelefonDoDyspozytora_0x35;  // Telefon do osoby na miejscu
/* 0x36: */public int NumerStrefyDokad_0x36;
	
/* 0x50: */public int Woz_0x50;
	
/* 0x63: */public String TrescZleceniaHTML_0x63;	
	
	
	/**
	 * Takes no arguments because every field is set from the received stream in AfterFromStream.
	 */
	public TUs_Zlecenie_Pobierz_Tresc_0x4F() {
		super(0x4F);
	}
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		Status_0x11 = getInt(0x11);
		// getOleDateTime yields an OLE date: the whole part counts days and the fraction is the
		// time of day, e.g. 0.25 is 06:00.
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
		CenaZaKurs_0x2F = getInt(0x2F);
		CenaZaKursRodzaj_0x30 = getInt(0x30);
		Dokad_0x31 = getString(0x31);
		GPSN_dokad_0x32 = getInt(0x32);
		GPSE_dokad_0x33 = getInt(0x33);
		TelefonDoKlienta_0x34 = getString(0x34);
		TelefonDoDyspozytora_0x35 = getString(0x35);
		NumerStrefyDokad_0x36 = getInt(0x36);
		
		// Tags 0x37 to 0x4F are skipped. Tag 0x50 is not read by TUs_Zlecenie_Tresc_0x64.
		Woz_0x50 = getInt(0x50);

		// The HTML body uses tag 0x63, as in TUs_Zlecenie_Tresc_0x64.
		TrescZleceniaHTML_0x63 = getString(0x63);
	}

	
}
