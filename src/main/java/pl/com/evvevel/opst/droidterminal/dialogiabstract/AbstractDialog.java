/*
 * Base class for the app's dialogs. The constructor builds a shared frame from
 * layout_ramka_dialogow: a title, a content area that receives the subclass's layout, a hidden
 * transmission area and a row with buttonAnuluj, buttonTak and buttonNie. onCreate wires each
 * button, by plain click or long click depending on a network parameter, to a private wrapper that
 * beeps and then calls the subclass's abstract handler. An optional countdown in seconds is
 * started by StartDialogu or RestartDT and reports each tick to TickDT. When it runs out it asks
 * Timeout whether to close. PrzygotujDialog resets the frames and hides the system keyboard before
 * a showing.
 */
package pl.com.evvevel.opst.droidterminal.dialogiabstract;

import android.app.Dialog;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;

public abstract class AbstractDialog extends Dialog {

	protected App _app = null;
	protected OPST _OPST = null;

	// CountDown
	private CountDownTimer cdt;
	/**
	 * Remaining count of the running timer. It drops by one on each tick and is passed to TickDT;
	 * each RestartDT resets it from cdt_interval_oryginal.
	 */
	private long cdt_interval;
	/**
	 * Interval and divider stored by UstawCdtInterval, which RestartDT copies back. An interval of
	 * 0 or below means RestartDT never starts a timer.
	 */
	private long cdt_interval_oryginal;
	/**
	 * Tick period in seconds for the running timer. ZanikDT overwrites it and RestartDT restores
	 * it from cdt_divider_oryginal.
	 */
	private long cdt_divider;
	private long cdt_divider_oryginal;

	/**
	 * Context the dialog was built with. It is used for string lookup, layout inflation and the
	 * input method service.
	 */
	protected Context context;

	protected RelativeLayout ramkaDialogow;
	protected FrameLayout ramkaTresci;
	protected FrameLayout ramkaTransmisji;

	protected int idDialogu;

	public enum PolozeniePrzycisku {
		lewy, centralny, prawy
	};

	
	
	/**
	 * Callback a caller installs through setDialogRezultat. Its overloads carry a result value
	 * and, optionally, a code, text, arbitrary data and an extra int.
	 */
	public interface OnDialogRezultat {
		void finish(int iWynik);
		void finish(int iWynik, int iKod, String iTekst, Object iDane);

		void finish(int iWynik, int iKod, String iTekst, Object iDane,
                    int iDodatek);
	}

	protected OnDialogRezultat mDialogRezultat;

	// obsluga przyciskow
	private Button buttonAnuluj;
	private Button buttonTak;
	private Button buttonNie;
	/**
	 * Included container holding the three buttons, hidden and shown as one unit.
	 */
	private View ramkaPrzyciskow;
	/**
	 * Looked up only in onCreate, so UkryjPostep, PokazPostep and any TickDT that touches it need
	 * the dialog to have been created first.
	 */
	protected ProgressBar postep;
	
	public void setDialogRezultat(OnDialogRezultat dialogRezultat) {
		mDialogRezultat = dialogRezultat;
	}

	/**
	 * Subclass hooks run after the beep. Only the buttonAnuluj wrapper closes the dialog
	 * afterwards; after buttonTak and buttonNie it stays open unless the handler closes it.
	 */
	protected abstract void buttonAnulujClick();
	protected abstract void buttonNieClick();
	protected abstract void buttonTakClick();

	/**
	 * A resource id of 0 or below hides the title. A positive id is resolved through context and
	 * passed to the String overload.
	 */
	protected void UstawTytul(int iIdTytul) {
		if (iIdTytul > 0) {
			UstawTytul(context.getString(iIdTytul));
		} else {
			UkryjTytul();
		}
	}

	/**
	 * Uppercased with the default locale and then rendered as HTML. Visibility is not changed, so
	 * a title hidden by UkryjTytul stays hidden.
	 */
	protected void UstawTytul(String iTytul) {
		TextView text = (TextView) findViewById(R.id.ramkaDialogowTytul);
		text.setText(Html.fromHtml(iTytul.toUpperCase(Locale.getDefault())));

	}

	protected void UkryjTytul() {
		((TextView) findViewById(R.id.ramkaDialogowTytul))
				.setVisibility(View.GONE);
	}

	protected void PokazTytul() {
		((TextView) findViewById(R.id.ramkaDialogowTytul))
				.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs when the dialog is created for showing, after the constructor, so _OPST is already
		// set here.
		super.onCreate(savedInstanceState);

		// The progress bar starts hidden on every creation.
		postep = (ProgressBar) findViewById(R.id.ramkaDialogowPrzyciskiPostep);
		UkryjPostep();

		// przyciski reaguja na dlugie albo zwykle klikniecie, zaleznie od parametrow sieci
		if (_OPST.get_parametrySieci().dlugiKlikPrzyciskowDolnychDialogu()) {
			// In long-click mode each handler returns true to consume the event, and no plain
			// click listener is attached, so a short tap does nothing.
			buttonAnuluj = (Button) findViewById(R.id.buttonAnuluj);
			buttonAnuluj.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					buttonAnulujClick_super();
					return true;
				}
			});

			buttonTak = (Button) findViewById(R.id.buttonTak);
			buttonTak.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					buttonTakClick_super();
					return true;
				}
			});

			buttonNie = (Button) findViewById(R.id.buttonNie);
			buttonNie.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					buttonNieClick_super();
					return true;
				}
			});

		} else {
			buttonAnuluj = (Button) findViewById(R.id.buttonAnuluj);
			buttonAnuluj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonAnulujClick_super();
				}
			});

			buttonTak = (Button) findViewById(R.id.buttonTak);
			buttonTak.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonTakClick_super();
				}
			});

			buttonNie = (Button) findViewById(R.id.buttonNie);
			buttonNie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonNieClick_super();
				}
			});
		}

	}

	/**
	 * Order: beep, subclass hook, then ZamknijDialog, which also stops the countdown.
	 */
	private void buttonAnulujClick_super() {
		_app.Play(Jingle.RodzajeJingli.beep);
		buttonAnulujClick();
		ZamknijDialog();
	}

	/**
	 * Only beeps and delegates; closing is left to buttonTakClick.
	 */
	private void buttonTakClick_super() {
		_app.Play(Jingle.RodzajeJingli.beep);
		buttonTakClick();
	}

	private void buttonNieClick_super() {
		_app.Play(Jingle.RodzajeJingli.beep);
		buttonNieClick();
	}

	// ==Inicjalizacja========================================================================================
	public AbstractDialog(Context iContext, int iIdDialogu, int idTytul,
			int layoutTresc, long iCdt_interval, long iCdt_divider) {

		// context must be set before UstawTytul resolves a title id, and setContentView must run
		// before any findViewById below.
		super(iContext, R.style.AppTheme);
		
		_app = (App) iContext.getApplicationContext();
		_OPST = _app.getOPST();

		this.context = iContext;

		idDialogu = iIdDialogu;
		
		// ustaw countdowny
		UstawCdtInterval(iCdt_interval, iCdt_divider);

		// ustaw layout
		setContentView(R.layout.layout_ramka_dialogow);
		
		setCancelable(true);

		ramkaDialogow = (RelativeLayout) findViewById(R.id.ramkaDialogow);

		ramkaTransmisji = (FrameLayout) findViewById(R.id.ramkaDialogowTransmisja);
		// The transmission area starts hidden; UsunStanTransmisji later clears and hides it again.
		ramkaTransmisji.setVisibility(View.GONE);

		ramkaPrzyciskow = (View) findViewById(R.id.include_ramkaDialogowPrzyciski);

		UstawTytul(idTytul);

		ramkaTresci = (FrameLayout) findViewById(R.id.ramkaDialogowTresc);

		// zawartosc dialogu
		ramkaTresci.removeAllViews();
		// Inflating with attach set to true puts the subclass's views under ramkaTresci, so a
		// subclass constructor can find them right after super returns.
		LayoutInflater.from(context).inflate(layoutTresc, ramkaTresci, true);

		PokazRamkeTresci();

	}

	// ===countdowny==========================================================================================
	protected void UstawCdtInterval(long iCdt_interval, long iCdt_divider) {
		// A divider of 0 or below falls back to the interval, making one tick period as long as
		// the whole countdown: (15, 0) stores 15 and 15, while (30, 1) ticks every second. Only
		// the stored originals change; a running timer is untouched until RestartDT.
		if (iCdt_divider > 0) {
			cdt_divider_oryginal = iCdt_divider;
		} else {
			cdt_divider_oryginal = iCdt_interval;
		}
		cdt_interval_oryginal = iCdt_interval;
	}

	public void PrzygotujDialog() {
		UsunStanTransmisji();
		PokazRamkePrzyciskow();
		PokazRamkeTresci();
	
		UkryjKlawiatureAndroida();
		// Selects the window enter and exit animation from the DialogAnimationPoziom style.
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimationPoziom;
	}
	
	
	/**
	 * Starts the countdown; with an original interval of 0 nothing starts.
	 */
	public void StartDialogu() {
		RestartDT();	
	}

	// ---CDT--------------------------------------------------------------------
	private void StartTimer() {
		// Both values are seconds. Interval 15 with divider 1 gives a 15000 ms timer ticking every
		// 1000 ms.
		cdt = new CountDownTimer(cdt_interval * 1000, cdt_divider * 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				
				// Decremented once per tick whatever the divider, so this value counts ticks. It
				// matches seconds only when the divider is 1.
				cdt_interval--;
			
				// An exception from a subclass's TickDT is printed and swallowed, so the timer
				// keeps running.
				try {
					TickDT(cdt_interval);	
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFinish() {
				try {
					cancel();
					
					// If Timeout returns false, the dialog stays open after expiry. Any exception
					// thrown from Timeout closes it anyway.
					if (Timeout()) {
						ZamknijDialog();
					}
				} catch (Exception e) {
					ZamknijDialog();
				}
			}
		}.start();
	}

	public void RestartDT() {
		// A zero or negative original interval leaves any current timer alone and starts nothing.
		// Otherwise the old timer is cancelled before cdt is replaced, so a restart does not leave
		// it running.
		if (cdt_interval_oryginal > 0) {
			if (cdt != null)
				cdt.cancel();
			cdt_interval = cdt_interval_oryginal;
			cdt_divider = cdt_divider_oryginal;
			StartTimer();
		}
	}

	/**
	 * Starts a countdown of iCzasZaniku seconds with one tick period of the same length, ignoring
	 * the stored originals. It runs even when the original interval is 0, and onFinish still
	 * consults Timeout.
	 */
	protected void ZanikDT(long iCzasZaniku) {
		if (cdt != null)
			cdt.cancel();
		cdt_interval = iCzasZaniku;
		cdt_divider = iCzasZaniku;
		StartTimer();
	}

	/**
	 * Cancels without resetting cdt_interval; the next RestartDT restores the original values.
	 */
	public void StopDT() {
		if (cdt != null) {
			cdt.cancel();
		}
	}

	/**
	 * Expiry hook. The default true makes onFinish close the dialog.
	 */
	protected boolean Timeout() {
		return true;
	}

	/**
	 * Per-tick hook that receives the decremented count; empty by default.
	 */
	protected void TickDT(long iValue) {

	}

	// ===operacje========================================================================================================
	
	/*
	 * Chowamy okno dialogowe
	 */	
	public void ZamknijDialog() {
		// The timer is stopped first so that a later onFinish cannot close or re-handle a dialog
		// that is already dismissed.
		StopDT();
		dismiss();
	}

	// ===operacje po wyniku transmisji===============================================================================================

	protected void UsunStanTransmisji() {
		ramkaTransmisji.removeAllViews();
		ramkaTransmisji.setVisibility(View.GONE);
	}

	// ===operacje na ramkach===============================================================================================

	protected void UkryjRamkeTresci() {
		ramkaTresci.setVisibility(View.GONE);
	}

	protected void PokazRamkeTresci() {
		ramkaTresci.setVisibility(View.VISIBLE);
	}

	protected void UkryjRamkePrzyciskow() {
		ramkaPrzyciskow.setVisibility(View.GONE);
	}

	protected void PokazRamkePrzyciskow() {
		ramkaPrzyciskow.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the button row and buttonAnuluj; the visibility of buttonTak and buttonNie is left as
	 * it was.
	 */
	protected void WlaczWylaczniki() {
		PokazRamkePrzyciskow();
		PokazPrzyciskAnuluj();
	}

	protected void UkryjPostep() {
		postep.setVisibility(View.GONE);
	}

	/**
	 * Progress and maximum are both set to iCzas; a subclass TickDT can then lower the progress as
	 * the count falls.
	 */
	protected void PokazPostep(int iCzas) {
		postep.setProgress(iCzas);
		postep.setMax(iCzas);
		postep.setVisibility(View.VISIBLE);
	}

	private void UstawPrzycisk(Button iButton, PolozeniePrzycisku iPolozenie) {
	}

	/**
	 * Sets the label from the string resource iIdEtykiety after passing the position to the
	 * two-argument overload.
	 */
	private void UstawPrzycisk(Button iButton, PolozeniePrzycisku iPolozenie,
			int iIdEtykiety) {
		UstawPrzycisk(iButton, iPolozenie);
		iButton.setText(iIdEtykiety);
	}

	protected void UstawPrzyciskAnuluj(PolozeniePrzycisku iPolozenie) {
		UstawPrzycisk(buttonAnuluj, iPolozenie);
	}

	protected void UstawPrzyciskTak(PolozeniePrzycisku iPolozenie,
			int iIdEtykiety) {
		UstawPrzycisk(buttonTak, iPolozenie, iIdEtykiety);
	}

	protected void UstawPrzyciskNie(PolozeniePrzycisku iPolozenie,
			int iIdEtykiety) {
		UstawPrzycisk(buttonNie, iPolozenie, iIdEtykiety);
	}

	private void UkryjPrzycisk(Button iButton) {
		iButton.setVisibility(View.GONE);
	}

	protected void PokazPrzycisk(Button iButton) {
		iButton.setVisibility(View.VISIBLE);
	}

	protected void UkryjPrzyciskNie() {
		UkryjPrzycisk(buttonNie);
	}

	protected void PokazPrzyciskNie() {
		PokazPrzycisk(buttonNie);
	}

	protected void UkryjPrzyciskTak() {
		UkryjPrzycisk(buttonTak);
	}

	protected void PokazPrzyciskTak() {
		PokazPrzycisk(buttonTak);
	}

	protected void UkryjPrzyciskAnuluj() {
		UkryjPrzycisk(buttonAnuluj);
	}

	protected void PokazPrzyciskAnuluj() {
		PokazPrzycisk(buttonAnuluj);
	}

	/**
	 * Works in two steps: the window mode stops the keyboard from opening, and the input method
	 * manager closes one that is already open, using ramkaDialogow's window token.
	 */
	protected void UkryjKlawiatureAndroida() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ramkaDialogow.getApplicationWindowToken(),
				0);
	}

	/**
	 * Colours the outer view ramkaRamkiDialogow, not ramkaDialogow.
	 */
	protected void UstawTlo(int iKolor) {
		RelativeLayout l = (RelativeLayout) findViewById(R.id.ramkaRamkiDialogow);
		l.setBackgroundColor(iKolor);
	}
}
