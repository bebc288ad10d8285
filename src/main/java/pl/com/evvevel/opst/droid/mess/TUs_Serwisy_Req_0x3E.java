/*
 * Message 0x3E carrying one int, set by the constructor and written under key 0x10 after the base
 * write hook.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Serwisy_Req_0x3E extends TUsMessGPS {
	public TUs_Serwisy_Req_0x3E(int iTyp) {
		super(0x3E);
		Typ_0x10 = iTyp;
	}
	
	public static final int C_WLACZ = 0;
	public static final int C_WYLACZ = 1;
	
	public int Typ_0x10;
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Typ_0x10);
	}
}
