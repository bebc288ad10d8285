/*
 * Outgoing message 0x67 built from an id and a priority, written to tags 0x10 and 0x11 after the
 * base GPS fields are set.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Zlecenie_WK_Tak_0x67 extends TUsMessGPS {
	// "Input"

	public int IdZlecenie_0x10;// int
	public int Priorytet_0x11;// int

	public TUs_Zlecenie_WK_Tak_0x67(int iIdZlecenie, int iPriorytet) {
		super(0x67);
		IdZlecenie_0x10 = iIdZlecenie;
		Priorytet_0x11 = iPriorytet;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, IdZlecenie_0x10);
		setInt(0x11, Priorytet_0x11);
	}
}
