/*
 * Message 0x45 that decodes into five int fields; AfterFromStream runs the base decoding first,
 * then reads tags 0x10 through 0x14 in order.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_WozStrefa_0x45 extends TUsMess {
	public int NrStrefy_0x10;// int
	public int Pozycja_0x11;// int
	public int StrefaStatus_0x12;// int
	public int NrPodstrefy_0x13;// int
	public int PPozycja_0x14;// int

	public TUs_WozStrefa_0x45() {
		super(0x45);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		NrStrefy_0x10 = getInt(0x10);
		Pozycja_0x11 = getInt(0x11);
		StrefaStatus_0x12 = getInt(0x12);
		NrPodstrefy_0x13 = getInt(0x13);
		PPozycja_0x14 = getInt(0x14);
	}
}
