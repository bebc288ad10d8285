/*
 * Field-less TUsMess_Ack subclass that only fixes its code at 0x35.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Dyspozycyjnosc_Wynik_0x35 extends TUsMess_Ack {
	public TUs_Dyspozycyjnosc_Wynik_0x35() {
		super(0x35);
	}	
}
