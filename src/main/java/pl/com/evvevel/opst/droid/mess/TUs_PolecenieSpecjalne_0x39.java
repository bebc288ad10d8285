/*
 * Message 0x39 whose constructor takes three ints, which BeforeToStream writes after the base hook
 * under keys 0x10, 0x11 and 0x12 in argument order.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_PolecenieSpecjalne_0x39 extends TUsMessGPS {
	public TUs_PolecenieSpecjalne_0x39(int iIdPolecenie, int iWersjaListy, int iIdTag) {
		super(0x39);
		IdPolecenie_0x10 = iIdPolecenie;
		WersjaListy_0x11 = iWersjaListy;
		IdTag_0x12 = iIdTag;
	}
	
	public int IdPolecenie_0x10;
	public int WersjaListy_0x11;
	public int IdTag_0x12;
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();		
		setInt(0x10, IdPolecenie_0x10);
		setInt(0x11, WersjaListy_0x11);
		setInt(0x12, IdTag_0x12);
	}

}
