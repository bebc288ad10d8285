/*
 * Read-only message 0x51: after the base hook, Wersja_0x10 comes from key 0x10 and Dane_0x11 holds
 * the raw bytes getStruct returns for key 0x11.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_PodgladStref_Info_0x51 extends TUsMess {
	public TUs_PodgladStref_Info_0x51() {
		super(0x51);
	}	
	public int Wersja_0x10;
	public byte[] Dane_0x11;

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		Wersja_0x10 = getInt(0x10);
		Dane_0x11 = getStruct(0x11);
	}

}
