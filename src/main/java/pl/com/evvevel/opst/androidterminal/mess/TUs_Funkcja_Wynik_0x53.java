/*
 * Defines reply type 0x53, which reads WynikInt_0x20 and WynikStr_0x30 from their tags after
 * TUsMess_Ack's own AfterFromStream step.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Funkcja_Wynik_0x53 extends TUsMess_Ack{
	public int WynikInt_0x20; 
	
	public String WynikStr_0x30; 
	
	public TUs_Funkcja_Wynik_0x53() {
		super(0x53);		
	}
	
	@Override
	protected void AfterFromStream() {		
		super.AfterFromStream();
		WynikInt_0x20 = getInt(0x20);
		WynikStr_0x30 = getString(0x30);		
	} 
}
