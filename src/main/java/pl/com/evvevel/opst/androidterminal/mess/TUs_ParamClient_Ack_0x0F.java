/*
 * Defines reply 0x0F, which adds nothing to TUsMess_Ack except its type code.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_ParamClient_Ack_0x0F extends TUsMess_Ack{		
	public TUs_ParamClient_Ack_0x0F() {
		super(0x0F);
	}	
}
