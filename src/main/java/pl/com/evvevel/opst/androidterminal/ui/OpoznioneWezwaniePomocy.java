/*
 * Calls _pulpit.showAkcjaNapad() eight seconds after Start; a new Start restarts the wait and Stop
 * cancels the call.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;

public class OpoznioneWezwaniePomocy extends OpoznioneZdarzenie {
	OknoPulpit _pulpit;
	
	public OpoznioneWezwaniePomocy(OknoPulpit iPulpit) {
		super(8, 8, true);
		_pulpit = iPulpit;
	}

	@Override
	protected void Timeout() {
		_pulpit.showAkcjaNapad();
	}

	@Override
	protected void TickDT(long millisUntilFinished) {
	}
}
