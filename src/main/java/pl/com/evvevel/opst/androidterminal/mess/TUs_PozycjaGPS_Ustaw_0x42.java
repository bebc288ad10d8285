/*
 * Defines incoming message 0x42, which reads an operation type from tag 0x10 and a period from tag
 * 0x11. The constants hold the values 0 to 3.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_PozycjaGPS_Ustaw_0x42 extends TUsMess{
	
	public static final int C_PODAJ_POZYCJE = 0;
	public static final int C_WYLACZ = 1;
	public static final int C_STANDARD = 2;
	public static final int C_PODAWAJ_CO = 3;
	
	public int TypOperacji_0x10;
	
	public int Okres_0x11;

	
	public TUs_PozycjaGPS_Ustaw_0x42() {
		super(0x42);
	}
	
	@Override
	protected void AfterFromStream() {		
		super.AfterFromStream();
		TypOperacji_0x10 = getInt(0x10);
		Okres_0x11 = getInt(0x11);
	} 
}
