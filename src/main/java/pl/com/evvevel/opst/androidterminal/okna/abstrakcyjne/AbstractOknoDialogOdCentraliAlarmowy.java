/*
 * Alarm-panel variant of the simple yes/no question window. It repaints the dialog red with white
 * text, brightens the screen and shows the question text held by OPST's current dialog. Only the
 * Tak button is offered. Choosing Tak restores the theme colours and sends the OK reply through
 * OPST, and the retry on a failed transmission runs the Tak handling again.
 */
package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

import android.content.res.TypedArray;
import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;

public abstract class AbstractOknoDialogOdCentraliAlarmowy extends AbstractOknoPytanieProste {
	/**
	 * Okno dialogowe 
	 * Wywołane przez centralę alarmową
	 * Pytanie proste: tak/nie
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, which has already found the buttons and called
		// ustawieniaPoczatkowe, so the activation delays are set on existing buttons.
		set_opoznieniePrzyciskTak();
		set_opoznieniePrzyciskNie();
		set_opoznieniePrzyciskAnuluj();		
	}
	

	protected void ustawieniaPoczatkowe() {
		super.ustawieniaPoczatkowe();
		
		//wstępna inicjacja LCD
		ustawTlo(_app.getResources().getColor(R.color.czerwony));
		ustawKolorTytulu(_app.getResources().getColor(R.color.bialy));
		_app.rozjasnijEkran();	
		ukryjPostep();
		
	    //ustawia pytanie z service
		ustawPytanie(_OPST.getBiezacyDialog().getTekst());		
		ustawKolorPytania(_app.getResources().getColor(R.color.bialy));
		
		//ustawianie przycisków dolnych
		ustawPrzyciskTak(R.string.Tak);				
		ukryjPrzyciskNie();	
		
		// Cancels any countdown running at this point.
		stopDT();
	}
	
	@Override
	protected void wybranoTak() {
		//przywracanie kolorów motywu
        TypedArray a = obtainStyledAttributes(R.styleable.xTerminal_Temat);
		    	ustawTlo(a.getColor(16, 0x00000000));
		    	ustawKolorPytania(a.getColor(12, 0x00000000));
		    	ustawKolorTytulu(a.getColor(12, 0x00000000));			
		    a.recycle();  	
	    	
		_OPST.dialogOKWyslij();
	}
	
	@SuppressWarnings("static-method")
	protected void wybranoNie() {
	}
	
	@SuppressWarnings("static-method")
	protected void wybranoWybieramTAK() {
	}
	
	@SuppressWarnings("static-method")
	protected void wybranoPotwierdzamNIE() {
	}
	
	@SuppressWarnings("static-method")
	protected void ustawCzasZaniku() {
	}
	
	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {	
		buttonTakClick();
	}
}
