/*
 * Delayed event whose timeout calls showNapad on the Pulpit; its ticks do nothing.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import pl.com.evvevel.opst.droidterminal.okna.Pulpit;

public class OpoznioneWezwaniePomocy extends OpoznioneZdarzenie
{
	Pulpit _pulpit;
	
	public OpoznioneWezwaniePomocy(Pulpit iPulpit)
	{
		super(8, 8, true);
		_pulpit = iPulpit;
	}

	@Override
	protected void Timeout() { _pulpit.showNapad(); }
	@Override
	protected void TickDT(long iValue) { }
	
}
