/*
 * Ack-based reply 0x31 that decodes tags 0x10 and 0x11 into two int fields once base decoding
 * finishes.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_ZapiszDoStrefy_Wynik_0x31 extends TUsMess_Ack {
	// Parametry "Output"

	public int NrStref_0x10;// int
	public int Pozycja_0x11;// int

	public TUs_ZapiszDoStrefy_Wynik_0x31() {
		super(0x31);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		NrStref_0x10 = getInt(0x10);
		Pozycja_0x11 = getInt(0x11);
	}
}
