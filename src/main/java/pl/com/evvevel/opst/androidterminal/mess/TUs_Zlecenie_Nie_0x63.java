/*
 * Outgoing 0x63 message holding an order id and a reason code, which BeforeToStream writes under
 * tags 0x10 and 0x11 after the TUsMessGPS step.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zlecenie_Nie_0x63 extends TUsMessGPS {

	public int IdZlecenie_0x10;
	public int Powod_0x11;
	
	/**
	 * Reason values passed as APowod.
	 */
	public final static int C_POWOD_NIE = 0;
	public final static int C_POWOD_TIMEOUT = 1;
	public final static int C_POWOD_LAPKA = 2;
	
	public TUs_Zlecenie_Nie_0x63(int AIdZlecenie, int APowod) {
		super(0x63);
		IdZlecenie_0x10 = AIdZlecenie;
		Powod_0x11 = APowod;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, IdZlecenie_0x10); 
		setInt(0x11, Powod_0x11); 
	}
}
