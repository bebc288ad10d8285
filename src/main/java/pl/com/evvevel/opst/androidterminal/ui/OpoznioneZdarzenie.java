/*
 * Runs a one-shot countdown on android.os.CountDownTimer and gives subclasses two hooks: TickDT at
 * each tick and Timeout at the end. Start cancels any timer already running and begins again from
 * the configured time, so repeated Start calls push the deadline back. Stop cancels the timer
 * without calling Timeout. isDziala is true from a successful Start until the end or until Stop.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.os.CountDownTimer;

// Opoznienie podawane w sekundach albo w milisekundach, zaleznie od parametru "sekundy"

public abstract class OpoznioneZdarzenie {
	private Boolean dziala = false;
	private CountDownTimer cdt;
	
	private long
		cdt_divider = 5
	,	cdt_divider_oryginal = 5
	, cdt_interval_oryginal = 5
	, cdt_interval = 5
	, cdt_mnoznik_czasu;

	public OpoznioneZdarzenie(long czasOpoznienia, long podzielnik, boolean sekundy) {
		if (sekundy) {
			this.cdt_mnoznik_czasu = 1000; 
		} else {
			this.cdt_mnoznik_czasu = 1; 
		}
		
		this.cdt_divider = podzielnik;
		this.cdt_divider_oryginal = podzielnik;
		this.cdt_interval_oryginal = czasOpoznienia;
		this.cdt_interval = czasOpoznienia;		
	}

	public void set_czasOpoznienia(long czasOpoznienia) {
		cdt_divider_oryginal = czasOpoznienia;
		cdt_interval_oryginal = czasOpoznienia;
		cdt_interval = czasOpoznienia;
	}
	
	public void Start() {
		RestartDT();
	}
	public void Stop() {
		StopDT();
	}
	public boolean isDziala() {
		return this.dziala;
	}
	protected abstract void Timeout();
	protected abstract void TickDT(long millisUntilFinished);
	
	private void StartTimer() {
		dziala = true;
		cdt = new CountDownTimer(cdt_interval * cdt_mnoznik_czasu, cdt_divider * cdt_mnoznik_czasu) {
			public void onTick(long millisUntilFinished) {
				// In millisecond mode this yields the time left: with 1000 and 10, the first tick
				// passes 990 and the next passes 980.
				cdt_interval = cdt_interval * cdt_mnoznik_czasu - cdt_divider * cdt_mnoznik_czasu; 
				try {
					TickDT(cdt_interval);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFinish() {
				try {
					// The flag is cleared before Timeout runs, so Timeout may call Start again and
					// sees isDziala as false. Exceptions from Timeout are swallowed, while those
					// from TickDT are printed.
					dziala = false;
					Timeout();
				} catch (Exception e) {
				}
			}
		}.start();
	}

	private void RestartDT() {
		if (cdt_interval_oryginal > 0) {
			if (cdt != null) {
				cdt.cancel();
			}
			cdt_interval = cdt_interval_oryginal;
			cdt_divider = cdt_divider_oryginal;
			StartTimer();
		}
	}

	private void StopDT() {
		dziala = false;
		if (cdt != null) {
			cdt.cancel();
		}
	}
}
