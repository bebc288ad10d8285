/*
 * Base for the app's dialog windows. onCreate inflates a shared frame, wires the three
 * transmission-state panels, the content area, the progress bar and the Tak/Nie/Anuluj buttons,
 * then calls the subclass hook ustawieniaPoczatkowe and restarts the countdown. Each button press
 * beeps and forwards to an abstract handler, and only Anuluj also closes the window. An optional
 * CountDownTimer, configured in seconds through ustawCdtInterval or zanikDT, reports each tick to
 * tickDT and on expiry closes the window unless timeout or timeoutPodczasTransmisji returns false.
 */
package pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.transmisja.TransmisjaNieudana;
import pl.com.evvevel.opst.androidterminal.dialogi.transmisja.TransmisjaUdana;
import pl.com.evvevel.opst.androidterminal.dialogi.transmisja.TransmisjaWToku;
import pl.com.evvevel.opst.androidterminal.fragmenty.AbstractFragment;
import pl.com.evvevel.opst.androidterminal.ui.ButtonOpozniony;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.utils.OPUtils;

abstract public class AbstractOknoDialogowe extends AbstractOkno {
	/**
	 * Abstrakcyjno dialogowe
	 * Udostępnia udostępnia pola i funkcje wspólne dla okien
	 */		
	
	private CountDownTimer _cdt;
	/**
	 * Countdown length and tick length in seconds, as set by ustawCdtInterval; restartDT copies
	 * them into the working pair below, so they survive each restart.
	 */
	private long _cdt_interval_oryginal;
	private long _cdt_divider_oryginal;
	/**
	 * Working copies used by the running timer: _cdt_interval is decremented on every tick and
	 * passed to tickDT, and zanikDT overwrites both.
	 */
	private long _cdt_interval;
	private long _cdt_divider;
	
	private ButtonOpozniony _buttonTak;
	private ButtonOpozniony _buttonNie;
	private ButtonOpozniony _buttonAnuluj;
	
	protected TransmisjaWToku _transmisjaWToku;
	protected TransmisjaNieudana _transmisjaNieudana;
	protected TransmisjaUdana _transmisjaUdana;
	protected ProgressBar _postep;
	protected FrameLayout _ramkaTresci;
	
	private View _ramkaPrzyciskow;
	private View _powiadomienieWykrzyknik;
	
    /**
     * Activation delay given to a bottom button by the set_opoznieniePrzycisk* methods.
     */
    private static long CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU=2;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_ramka_dialogow);
		
		//ustawia zakładki wokół widoków
		View rootView = findViewById (R.id.ramkaRamkiDialogow);
		// Keeps the root frame's margins equal to the system bar insets, since the base activity
		// draws edge to edge.
		ustawZakladkiWokolOkna(rootView);
		
		// Must be set here: the base onResume creates screen dimming only when _ramkaGlowna is
		// non-null, and ukryjKlawiatureAndroida takes its window token.
		_ramkaGlowna=findViewById(R.id.ramkaDialogow);
		
		/** 
		 * Obsługa stanu transmisji:
		 * oczekiwanie na wynik transmisji
		 * transmisja nieudana
		 * transmisja udana
		 */
		
		//oczekiwanie na wynik transmisji
    	View ramkaPodstawowa=findViewById(R.id.ramkaDialogowTransmisjaWToku);
    	_transmisjaWToku=new TransmisjaWToku(
    			this,
    			ramkaPodstawowa,
    			(TextView)ramkaPodstawowa.findViewById(R.id.transmisja_w_toku_naglowek),
    			(TextView)ramkaPodstawowa.findViewById(R.id.transmisja_w_toku_status),
    			(ImageView)ramkaPodstawowa.findViewById(R.id.kolko_postepu_ikona_wewnetrzna)
    	);
	
		//transmisja nieudana	
    	ramkaPodstawowa=findViewById(R.id.ramkaDialogowTransmisjaNieudana);
    	// The retry button of the failed panel is routed to the subclass hook
    	// transmisjaNieudanaPrzyciskPonowClick.
    	_transmisjaNieudana=new TransmisjaNieudana(
    			this,
    			ramkaPodstawowa,
    			(TextView)ramkaPodstawowa.findViewById(R.id.transmisja_nieudana_naglowek),
    			(KolorowyPrzycisk)ramkaPodstawowa.findViewById(R.id.transmisja_nieudana_przycisk_ponow)    			
        );    	
    	
		//ustawianie onClick dla PONOW
    	_transmisjaNieudana.setOnZalogowanoListener(
    			()->transmisjaNieudanaPrzyciskPonowClick()
    	);    	    	    	    	
    	
		//transmisja udana
    	ramkaPodstawowa=findViewById(R.id.ramkaDialogowTransmisjaUdana);
    	_transmisjaUdana=new TransmisjaUdana(
    			this,
    			ramkaPodstawowa,
    			(TextView)ramkaPodstawowa.findViewById(R.id.transmisja_udana_naglowek),
    			(TextView)ramkaPodstawowa.findViewById(R.id.transmisja_udana_opis),  
    			(View)ramkaPodstawowa.findViewById(R.id.transmisja_udana_suwak_opisu),
    			(ImageButton)ramkaPodstawowa.findViewById(R.id.btnKopiujDoSchowka)
        );
    	
	
		//ukrywa panele stanu transmisji
    	ukryjStanTransmisji();
    	
		/**
		 * Górny pasek ikon
		 */
    	
		//referencje przycisków dolnych 
		_ramkaPrzyciskow=findViewById(R.id.include_ramkaDialogowPrzyciski);
		
		//powiadomienie wykrzyknik
		_powiadomienieWykrzyknik=findViewById(R.id.ramka_dialogow_powiadomienie_wykrzyknik);
		// The exclamation badge starts hidden; pokazPowiadomienieWykrzyknik shows it.
		_powiadomienieWykrzyknik.setVisibility(View.GONE);
    	    	
    	//ramka treści
    	_ramkaTresci=(FrameLayout)findViewById(R.id.ramkaDialogowTresc);
    	
		//ramka treści pusta
    	_ramkaTresci.removeAllViews();
    	
    	
    	/**
    	 * Przyciski:
    	 * przycisk anuluj
    	 * przycisk tak
    	 * przycisk nie 
    	 */
		_postep=(ProgressBar)findViewById(R.id.ramkaDialogowPasekPostepu);
		ukryjPostep();
    	
    	_buttonAnuluj=(ButtonOpozniony)findViewById(R.id.buttonAnuluj);
    	
    	//obsługa długiego kliknięcia zamiast zwykłego, jeśli włączona
    	boolean dlugi_klik_przyciskow_dolnych_dialogu=_app.parametrySieci().dlugiCklikPrzyciskowDolnychDialogu();
    	
    	// With this network parameter on, each bottom button reacts only to a long press,
    	// otherwise to a normal click; both paths go through the *_super wrappers.
    	if (dlugi_klik_przyciskow_dolnych_dialogu) {
    		
    		_buttonAnuluj.setOnLongClickListener(v -> {
    	        buttonAnulujClick_super();
    	        return true;    	        
    	    });    		
    	} else {
    		_buttonAnuluj.setOnClickListener(v->buttonAnulujClick_super());
    	}
    	    	
		//przycisk odpowiada za rozjasnianie ekranu
		_buttonAnuluj.setOnTouchListener((v, event) -> {
			
        	rozjasnij();
		    	       
		    // Returning false leaves the touch unconsumed, so the click or long-click listener
		    // still fires after the screen is brightened.
		    return false;
		});    	    	
				
    	_buttonTak=(ButtonOpozniony)findViewById(R.id.buttonTak);
    	

    	//obsługa długiego kliknięcia zamiast zwykłego, jeśli włączona
    	if (dlugi_klik_przyciskow_dolnych_dialogu) {
    		
    		_buttonTak.setOnLongClickListener(v -> {
    	        buttonTakClick_super();
    	        return true;    	        
    	    });		 
    	} else {
    		_buttonTak.setOnClickListener(v->buttonTakClick_super());
    	}

		//przycisk odpowiada za rozjasnianie ekranu
		_buttonTak.setOnTouchListener((v, event) -> {
			
        	rozjasnij();
		    	       
		    return false;
		});    	    	
    	
    	_buttonNie=(ButtonOpozniony)findViewById(R.id.buttonNie);

    	//obsługa długiego kliknięcia zamiast zwykłego, jeśli włączona
    	if (dlugi_klik_przyciskow_dolnych_dialogu) {
    		
    		_buttonNie.setOnLongClickListener(v -> {
    	        buttonNieClick_super();
    	        return true;    	        
    	    });    		
    	} else {
    		_buttonNie.setOnClickListener(v->buttonNieClick_super());
    	}

		//przycisk odpowiada za rozjasnianie ekranu
		_buttonNie.setOnTouchListener((v, event) -> {
			
        	rozjasnij();
		    	       
		    return false;
		});    	    	    	
    	
		//inicjacja
    	ustawieniaPoczatkowe(); 
    	// After the subclass hook has run, the content frame is shown and the transmission panels
    	// hidden, whatever the hook set for them.
    	pokazRamkeTresci();
    	ukryjStanTransmisji();
    	ukryjKlawiatureAndroida();
    	
    	// Starts the countdown only if ustawieniaPoczatkowe called ustawCdtInterval with a
    	// positive length; otherwise no timer runs.
    	restartDT();
	}

	/**
	 * Anuluj always beeps, runs the subclass handler and then closes the window, so
	 * buttonAnulujClick need not call zamknijDialog itself.
	 */
	private void buttonAnulujClick_super() {
    	_app.play(Jingle.RodzajeJingli.beep, 10);
    	buttonAnulujClick();
    	zamknijDialog();
	}

	/**
	 * Unlike Anuluj, Tak and Nie leave the window open; the subclass handler decides whether to
	 * close it.
	 */
	private void buttonTakClick_super() {
    	_app.play(Jingle.RodzajeJingli.beep, 10);
    	buttonTakClick();
	}

	private void buttonNieClick_super() {
    	_app.play(Jingle.RodzajeJingli.beep, 10);
    	buttonNieClick();
	}
    
	@Override
	protected void onDestroy() {
	    // Cancels the timer before teardown so onTick and onFinish don't run against a destroyed
	    // window.
	    stopDT();
	    
		super.onDestroy();		
	}

	/**
	 * Inflates straight into the content frame with attachToRoot true, so repeated calls add views
	 * rather than replace them.
	 */
	protected void ustawSzablonTresci(int iIdSzablonTresci) {
	     LayoutInflater factory = LayoutInflater.from(this);
	     factory.inflate(iIdSzablonTresci, _ramkaTresci, true);
	}

	/**
	 * Adds the fragment under tag "123" only when no fragment with that tag exists, so a second
	 * call, or one after the activity is recreated with its fragment restored, is ignored.
	 */
	protected void ustawFragmentTresci(AbstractFragment fragment) {
        Bundle args = new Bundle();
        args.putBoolean("pokazanyInicjalnie", true);        
        fragment.setArguments(args);
        
        //dodawanie fragmentu
	  	FragmentManager mFragmentManager = getSupportFragmentManager();
	  	FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		AbstractFragment myFragment = (AbstractFragment)mFragmentManager.findFragmentByTag("123");
		if (myFragment == null) {
			mFragmentTransaction.add(R.id.ramkaDialogowTresc, fragment, "123");
			mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			mFragmentTransaction.commit();
		}
	}
	
	protected abstract void ustawieniaPoczatkowe();
	protected abstract void buttonTakClick();
	protected abstract void buttonNieClick();
	protected abstract void buttonAnulujClick();
	protected abstract void transmisjaNieudanaPrzyciskPonowClick();

	/**
	 * A resource id of 0 or less hides the title instead of looking up a string.
	 */
	protected void ustawTytul(int iIdTytul) {
		
	    //ustawia tytul z resource
		if (iIdTytul>0) ustawTytul(getString(iIdTytul));
		else ukryjTytul();
	}
	
	/**
	 * Text that OPUtils.isEmpty rejects hides the title; other text is uppercased with the locale
	 * read at creation and rendered as HTML. It doesn't undo an earlier ukryjTytul; pokazTytul
	 * does that.
	 */
	protected void ustawTytul(String iTytul) {
		if (OPUtils.isEmpty(iTytul)) ukryjTytul();
		else {
			TextView text=(TextView)findViewById(R.id.ramkaDialogowTytul);
			text.setText(Html.fromHtml(iTytul.toUpperCase(_locale)));
		}
	}
	
	protected void ukryjTytul() {
		TextView text=(TextView)findViewById(R.id.ramkaDialogowTytul);
		text.setVisibility(View.GONE);
	}
	
	protected void pokazTytul() {
		TextView text=(TextView)findViewById(R.id.ramkaDialogowTytul);
		text.setVisibility(View.VISIBLE);
	}

	protected void ustawKolorTytulu(int iKolor) {
		TextView text=(TextView)findViewById(R.id.ramkaDialogowTytul);
		text.setTextColor(iKolor);
	}	
	
	/**
	 * A divider of 0 or less makes the tick as long as the whole interval: (30, 0) gives a 30 s
	 * timer with 30 s ticks, while (30, 1) ticks every second. The values take effect on the next
	 * restartDT.
	 */
	protected void ustawCdtInterval(long iCdt_interval, long iCdt_divider) {
		if (iCdt_divider>0) _cdt_divider_oryginal=iCdt_divider;
		else _cdt_divider_oryginal=iCdt_interval;
		_cdt_interval_oryginal=iCdt_interval;
	}
	
	/**
	 * Builds the timer from the working fields in seconds: interval 30 and divider 1 give 30000 ms
	 * with 1000 ms ticks. Each tick lowers _cdt_interval by one, so tickDT gets a count of ticks,
	 * which is seconds only when the divider is 1.
	 */
	private void startTimer() {
		_cdt=new CountDownTimer(_cdt_interval*1000L, _cdt_divider*1000L) {
		    public void onTick(long millisUntilFinished) {
		    	_cdt_interval--;
		    	try {
					// Exceptions from the subclass tick hook are printed and swallowed so the
					// timer keeps running.
					tickDT(_cdt_interval);
				} catch (Exception e) {
					e.printStackTrace();
				}	    	
		    }
	
		    public void onFinish() {
				try {
					cancel();
			    	// Both hooks return true by default, so expiry closes the window; a subclass
			    	// that returns false from either keeps it open. Any exception here also closes
			    	// it.
			    	if (timeout()) {
				    	if (timeoutPodczasTransmisji()) {
				    		zamknijDialog();
				    	}
				    }
				} catch (Exception e) {
					zamknijDialog();
				}
		    }
		}.start();			
	}
	
	/**
	 * Resets to the values from ustawCdtInterval and starts again. A stored length of 0 or less,
	 * the default when ustawCdtInterval was never called, returns early and leaves any running
	 * timer untouched.
	 */
	public void restartDT() {	
		if (_cdt_interval_oryginal<=0) return;
		
		if (_cdt!=null) _cdt.cancel();
		
		_cdt_interval=_cdt_interval_oryginal;
		_cdt_divider=_cdt_divider_oryginal;
		
		startTimer();
	}
	
	/**
	 * Replaces the countdown with a single-tick timer of iCzasZaniku seconds; the values from
	 * ustawCdtInterval are kept for a later restartDT.
	 */
	protected void zanikDT(long iCzasZaniku) {
		if (_cdt!=null) _cdt.cancel();
		
		_cdt_interval=iCzasZaniku;
		_cdt_divider=iCzasZaniku;

		startTimer();
	}
	
	public void stopDT() {	
		if (_cdt!=null) _cdt.cancel();
	}
	
	/**
	 * Empty by default; receives the remaining tick count after each decrement.
	 */
	protected void tickDT(long iValue) {
	}
	
	protected boolean timeout() {
		return true;
	}
	
	protected boolean timeoutPodczasTransmisji() {
		return true;
	}
	
    /**
     * Stops the timer first so no tick fires while the activity finishes; exceptions are printed
     * and ignored.
     */
    public void zamknijDialog() {
    	try {
		    stopDT();
	    	finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }	
    
    /**
     * Ustawianie stanu transmisji
     */
    
    protected void pokazStanTransmisji() {
    	// Shows the in-progress panel with its title and status cleared, and empties and hides the
    	// failed and succeeded panels, so a previous result isn't left in them.
    	_transmisjaWToku.ustawTytul("");
    	_transmisjaWToku.skasujStatus();
    	_transmisjaWToku.setVisibility(true);
    	
    	_transmisjaNieudana.ustawTytul("");
    	_transmisjaNieudana.setVisibility(false);
    	
    	_transmisjaUdana.ustawTytul("");
    	_transmisjaUdana.odebranoWynikRozkazu("", true);
    	_transmisjaUdana.setVisibility(false);
    }
    
    protected void ukryjStanTransmisji() {
    	_transmisjaWToku.setVisibility(false);
    	_transmisjaNieudana.setVisibility(false);
    	_transmisjaUdana.setVisibility(false);
    }    
    
    protected void ukryjRamkeTresci() {
    	_ramkaTresci.setVisibility(View.GONE);
	}
    
    protected void pokazRamkeTresci() {
    	_ramkaTresci.setVisibility(View.VISIBLE);
	}


    /**
     * INVISIBLE keeps the button row's space in the layout, unlike ukryjRamkePrzyciskow, which
     * uses GONE.
     */
    protected void ukryjPrzyciski() {
	   _ramkaPrzyciskow.setVisibility(View.INVISIBLE);
	}	

    protected void ukryjRamkePrzyciskow() {
	   _ramkaPrzyciskow.setVisibility(View.GONE);
	}

    protected void pokazRamkePrzyciskow() {
	   _ramkaPrzyciskow.setVisibility(View.VISIBLE);
	}    
    
    /**
     * Resetuje ekran do potrzeb dialogów:
     * włącza:
     * przycisk anuluj
     */	
    protected void wlaczWylaczniki() {	    	
    	// Only the row and Anuluj are shown and enabled; Tak and Nie keep their current state.
    	pokazRamkePrzyciskow();
    	
    	pokazPrzyciskAnuluj();
    	wlaczPrzyciskAnuluj();    	    	
	}
	
    protected void pokazPowiadomienieWykrzyknik() {
    	_powiadomienieWykrzyknik.setVisibility(View.VISIBLE);
	}

    protected void ukryjPowiadomienieWykrzyknik() {
    	_powiadomienieWykrzyknik.setVisibility(View.GONE);
	}
    
    protected void ukryjPostep() {
    	_postep.setVisibility(View.GONE);
    }
    
    protected void pokazPostep(int iCzas) {
    	_postep.setProgress(iCzas);
    	_postep.setMax(iCzas);
    	_postep.setVisibility(View.VISIBLE);
    }
    
    public void ustawPrzyciskTak(int iIdEtykiety) {
    	_buttonTak.setText(iIdEtykiety);
    }
    
    public void ustawPrzyciskTak(String iEtykieta) {
    	_buttonTak.setText(iEtykieta);
    }
    
    protected void ustawPrzyciskNie(int iIdEtykiety) {
    	_buttonNie.setText(iIdEtykiety);
    }
    
    public void ustawPrzyciskNie(String iEtykieta) {
    	_buttonNie.setText(iEtykieta);
    }    
    
    protected void ukryjPrzycisk(Button iButton) {
    	iButton.setVisibility(View.GONE);
    }
    
    protected void pokazPrzycisk(Button iButton) {
    	iButton.setVisibility(View.VISIBLE);
    }    
    
    protected void set_sekundyOpoznieniaPrzycisk(ButtonOpozniony iButton, long iSekundy) {
    	iButton.set_sekundyOpoznienia(iSekundy);
    }    
    
    protected void wylaczPrzycisk(Button iButton) {
    	iButton.setEnabled(false);
    }
    
    protected void wlaczPrzycisk(Button iButton) {
    	iButton.setEnabled(true);
    }    
    
    protected void ukryjPrzyciskNie() {
    	ukryjPrzycisk(_buttonNie);    	
    }    
    
    protected void pokazPrzyciskNie() {
    	pokazPrzycisk(_buttonNie);
    }
    
    /**
     * Each set_opoznieniePrzycisk* method gives its button the fixed delay of 2 from
     * CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU.
     */
    protected void set_opoznieniePrzyciskNie() {
    	set_sekundyOpoznieniaPrzycisk(_buttonNie, CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU);
    }
    
    public void ukryjPrzyciskTak() {
    	ukryjPrzycisk(_buttonTak);
    }    

    public void pokazPrzyciskTak() {
    	pokazPrzycisk(_buttonTak);
    }    
    
    protected void set_opoznieniePrzyciskTak() {
    	set_sekundyOpoznieniaPrzycisk(_buttonTak, CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU);
    }
    

    
    public void wylaczPrzyciskTak() {
    	wylaczPrzycisk(_buttonTak);
    }
    
    public void wlaczPrzyciskTak() {
    	wlaczPrzycisk(_buttonTak);
    }

    public void wylaczPrzyciskNie() {
    	wylaczPrzycisk(_buttonNie);
    }
    
    public void wlaczPrzyciskNie() {
    	wlaczPrzycisk(_buttonNie);
    }    
    
    public void wlaczPrzyciskAnuluj() {
    	wlaczPrzycisk(_buttonAnuluj);    	
    }   
    
    public void ukryjPrzyciskAnuluj() {
    	ukryjPrzycisk(_buttonAnuluj);    	
    }    
    
    public void pokazPrzyciskAnuluj() {
    	pokazPrzycisk(_buttonAnuluj);
    }
    
    protected void set_opoznieniePrzyciskAnuluj() {
    	set_sekundyOpoznieniaPrzycisk(_buttonAnuluj, CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU);
    }    
    
    protected void ukryjKlawiatureAndroida() {
		  // Keeps the soft keyboard hidden for this window and also dismisses one already shown,
		  // using _ramkaGlowna's window token.
		  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	      imm.hideSoftInputFromWindow(_ramkaGlowna.getApplicationWindowToken(), 0);    	
    }
    
    /**
     * Colours the root frame found by id, the same view whose margins follow the system bars.
     */
    protected void ustawTlo(int iKolor) {
		RelativeLayout ramkaRamkiDialogow=(RelativeLayout)findViewById(R.id.ramkaRamkiDialogow);		
		ramkaRamkiDialogow.setBackgroundColor(iKolor);
    }
}
