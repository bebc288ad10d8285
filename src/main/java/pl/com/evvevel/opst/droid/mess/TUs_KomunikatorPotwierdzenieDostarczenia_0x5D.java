/*
 * TUsMess_Ack subclass with code 0x5D; after the base read hook it fills Adresat_0x10 and
 * IdWiadomosc_0x11 from keys 0x10 and 0x11.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_KomunikatorPotwierdzenieDostarczenia_0x5D extends TUsMess_Ack {
	
	public int Adresat_0x10;
	public int IdWiadomosc_0x11;
	
	public TUs_KomunikatorPotwierdzenieDostarczenia_0x5D() {
		super(0x5D);
	}
	
	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		Adresat_0x10 = getInt(0x10);
		IdWiadomosc_0x11 = getInt(0x11);
	}

}
