/*
 * One second after Start, calls wlaczPobieranieZdarzenWyslij on the given OPST; each Start within
 * that second restarts the wait, so a burst of starts leads to one call.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import pl.com.evvevel.opst.androidterminal.system.OPST;

public class OpoznioneWlaczeniePobieraniaZdarzen extends OpoznioneZdarzenie {
	protected OPST _opst = null;

	public OpoznioneWlaczeniePobieraniaZdarzen(OPST iOpst) {
		super(1, 1, true);
		
		_opst = iOpst;
	}

	@Override
	protected void Timeout() {
		_opst.wlaczPobieranieZdarzenWyslij();
	}

	@Override
	protected void TickDT(long millisUntilFinished) {
	}
}
