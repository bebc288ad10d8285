/*
 * Runs a one-shot delayed action on an Android CountDownTimer. Start cancels any running timer,
 * restores the configured delay and tick interval, and starts a new countdown; Stop cancels it.
 * Subclasses supply TickDT, called on each tick, and Timeout, called when the countdown finishes.
 * isDziala is true from a start until the finish or a Stop.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.os.CountDownTimer;

public abstract class OpoznioneZdarzenie {
	private CountDownTimer cdt;
	private Boolean dziala = false;
	private long cdt_divider = 5;
	private long cdt_divider_oryginal = 5;
	private long cdt_interval_oryginal = 5;
	private long cdt_interval = 5;
	private long cdt_mnoznik_czasu;

	//poslední parametr je true = interval v sekundách, false = interval v milisekundách
	public OpoznioneZdarzenie(long czasOpoznienia, long podzielnik, boolean sekundy) {
		// The multiplier turns the stored values into milliseconds; for example (5, 5, true) gives
		// a 5000 ms countdown that ticks every 5000 ms.
		if (sekundy)
			cdt_mnoznik_czasu = 1000;
			else
			cdt_mnoznik_czasu = 1;
		cdt_divider = podzielnik;
		cdt_divider_oryginal = podzielnik;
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
		return dziala;
	}
	
	private void StartTimer() {		
		dziala = true;
		cdt = new CountDownTimer(cdt_interval*cdt_mnoznik_czasu , cdt_divider*cdt_mnoznik_czasu){
			public void onTick(long millisUntilFinished)
			{
			    cdt_interval = cdt_interval*cdt_mnoznik_czasu -  cdt_divider*cdt_mnoznik_czasu;
				try {
					TickDT(cdt_interval);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void onFinish()
			{
				try {
					dziala = false;
					Timeout();
				} catch (Exception e) {
				}
			}
		}.start();
 	}
	
	protected abstract void TickDT(long iValue);
	
	protected abstract void Timeout();

	private void RestartDT() {
		// A delay of zero or less starts nothing, so Timeout is never called.
		if (cdt_interval_oryginal > 0) {
			if (cdt!=null) {
				cdt.cancel();
			}
			cdt_interval = cdt_interval_oryginal;
			cdt_divider = cdt_divider_oryginal;
			StartTimer();
		}
	}

	private void StopDT() {
		dziala = false;
		if (cdt!=null) {
			cdt.cancel();
		}		
	}
	
}
