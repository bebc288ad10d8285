/*
 * Base for the app's dialogs. The constructor inflates a common frame holding a title, three
 * transmission-state panels (in progress, failed, succeeded), a bottom button bar and a content
 * frame that receives the subclass layout. onCreate then binds the ANULUJ, TAK and NIE buttons to
 * the *_super wrappers, which beep and call the abstract handlers. A CountDownTimer, configured in
 * seconds by ustawCdtInterval and started by startDialogu or restartDT, closes the dialog when it
 * expires unless timeout or timeoutPodczasTransmisji returns false. Callers run przygotujDialog
 * before each showing, and the button helpers work only after onCreate has run.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.dialogi.transmisja.TransmisjaNieudana;
import pl.com.evvevel.opst.androidterminal.dialogi.transmisja.TransmisjaUdana;
import pl.com.evvevel.opst.androidterminal.dialogi.transmisja.TransmisjaWToku;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.ButtonOpozniony;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.utils.OPUtils;

//--------------------------------------------------------------------------------------------------------------------
//W event handlerach tylko wywolywana jest metoda abstrakcyjna_super(...)
//Ta ostatnia wywoluje odpowiadajaca jej metode abstrakcyjna.
//--------------------------------------------------------------------------------------------------------------------
public abstract class AbstractDialog extends Dialog
{
	/**
	 * The constructor requires the application context to be an App; the cast fails otherwise.
	 */
	protected App 						_app;
	protected OPST 						_OPST;
	protected Context					_context;
	/**
	 * Captured once at construction, whereas ustawTytul uses Locale.getDefault() at call time.
	 */
	protected Locale 					_locale;
	protected int 						_idDialogu;
	/**
	 * Upper-cased title text, or null when the dialog has none; pokazTytul relies on this.
	 */
	protected String 					_tytul;
	private  ButtonOpozniony			_przyciskAnuluj;
	private  ButtonOpozniony 			_przyciskTak;
	private  ButtonOpozniony 			_przyciskNie;
	/**
	 * Container into which the constructor inflates the subclass content layout.
	 */
	protected FrameLayout 				_ramkaTresci;
	private  View 						_ramkaPrzyciskow;
	protected ProgressBar 				_postep;
	private  View 						_powiadomienieWykrzyknik;
	/**
	 * The running timer, replaced on each startTimer call and null before the first start.
	 */
	private  CountDownTimer 			_cdt;
	/**
	 * It drops by one per onTick whatever the tick period, so with a 5-second tick it counts
	 * ticks, not seconds.
	 */
	private  long 						_cdt_interval;	     // Remaining time in seconds, decremented on each tick
	/**
	 * The interval that restartDT restores; zero or less makes restartDT, and so startDialogu, do
	 * nothing.
	 */
	private  long 						_cdt_interval_oryginal;
	private  long 						_cdt_divider;	    // Tick period in seconds
	/**
	 * The tick period that restartDT restores; ustawCdtInterval sets it to the interval when no
	 * positive divider is given.
	 */
	private  long 						_cdt_divider_oryginal;
	/**
	 * Result callback kept for subclasses; nothing in this class invokes it.
	 */
	protected  OnDialogRezultat 		_dialogRezultat;
	/**
	 * Seconds handed to ButtonOpozniony by the set_opoznieniePrzycisk* helpers; it is static, so
	 * every dialog shares it.
	 */
	private static long					CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU = 2;
	protected TransmisjaWToku			_transmisjaWToku;
	protected TransmisjaNieudana		_transmisjaNieudana;
	protected TransmisjaUdana			_transmisjaUdana;
	protected View						_ramkaDialogow;

	//------------------------------------------------------------------------------------------------------------------------
	public  void setDialogRezultat(OnDialogRezultat dialogRezultat)
	{
		_dialogRezultat = dialogRezultat;
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawTytul(int iIdTytul)
	{
		// -1 means no title: _tytul is cleared and the view hidden, and pokazTytul then keeps it
		// hidden.
		if(iIdTytul != -1) ustawTytul(_context.getString(iIdTytul));
		else
		{
			_tytul = null;
			ukryjTytul();
		}
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawTytul(String iTytul)
	{
		// An empty title is stored as null and hidden, the same as -1 in the int overload.
		if(OPUtils.isEmpty(iTytul))
		{
			_tytul = null;
			ukryjTytul();
		}
		else
		{
			// Upper-cased with the default locale before being parsed as HTML; only the text
			// changes here, and visibility comes back through pokazTytul, which przygotujDialog
			// calls.
			_tytul = iTytul.toUpperCase(Locale.getDefault());
			TextView text = findViewById(R.id.ramkaDialogowTytul);
			text.setText(Html.fromHtml(_tytul));
		}
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ukryjTytul()
	{
		TextView text = findViewById(R.id.ramkaDialogowTytul);
		text.setVisibility(View.GONE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void pokazTytul()
	{
		// Keeps a title-less dialog untitled when przygotujDialog runs.
		if(OPUtils.isEmpty(_tytul)) return;

		TextView text = findViewById(R.id.ramkaDialogowTytul);
		text.setVisibility(View.VISIBLE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawKolorTytulu(int iKolor)
	{
		TextView text = findViewById(R.id.ramkaDialogowTytul);
		text.setTextColor(iKolor);
	}

	//------------------------------------------------------------------------------------------------------------------------
	public AbstractDialog(Context iContext, int iIdDialogu, int idTytul, int layoutTresc, long iCdt_interval, long iCdt_divider)
	{
		super(iContext, R.style.AppTheme);
		
		_app = (App)iContext.getApplicationContext();
		_OPST = _app.getOPST();

		_context = iContext;
		_idDialogu = iIdDialogu;
		_locale = Locale.getDefault();

		// Only stores the timer settings; no timer runs until startDialogu or restartDT.
		ustawCdtInterval(iCdt_interval, iCdt_divider);
		
		// Every findViewById lookup below depends on this frame layout being set first.
		setContentView(R.layout.layout_ramka_dialogow);

		// The dialog is cancelable, but onKeyDown consumes Back and routes it to keyEvent_Back
		// instead.
		setCancelable(true);

		//---------------------------------------------------------------------------------------------------------

		View rootView = findViewById(R.id.ramkaRamkiDialogow);
		
		// Applies the system-bar insets as margins so the frame is not drawn under the status or
		// navigation bar.
		ustawZakladkiWokolOkna(rootView);

		_ramkaDialogow = findViewById(R.id.ramkaDialogow);
		
		//---------------------------------------------------------------------------------------------------------

		View r = findViewById(R.id.ramkaDialogowTransmisjaWToku);
		// Each transmission panel wraps child views of its included layout, looked up under that
		// layout's root r.
		_transmisjaWToku = new TransmisjaWToku(_context, r, (TextView)r.findViewById(R.id.transmisja_w_toku_naglowek), (TextView)r.findViewById(R.id.transmisja_w_toku_status),
											   (ImageView)r.findViewById(R.id.kolko_postepu_ikona_wewnetrzna));

		//---------------------------------------------------------------------------------------------------------

		r = findViewById(R.id.ramkaDialogowTransmisjaNieudana);
		_transmisjaNieudana = new TransmisjaNieudana(_context, r, (TextView)r.findViewById(R.id.transmisja_nieudana_naglowek),
											    (KolorowyPrzycisk)r.findViewById(R.id.transmisja_nieudana_przycisk_ponow));

		// A retry on the failed panel is first logged through get_archiwumPracyLista and then
		// handed to the subclass.
		_transmisjaNieudana.setOnZalogowanoListener(() ->
		{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("AbstractDialog.transmisjaNieudanaPrzyciskPonowClick", "");
			transmisjaNieudanaPrzyciskPonowClick();
		});

		//---------------------------------------------------------------------------------------------------------

		r = findViewById(R.id.ramkaDialogowTransmisjaUdana);
		_transmisjaUdana = new TransmisjaUdana(_context, r, (TextView)r.findViewById(R.id.transmisja_udana_naglowek),
											   (TextView)r.findViewById(R.id.transmisja_udana_opis),
											   r.findViewById(R.id.transmisja_udana_suwak_opisu),  (ImageButton)r.findViewById(R.id.btnKopiujDoSchowka));

		//---------------------------------------------------------------------------------------------------------

		_ramkaPrzyciskow = findViewById(R.id.include_ramkaDialogowPrzyciski);

		// Stays hidden until pokazPowiadomienieWykrzyknik is called.
		_powiadomienieWykrzyknik = findViewById(R.id.ramka_dialogow_powiadomienie_wykrzyknik);
		_powiadomienieWykrzyknik.setVisibility(View.GONE);

		// ---------------------------------------------------------------------------------------------------------

        ustawTytul(idTytul);

		_ramkaTresci = findViewById(R.id.ramkaDialogowTresc);
		// The frame is emptied before the subclass layout is inflated and attached to it, so only
		// layoutTresc remains as content.
		_ramkaTresci.removeAllViews();
		LayoutInflater.from(_context).inflate(layoutTresc, _ramkaTresci, true);

	}

    //------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Buttons are looked up here, not in the constructor, so their fields stay null until the
		// dialog is created on first show or create(); helpers such as ukryjPrzyciskTak need that
		// to have happened.
		super.onCreate(savedInstanceState);
		
		_postep = findViewById(R.id.ramkaDialogowPasekPostepu);
		// The progress bar starts hidden; pokazPostep shows it.
		ukryjPostep();

		// The button bar is an included layout, so the buttons are looked up inside it and cast to
		// ButtonOpozniony.
		_przyciskAnuluj = (ButtonOpozniony)_ramkaPrzyciskow.findViewById(R.id.buttonAnuluj);
		
		// If anything in this block throws, the catch below ignores it, and any buttons not yet
		// bound keep no listener.
		try
		{
			//UWAGA przy setOnLongClickListener nie ma reakcji na pojedyncze kliky
			
			//---------------------------------------------------------------------------------

	        if(_app.parametrySieci().dlugiCklikPrzyciskowDolnychDialogu())
	        	{_przyciskAnuluj.setOnLongClickListener(new View.OnLongClickListener()
					{
						@Override
						public boolean onLongClick(View view)
						{
							buttonAnulujClick_super();
							// Returning true consumes the long press, so no click follows it.
							return true;
						}
					});
	        	}
	        else
        		{_przyciskAnuluj.setOnClickListener(new View.OnClickListener()
		        	{
						@Override
						public void onClick(View v)
						{
							buttonAnulujClick_super();
						}
		        	});
        		}

			//---------------------------------------------------------------------------------

			_przyciskTak = (ButtonOpozniony)_ramkaPrzyciskow.findViewById(R.id.buttonTak);

			if(_app.parametrySieci().dlugiCklikPrzyciskowDolnychDialogu())
	    		{_przyciskTak.setOnLongClickListener(new View.OnLongClickListener()
					{
						@Override
						public boolean onLongClick(View view)
						{
							buttonTakClick_super();
							return true;
						}
	        	    });
	    		}
	        else
	    		{_przyciskTak.setOnClickListener(new View.OnClickListener()
		        	{
						@Override
						public void onClick(View v)
						{
							buttonTakClick_super();
						}
		        	});
	    		}

			//---------------------------------------------------------------------------------

			_przyciskNie = (ButtonOpozniony)_ramkaPrzyciskow.findViewById(R.id.buttonNie);

	        if(_app.parametrySieci().dlugiCklikPrzyciskowDolnychDialogu())
	    		{_przyciskNie.setOnLongClickListener(new View.OnLongClickListener()
					{
						@Override
						public boolean onLongClick(View view)
						{
							buttonNieClick_super();
							return true;
						}
	        	    });
	    		}
	        else
	    		{_przyciskNie.setOnClickListener(new View.OnClickListener()
		        	{
						@Override
						public void onClick(View v)
						{
	                		buttonNieClick_super();
						}
		        	});
	    		}

        }
		catch (Exception e1) {}
	}

    //------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onStart()
	{
		super.onStart();
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void buttonAnulujClick_super()
	{
		// ANULUJ always closes the dialog after the subclass handler runs, so buttonAnulujClick
		// still sees the dialog open but cannot keep it open.
		_app.play(Jingle.RodzajeJingli.beep, 10);
		buttonAnulujClick();
		zamknijDialog();
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void buttonTakClick_super()
	{
		// Unlike ANULUJ, TAK and NIE leave closing to the subclass handler.
		_app.play(Jingle.RodzajeJingli.beep, 10);
		buttonTakClick();
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void buttonNieClick_super()
	{
		_app.play(Jingle.RodzajeJingli.beep, 10);
		buttonNieClick();
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawCdtInterval(long iCdt_interval, long iCdt_divider)
	{
		// A divider of zero or less falls back to the interval: (30, 0) gives one 30-second
		// period, while (15, 1) ticks every second for 15 seconds.
		if(iCdt_divider > 0) _cdt_divider_oryginal =iCdt_divider;
		else _cdt_divider_oryginal = iCdt_interval;
		_cdt_interval_oryginal = iCdt_interval;
	}

	//------------------------------------------------------------------------------------------------------------------------
	public void przygotujDialog()
	{
		// Resets the frame for a new showing: the title comes back if one exists, the transmission
		// panels are hidden, the buttons and content are shown and the keyboard is hidden. It does
		// not start the timer.
		pokazTytul();
		usunStanTransmisji();
		pokazRamkePrzyciskow();
		pokazRamkeTresci();
		ukryjKlawiatureAndroida();
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimationPoziom;
	}

	//------------------------------------------------------------------------------------------------------------------------
	public void startDialogu()
	{
		// Starts the countdown from the configured interval; with an interval of zero nothing
		// starts.
		restartDT();
	}

	private  void startTimer()
	{
		// Seconds are turned into milliseconds, so interval 15 with divider 1 gives
		// CountDownTimer(15000, 1000). Callers cancel any running timer first.
		_cdt = new CountDownTimer(_cdt_interval*1000, _cdt_divider*1000)
		{
			@Override
			public  void onTick(long millisUntilFinished)
			{
				// The counter goes down by one before tickDT sees it, so with (15, 1) tickDT
				// receives 14, 13 and so on.
				_cdt_interval = _cdt_interval - 1;
				try
				{
					// A failing tickDT is only printed, so ticking continues.
					tickDT(_cdt_interval);
				}
				catch (Exception e)
				{
                    e.printStackTrace();
				}
			}

			@Override
			public  void onFinish()
			{
				try
				{
					cancel();
					// The dialog closes only when both hooks return true. If either returns false,
					// it stays open with no timer running until restartDT or zanikDT starts one.
					if(timeout() && timeoutPodczasTransmisji()) zamknijDialog();
				}
		        catch (Exception e)
				{
                    // Any exception from the hooks closes the dialog.
                    zamknijDialog();
				}
			}
		}.start();
	}

	//------------------------------------------------------------------------------------------------------------------------
	public void restartDT()
	{
		// Resets the countdown to its full configured length on user activity; it does nothing
		// when the original interval is zero or less.
		if(_cdt_interval_oryginal > 0)
		{
			// Cancelling first matters, because startTimer always creates a new timer and
			// overwrites _cdt, which would leave the old one running.
			if(_cdt != null) _cdt.cancel();
			_cdt_interval = _cdt_interval_oryginal;
			_cdt_divider = _cdt_divider_oryginal;
			startTimer();
		}
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void zanikDT(long iCzasZaniku)
	{
		// Replaces the countdown with a single period of iCzasZaniku seconds, even when the
		// configured interval is zero; zanikDT(2) ends about 2 s later, and 0 leaves the current
		// timer untouched. A later restartDT goes back to the configured values.
		if(iCzasZaniku == 0) return;
		if(_cdt != null) _cdt.cancel();
		_cdt_interval = iCzasZaniku;
		_cdt_divider = iCzasZaniku;
		startTimer();
	}

	//------------------------------------------------------------------------------------------------------------------------
	public void stopDT()
	{
		// Only cancels the timer; the settings are kept, so restartDT can start it again.
		if(_cdt != null) _cdt.cancel();
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected boolean timeout()
	{
		// UWAGA
		// jeśli metoda (oraz timeoutPodczasTransmisji) zwraca true, to po uplywie interwalu CountDownTimer dialog zostanie zamknięty!
		return true;
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected boolean timeoutPodczasTransmisji()
	{
		// nadpisac tę metodę aby kontrolować zamknięcie dialogu przy
		// przekroczeniu interwalu timeoutu podczas trwania transmisji
		return true;
	}

	/**
	 * Hook called on each tick with the decremented counter; it does nothing by default.
	 */
	protected void tickDT(long iValue) {}

	//------------------------------------------------------------------------------------------------------------------------
	protected abstract void buttonAnulujClick();
	/**
	 * Handlers that the *_super wrappers and the listeners call; each subclass must supply them.
	 */
	protected abstract void buttonTakClick();
	protected abstract void buttonNieClick();
	protected abstract void keyEvent_Back();
	protected abstract void transmisjaNieudanaPrzyciskPonowClick();

	//------------------------------------------------------------------------------------------------------------------------
	public void zamknijDialog()
	{
		// The timer is stopped first, so its onFinish cannot call zamknijDialog again after
		// dismissal.
		stopDT();
		dismiss();
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void pokazStanTransmisji()
	{
		// Shows the in-progress panel with an empty title and status. The succeeded panel is given
		// an empty title and result and hidden, and the failed panel is hidden.
		_transmisjaWToku.ustawTytul("");
		_transmisjaWToku.skasujStatus();
		_transmisjaWToku.setVisibility(true);
		_transmisjaNieudana.setVisibility(false);

		_transmisjaUdana.ustawTytul("");
		_transmisjaUdana.odebranoWynikRozkazu("", true);
		_transmisjaUdana.setVisibility(false);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void usunStanTransmisji()
	{
		// Called by przygotujDialog, so a reused dialog opens without a leftover transmission
		// panel.
		_transmisjaWToku.setVisibility(false);
		_transmisjaNieudana.setVisibility(false);
		_transmisjaUdana.setVisibility(false);
	}

	
	//------------------------------------------------------------------------------------------------------------------------
	protected void ukryjRamkeTresci()
	{
		_ramkaTresci.setVisibility(View.GONE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void pokazRamkeTresci()
	{
		_ramkaTresci.setVisibility(View.VISIBLE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ukryjRamkePrzyciskow()
	{
		_ramkaPrzyciskow.setVisibility(View.GONE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void pokazRamkePrzyciskow()
	{
		_ramkaPrzyciskow.setVisibility(View.VISIBLE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void wlaczWylaczniki()  // domyslnie pokazuje ramke przyciskow oraz pokazuje i wlacza przycisk ANULUJ
	{
		pokazRamkePrzyciskow();
		pokazPrzyciskAnuluj();
		wlaczPrzyciskAnuluj();
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected  void pokazPowiadomienieWykrzyknik()
	{
		_powiadomienieWykrzyknik.setVisibility(View.VISIBLE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected  void ukryjPowiadomienieWykrzyknik()
	{
		_powiadomienieWykrzyknik.setVisibility(View.GONE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected  void ukryjPostep()
	{
		_postep.setVisibility(View.GONE);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected  void pokazPostep(int iCzas)
	{
		_postep.setProgress(iCzas);
		_postep.setMax(iCzas);
		_postep.setVisibility(View.VISIBLE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawPrzycisk(KolorowyPrzycisk przycisk, AbstractAkcjaTerminala akcja )
	{
		przycisk.setNazwa(akcja.get_nazwaPozycjiMenu());
		przycisk.setKolorCzcionki(akcja.get_kolorCzcionki());
		przycisk.setKolorTla(akcja.get_kolorTla());
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawWygladPrzycisku(Button iButton, int iIdTla, int iKolorTekstu)
	{
		iButton.setBackgroundResource(iIdTla);
		// iKolorTekstu is a colour resource id resolved here, whereas ustawTlo and
		// ustawKolorTytulu take colour values directly.
		iButton.setTextColor(_app.getResources().getColor(iKolorTekstu));

	}
	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawPrzyciskTak(int iIdEtykiety)
	{
		// iIdEtykiety is a string resource id, passed to setText(int).
		_przyciskTak.setText(iIdEtykiety);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawWygladPrzyciskuTak(int iIdTla, int iKolorTekstu)
	{
		ustawWygladPrzycisku(_przyciskTak,iIdTla,iKolorTekstu);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawPrzyciskNie(int iIdEtykiety)
	{
		_przyciskNie.setText(iIdEtykiety);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawWygladPrzyciskuNie(int iIdTla, int iKolorTekstu)
	{
		ustawWygladPrzycisku(_przyciskNie,iIdTla,iKolorTekstu);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ukryjPrzycisk(Button iButton)
	{
		iButton.setVisibility(View.GONE);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void pokazPrzycisk(Button iButton)
	{
		iButton.setVisibility(View.VISIBLE);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void set_sekundyOpoznieniaPrzycisk(ButtonOpozniony iButton, long iSekundy)
	{
		iButton.set_sekundyOpoznienia(iSekundy);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void wylaczPrzycisk(Button iButton)
	{
		iButton.setEnabled(false);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void wlaczPrzycisk(Button iButton)
	{
		iButton.setEnabled(true);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ukryjPrzyciskNie()
	{
		ukryjPrzycisk(_przyciskNie);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void pokazPrzyciskNie()
	{
		pokazPrzycisk(_przyciskNie);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void set_opoznieniePrzyciskNie()
	{
		// The delay comes from the shared 2-second constant; the TAK and ANULUJ variants use the
		// same value.
		set_sekundyOpoznieniaPrzycisk(_przyciskNie, CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ukryjPrzyciskTak()
	{
		ukryjPrzycisk(_przyciskTak);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void pokazPrzyciskTak()
	{
		pokazPrzycisk(_przyciskTak);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void set_opoznieniePrzyciskTak()
	{
		set_sekundyOpoznieniaPrzycisk(_przyciskTak, CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void wylaczPrzyciskTak()
	{
		wylaczPrzycisk(_przyciskTak);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void wlaczPrzyciskTak()
	{
		wlaczPrzycisk(_przyciskTak);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void wylaczPrzyciskNie()
	{
		wylaczPrzycisk(_przyciskNie);
	}
	//------------------------------------------------------------------------------------------------------------------------
	protected void wlaczPrzyciskNie()
	{
		wlaczPrzycisk(_przyciskNie);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void wlaczPrzyciskAnuluj()
	{
		wlaczPrzycisk(_przyciskAnuluj);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void wylaczPrzyciskAnuluj()
	{
		wylaczPrzycisk(_przyciskAnuluj);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	protected void ukryjPrzyciskAnuluj()
	{
		ukryjPrzycisk(_przyciskAnuluj);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void pokazPrzyciskAnuluj()
	{
		pokazPrzycisk(_przyciskAnuluj);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void set_opoznieniePrzyciskAnuluj()
	{
		set_sekundyOpoznieniaPrzycisk(_przyciskAnuluj, CONST_SEKUNDY_OPOZNIENIA_AKTYWACJI_PRZYCISKU);
	}

	//------------------------------------------------------------------------------------------------------------------------
	protected void ukryjKlawiatureAndroida()
	{
		// The input mode keeps the keyboard hidden when the window gains focus, and the call below
		// hides a keyboard already on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_ramkaDialogow.getApplicationWindowToken(), 0);
	}
	//------------------------------------------------------------------------------------------------------------------------
	protected void ustawTlo(int iKolor)
	{
		View l = findViewById(R.id.ramkaDialogow);
		// iKolor is a colour value, applied to the inner frame rather than to the whole window.
		l.setBackgroundColor(iKolor);
	}

	//------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes to keyEvent_Back and is reported as handled, so Dialog's own back handling
		// does not run. Every other key returns false without reaching Dialog.onKeyDown.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			keyEvent_Back();
			return true;
			
		default:
			break;
		}

		return false;
	}

	//------------------------------------------------------------------------------------------------------------------------
	public interface OnDialogRezultat
	{
		public void finish(int idDialogu);
		public void finish(int idDialogu, Object dane);
		public void finish(int idDialogu, Integer kod, String tekst, Object dane);
		public void finish(int idDialogu, Integer kod, String tekst, Object dane, Integer dodatkowy);
	}

	//------------------------------------------------------------------------------------------------------------------------
	public static void ustawZakladkiWokolOkna(View rootView)
	{
		// Static, so other windows can reuse it. The listener runs on each insets change and turns
		// the system-bar insets into margins; the root's layout params must be MarginLayoutParams
		// or the cast fails.
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) ->
		{
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

			// Apply the insets as a margin to the view.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			mlp.topMargin = insets.top;
			mlp.leftMargin = insets.left;
			mlp.bottomMargin = insets.bottom;
			mlp.rightMargin = insets.right;
			v.setLayoutParams(mlp);

			// CONSUMED stops the insets from passing down to descendant views.
			return WindowInsetsCompat.CONSUMED;
		});
	}
}
//----------------------------------------------------------------------------------------------------------------------------
