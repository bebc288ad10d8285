/*
 * Defines reply 0x0D, which adds nothing to TUsMess_Ack except its type code.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_ParamServer_Ack_0x0D extends TUsMess_Ack{	
	public TUs_ParamServer_Ack_0x0D() {
		super(0x0D);
	}	
}
