/*
 * Five seconds after Start, plays the connection-loss jingle through the App taken from the given
 * Context's application context; ticks are ignored.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.App;

public class OpoznionySygnalUtratyLacznosci extends OpoznioneZdarzenie {
	protected App app = null;
	
	public OpoznionySygnalUtratyLacznosci(Context iContext) {
		super(5,5,true);
		app = (App) iContext.getApplicationContext();
	}
	
	@Override
	protected void Timeout() {
		app.Play(Jingle.RodzajeJingli.utrataLacznosci);
	}

	@Override
	protected void TickDT(long iValue) {
	}

}
