/*
 * Message 0x68 that decodes tags 0x10 and 0x11 into IdZlecenie_0x10 and NrWozu_0x11 once base
 * decoding completes.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Zlecenie_WK_OtrzymalWoz_0x68 extends TUsMess {
	// "Output"

	public int IdZlecenie_0x10;// int
	public int NrWozu_0x11;// int

	public TUs_Zlecenie_WK_OtrzymalWoz_0x68() {
		super(0x68);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		NrWozu_0x11 = getInt(0x11);
	}

}
