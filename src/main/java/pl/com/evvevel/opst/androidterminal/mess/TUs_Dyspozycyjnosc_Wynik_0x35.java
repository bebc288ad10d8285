/*
 * Passes 53, the 0x35 of its name, to the Ack message base.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Dyspozycyjnosc_Wynik_0x35 extends TUsMess_Ack {

	public TUs_Dyspozycyjnosc_Wynik_0x35() {
		super(53);
	}

}
