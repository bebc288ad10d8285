/*
 * Defines outgoing message 0x5B, which carries a recipient, a message id and a text set in the
 * constructor and writes them under tags 0x10, 0x11 and 0x12.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_KomunikatorOdTerminala_0x5B extends TUsMessGPS{	
	
	
	
	public int Adresat_0x10;
	public int IdWiadomosc_0x11;
	public String Tekst_0x12;
	
	public TUs_KomunikatorOdTerminala_0x5B(int iAdresat, int iIdWiadomosc, String iTekst) {
		super(0x5B);
		Adresat_0x10 = iAdresat;
		IdWiadomosc_0x11 = iIdWiadomosc; 
		Tekst_0x12 = iTekst;
	} 
	
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10,Adresat_0x10);
		setInt(0x11,IdWiadomosc_0x11);
		setString(0x12,Tekst_0x12);
	}
}
