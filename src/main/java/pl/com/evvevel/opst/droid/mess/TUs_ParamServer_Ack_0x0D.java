/*
 * Field-less TUsMess_Ack subclass that only fixes its code at 0x0D.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_ParamServer_Ack_0x0D extends TUsMess_Ack {
	public TUs_ParamServer_Ack_0x0D() {
		super(0x0D);
	}	
}
