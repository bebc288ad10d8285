package pl.com.evvevel.opst.droidterminal.okna;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.Transmisja;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;

/**Klasa bazowa dla okien dialogowych z tytułem, ramką treści,
 * dolną ramką przycisków i opcjonalnym czasem zamknięcia
 */
public abstract class OknoDialogoweAbstract extends OknoAbstract {

	protected static int idSzablonTresci;

	private CountDownTimer cdt;
	/**
	 * Seconds left, decremented once per tick; it tracks real seconds only when the divider is 1.
	 */
	private long cdt_interval;//sekundy
	private long cdt_divider;//sekundy
	/**
	 * Values from UstawCdtInterval; RestartDT copies them back into the working pair.
	 */
	private long cdt_interval_oryginal;//sekundy
	private long cdt_divider_oryginal;//sekundy


	/**
	 * Obsługa DolnaRamkaPrzycisków
	 */
	private View ramkaPrzyciskow;
	private Button buttonAnuluj;
	private Button buttonTak;
	private Button buttonNie;

	private Transmisja transmisja;

	protected FrameLayout ramkaTransmisji;
	protected FrameLayout ramkaTresci;	
	protected ProgressBar postep;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// The frame layout must be set before any findViewById below. _ramkaGlowna is set here so
		// onResume in the base class can create the dimmer.
		this.setContentView(R.layout.layout_ramka_dialogow);

		_ramkaGlowna=findViewById(R.id.ramkaDialogow);

		ramkaTransmisji=(FrameLayout)findViewById(R.id.ramkaDialogowTransmisja);
		ramkaTransmisji.setVisibility(View.GONE);
		ramkaPrzyciskow = findViewById(R.id.include_ramkaDialogowPrzyciski);	
		ramkaTresci=(FrameLayout)findViewById(R.id.ramkaDialogowTresc);
		// Emptied so ustawieniaPoczatkowe inflates its template into a clean frame.
		ramkaTresci.removeAllViews();

		postep = (ProgressBar)findViewById(R.id.ramkaDialogowPrzyciskiPostep);
		UkryjPostep();

		buttonAnuluj = (Button) findViewById(R.id.buttonAnuluj);
		// A network parameter picks long-click or click; with long-click, a short tap does
		// nothing.
		if(_OPST.get_parametrySieci().dlugiKlikPrzyciskowDolnychDialogu())
			buttonAnuluj.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					buttonAnulujClick_super();
					return true;
				} //onLongClick
			});
		else
			buttonAnuluj.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buttonAnulujClick_super();
				} //onClick
			});
		// Returns false so the click or long click is still delivered after brightening.
		buttonAnuluj.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			} //onTouch
		});

		buttonTak = (Button) findViewById(R.id.buttonTak);
		if(_OPST.get_parametrySieci().dlugiKlikPrzyciskowDolnychDialogu())
			buttonTak.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					buttonTakClick_super();
					return true;
				} //onLongClick
			});
		else{
			buttonTak.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buttonTakClick_super();
				} //onClick
			});
		}
		buttonTak.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			} //onTouch
		});

		buttonNie = (Button) findViewById(R.id.buttonNie);
		if(_OPST.get_parametrySieci().dlugiKlikPrzyciskowDolnychDialogu())
			buttonNie.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					buttonNieClick_super();
					return true;
				} //onLongClick
			});
		else
			buttonNie.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buttonNieClick_super();
				} //onClick
			});
		buttonNie.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			} //onTouch
		});

		// Order matters: ustawieniaPoczatkowe runs once frames and buttons exist, so it can hide
		// them and set the timeout. RestartDT runs last so it sees that timeout; with none set the
		// interval is 0 and no timer starts.
		UsunStanTransmisji();
		PokazRamkePrzyciskow();
		ustawieniaPoczatkowe();
		PokazRamkeTresci();
		UkryjKlawiatureAndroida();

		RestartDT();
	} //onCreate



	/**
	 * Anuluj always closes after the subclass handler; Tak and Nie never close, so the subclass
	 * must call ZamknijDialog.
	 */
	private void buttonAnulujClick_super(){
		_app.Play(Jingle.RodzajeJingli.beep);
		buttonAnulujClick();
		ZamknijDialog();
	} //buttonAnulujClick_super


	private void buttonTakClick_super(){
		_app.Play(Jingle.RodzajeJingli.beep);
		buttonTakClick();
	} //buttonTakClick_super


	private void buttonNieClick_super(){
		_app.Play(Jingle.RodzajeJingli.beep);
		buttonNieClick();
	} //buttonNieClick_super



	/**Definicja obsługi dolnej ramki przycisków
	 */
	protected abstract void buttonAnulujClick();
	protected abstract void buttonTakClick();
	protected abstract void buttonNieClick();

	
	@Override
	protected void onDestroy() {
		// Stops the timer so onFinish cannot call Timeout or ZamknijDialog on a destroyed window.
		StopDT();
		super.onDestroy();
	} //onDestroy

	
	/**Zestaw ustawień początkowych dla danego okna
	 */
	protected abstract void ustawieniaPoczatkowe();

	

	protected void ustawSzablonTresci(int iIdSzablonTresci){
		LayoutInflater.from(this).inflate(iIdSzablonTresci, ramkaTresci, true);
	} //ustawSzablonTresci





	//T Y T U Ł
	/**Ustawia tytuł okna
	 * @param iIdTytul R.string.*
	 */
	protected void UstawTytul(int iIdTytul){
		// Id 0 or below hides the title. A later positive id does not show it again; PokazTytul is
		// needed.
		if(iIdTytul > 0)
			UstawTytul(getString(iIdTytul));
		else UkryjTytul();
	} //UstawTytul

	protected void UstawTytul(String iTytul){
		TextView text = (TextView)findViewById(R.id.ramkaDialogowTytul);
		text.setText(Html.fromHtml(iTytul.toUpperCase(_locale)));
	} //UstawTytul

	protected void UkryjTytul(){
		((TextView)findViewById(R.id.ramkaDialogowTytul)).setVisibility(View.GONE);
	} //UkryjTytul


	protected void PokazTytul(){
		((TextView)findViewById(R.id.ramkaDialogowTytul)).setVisibility(View.VISIBLE);
	} //PokazTytul





	//Timeout
	protected void UstawCdtInterval(long iCdt_interval, long iCdt_divider){
		// A divider of 0 or below falls back to the interval. Example: (15,0) gives one 15 s
		// period; (30,5) gives a tick every 5 s over 30 s.
		if(iCdt_divider>0)
		cdt_divider_oryginal=iCdt_divider;
		else cdt_divider_oryginal=iCdt_interval;
		cdt_interval_oryginal=iCdt_interval;
	}//UstawCdtInterval

	
	private void StartTimer(){
		// Seconds are converted to milliseconds for CountDownTimer.
		cdt = new CountDownTimer(cdt_interval*1000, cdt_divider*1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				cdt_interval--;
				// Subclass errors in TickDT are only logged, so the countdown continues.
				try {
					TickDT(cdt_interval);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} //onTick

			@Override
			public void onFinish() {
				try {
					this.cancel();
					// Timeout returning false keeps the dialog open. An exception from it still
					// closes the dialog.
					if(Timeout())//w przypadku przekroczenia czasu
						ZamknijDialog();//zamknij dialog
				} catch (Exception e) {
					ZamknijDialog();
				}
			} //onFinish
		}.start();
	}

	public void RestartDT(){
		// An interval of 0 means no timeout. The old timer is cancelled first, so only one runs.
		if(cdt_interval_oryginal>0){
			if(cdt!=null)
				this.cdt.cancel();
			cdt_interval=cdt_interval_oryginal;
			cdt_divider=cdt_divider_oryginal;
			StartTimer();
		}//jesli timeout zainicjowany
	}//RestartDT

	/**
	 * Runs even when no timeout was configured, as one period of iCzasZaniku seconds. The stored
	 * values stay untouched, so RestartDT returns to the configured timeout.
	 */
	protected void ZanikDT(long iCzasZaniku){
		if(cdt!=null)
		this.cdt.cancel();
		cdt_interval=iCzasZaniku;
		cdt_divider=iCzasZaniku;
		StartTimer();
	}//ZanikDT

	public void StopDT(){
		if(cdt!=null)
		this.cdt.cancel();
	}//StopDT

	/**
	 * By default a timeout closes the dialog; subclasses return false to keep it open.
	 */
	protected boolean Timeout(){
		return true;
	}

	protected void TickDT(long iValue){

	}
	
	/**
	 * Zamknij okno dialogu
	 */
	public void ZamknijDialog(){
		try {
			StopDT();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	} //ZamknijDialog







	/**
	 * Pokazywanie stanu transmisji
	 */
	protected void PokazStanTransmisji(){
		// A new Transmisja is built on each call; UsunStanTransmisji clears the frame again.
		transmisja = new Transmisja(this,ramkaTransmisji);
		transmisja.setVisibility(true);
	}//PokazStanTransmisji

	protected void UsunStanTransmisji(){
		ramkaTransmisji.removeAllViews();
		ramkaTransmisji.setVisibility(View.GONE);
	}//UsunStanTransmisji


	/**
	 * Ukrywanie ramki treści
	 */
	protected void UkryjRamkeTresci(){
		ramkaTresci.setVisibility(View.GONE);
	} //UkryjRamkeTresci

	/**
	 * Pokazywanie ramki treści
	 */
	protected void PokazRamkeTresci(){
		ramkaTresci.setVisibility(View.VISIBLE);
	} //PokazRamkeTresci


	/**
	 * Ukrywanie ramki przycisków
	 */
	protected void UkryjRamkePrzyciskow(){
		ramkaPrzyciskow.setVisibility(View.GONE);
	} //UkryjRamkePrzyciskow

	/**
	 * Pokazywanie ramki przycisków
	 */
	protected void PokazRamkePrzyciskow(){
		ramkaPrzyciskow.setVisibility(View.VISIBLE);
	} //PokazRamkePrzyciskow


	/**Włącza wyłączniki ramki dolnej
	 */
	protected void WlaczWylaczniki(){
		PokazRamkePrzyciskow();
		PokazPrzyciskAnuluj();
	} //WlaczWylaczniki


	//P O S T Ę P
	/**
	 * Wylacz/Zgas postep prac
	 */
	protected void UkryjPostep(){
		postep.setVisibility(View.GONE);
	}//UkryjPostep
	/**
	 * Wlacz/Zapal postep prac
	 */
	protected void PokazPostep(int iCzas){
		postep.setProgress(iCzas);
		postep.setMax(iCzas);
		postep.setVisibility(View.VISIBLE);
	}//PokazPostep






	/**Ustawia położenie przycisku (obecnie nic nie robi)
	 * @param iButton
	 * @param iPolozenie
	 */
	private void UstawPrzycisk(Button iButton,AbstractDialog.PolozeniePrzycisku iPolozenie)
	{
	} //UstawPrzycisk

	/**Ustawia przycisk
	 * @param iButton
	 * @param iPolozenie
	 * @param iIdEtykiety
	 */
	private void UstawPrzycisk(Button iButton,AbstractDialog.PolozeniePrzycisku iPolozenie, int iIdEtykiety)
	{
		UstawPrzycisk(iButton,iPolozenie);
		iButton.setText(iIdEtykiety);
	} //UstawPrzycisk

	/**Ustawia przycisk anulowania
	 * @param iPolozenie
	 */
	protected void UstawPrzyciskAnuluj(AbstractDialog.PolozeniePrzycisku iPolozenie)
	{
		UstawPrzycisk(buttonAnuluj,iPolozenie);
	} //UstawPrzyciskAnuluj


	/**Ustawia przycisk tak
	 * @param iPolozenie
	 * @param iIdEtykiety
	 */
	protected void UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku iPolozenie, int iIdEtykiety)
	{
		UstawPrzycisk(buttonTak,iPolozenie,iIdEtykiety);
	} //UstawPrzyciskTak

	/**Ustawia przycisk nie
	 * @param iPolozenie
	 * @param iIdEtykiety
	 */
	protected void UstawPrzyciskNie(AbstractDialog.PolozeniePrzycisku iPolozenie, int iIdEtykiety)
	{
		UstawPrzycisk(buttonNie,iPolozenie,iIdEtykiety);
	} //UstawPrzyciskNie






	private void UkryjPrzycisk(Button iButton)
	{
		iButton.setVisibility(View.GONE);
	} //UkryjPrzycisk

	protected void PokazPrzycisk(Button iButton)
	{
		iButton.setVisibility(View.VISIBLE);
	} //PokazPrzycisk


	//N I E
	/**Ukrywa przycisk Nie
	 */
	protected void UkryjPrzyciskNie()
	{
		UkryjPrzycisk(buttonNie);
	} //UkryjPrzyciskNie
	/**Pokazuje przycisk Nie
	 */
	protected void PokazPrzyciskNie()
	{
		PokazPrzycisk(buttonNie);
	} //PokazPrzyciskNie






	//T A K
	/**Ukrywa przycisk Tak
	 */
	protected void UkryjPrzyciskTak()
	{
		UkryjPrzycisk(buttonTak);
	} //UkryjPrzyciskTak
	/**Pokazuje przycisk Tak
	 */
	protected void PokazPrzyciskTak()
	{
		PokazPrzycisk(buttonTak);
	} //PokazPrzyciskTak







	//A N U L U J
	/**Ukrywa przycisk Anuluj
	 */
	protected void UkryjPrzyciskAnuluj()
	{
		UkryjPrzycisk(buttonAnuluj);
	} //UkryjPrzyciskAnuluj
	/**Pokazuje przycisk Anuluj
	 */
	protected void PokazPrzyciskAnuluj()
	{
		PokazPrzycisk(buttonAnuluj);
	} //PokazPrzyciskAnuluj


	/**Ukrywa klawiaturę Androida
	 */
	protected void UkryjKlawiatureAndroida()
	{
		// Uses _ramkaGlowna's window token, so it must run after onCreate has set _ramkaGlowna.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_ramkaGlowna.getApplicationWindowToken(), 0);
	}//UkryjKlawiatureAndroida



	protected void UstawTlo(int iKolor){
		RelativeLayout ramka = (RelativeLayout)findViewById(R.id.ramkaRamkiDialogow);
		ramka.setBackgroundColor(iKolor);
	} //UstawTlo

} //OknoDialogoweAbstract
