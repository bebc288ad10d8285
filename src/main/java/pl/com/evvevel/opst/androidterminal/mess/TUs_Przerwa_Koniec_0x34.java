/*
 * Defines GPS message 0x34, which has no fields of its own beyond TUsMessGPS.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Przerwa_Koniec_0x34 extends TUsMessGPS {	
	
	public TUs_Przerwa_Koniec_0x34() {
		super(0x34);
	}
}
