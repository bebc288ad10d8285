/*
 * Passes 52, the 0x34 of its name, to the GPS message base.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_Dyspozycyjnosc_0x34 extends TUsMessGPS {

	public TUs_Dyspozycyjnosc_0x34() {
		super(52);
	}

}
