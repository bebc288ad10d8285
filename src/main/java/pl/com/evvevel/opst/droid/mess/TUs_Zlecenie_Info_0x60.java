/*
 * Message 0x60 that decodes into an id, a wait value, a text and two GPS ints, reading tags 0x10
 * to 0x12, 0x20 and 0x21 after base decoding.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Zlecenie_Info_0x60 extends TUsMess {
	// "Output"

	public int IdZlecenie_0x10;// int
	public int CzasOczekiwania_0x11;// int
	public String TrescInfo_0x12;
	// "Output" pozycja GPS
	public int GpsE_0x20;// int
	public int GpsN_0x21;// int

	public TUs_Zlecenie_Info_0x60() {
		super(0x60);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		CzasOczekiwania_0x11 = getInt(0x11);
		TrescInfo_0x12 = getString(0x12);
		GpsE_0x20 = getInt(0x20);
		GpsN_0x21 = getInt(0x21);
	}
}
