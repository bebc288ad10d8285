/*
 * After the number of seconds given to the constructor, calls the listener's onWyzwolenieZdarzenia
 * if one is set. The listener is read only at expiry, so it can be set or replaced after Start;
 * with none set, expiry passes silently.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.view.View;

public class OpoznioneWyzwolenieZdarzenia extends OpoznioneZdarzenie {
	private OnWyzwolenieZdarzeniaListener wyzwolenieZdarzeniaListener = null;
	
	protected View _view = null;  

	public OpoznioneWyzwolenieZdarzenia(long sekundyOpoznienia) {
		super(sekundyOpoznienia, sekundyOpoznienia, true);
	}

	public void setWyzwolenieZdarzeniaListener(OnWyzwolenieZdarzeniaListener l) {
		wyzwolenieZdarzeniaListener = l;
	}

	public interface OnWyzwolenieZdarzeniaListener {
		// just used for defining a callback method
		public void onWyzwolenieZdarzenia();
	}

	@Override
	public void Start() {
		super.Start();
	}

	@Override
	protected void Timeout() {
		if (wyzwolenieZdarzeniaListener != null) {
			wyzwolenieZdarzeniaListener.onWyzwolenieZdarzenia();
		}
	}

	@Override
	protected void TickDT(long millisUntilFinished) {
	}
}
