/*
 * Outgoing message 0x65 that writes a C_WLACZ or C_WYLACZ value to tag 0x10 after the base GPS
 * fields.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Zlecenie_WK_Req_0x65 extends TUsMessGPS {
	public static final int C_WLACZ = 0;
	public static final int C_WYLACZ = 1;
	// "Input"

	public int Typ_0x10;// int

	public TUs_Zlecenie_WK_Req_0x65(int iTyp) {
		super(0x65);
		Typ_0x10 = iTyp;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Typ_0x10);
	}
}
