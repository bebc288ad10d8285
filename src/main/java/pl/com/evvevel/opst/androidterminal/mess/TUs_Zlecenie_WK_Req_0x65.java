/*
 * Outgoing 0x65 request holding one type value, C_WLACZ or C_WYLACZ, which is written under tag
 * 0x10.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zlecenie_WK_Req_0x65 extends TUsMessGPS {

	public int Typ_0x10;

	public final static int C_WLACZ = 0;
	public final static int C_WYLACZ = 1;
	
	public TUs_Zlecenie_WK_Req_0x65(int ATyp) {
		super(0x65);
		// No other outgoing message shown here sets the inherited _Potok.
		super._Potok = 1;
		Typ_0x10 = ATyp;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Typ_0x10); 
	}

}
