/*
 * Incoming 0x66 message that, after the base read step, copies the order id, waiting time, info
 * text, presentation time, GPS pair, options, flags, colour and second text into fields by tag.
 * Unlike in the 0x60 message, colour and the second text come from their own declared tags 0x17
 * and 0x18.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zlecenie_WK_Info_0x66 extends TUsMess {

	public int IdZlecenie_0x10;
	public int CzasOczekiwania_0x11;
	public String TrescInfo_0x12;
	public byte[] WyrazenieBool_0x13;
	public int CzasPrezentacji_0x14;
	public int Opcje_0x15;
	public int Flaga_0x16;
	public int Kolor_0x17;
	public String Info2_0x18;
	public int GpsE_0x20, GpsN_0x21;
	
	public final static int CB_FLAGA_MOZNA_UZYC_GPS = 1;
	
	public TUs_Zlecenie_WK_Info_0x66() {
		super(0x66);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		CzasOczekiwania_0x11 = getInt(0x11);
		TrescInfo_0x12 = getString(0x12);
		// Tag 0x13 is kept as the raw bytes from getStruct and is not parsed here.
		WyrazenieBool_0x13 = getStruct(0x13);
		CzasPrezentacji_0x14 = getInt(0x14);
		GpsE_0x20 = getInt(0x20);
		GpsN_0x21 = getInt(0x21);		
		Opcje_0x15 = getInt(0x15);
		Flaga_0x16 = getInt(0x16);
		Kolor_0x17 = getInt(0x17);
		Info2_0x18 = getString(0x18);
	}

}
