/*
 * Message type with code 0x6E that adds no fields to TUsMess.
 */
package pl.com.evvevel.opst.droid.mess;

public class TUs_TestLacznosciZTerminalem_0x6E extends TUsMess {

	public TUs_TestLacznosciZTerminalem_0x6E() {
		super(0x6E);
	}

}
