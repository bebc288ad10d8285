/*
 * Field-less TUsMessGPS subclass that only fixes its code at 0x43.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_PozycjaGPS_0x43 extends TUsMessGPS {
	public TUs_PozycjaGPS_0x43() {  
		super(0x43);  		
	}  
}
