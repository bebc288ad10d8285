/*
 * Incoming 0x68 message that, after the base read step, fills the order id, a vehicle number and a
 * fleet string from tags 0x10 to 0x12.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Zlecenie_WK_OtrzymalWoz_0x68 extends TUsMess {

	public int IdZlecenie_0x10;
	public int NrWozu_0x11;
	public String WozFlota_0x12;
	
	public TUs_Zlecenie_WK_OtrzymalWoz_0x68() {
		super(0x68);
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
		IdZlecenie_0x10 = getInt(0x10);
		NrWozu_0x11 = getInt(0x11);
		WozFlota_0x12 = getString(0x12);				
	}

}
