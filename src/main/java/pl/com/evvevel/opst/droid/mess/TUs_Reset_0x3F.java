/*
 * Field-less TUsMess subclass that only fixes its code at 0x3F.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_Reset_0x3F extends TUsMess {
	public TUs_Reset_0x3F() {  
		super(0x3F);		
	}  
}
