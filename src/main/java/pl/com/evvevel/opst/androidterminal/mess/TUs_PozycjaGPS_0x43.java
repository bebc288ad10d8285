/*
 * Defines GPS message 0x43, which has no fields of its own and sets _Potok to 4.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_PozycjaGPS_0x43 extends TUsMessGPS {	
	
	public TUs_PozycjaGPS_0x43() {
		super(0x43);		
		_Potok = 4;
	}
}
