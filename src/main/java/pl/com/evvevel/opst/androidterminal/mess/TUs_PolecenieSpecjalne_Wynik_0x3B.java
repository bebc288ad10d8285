/*
 * Defines message 0x3B, which reads a command id, a tag id, a result text, a result code and a
 * sender string from tags 0x10 to 0x14.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_PolecenieSpecjalne_Wynik_0x3B extends TUsMess{
		
	public int IdPolecenie_0x10;
	
	public int IdTag_0x11;
	
	public String WynikTxt_0x12;
	
	public int Wynik_0x13;
	
	public String OdKogo_0x14;
	
	
	
	public TUs_PolecenieSpecjalne_Wynik_0x3B() {
		super(0x3B);		
	}
	
	@Override
	protected void AfterFromStream() {		
		super.AfterFromStream();
		IdPolecenie_0x10 = getInt(0x10);
		// The tag id arrives under 0x11 here, whereas request 0x39 sends it under 0x12.
		IdTag_0x11 = getInt(0x11);	
		WynikTxt_0x12 = getString(0x12);
		Wynik_0x13= getInt(0x13);
		OdKogo_0x14= getString(0x14);
	} 
}
