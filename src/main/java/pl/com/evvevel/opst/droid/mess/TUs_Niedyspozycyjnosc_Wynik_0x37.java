/*
 * Field-less TUsMess_Ack subclass that only fixes its code at 0x37.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Niedyspozycyjnosc_Wynik_0x37 extends TUsMess_Ack {
	public TUs_Niedyspozycyjnosc_Wynik_0x37() {
		super(0x37);
	}	
}
