/*
 * Read-only message 0x3A, laid out like 0x3B: two ints from keys 0x10 and 0x11 and a string from
 * key 0x12, read after the base hook.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Reklamacja_Wynik_0x3A extends TUsMess {
	public TUs_Reklamacja_Wynik_0x3A() {
		super(0x3A);
	}
	
	public int IdReklamacja_0x10;
	public int IdTag_0x11;
	public String WynikTxt_0x12;
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();		
		IdReklamacja_0x10 = getInt(0x10);
		IdTag_0x11 = getInt(0x11);
		WynikTxt_0x12 = getString(0x12);
	}
	
}
