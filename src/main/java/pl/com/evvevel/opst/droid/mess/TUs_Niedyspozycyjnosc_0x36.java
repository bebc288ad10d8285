/*
 * Field-less TUsMessGPS subclass that only fixes its code at 0x36.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Niedyspozycyjnosc_0x36 extends TUsMessGPS {
	public TUs_Niedyspozycyjnosc_0x36() {
		super(0x36);
	}	
}
