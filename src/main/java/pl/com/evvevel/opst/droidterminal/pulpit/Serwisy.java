/*
 * Thin wrapper that owns one SerwisyTekstowe and passes every lifecycle and update call straight
 * to it, so callers drive the scrolling text services through this class alone.
 */
package pl.com.evvevel.opst.droidterminal.pulpit;

import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;

public class Serwisy {
	private SerwisyTekstowe _serwisyTekstowe;
	
	public Serwisy(Pulpit iActivity, OPST iOPST, boolean iPrzygaszanie) {
		_serwisyTekstowe=new SerwisyTekstowe(iActivity, iOPST,iPrzygaszanie);
	}
	
	public void stopChwilowo(){
		_serwisyTekstowe.stopChwilowo();
	}
	
	public void stop() {
		_serwisyTekstowe.stop();
	}
	
	public void startPoChwilowymZatrzymaniu() {
		_serwisyTekstowe.startPoChwilowymZatrzymaniu();
	}
	
	public void start() {
		_serwisyTekstowe.start();
	}
	
	/**
	 * The index is passed on unchanged.
	 */
	public void AktualizacjaSerwisuTekstowego(int iIdxSerwisu) {
		_serwisyTekstowe.AktualizacjaSerwisuTekstowego(iIdxSerwisu);
	}
}
