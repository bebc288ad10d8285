/*
 * Incoming message of type 0x60 that, once the base AfterFromStream has run, copies the order id,
 * waiting time, info text, flags, colour, a second text and an east/north GPS pair from their
 * tagged fields into public fields.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zlecenie_Info_0x60 extends TUsMess {

	public int IdZlecenie_0x10;
	public int CzasOczekiwania_0x11;
	public String TrescInfo_0x12;
	public int Flaga_0x13;
	public int Kolor_0x14;
	public String Info2_0x15;
	public int GpsE_0x20, GpsN_0x21;
	
	/**
	 * Each flag constant is a distinct power of two, so several can be set together in one value;
	 * for example, 5 holds both NAKAZ (1) and PILNE (4).
	 */
	public final static int CB_FLAGA_NAKAZ = 1;
	public final static int CB_FLAGA_PILNE = 4;
	public final static int CB_FLAGA_TERMINOWE = 8;
	public final static int CB_FLAGA_NA_JUZ = 16;
	public final static int CB_FLAGA_UKRYJ_PRZYCIK_NIE = 32;
	public final static int CB_FLAGA_POKAZ_PRZYCISK_LAPKA = 64;
	
	public TUs_Zlecenie_Info_0x60() {
		super(0x60);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		CzasOczekiwania_0x11 = getInt(0x11);
		TrescInfo_0x12 = getString(0x12);
		Flaga_0x13 = getInt(0x13);
		// Kolor i Info2 przychodza pod identyfikatorami 0x17 i 0x18
		Kolor_0x14 = getInt(0x17);
		Info2_0x15 = getString(0x18);
		GpsE_0x20 = getInt(0x20);
		GpsN_0x21 = getInt(0x21);		
	}

}
