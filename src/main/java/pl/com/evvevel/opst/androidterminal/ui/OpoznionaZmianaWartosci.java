/*
 * Holds a number that decays over a one-second countdown ticking every 10 ms, and reports each new
 * value to a listener. While the countdown runs, a start only takes a value that is not lower, so
 * the highest recent value is held and then drains away.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.util.Log;

public class OpoznionaZmianaWartosci extends OpoznioneZdarzenie {
	private static long interwal = 1000;
	private static long podzielnik = 10;
	private long wartosc;

	private OnZmianaWartosciListener zmianaWartosciListener = null;
	public void setZmianaWartosciListener(OnZmianaWartosciListener l) {
		zmianaWartosciListener = l;
	}

	public OpoznionaZmianaWartosci() {
		super(interwal, podzielnik, false);
	}

	public void StartWartosc(long iWartosc) {
		// Example: running at 500, StartWartosc(300) is ignored, while StartWartosc(700) sets 700,
		// reports it and restarts the full second.
		if (isDziala() && (iWartosc < wartosc)) {
			return;
		}

		wartosc = iWartosc;
		if (zmianaWartosciListener != null) {
			zmianaWartosciListener.onZmianaWartosci(wartosc);
		}

		super.Start();
	}

	public interface OnZmianaWartosciListener {
		abstract void onZmianaWartosci(long Wartosc);
	}

	/**
	 * When the second ends, the value simply stays where the last tick left it.
	 */
	@Override
	protected void Timeout() {
	}

	@Override
	protected void TickDT(long millisUntilFinished) {
		// Integer division: 25000 drops by 2 to 24998, and any value below 10000 drops by 1
		// per tick.
		wartosc -= Math.max(1, wartosc / interwal / podzielnik);
		if (wartosc < 0) wartosc = 0;

		Log.v("rmsdB", Long.toString(wartosc));
		if (zmianaWartosciListener != null) {
			zmianaWartosciListener.onZmianaWartosci(wartosc);
		}
	}
}
