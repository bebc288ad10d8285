/*
 * Outgoing message 0x30 built from a number and one of the C_JAKO_* modes, written as tags 0x10
 * and 0x11 after the base GPS fields.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_ZapiszDoStrefy_0x30 extends TUsMessGPS {
	public static final int C_JAKO_STANDARD = 0;
	public static final int C_JAKO_DOJAZD = 1;
	public static final int C_JAKO_DOJAZD_Z_KLIENTEM = 2;
	// Parametry "Input"

	public int NrStrefy_0x10;// int
	public int Jako_0x11;// int

	public TUs_ZapiszDoStrefy_0x30(int iNrStrefy, int iJako) {
		super(0x30);
		NrStrefy_0x10 = iNrStrefy;
		Jako_0x11 = iJako;
	}

	/**
	 * Values come only from the constructor, since no default constructor exists.
	 */
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, NrStrefy_0x10);
		setInt(0x11, Jako_0x11);
	}
}
