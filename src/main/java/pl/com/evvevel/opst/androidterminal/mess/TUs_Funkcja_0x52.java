/*
 * Defines message type 0x52, a request whose fields Funkcja_0x10, ParamInt_0x20, ParamStr_0x30 and
 * ParamStr2_0x31 are handed to setInt and setString in BeforeToStream, each under the tag in its
 * name, after the TUsMessGPS step has run.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Funkcja_0x52 extends TUsMessGPS{
	public static final int C_FUNKCJA_LINK_XFIRMA_KIEROWCA_ = 1;
	public static final int C_FUNKCJA_POKAZ_TELEFONY_ = 2;
	public static final int C_FUNKCJA_ZMIEN_TELEFON_ = 3;
	public static final int C_FUNKCJA_ZMIEN_TELEFON_KOD_POTWIERDZENIA = 4;
	public static final int C_FUNKCJA_ZMIEN_PIN = 5;
	 
	public int Funkcja_0x10;
	public int ParamInt_0x20;
	public String ParamStr_0x30;
	public String ParamStr2_0x31;
	
	
	public TUs_Funkcja_0x52() {
		super(0x52);
		// Replaces the inherited _Potok with -1; other messages here set 1 or 4, or keep the
		// inherited value.
		_Potok = -1;
	}
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10,Funkcja_0x10);
		setInt(0x20,ParamInt_0x20);
		setString(0x30,ParamStr_0x30);
		setString(0x31,ParamStr2_0x31);
		
	} 
}
