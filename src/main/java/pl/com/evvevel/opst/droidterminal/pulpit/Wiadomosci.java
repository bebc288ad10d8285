/*
 * Shows incoming messages in an overlay text view on the Pulpit. When OPST reports a new message,
 * it is put in front of the accumulated text stored in OPST's message list and displayed with a
 * grow animation and a coloured background. A 30-second Handler timer hides the overlay and clears
 * the stored text, and every touch or click restarts that timer. A horizontal swipe fades the view
 * out and then clears it at once, without the closing animation.
 */
package pl.com.evvevel.opst.droidterminal.pulpit;

import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.ListaWiadomosci;
import pl.com.evvevel.opst.droidterminal.archiwa.Wiadomosc;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.ui.OnSwipeTouchListener;
import pl.com.evvevel.opst.droidterminal.ui.Zanikanie;

public class Wiadomosci {
	private App app = null;
	private Runnable fUpdateTimeTask = null;
	private Handler fHandler = null;
	private Zanikanie _zanikanie=null;
	private TextView _wiadomosciTekst;
	private OPST _OPST;
	private Pulpit activity;
	/**
	 * Sender number of the last message addressed to the vehicle; both stop paths reset it to 0.
	 */
	private int nrNadawcy=0;

	public Wiadomosci(Pulpit iActivity, OPST iOPST) {
		app=(App) iActivity.getApplication();
		
		activity = iActivity;
		
		_OPST=iOPST;
		_OPST.setNowaWiadomoscOdebranaListener(new OPST.OnNowaWiadomoscOdebranaListener() {
			@Override
			public void onNowaWiadomoscOdebrana() {
				StartWiadomosc(false);
			}
		});
		
		_wiadomosciTekst = (TextView) iActivity.findViewById(R.id.wiadomosciTekst);
		_wiadomosciTekst.setText("");
		_wiadomosciTekst.setVisibility(View.GONE);
		_wiadomosciTekst.setMovementMethod(new ScrollingMovementMethod());
		_wiadomosciTekst.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch pushes the hide deadline back to a full 30 seconds before swipe
				// detection runs.
				StartTimer();
				super.onTouch(v, event);
				activity.opoznioneWezwaniePomocyAnaliza(event);
				return false;
			}

		    @Override
		    public void onSwipeTop() {
		    }
		    
		    public void onSwipeRight() {
		    	_zanikanie.ZanikaniePrawo();
		    }
		    
		    public void onSwipeLeft() {
		    	_zanikanie.ZanikanieLewo();
		    }
		    
		    public void onSwipeBottom() {
		    }
		});
		
		_wiadomosciTekst.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		_wiadomosciTekst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StartTimer();
			}
		});
		
		_zanikanie = new Zanikanie(_wiadomosciTekst);
		_zanikanie.setOnPoZanikaniuListener(new Zanikanie.OnPoZanikaniuListener() {
			@Override
			public void OnPoZanikaniu() {
				NatychmiastowoStopWiadomosc();
			}
		});
		
		fHandler = new Handler();
		fUpdateTimeTask = new Runnable() {
			public void run() {
				StopWiadomosc();
			}
		};
		
		// Redisplays text already stored in OPST's list; with nothing stored, PokazWiadomosci does
		// nothing.
		PokazWiadomosci(_OPST.get_Wiadomosci().get_Wiadomosci(),_OPST.get_Wiadomosci().get_OstatniaWiadomosc().isDoWozu());
	}
	
	private void StartWiadomosc(boolean iCisza) {
		app.RozjasnijEkran();
		
		// Cancels the pending hide before the new text is built, so the old timer cannot clear it
		// mid-update.
		StopTimer();

		String s = "";
		
		ListaWiadomosci lw = _OPST.get_Wiadomosci();
		Wiadomosc w = lw.get_OstatniaWiadomosc();
		
		if (w.isDoWozu()) {
		  	if(!iCisza) {
				app.Play(Jingle.RodzajeJingli.wiadomoscDoWozu);
			}
		  	// Only messages addressed to the vehicle get a sender label and larger text, and only
		  	// they update nrNadawcy.
		  	s="<big>"+w.getNadawca()+": </big>";
		  	nrNadawcy=w.getNrNadawcy();
		}
		else {
			if(!iCisza) {
				app.Play(Jingle.RodzajeJingli.wiadomosc);
			}
		}
		
		// The new message goes first, followed by two line breaks and the earlier stored text
		// converted back to HTML, so the list reads newest first: stored "A" plus new "B" gives "
		// * B", then "A".
		s=" * "+s+"<b>"+(w.isDoWozu() ? "<big>"+w.getTekst()+"</big>" : w.getTekst())+"</b>"+(_OPST.get_Wiadomosci().get_Wiadomosci() != null ? "<br /><br />"+Html.toHtml(_OPST.get_Wiadomosci().get_Wiadomosci()) : "");
		
		// Stored only when not silent; a silent call shows the stored text unchanged.
		if(!iCisza) _OPST.get_Wiadomosci().set_Wiadomosci(Html.fromHtml(s));
		PokazWiadomosci(_OPST.get_Wiadomosci().get_Wiadomosci(),w.isDoWozu());
	}
	
	private void PokazWiadomosci(Spanned s,boolean iDoWozu) {
		if(s!=null) {

			// Red background for messages addressed to the vehicle, blue for all others.
			if(iDoWozu) _wiadomosciTekst.setBackgroundColor((int) app.getResources().getColor(R.color.czerwony));
			else _wiadomosciTekst.setBackgroundColor((int) app.getResources().getColor(R.color.niebieski));
			_wiadomosciTekst.setGravity(Gravity.LEFT);
			_wiadomosciTekst.setText(s);
			_wiadomosciTekst.clearAnimation();
			// Resets the scroll so a long text starts at its top.
			_wiadomosciTekst.scrollTo(0, 0);
			_wiadomosciTekst.setVisibility(View.VISIBLE);
		    // Grows the view vertically from zero to full height, pivoting on its bottom edge,
		    // over 700 ms.
		    ScaleAnimation slide = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 1.0f);
		    slide.setDuration(700);
			_wiadomosciTekst.startAnimation(slide);

			StartTimer();
		}
	}
	
	public int getNrNadawcy() {
		return nrNadawcy;
	}
	
	private void StopWiadomosc() {
		StopTimer();
	    // Shrinks toward the bottom edge over 700 ms; the view is set GONE right after the
	    // animation starts.
	    ScaleAnimation slide = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 1.0f);
	    slide.setDuration(700);
		_wiadomosciTekst.startAnimation(slide);
		_wiadomosciTekst.setVisibility(View.GONE);
		_OPST.get_Wiadomosci().set_Wiadomosci(null);
		_wiadomosciTekst.setText("");
		nrNadawcy=0;
	}

	/**
	 * Used after the fade-out swipe, where the view has already faded, so it hides without an
	 * animation.
	 */
	private void NatychmiastowoStopWiadomosc() {
		StopTimer();
		_wiadomosciTekst.setVisibility(View.GONE);
		_OPST.get_Wiadomosci().set_Wiadomosci(null);
		_wiadomosciTekst.setText("");
		nrNadawcy=0;
	}
	
	private void StartTimer() {
		// Removing first keeps at most one hide pending, so each call restarts the 30000 ms
		// countdown instead of adding another.
		fHandler.removeCallbacks(fUpdateTimeTask);
		fHandler.postDelayed(fUpdateTimeTask, 1000*30);
	}

	private void StopTimer() {
		fHandler.removeCallbacks(fUpdateTimeTask);
	}
}
