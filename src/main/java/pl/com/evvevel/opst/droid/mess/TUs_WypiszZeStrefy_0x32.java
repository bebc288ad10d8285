/*
 * Message 0x32 built on TUsMessGPS, with no fields of its own.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_WypiszZeStrefy_0x32 extends TUsMessGPS {

	public TUs_WypiszZeStrefy_0x32() {
		super(0x32);
	}

}
