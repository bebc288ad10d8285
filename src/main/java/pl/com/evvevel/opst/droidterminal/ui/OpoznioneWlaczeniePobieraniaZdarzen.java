/*
 * Waits one second after Start and then calls the OPST instance's WlaczPobieranieZdarzenWyslij;
 * ticks are ignored.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import pl.com.evvevel.opst.droidterminal.OPST;

public class OpoznioneWlaczeniePobieraniaZdarzen extends OpoznioneZdarzenie {
	protected OPST _opst = null;
	
	public OpoznioneWlaczeniePobieraniaZdarzen(OPST iOpst) {
		super(1,1,true);
		_opst = iOpst;
	}
	
	@Override
	protected void Timeout() {
		_opst.WlaczPobieranieZdarzenWyslij();		
	}

	@Override
	protected void TickDT(long iValue) {
	}

}
