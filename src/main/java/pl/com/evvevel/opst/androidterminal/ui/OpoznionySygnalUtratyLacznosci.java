/*
 * Plays the utrataLacznosci jingle at the configured level five seconds after Start, unless Stop
 * or a new Start comes first.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class OpoznionySygnalUtratyLacznosci extends OpoznioneZdarzenie {
	protected App _app = null;

	public OpoznionySygnalUtratyLacznosci(Context iContext) {
		super(5, 5, true);
		// The application context must be an App, or this cast throws ClassCastException.
		_app = (App) iContext.getApplicationContext();
	}
	
	@Override
	protected void Timeout() {
		_app.play(Jingle.RodzajeJingli.utrataLacznosci, _app.parametry_poziom(_app.parametry().getDzwiekBrakLacznosciPoziom()));
	}

	@Override
	protected void TickDT(long millisUntilFinished) {
	}
}
