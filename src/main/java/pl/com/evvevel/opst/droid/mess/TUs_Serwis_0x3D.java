/*
 * Read-only message 0x3D: after the base hook, NumerSerwisu_0x10 comes from key 0x10 and
 * Tekst_0x11 from key 0x11.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Serwis_0x3D extends TUsMess {
	public TUs_Serwis_0x3D() {
		super(0x3D);
	}
	
	public int NumerSerwisu_0x10;
	public String Tekst_0x11;
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		NumerSerwisu_0x10 = getInt(0x10);
		Tekst_0x11 = getString(0x11);
	}


}
