/*
 * Message 0x5C that is only read: its AfterFromStream hook runs the base hook first, then copies
 * two ints and two strings from keys 0x10 to 0x13 into the public fields named after those keys.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_KomunikatorDoTerminala_0x5C extends TUsMess {
	
	public int Nadawca_0x10;
	public int IdWiadomosc_0x11;
	public String Tekst_0x12;
	public String NazwaNadawcy_0x13;
	
	public TUs_KomunikatorDoTerminala_0x5C() {
		super(0x5C);
	}
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		Nadawca_0x10 = getInt(0x10);
		IdWiadomosc_0x11 = getInt(0x11);
		Tekst_0x12 = getString(0x12);
		NazwaNadawcy_0x13 = getString(0x13);
	}
}
