/*
 * Shows the vehicle's stored messages in a scrollable panel that rises from the bottom, red for
 * messages to the vehicle and blue otherwise. A 30-second handler task collapses the panel and is
 * restarted by each touch, click or new message. A left or right swipe fades the panel out, and
 * the fade hides it at once. Results of commands that arrive as messages to the vehicle go to an
 * open result-waiting dialog instead of the panel. Each hide clears the message list held by OPST
 * and resets the sender number, so the next display needs fresh text.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import android.os.Handler;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ListaWiadomosci;
import pl.com.evvevel.opst.androidterminal.archiwa.Wiadomosc;
import pl.com.evvevel.opst.androidterminal.dialogi.ReklamacjaZparametrami;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractDialog;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractTransmisyjnyDialog;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.OnSwipeTouchListener;
import pl.com.evvevel.opst.androidterminal.ui.Zanikanie;

public class Wiadomosci {
	
	private App _app;
	/**
	 * Sender number of the last message to the vehicle that reached the panel; 0 whenever the
	 * panel is hidden.
	 */
	private int _nrNadawcy = 0;
	private OPST _OPST;
	private OknoPulpit _activity;
	private Zanikanie _zanikanie;
	private TextView _wiadomosciTekst;
	
	private Handler fHandler;
	/**
	 * Auto-hide task; StartTimer removes it before reposting, so at most one copy is pending.
	 */
	private Runnable fUpdateTimeTask;
	
	public Wiadomosci(App iApp, OknoPulpit iActivity, OPST iOPST) {
		_app = iApp;
		_activity = iActivity;
		_OPST = iOPST;
		_wiadomosciTekst = (TextView)_activity.findViewById(R.id.wiadomosciTekst);
		_wiadomosciTekst.setText("");
		_wiadomosciTekst.setVisibility(View.GONE);
		_wiadomosciTekst.setMovementMethod(new ScrollingMovementMethod());
		_wiadomosciTekst.setOnTouchListener(new OnSwipeTouchListener() {
			public void onSwipeRight() {_zanikanie.ZanikaniePrawo();}
			public void onSwipeLeft() {_zanikanie.ZanikanieLewo();}
			public void onSwipeBottom() {}
			public void onSwipeTop() {}
			@Override
		    public boolean onTouch(View v, MotionEvent event) {
				StartTimer();
				super.onTouch(v, event);
				_activity.opoznioneWezwaniePomocyAnaliza(event);
				// Returning false lets the view still scroll and fire its click and long-click
				// listeners.
				return false;
		    }
		});
		_wiadomosciTekst.setOnLongClickListener(v -> {
			_app.play(Jingle.RodzajeJingli.beep,10);
			_activity.showAkcjaNowySMS();
			return true;
		});
		_wiadomosciTekst.setOnClickListener(v -> {
			StartTimer();
		});
		_zanikanie = new Zanikanie(_app.getBaseContext(),_wiadomosciTekst);
		// A finished swipe fade hides the panel without the collapse animation, since the view has
		// already faded out.
		_zanikanie.setOnPoZanikaniuListener(() -> NatychmiastowoStopWiadomosc());
		fHandler = new Handler();
		fUpdateTimeTask = () -> StopWiadomosc();
		
		// The panel starts with any stored messages, coloured by whether the last one was to the
		// vehicle; a null list leaves it hidden.
		PokazWiadomosci(_OPST.get_Wiadomosci().get_Wiadomosci(),_OPST.get_Wiadomosci().get_OstatniaWiadomosc().is_doWozu());
		
	}
	
	public void StartWiadomosc(Wiadomosc w, boolean iCisza) {
		_app.rozjasnijEkran();
		StopTimer();
		// For a message to the vehicle that is a complaint or special-command result, an open
		// ReklamacjaZparametrami or AbstractTransmisyjnyDialog takes it and the panel is not
		// shown; with any other dialog the message is displayed as usual.
		if (w.is_doWozu()) {
			switch (w.get_charakterWiadomosci()) {
				case wynik_reklamacji:
				case wynik_polecenia_specjalnego: //odebranie wyniku polecenia
					AbstractDialog dialog = _app.getDialog();
				    if ( dialog instanceof ReklamacjaZparametrami) {
				    	((ReklamacjaZparametrami) dialog).odbierzWynikPolecenia(w);
						return;
				    }
				    if ( dialog instanceof AbstractTransmisyjnyDialog) {
				    	boolean wynik;
				    	// Success is false only for negatywny_blad, negatywny_ponow and
				    	// uwaga_ponow; every other type counts as success.
				    	wynik = !(w.get_typWiadomosci() == Wiadomosc.TypWiadomosci.negatywny_blad || w.get_typWiadomosci() == Wiadomosc.TypWiadomosci.negatywny_ponow || w.get_typWiadomosci() == Wiadomosc.TypWiadomosci.uwaga_ponow);
						((AbstractTransmisyjnyDialog) dialog).obebranoWynikRozkazu(w.get_tekst(), wynik );
				    	return;
				    }
				    break;
			}
			// Reached only when no dialog took the message, so the sender of a displayed message
			// to the vehicle is kept.
			_nrNadawcy = w.get_nrNadawcy();
		}
		PokazWiadomosci(_OPST.get_Wiadomosci().get_Wiadomosci(),w.is_doWozu());
	}
	
	public void StartWiadomosc(boolean iCisza) {
		ListaWiadomosci lw = _OPST.get_Wiadomosci();
		Wiadomosc w = lw.get_OstatniaWiadomosc();
		StartWiadomosc(w, iCisza);
	}
	
	private void PokazWiadomosci(Spanned s, boolean iDoWozu) {

		// After a hide the stored list is null, so nothing is shown and the timer is not
		// restarted.
		if (s == null) return;
		
		if (iDoWozu)
			_wiadomosciTekst.setBackgroundColor(_app.getResources().getColor(R.color.czerwony));
		else
			_wiadomosciTekst.setBackgroundColor(_app.getResources().getColor(R.color.niebieski));
		
		_wiadomosciTekst.setGravity(Gravity.LEFT);
		_wiadomosciTekst.setText(s);
		_wiadomosciTekst.clearAnimation();
		_wiadomosciTekst.scrollTo(0, 0);
				
		_wiadomosciTekst.setVisibility(View.VISIBLE);
		
		// Height scales from 0 to full over 700 ms, pivoting on the horizontal centre and bottom
		// edge, so the panel grows upward.
		ScaleAnimation slide = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
		slide.setDuration(700);
		_wiadomosciTekst.startAnimation(slide);
		
		StartTimer();
		
	}
	
	public int get_nrNadawcy() {
		return _nrNadawcy;
	}
	
	private void StopWiadomosc() {
		StopTimer();
		
		ScaleAnimation slide = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
		slide.setDuration(700);
		_wiadomosciTekst.startAnimation(slide);
		_wiadomosciTekst.setVisibility(View.GONE);
		// Clearing the shared list means the messages are not shown again until new ones arrive.
		_OPST.get_Wiadomosci().set_Wiadomosci(null);
		_wiadomosciTekst.setText("");
		_nrNadawcy = 0;
	}
	
	private void NatychmiastowoStopWiadomosc() {
		StopTimer();
		_wiadomosciTekst.setVisibility(View.GONE);
		_OPST.get_Wiadomosci().set_Wiadomosci(null);
		_wiadomosciTekst.setText("");
		_nrNadawcy = 0;
	}
	
	private void StartTimer() {
        fHandler.removeCallbacks(fUpdateTimeTask);
        // 30000 ms, so the panel collapses 30 s after the last touch, click or new message.
        fHandler.postDelayed(fUpdateTimeTask, 30000);
	}
	
	private void StopTimer() {
    	fHandler.removeCallbacks(fUpdateTimeTask);
	}

}
