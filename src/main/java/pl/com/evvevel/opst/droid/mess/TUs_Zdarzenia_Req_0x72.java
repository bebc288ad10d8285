/*
 * Outgoing message 0x72 that writes its constructor flag to tag 0x10 after the base GPS fields;
 * the CB_ constants are bit values.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Zdarzenia_Req_0x72 extends TUsMessGPS {
	public static final int C_WYLACZ = 0;
	public static final int CB_ZLECENIA_WYDANE = 0x0001;

	// Parametry "Input"

	public int Flaga_0x10;// int

	public TUs_Zdarzenia_Req_0x72(int iFlaga) {
		super(0x72);
		Flaga_0x10 = iFlaga;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Flaga_0x10);
	}

}
