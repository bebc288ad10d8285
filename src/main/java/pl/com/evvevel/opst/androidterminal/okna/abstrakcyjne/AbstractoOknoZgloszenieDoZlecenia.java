/*
 * Simple-question window for reporting to an order, with a countdown based on a wait time taken
 * from the intent. onCreate reads "czas_oczekiwania" and labels the three extra buttons.
 * ustawCzasZaniku runs the countdown from the remaining time if one was set, and otherwise from
 * that wait time. A successful command result fades the window quickly, while a failure uses the
 * base fade.
 */
package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;

public abstract class AbstractoOknoZgloszenieDoZlecenia extends AbstractOknoPytanieProste {

	private int _czasOczekiwaniaOryginal;
	/**
	 * -1 means no remaining time was set, so ustawCzasZaniku falls back to
	 * _czasOczekiwaniaOryginal.
	 */
	private int _pozostalyCzasOczekiwania=-1;


	
	
	public void set_pozostalyCzasOczekiwaniaOryginal(
			int iPozostalyCzasOczekiwania) {
		_pozostalyCzasOczekiwania = iPozostalyCzasOczekiwania;
	}

	public int get_czasOczekiwaniaOryginal() {
		return _czasOczekiwaniaOryginal;
	}

	public void set_czasOczekiwaniaOryginal(int iCzasOczekiwaniaOryginal) {
		_czasOczekiwaniaOryginal = iCzasOczekiwaniaOryginal;
	}



	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        // Both branches read the same extra, so the wait time comes from the intent whether or not
        // the window is being restored.
        if (savedInstanceState == null) {
        	Bundle extras = getIntent().getExtras(); 
        	if(extras !=null) {
        		_czasOczekiwaniaOryginal = extras.getInt("czas_oczekiwania");
        	}
        } else if (getIntent().getExtras() != null) {
        	_czasOczekiwaniaOryginal = getIntent().getExtras().getInt("czas_oczekiwania");
        }
        
        ustaw_przyciskWybieramTAK(R.string.AbstractoOknoZgloszenieDoZlecenia_WybieramTAK);
        ustaw_przyciskPotwierdzamNIE(R.string.AbstractoOknoZgloszenieDoZlecenia_PotwierdzamNIE);
        ustaw_przyciskWybieramNIJAK(R.string.AbstractoOknoZgloszenieDoZlecenia_WybieramNIJAK);
	 }
	 
	 @Override
	 public void obebranoWynikRozkazu(String iOpisWyniku,Boolean iWynik) {		
		 // Each result is logged through get_archiwumPracyLista. A success then fades after 2
		 // instead of 15 plus a fifth of the text length.
		 _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("AbstractoOknoZgloszenieDoZlecenia.obebranoWynikRozkazu",iOpisWyniku + ", " + iWynik, "");
		if (iWynik) {
			zanikDT(2);			
			obslugaObebraniaWynikuRozkazu(iOpisWyniku, iWynik, true);
		} else {
			super.obebranoWynikRozkazu(iOpisWyniku, iWynik);
		}
	 }
	 
	 @Override
	protected void ustawCzasZaniku() {
		// E.g. remaining -1 with wait 30 gives ustawCdtInterval(30, 1), and remaining 12 gives 12;
		// in both cases the progress range stays at 30.
		ustawCdtInterval((_pozostalyCzasOczekiwania >=0) ? _pozostalyCzasOczekiwania : _czasOczekiwaniaOryginal,1);
		pokazPostep(_czasOczekiwaniaOryginal);
    	restartDT();
	}
		 
	 protected void ustawieniaPoczatkowe() {	
			// The button delays are set before the base setup shows the buttons.
			set_opoznieniePrzyciskTak();
			set_opoznieniePrzyciskNie();
			set_opoznieniePrzyciskAnuluj();
			
			super.ustawieniaPoczatkowe();		
		}
	 
}
