/*
 * Holds a value that decays after being raised and reports every change to a listener, using the
 * tick loop of OpoznioneZdarzenie.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.util.Log;

public class OpoznionaZmianaWartosci extends OpoznioneZdarzenie
{
	public interface OnZmianaWartosciListener { void onZmianaWartosci(long wartosc); }
	
	private static long interwal = 1000;
	private static long podzielnik = 10;
	private OnZmianaWartosciListener zmianaWartosciListener = null;
	private long wartosc;
	
	// constructor
	public OpoznionaZmianaWartosci() { super(interwal, podzielnik, false); }
	
	// public methods
	
	public void setZmianaWartosciListener(OnZmianaWartosciListener l){ zmianaWartosciListener = l; }

    public void StartWartosc(long iWartosc)
    {
    	// A lower value is ignored while the decay runs; a higher or equal one resets it and
    	// restarts the timer.
    	if(!isDziala() || iWartosc >= wartosc)
    	{
    		wartosc = iWartosc;
    		
    		if(zmianaWartosciListener != null) zmianaWartosciListener.onZmianaWartosci(wartosc);
    		 
    		super.Start();
    	}
    }
    
    // implement abstract methods
    
    @Override
    protected void Timeout()
    {
    }
    
    @Override
    protected void TickDT(long iValue)
    {
    	// Integer division: 25000 loses 25000/1000/10 = 2 per tick, so any value below 10000 stops
    	// falling.
    	wartosc = wartosc - wartosc/interwal/podzielnik;
    	if(wartosc < 0) wartosc = 0;

    	Log.v("rmsdB", Long.toString(wartosc));
		if(zmianaWartosciListener != null) zmianaWartosciListener.onZmianaWartosci(wartosc);
    }
}
