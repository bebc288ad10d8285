/*
 * Outgoing 0x67 message holding an order id and a priority; BeforeToStream runs the TUsMessGPS
 * step first, then writes them under tags 0x10 and 0x11.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zlecenie_WK_Tak_0x67 extends TUsMessGPS {

	public int IdZlecenie_0x10;
	public int Priorytet_0x11;
	
	public TUs_Zlecenie_WK_Tak_0x67(int AIdZlecenie, int APriorytet) {
		super(0x67);
		IdZlecenie_0x10 = AIdZlecenie;
		Priorytet_0x11 = APriorytet;		
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, IdZlecenie_0x10); 
		setInt(0x11, Priorytet_0x11); 
	}

}
