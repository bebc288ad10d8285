/*
 * Cycles through the text services held by OPST in a panel, showing each with two animations: a
 * setup animation, then a scroll whose length depends on the text height. The end of the scroll
 * animation starts the next service, so the loop keeps itself going while dziala is true and the
 * scrolling flag in App's working parameters is set. start and stop change that persistent flag;
 * stopChwilowo and startPoChwilowymZatrzymaniu only toggle a local pause flag. Swipes on the
 * overlay button interrupt or restart the cycle, or fade the panel out, which stops it fully.
 */
package pl.com.evvevel.opst.droidterminal.pulpit;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;
import pl.com.evvevel.opst.droidterminal.ui.OnSwipeTouchListener;
import pl.com.evvevel.opst.droidterminal.ui.Przygaszanie;
import pl.com.evvevel.opst.droidterminal.ui.Zanikanie;

public class SerwisyTekstowe {
	/**
	 * Index of the service on screen; -1 means none, and IncIdx keeps it within 0..size-1 while
	 * OPST has services.
	 */
	private int idxSerwisu=-1;
	/**
	 * True while an animation cycle is running; AktualizacjaSerwisuTekstowego starts a cycle only
	 * when it is false, so an update never restarts a running one.
	 */
	private boolean dziala=false;
	/**
	 * Set by stopChwilowo to block AktualizacjaSerwisuTekstowego without clearing the persistent
	 * scrolling flag.
	 */
	private boolean _chwilowyZakazPrzewijania=false;
	
	private Zanikanie _zanikanie=null;
	private OPST _OPST;
	private Pulpit _activity;
	private App _app;
	private TextView _serwisyTekstowe;
	private ViewGroup _layoutZlecenia;
	private ScrollView _scrollView;
	private Button _buttonSerwisyTekstowe;
	private Animation starWars;
	private Animation starWarsUstawieniaPoczatkowe;
	
	public SerwisyTekstowe(Pulpit iActivity, OPST iOPST, boolean iPrzygaszanie) {
		_OPST=iOPST;
		_activity=iActivity;
		_app=(App) _activity.getApplication();
		
		_layoutZlecenia=(ViewGroup)iActivity.findViewById(R.id.zlecenia);
		_serwisyTekstowe=(TextView) iActivity.findViewById(R.id.serwisyTekstowe);
		_serwisyTekstowe.setText("");
		_scrollView=(ScrollView) iActivity.findViewById(R.id.serwisyTekstowe_scroll);
		
		_buttonSerwisyTekstowe=(Button) iActivity.findViewById(R.id.buttonSerwisyTekstowe);
		_buttonSerwisyTekstowe.setText("");
		_buttonSerwisyTekstowe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Returning true marks the long click as handled.
		_buttonSerwisyTekstowe.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		_buttonSerwisyTekstowe.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				super.onTouch(v, event);
				_activity.opoznioneWezwaniePomocyAnaliza(event);
				// Returning false leaves the touch unconsumed after swipe detection and after
				// forwarding the event to the Pulpit.
				return false;
			}
			
		    @Override
		    public void onSwipeTop() {
		    	// When scrolling is on, a vertical swipe interrupts both animations; when it is
		    	// off, start turns scrolling on and shows the next service.
		    	if(_app.get_parametryPracy().is_SerwisyTekstowe_przewijanie()) WyswietlKolejnySerwis();
		    	else start();
		    }
		    
		    public void onSwipeRight() {
		    	_zanikanie.ZanikaniePrawo();
		    }
		    
		    public void onSwipeLeft() {
		    	_zanikanie.ZanikanieLewo();
		    }
		    
		    public void onSwipeBottom() {
		    	if(_app.get_parametryPracy().is_SerwisyTekstowe_przewijanie()) WyswietlKolejnySerwis();
		    	else start();
		    }
		});
		
	    starWars = AnimationUtils.loadAnimation(iActivity, R.anim.star_wars);
	    starWarsUstawieniaPoczatkowe = AnimationUtils.loadAnimation(iActivity, R.anim.star_wars_ustawienie_poczatkowe);
	    
	    starWars.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			
			public void onAnimationEnd(Animation animation) {
				if (dziala) {
					if(_app.get_parametryPracy().is_SerwisyTekstowe_przewijanie()) startAnimacji();
				}
			}
		});
				
		starWarsUstawieniaPoczatkowe.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (dziala) {
					if(_app.get_parametryPracy().is_SerwisyTekstowe_przewijanie()) {
						// Scroll time is 17 seconds per screenful of text, and a partial screenful
						// counts as a whole one through integer division: text 900 px high in a
						// 400 px layout gives (900/400+1)*17000 = 51000 ms.
						int t=(((_serwisyTekstowe.getHeight()/_layoutZlecenia.getHeight()))+1)*17000;
						starWars.setDuration(t);
						_serwisyTekstowe.startAnimation(starWars);
						// startAnimacji left the text INVISIBLE during setup; it appears only once
						// the scroll starts.
						_serwisyTekstowe.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	    
		if (iPrzygaszanie) new Przygaszanie(_scrollView);
		
		_zanikanie = new Zanikanie(_scrollView);
		_zanikanie.setOnPoZanikaniuListener(new Zanikanie.OnPoZanikaniuListener() {
			@Override
			public void OnPoZanikaniu() {
				// After a horizontal fade-out, stop clears the persistent scrolling flag, and the
				// scroll view is made visible again so later text can appear.
				stop();
				_scrollView.setVisibility(View.VISIBLE);
			}
		});
	    
		// Cycling starts at construction only if the persistent scrolling flag is already on.
		if(_app.get_parametryPracy().is_SerwisyTekstowe_przewijanie()) start();
	}

	private void WyswietlKolejnySerwis() {
		starWars.cancel();
		starWars.reset();
		starWarsUstawieniaPoczatkowe.cancel();
		starWarsUstawieniaPoczatkowe.reset();
	}
	
	/**
	 * Pauses without touching the persistent flag; the pause lasts until
	 * startPoChwilowymZatrzymaniu or start clears _chwilowyZakazPrzewijania.
	 */
	public void stopChwilowo(){
		_serwisyTekstowe.setText("");
		_chwilowyZakazPrzewijania=true;
		dziala=false;
		starWarsUstawieniaPoczatkowe.cancel();
		starWars.cancel();
		_serwisyTekstowe.clearAnimation();
		starWars.reset();
		starWarsUstawieniaPoczatkowe.reset();
	}
	
	public void stop() {
		_serwisyTekstowe.setText("");
		// Unlike stopChwilowo, this clears the persistent flag, so AktualizacjaSerwisuTekstowego
		// does nothing until start is called.
		_app.get_parametryPracy().set_SerwisyTekstowe_przewijanie(false);
		_chwilowyZakazPrzewijania=false;
		dziala=false;
		starWarsUstawieniaPoczatkowe.cancel();
		starWars.cancel();
		_serwisyTekstowe.clearAnimation();
		starWars.reset();
		starWarsUstawieniaPoczatkowe.reset();
	}
	
	public void startPoChwilowymZatrzymaniu() {
		_chwilowyZakazPrzewijania=false;
		AktualizacjaSerwisuTekstowego(0);
	}
	
	public void start() {
		_app.get_parametryPracy().set_SerwisyTekstowe_przewijanie(true);
		_chwilowyZakazPrzewijania=false;
		AktualizacjaSerwisuTekstowego(0);
	}
	
	/**
	 * Moves to the next service and renders it: service number 0 goes through
	 * FormatujZleceniaTerminowe, and any other number is shown in bold. Changed services get the
	 * alarm colour and the rest get the theme colour at attribute index 7. An empty result clears
	 * dziala, which halts the cycle until the next update.
	 */
	private void startAnimacji() {
		IncIdx();
		if (idxSerwisu!=-1) {
			String s=null;
			if (_OPST.getNumerSerwisu(idxSerwisu)==0) {
				s=FormatujZleceniaTerminowe(_OPST.getSerwis(idxSerwisu));
			} else {
				s="<b>"+_OPST.getSerwis(idxSerwisu)+"</b>";
			}
			if (s!="") {					
				_serwisyTekstowe.setText(Html.fromHtml(s));
				_serwisyTekstowe.setVisibility(View.INVISIBLE);
				if (_OPST.getZmianaSerwisu(idxSerwisu)) {
					_serwisyTekstowe.setTextColor((int) _activity.getResources().getColor(R.color.color_alarm_foreground));
				} else {
					TypedArray a=_activity.obtainStyledAttributes(R.styleable.AppTheme);	
					_serwisyTekstowe.setTextColor(a.getColor(7,0));
					a.recycle();
				}
				
				_serwisyTekstowe.startAnimation(starWarsUstawieniaPoczatkowe);
				dziala=true;
			} else dziala=false;
		}
	}
	
	/**
	 * Wraps around: with 3 services the index runs -1, 0, 1, 2, 0 and so on; with none it drops to
	 * -1, so startAnimacji shows nothing.
	 */
	private void IncIdx() {
		if(_OPST.getSerwisySize()>0) {
			idxSerwisu++;
			if (idxSerwisu>_OPST.getSerwisySize()-1) idxSerwisu=0;
		} else idxSerwisu=-1;
	}

	public void AktualizacjaSerwisuTekstowego(int iIdxSerwisu) {
		if(_app.get_parametryPracy().is_SerwisyTekstowe_przewijanie()) {
			// Runs only when scrolling is on, not paused, OPST has services and no cycle is
			// running; both animations are reset first so they play from the beginning.
			if (!_chwilowyZakazPrzewijania && _OPST.getSerwisySize()>0 && !dziala) {
				starWars.reset();
				starWarsUstawieniaPoczatkowe.reset();
				startAnimacji();
			}
		}
	}
	
	/**
	 * Parses a fixed-layout service text. The hour is at chars 3-4 and the minute at 6-7, and the
	 * slot length in minutes is the up to three chars before "min". Then come 20-char blocks, each
	 * holding a zone number at i+4..i+6 and one character for each of 8 slots at i+8+2*slot. In
	 * those slot characters, "0" skips the zone, "!" becomes " > 9" and any other character
	 * becomes " = char". On a parse error the stack trace is printed and the text built so far is
	 * returned, without the heading.
	 */
	private String FormatujZleceniaTerminowe(String iSerwis0) {
		String sRetVal="";
		
		try {
			int h = Integer.valueOf(iSerwis0.substring(3,5));
			int m = Integer.valueOf(iSerwis0.substring(6,8));
			int i = iSerwis0.indexOf("min");
			int d = Integer.valueOf(iSerwis0.substring(i-3,i).trim());
			// Number of whole 20-char blocks after "min"; a trailing partial block is ignored.
			int j = (iSerwis0.length()-(i+3))/20;
			
			for (int l=0; l<8; l++) {
				String ss="";
				for (int k=0; k<j; k++) {
					String sss=iSerwis0.substring(i+8+l*2+k*20, i+9+l*2+k*20);
					if (!sss.contentEquals("0")) {
						if (sss.contentEquals("!")) sss=" > 9";
						else sss=" = "+sss;
						sss=_activity.getString(R.string.strefa)+" "+Integer.valueOf(iSerwis0.substring(i+4+k*20, i+7+k*20))+sss+"<br />";
						ss+=sss;
					}
				}
				
				if (ss!="") {
					sRetVal+="<br />"+KwantZlecenTerminowych(h,m,d,l)+"<br />"+"<b>"+ss+"</b>";
				}
			}
	
			// The upper-cased heading is added only when at least one slot produced text.
			if (sRetVal!="") sRetVal=_activity.getString(R.string.Zlecenia_czasowe).toUpperCase(Locale.getDefault())+"<br />"+sRetVal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sRetVal;
	}
	
	/**
	 * Slot l lasts d minutes and starts l*d minutes after h:m, with hours wrapped mod 24. Example
	 * h=23, m=50, d=15, l=1: ks=1445 is 24:05, shown as 0:05, and kk=1460 is 0:20, giving
	 * "0:05-0:20".
	 */
	@SuppressLint("DefaultLocale")
	private String KwantZlecenTerminowych(int h, int m, int d, int l) {
		int ks,ksh,ksm;
		int kk,kkh,kkm;
		
		ks = h*60+m+d*l;
		ksh = ks/60;
		ksm = ks-ksh*60;
		kk = ks+d;
		kkh = kk/60;
		kkm = kk-kkh*60;
		
		return String.format("%d:%02d-%d:%02d",ksh%24,ksm,kkh%24,kkm);
	}
}
