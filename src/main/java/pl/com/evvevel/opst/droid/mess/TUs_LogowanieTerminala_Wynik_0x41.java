/*
 * TUsMess_Ack subclass with code 0x41 that is only read: after the base read hook it fills four
 * ints from keys 0x10–0x13, two strings and a flag word from 0x20–0x22, and two ints from 0x30 and
 * 0x31.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_LogowanieTerminala_Wynik_0x41 extends TUsMess_Ack {
	public TUs_LogowanieTerminala_Wynik_0x41() {
		super(0x41);
	}	
	
	public int NumerWywolawczy_0x10;
	public int NumerWozu_0x11;
	public int WersjaProtokolu_0x12;
	public int IdOPST_0x13;
	
	public String ObszarGlowny_0x20;
	public String Kraj_0x21;
	/**
	 * Single-bit masks for ParamFlaga_0x22, so several can be set at once and each is tested with
	 * a bitwise AND; a value of 6 has WYMAGANY_GPS and WYMAGANE_PRZEKROCZENIE_DYSTANSU set. They
	 * hold the same values as the masks in TUs_ParamServer_0x0C.
	 */
	public static final int CB_PARAMFLAGA_OBSLUGA_KART = 1;
	public static final int CB_PARAMFLAGA_WYMAGANY_GPS = 2;
	public static final int CB_PARAMFLAGA_WYMAGANE_PRZEKROCZENIE_DYSTANSU = 4;
	public static final int CB_PARAMFLAGA_NIE_WYSWIETLAJ_SUMY_WOZOW = 8;
	public static final int CB_PARAMFLAGA_NIE_WYSWIETLAJ_SUMY_ZLECEN = 16;
	public static final int CB_PARAMFLAGA_WYMAGANY_GOOGLE_LOCATION_SERVICE = 32;
	public int ParamFlaga_0x22;
	public int GPSPodawajCo_0x30;
	public int DystansDoPrzekroczenia_0x31;
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		NumerWywolawczy_0x10 = getInt(0x10);
		NumerWozu_0x11 = getInt(0x11);
		WersjaProtokolu_0x12 = getInt(0x12);
		IdOPST_0x13 = getInt(0x13);

		ObszarGlowny_0x20 = getString(0x20);
		Kraj_0x21 = getString(0x21);
		ParamFlaga_0x22 = getInt(0x22);
		
		GPSPodawajCo_0x30 = getInt(0x30);
		DystansDoPrzekroczenia_0x31 = getInt(0x31);
	}

}
