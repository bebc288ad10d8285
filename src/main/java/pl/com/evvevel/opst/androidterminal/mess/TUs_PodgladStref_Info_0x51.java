/*
 * Defines incoming message 0x51, which reads a version int from tag 0x10 and keeps tag 0x11 as raw
 * bytes from getStruct, without parsing them.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_PodgladStref_Info_0x51 extends TUsMess{
	public int Wersja_0x10;
	public byte[] Dane_0x11;
	
		
	public TUs_PodgladStref_Info_0x51() {
		super(0x51);
	}
	
	@Override
	protected void AfterFromStream() {		
		super.AfterFromStream();
		Wersja_0x10 = getInt(0x10);
		Dane_0x11 = getStruct(0x11);
	} 
	
}
