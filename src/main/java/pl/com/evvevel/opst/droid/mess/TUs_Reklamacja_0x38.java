/*
 * Message 0x38 built from four constructor ints, which BeforeToStream writes under keys 0x10 to
 * 0x13 in argument order once the base hook has run; the public fields can still be changed before
 * writing.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Reklamacja_0x38 extends TUsMessGPS {
	public TUs_Reklamacja_0x38(int iIdReklamacja, int iWersjaListy, int iIdTag, int iIdZlecenie) {
		super(0x38);
		IdReklamacja_0x10 = iIdReklamacja;
		WersjaListy_0x11 = iWersjaListy;
		IdTag_0x12 = iIdTag;
		IdZlecenie_0x13 = iIdZlecenie;
	}
	
	public int IdReklamacja_0x10;	
	public int WersjaListy_0x11;
	public int IdTag_0x12;
	public int IdZlecenie_0x13; 
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, IdReklamacja_0x10);
		setInt(0x11, WersjaListy_0x11);
		setInt(0x12, IdTag_0x12);
		setInt(0x13, IdZlecenie_0x13);
	}
}
