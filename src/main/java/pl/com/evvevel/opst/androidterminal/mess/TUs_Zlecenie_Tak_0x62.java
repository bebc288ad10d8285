/*
 * Outgoing 0x62 message holding only an order id, written under tag 0x10 after
 * super.BeforeToStream runs.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zlecenie_Tak_0x62 extends TUsMessGPS {

	public int IdZlecenie_0x10;

	public TUs_Zlecenie_Tak_0x62(int AIdZlecenie) {
		super(0x62);
		IdZlecenie_0x10 = AIdZlecenie;
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		setInt(0x10, IdZlecenie_0x10); 
	}

	
}
