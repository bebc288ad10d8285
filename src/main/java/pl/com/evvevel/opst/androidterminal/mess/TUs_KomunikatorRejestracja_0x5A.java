/*
 * Defines message 0x5A, built on TUsMess rather than TUsMessGPS, which sends a channel and type
 * under tags 0x10 and 0x11 with _Potok set to 1.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_KomunikatorRejestracja_0x5A extends TUsMess{	
	
	
	
	public int Kanal_0x10; 
	public int Typ_0x11;
 
	
	
	public TUs_KomunikatorRejestracja_0x5A(int iKanal, int iTyp) {
		super(0x5A);
		_Potok = 1;
		Kanal_0x10 = iKanal;  
		Typ_0x11 = iTyp;
	} 
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10,Kanal_0x10);
		setInt(0x11,Typ_0x11);
	}
}
