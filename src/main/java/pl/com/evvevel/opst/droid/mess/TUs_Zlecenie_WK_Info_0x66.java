/*
 * Message 0x66 whose AfterFromStream reads the same tags as message 0x60 (0x10 to 0x12, 0x20 and
 * 0x21) plus a raw byte block at tag 0x13.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Zlecenie_WK_Info_0x66 extends TUsMess {
	// "Output"

	public int IdZlecenie_0x10;// int
	public int CzasOczekiwania_0x11;// int
	public String TrescInfo_0x12;
	/**
	 * Raw bytes from getStruct, not interpreted in this class.
	 */
	public byte[] WyrazenieBool_0x13;
	// "Output" pozycja GPS
	public int GpsE_0x20;// int
	public int GpsN_0x21;// int

	public TUs_Zlecenie_WK_Info_0x66() {
		super(0x66);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		CzasOczekiwania_0x11 = getInt(0x11);
		TrescInfo_0x12 = getString(0x12);
		WyrazenieBool_0x13 = getStruct(0x13);

		GpsE_0x20 = getInt(0x20);
		GpsN_0x21 = getInt(0x21);
	}
}
