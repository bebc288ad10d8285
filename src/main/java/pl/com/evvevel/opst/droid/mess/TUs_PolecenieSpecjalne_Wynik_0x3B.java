/*
 * Read-only message 0x3B: after the base hook, two ints come from keys 0x10 and 0x11 and a string
 * from key 0x12.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_PolecenieSpecjalne_Wynik_0x3B extends TUsMess {
	public TUs_PolecenieSpecjalne_Wynik_0x3B() {
		super(0x3B);
	}
	
	public int IdPolecenie_0x10;
	public int IdTag_0x11;
	public String WynikTxt_0x12;
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();		
		IdPolecenie_0x10 = getInt(0x10);
		IdTag_0x11 = getInt(0x11);
		WynikTxt_0x12 = getString(0x12);
	}

}
