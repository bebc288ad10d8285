/*
 * Defines reply 0x41, which reads seven tags after the TUsMess_Ack step: call number, vehicle
 * number, protocol version, an id, a fleet string, a main area and a country.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_LogowanieTerminala_Wynik_0x41 extends TUsMess_Ack{
	
	public int NumerWywolawczy_0x10; 
	
	public int NumerWozu_0x11;
	
	public int WersjaProtokolu_0x12;
	
	public int IdOPST_0x13;
	
	public String WozFlota_0x14;
	
	public String ObszarGlowny_0x20;
	
	public String Kraj_0x21;
	
	
	public TUs_LogowanieTerminala_Wynik_0x41() {
		super(0x41);
	}
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		NumerWywolawczy_0x10 = getInt(0x10);
		NumerWozu_0x11 = getInt(0x11); 
		// Tag 0x12 here holds a protocol version, whereas in request 0x40 that value travels under
		// 0x23.
		WersjaProtokolu_0x12= getInt(0x12);
		IdOPST_0x13 = getInt(0x13);
		WozFlota_0x14 = getString(0x14);
		ObszarGlowny_0x20=getString(0x20);
		Kraj_0x21 =getString(0x21);
	}
}
