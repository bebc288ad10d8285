/*
 * Defines reply 0x5D, which reads back a recipient and message id from tags 0x10 and 0x11, the
 * same tags that message 0x5B writes.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_KomunikatorPotwierdzenieDostarczenia_0x5D extends TUsMess_Ack{		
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
