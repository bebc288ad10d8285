/*
 * Defines GPS message 0x36, which has no fields of its own beyond TUsMessGPS.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Niedyspozycyjnosc_0x36 extends TUsMessGPS {	
	
	public TUs_Niedyspozycyjnosc_0x36() {
		super(0x36);
	}
}
