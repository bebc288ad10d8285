/*
 * Message 0x5B built from its constructor arguments; BeforeToStream runs the base hook, then
 * writes Adresat_0x10, IdWiadomosc_0x11 and Tekst_0x12 under keys 0x10, 0x11 and 0x12. The fields
 * are public, so any change made after construction is what gets written.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_KomunikatorOdTerminala_0x5B extends TUsMessGPS {
	
	public TUs_KomunikatorOdTerminala_0x5B(int iAdresat, int iIdWiadomosc, String iTekst) {
		super(0x5B);
		Adresat_0x10 = iAdresat;
		IdWiadomosc_0x11 = iIdWiadomosc;
		Tekst_0x12 = iTekst;
	}

	public int Adresat_0x10;
	public int IdWiadomosc_0x11;
	public String Tekst_0x12;


	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, Adresat_0x10);
		setInt(0x11, IdWiadomosc_0x11);
		setString(0x12, Tekst_0x12);
	}

}
