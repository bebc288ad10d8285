/*
 * Defines incoming message 0x0C, which fills flag words, GPS timing, area margins and distances, a
 * traffic URL with two intervals, a push string and two more ints from their tags. AfterFromStream
 * runs the TUsMess step first and then reads each tag. Several values are replaced by fixed
 * defaults when the tag yields zero, and tag 0x16 is split into two intervals, so the stored
 * fields do not always equal the values received.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_ParamServer_0x0C extends TUsMess{	
	
	/**
	 * PROFILER and OBSLUGA_KART share the value 1; the comment on ParamFlagaSys_0x10 ties PROFILER
	 * to that field, so the meaning of a bit depends on which int it is tested against.
	 */
	public static final int CB_PARAMFLAGASYS_PROFILER = 1;
	public static final int CB_PARAMFLAGA_OBSLUGA_KART = 1;
	/**
	 * The CB_PARAMFLAGA values from 1 to 2048 are each a distinct power of two, so any set of them
	 * can be combined with | and tested with & without overlapping.
	 */
	public static final int CB_PARAMFLAGA_WYMAGANY_GPS = 2;
	public static final int CB_PARAMFLAGA_WYMAGANE_PRZEKROCZENIE_DYSTANSU = 4;
	public static final int CB_PARAMFLAGA_NIE_WYSWIETLAJ_SUMY_WOZOW = 8;
	public static final int CB_PARAMFLAGA_NIE_WYSWIETLAJ_SUMY_ZLECEN = 16;
	public static final int CB_PARAMFLAGA_WYMAGANY_GOOGLE_LOCATION_SERVICE = 32;
	public static final int CB_PARAMFLAGA_OSTRZEGAJ_GDY_BRAK_GPS = 64;
	public static final int CB_PARAMFLAGA_EKRAN_STARTOWY_GDY_WOZ_W_DOMU = 128;
	public static final int CB_PARAMFLAGA_POKAZUJ_WOZY_NA_MAPIE = 256;
	public static final int CB_PARAMFLAGA_UZYWAJ_LOKALIZACJI_SIECIOWEJ = 512;
	public static final int CB_PARAMFLAGA_WYSYLAJ_POZYCJE_XGPS = 1024;
	public static final int CB_PARAMFLAGA_MOZE_WYSYLAC_SMS = 2048;
	
	
	
	public static final int CB_JAKIEZDARZENIASAMOZLIWE_WYDANIE_ZLECENIA = 1;
	
	
	public int ParamFlagaSys_0x10;		//CB_PARAMFLAGASYS_PROFILER
	public int ParamFlaga_0x11;
	public int GPS_PodawajCoSek_0x12;
	public int DystansDoPrzekroczenia_0x13;
	public int WersjaObszar_0x14;
	public String xTrafficURL_0x15;
	public int xTrafficWysylajCo_0x16;
	/**
	 * Shares tag 0x16 with xTrafficWysylajCo_0x16, and no tag 0x17 is read.
	 */
	public int xTrafficZbierajCo_0x16;
	public int StanWObszarach_Margines_GdyStoi_WMetrach_0x18;
	public int StanWObszarach_MarginesGdyZapisany_GdyStoi_WMetrach_0x19;
	public int StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A;
	public int StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B;
	public int StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C;
	public int JakieZdarzeniaSaMozliwe_0x1D;
	public int StanWObszarach_MarginesGdyZapisany_GdyJedzie_WMetrach_0x1E;
	public int StanWObszarach_MarginesZapisuRecznego_WMetrach_0x1F;
	public int StanWObszarach_DystansDlaWozRuszyl_WMetrach_0x20;
	public String pushMessagesAcess_0x21 = "";
	
	public int WFlaga_0x40;
	
	public int PromienWK_0x41;
	
	public TUs_ParamServer_0x0C() {
		super(0x0C); 		 
	}

	@Override
	protected void AfterFromStream() {		
		super.AfterFromStream();
		ParamFlagaSys_0x10 = getInt(0x10);
		ParamFlaga_0x11 = getInt(0x11);
		GPS_PodawajCoSek_0x12= getInt(0x12);
		DystansDoPrzekroczenia_0x13= getInt(0x13);
		WersjaObszar_0x14 = getInt(0x14);
		xTrafficURL_0x15 = getString(0x15);
		//pole 0x16 niesie dwie wartości: reszta z 1000 i liczba tysięcy
		xTrafficWysylajCo_0x16= getInt(0x16) % 1000;
		xTrafficZbierajCo_0x16= getInt(0x16) / 1000;
		// Example: 30005 gives 5 and 30. A value of 0 gives the defaults 60 and 5, and 60000 gives
		// 0 and then 60 for sending, with 60 for collecting. Negative input keeps its sign in both
		// parts, because Java % and / truncate toward zero.
		if (xTrafficWysylajCo_0x16==0)
			xTrafficWysylajCo_0x16 = 60;
		if (xTrafficZbierajCo_0x16==0)
			xTrafficZbierajCo_0x16 = 5;
		// A zero is replaced by a fixed default: 5 here, then 20, 100, 500, 1 and 8 for 0x19,
		// 0x1A, 0x1B, 0x1C and 0x1E. Negative values pass through unchanged.
		StanWObszarach_Margines_GdyStoi_WMetrach_0x18 = getInt(0x18);
		if (StanWObszarach_Margines_GdyStoi_WMetrach_0x18==0)
			StanWObszarach_Margines_GdyStoi_WMetrach_0x18 = 5;
		StanWObszarach_MarginesGdyZapisany_GdyStoi_WMetrach_0x19 = getInt(0x19);
		if (StanWObszarach_MarginesGdyZapisany_GdyStoi_WMetrach_0x19==0)
			StanWObszarach_MarginesGdyZapisany_GdyStoi_WMetrach_0x19 = 20;
		StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A = getInt(0x1A);
		if (StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A==0)
			StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A = 100;
		StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B = getInt(0x1B);
		if (StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B==0)
			StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B = 500;
		StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C = getInt(0x1C);
		if (StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C==0)
			StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C = 1;
		// Tags 0x1D, 0x1F, 0x20, 0x40 and 0x41 get no default, so a zero stays zero.
		JakieZdarzeniaSaMozliwe_0x1D = getInt(0x1D);
		StanWObszarach_MarginesGdyZapisany_GdyJedzie_WMetrach_0x1E = getInt(0x1E);
		if (StanWObszarach_MarginesGdyZapisany_GdyJedzie_WMetrach_0x1E==0)
			StanWObszarach_MarginesGdyZapisany_GdyJedzie_WMetrach_0x1E = 8;
		StanWObszarach_MarginesZapisuRecznego_WMetrach_0x1F = getInt(0x1F);
		StanWObszarach_DystansDlaWozRuszyl_WMetrach_0x20 = getInt(0x20);
		// Overwrites the "" initializer, which therefore only shows before AfterFromStream has
		// run.
		pushMessagesAcess_0x21 = getString(0x21);
		WFlaga_0x40 = getInt(0x40);
		PromienWK_0x41 = getInt(0x41);
		
		
		
	} 
}
