/*
 * Message 0x0C that is only read: its read hook pulls flag words and settings from keys 0x10–0x1D,
 * 0x40 and 0x41, replacing zero with a fixed fallback for several of them. A section with id 0x30
 * is instead handed by do_ObsluzSekcje to the nested TDb dataset ParamDynamiczny_0x30, which reads
 * its own keys 0x0–0x2; do_toDefaults resets just that dataset.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.TOPStreamMessageDataset;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.refInt;

public class TUs_ParamServer_0x0C extends TUsMess {
	public TUs_ParamServer_0x0C() {
		super(0x0C);
	}

	/**
	 * Bit mask tested against ParamFlagaSys_0x10 with a bitwise AND.
	 */
	public static final int CB_PARAMFLAGASYS_PROFILER = 0x1;
	public int ParamFlagaSys_0x10;

	/**
	 * Same single-bit values as in TUs_LogowanieTerminala_Wynik_0x41, applied to ParamFlaga_0x11;
	 * 0x12 means WYMAGANY_GPS and NIE_WYSWIETLAJ_SUMY_ZLECEN are both set.
	 */
	public static final int CB_PARAMFLAGA_OBSLUGA_KART = 0x1;
	public static final int CB_PARAMFLAGA_WYMAGANY_GPS = 0x2;
	public static final int CB_PARAMFLAGA_WYMAGANE_PRZEKROCZENIE_DYSTANSU = 0x4;
	public static final int CB_PARAMFLAGA_NIE_WYSWIETLAJ_SUMY_WOZOW = 0x8;
	public static final int CB_PARAMFLAGA_NIE_WYSWIETLAJ_SUMY_ZLECEN = 0x10;
	public static final int CB_PARAMFLAGA_WYMAGANY_GOOGLE_LOCATION_SERVICE = 0x20;
	public int ParamFlaga_0x11;

	public int GPS_PodawajCoSek_0x12;
	public int DystansDoPrzekroczenia_0x13;
	public int WersjaObszar_0x14;

	public String xTrafficURL_0x15;
	/**
	 * Both fields come from the one key 0x16, which AfterFromStream splits into its last three
	 * decimal digits and the rest.
	 */
	public int xTrafficWysylajCo_0x16;
	public int xTrafficZbierajCo_0x16;

	public int StanWObszarach_CzasNieszulosci_WSek_0x17;

	public int StanWObszarach_Margines_WMetrach_0x18;
	public int StanWObszarach_MarginesGdyZapisany_WMetrach_0x19;

	public int StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A;
	public int StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B;
	public int StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C;

	public static final int CB_JAKIEZDARZENIASAMOZLIWE_WYDANIE_ZLECENIA = 0x1;
	public int JakieZdarzeniaSaMozliwe_0x1D;

	public int WFlaga_0x40;

	public int PromienWK_0x41;
	
	/**
	 * Nested dataset with section id 0x30 holding an id, an int and a string under keys 0x0, 0x1
	 * and 0x2; its write and read hooks use the same keys and types. As an inner class, each
	 * instance belongs to an enclosing TUs_ParamServer_0x0C.
	 */
	public class TDb extends TOPStreamMessageDataset {
		@Override
		protected void BeforeToStream() {
			super.BeforeToStream();
			setInt(0x0, Id_0x00);
			setInt(0x1, valInt_0x01);
			setString(0x2, valStr_0x02);
		}
		@Override
		protected void AfterFromStream() throws Throwable {
			super.AfterFromStream();
			Id_0x00 = getInt(0x0);
			valInt_0x01 = getInt(0x1);
			valStr_0x02 = getString(0x2);
		}

		public TDb() {
			super(0x30);
		}
		public int Id_0x00;
		public int valInt_0x01;
		public String valStr_0x02;
	}
	/**
	 * Created with the message, so do_ObsluzSekcje and do_toDefaults can use it without a null
	 * check.
	 */
	public TDb ParamDynamiczny_0x30 = new TDb();

	/**
	 * The base handler sees each section first; only if it leaves vOk at 0 and the id is 0x30 is
	 * vOk set to 1 and the stream passed to ParamDynamiczny_0x30. Any other unhandled id returns
	 * with vOk still 0.
	 */
	@Override
	protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, refInt vOk) throws Throwable {
		super.do_ObsluzSekcje(iIDSekcja, iStream, vOk);
		if (vOk.Value==0) {
			if (iIDSekcja == 0x30) {
				vOk.Value = 1;
			}
			if (vOk.Value!=0) {
				ParamDynamiczny_0x30.fromStream(iStream);
			}
		}
	}
	
	@Override
	protected void do_toDefaults() {
		ParamDynamiczny_0x30.Defaults();
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		ParamFlagaSys_0x10 = getInt(0x10);
		ParamFlaga_0x11 = getInt(0x11);
		GPS_PodawajCoSek_0x12 = getInt(0x12);
		DystansDoPrzekroczenia_0x13 = getInt(0x13);
		WersjaObszar_0x14 = getInt(0x14);
		xTrafficURL_0x15 = getString(0x15);
		// Key 0x16 packs two values in decimal: 5060 gives WysylajCo 60 (5060 % 1000) and
		// ZbierajCo 5 (5060 / 1000). A zero part falls back to 60 or 5; Java remainder and
		// division keep the sign, so -1 gives -1 and, after the fallback, 5.
		xTrafficWysylajCo_0x16 = getInt(0x16) % 1000;
		xTrafficZbierajCo_0x16 = getInt(0x16) / 1000;
		if (xTrafficWysylajCo_0x16 == 0) {
			xTrafficWysylajCo_0x16 = 60;
		}
		if (xTrafficZbierajCo_0x16 == 0) {
			xTrafficZbierajCo_0x16 = 5;
		}

		// From here each setting read as 0 is replaced by a fixed fallback, so none of them stays
		// 0; JakieZdarzeniaSaMozliwe_0x1D, WFlaga_0x40 and PromienWK_0x41 have no fallback and
		// keep 0.
		StanWObszarach_CzasNieszulosci_WSek_0x17 = getInt(0x17);
		if (StanWObszarach_CzasNieszulosci_WSek_0x17 == 0) {
			StanWObszarach_CzasNieszulosci_WSek_0x17 = 6;
		}
		StanWObszarach_Margines_WMetrach_0x18 = getInt(0x18);
		if (StanWObszarach_Margines_WMetrach_0x18 == 0) {
			StanWObszarach_Margines_WMetrach_0x18 = 50;
		}
		StanWObszarach_MarginesGdyZapisany_WMetrach_0x19 = getInt(0x19);
		if (StanWObszarach_MarginesGdyZapisany_WMetrach_0x19 == 0) {
			StanWObszarach_MarginesGdyZapisany_WMetrach_0x19 = 100;
		}
		StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A = getInt(0x1A);
		if (StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A == 0) {
			StanWObszarach_ZlecenieWPoblizu_WMetrach_0x1A = 100;
		}
		StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B = getInt(0x1B);
		if (StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B == 0) {
			StanWObszarach_ZlecenieWOkolicy_WMetrach_0x1B = 500;
		}
		StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C = getInt(0x1C);
		if (StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C == 0) {
			StanWObszarach_ZlecenieWOkolicy_GPSCoSek_0x1C = 30;
		}
		
		JakieZdarzeniaSaMozliwe_0x1D = getInt(0x1D);
		
		WFlaga_0x40 = getInt(0x40);
		
		PromienWK_0x41 = getInt(0x41);
	}
	

}
