/*
 * Message 0x33 built on TUsMess_Ack, adding no fields or decoding.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_WypiszZeStrefy_Wynik_0x33 extends TUsMess_Ack {

	public TUs_WypiszZeStrefy_Wynik_0x33() {
		super(0x33);
	}

}
