/*
 * Write-only message 0x5A: the constructor stores two ints, and BeforeToStream writes them under
 * keys 0x10 and 0x11 after the base hook runs.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_KomunikatorRejestracja_0x5A extends TUsMess {
	public TUs_KomunikatorRejestracja_0x5A(int iKanal, int iTyp) {
		super(0x5A);
		Kanal_0x10 = iKanal;
		Typ_0x11 = iTyp;
	}
	
	public int Kanal_0x10;
	public int Typ_0x11;
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Kanal_0x10);
		setInt(0x11, Typ_0x11);
	}

}
