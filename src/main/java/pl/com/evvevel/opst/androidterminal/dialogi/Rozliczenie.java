/*
 * Collects a payment in two stages inside one dialog: first an amount is typed into a numeric
 * field, then a payment method is picked from up to three image radio buttons. The No button,
 * labelled Next, drives both stages through _etapPlatnosci. The text watcher keeps _kwota in step
 * with the field. When the dialog finishes, the chosen method's command id, the order and _kwota
 * go to _dialogRezultat with code 21.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.autofit.et.lib.AutoFitEditText;

import java.util.Objects;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.ObrazkowyRadioButton;
import pl.com.evvevel.opst.androidterminal.ui.ObrazkowyRadioGroup;
import pl.com.evvevel.utils.OPUtils;

public class Rozliczenie extends AbstractEdycyjnyZanikajcyDialog {
	
	
	/**
	 * Each constant selects one command id from get_identyfikatoryPolecenPlatnosci when the
	 * payment is finished in showDialogBezgotowka.
	 */
	private enum typyNarzedziPlatniczych{karta_bg_qrcode,karta_bg_numer,gotowka}
	
	private ArchiwaliumZlecenie _zlecenie;
	private int _kwota=0;
	/**
	 * 1 while the amount is edited and 2 while a payment method is chosen; przygotujDialog sets it
	 * to 1 and buttonNieClick advances it.
	 */
	private int _etapPlatnosci;
	/**
	 * Field initializers run after the superclass constructor, which receives the layout, and
	 * before the constructor body, so these lookups search the views of that layout.
	 */
	View _panel_kwoty=findViewById(R.id.layout_rozliczenie_panel_kwoty);
	private final AutoFitEditText _etKwota = findViewById(R.id.layout_rozliczenie_kwota);
	private final ObrazkowyRadioGroup _narzedzie_platnicze_panel_wyboru;
	private final ObrazkowyRadioButton _narzedzie_platnicze_kartaBezgotowkowa_qrcode;
	private final ObrazkowyRadioButton _narzedzie_platnicze_kartaBezgotowkowa_numer;
	private final ObrazkowyRadioButton _narzedzie_platnicze_gotowka;
	/**
	 * Set only by the option buttons' click listeners, and only when the clicked button ends up
	 * checked.
	 */
	private typyNarzedziPlatniczych _typNarzedziaPlatniczego;


	//-----------------------------------------------------------------------------------------------------
	public Rozliczenie(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.DIALOG_PLATNOSC_TYTUL, true, R.layout.layout_rozliczenie);
		
		_etKwota.setEnabled(true);
		_etKwota.setFocusableInTouchMode(true);
		_etKwota.setFocusable(true);
		_etKwota.setEnableSizeCache(false);
		_etKwota.setMovementMethod(null);
		_etKwota.setMaxHeight(330);
		
		_narzedzie_platnicze_panel_wyboru=(ObrazkowyRadioGroup)findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_panel_wyboru);
		// Each change made while the chooser is visible beeps, and a checked option enables Next,
		// which buttonNieClick disabled on entering stage 2.
		_narzedzie_platnicze_panel_wyboru.setOnCheckedChangeListener((group, id_button, isChecked, checkedId) -> {
			if(_narzedzie_platnicze_panel_wyboru.getVisibility()!=View.VISIBLE)
				return;
			_app.play(Jingle.RodzajeJingli.beep, 10);
			if(isChecked)
				wlaczPrzyciskNie();
		});
		_narzedzie_platnicze_kartaBezgotowkowa_qrcode=(ObrazkowyRadioButton)findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_kartaBezgotowkowa_qrcode);
		_narzedzie_platnicze_kartaBezgotowkowa_qrcode.setOnClickListener(view -> {
			if(_narzedzie_platnicze_kartaBezgotowkowa_qrcode.isChecked())
				_typNarzedziaPlatniczego=typyNarzedziPlatniczych.karta_bg_qrcode;
		});
		_narzedzie_platnicze_kartaBezgotowkowa_numer=(ObrazkowyRadioButton)findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_kartaBezgotowkowa_numer);
		_narzedzie_platnicze_kartaBezgotowkowa_numer.setOnClickListener(view -> {
			if(_narzedzie_platnicze_kartaBezgotowkowa_numer.isChecked())
				_typNarzedziaPlatniczego=typyNarzedziPlatniczych.karta_bg_numer;
		});
		_narzedzie_platnicze_gotowka=(ObrazkowyRadioButton)findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_gotowka);
		_narzedzie_platnicze_gotowka.setOnClickListener(view -> {
			if(_narzedzie_platnicze_gotowka.isChecked())
				_typNarzedziaPlatniczego=typyNarzedziPlatniczych.gotowka;
		});
		
		
		ustawParametryNumerycznegoKwotowegoPolaEdycyjnego(_etKwota);
		
		_etKwota.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				// The rewrite made by kwotaTextChange fires this watcher again, and the flag makes
				// that nested call skip the handling.
				if(!_editing)
				{
					_editing = true;
					kwotaTextChange(_etKwota,s);
					// The amount is recomputed on every edit, from the field as rewritten (an amount too
					// long is taken back there), and decides whether Next is enabled.
					_kwota=ReklamacjaZparametrami.podajKwoteCyfrowo(_etKwota.getText().toString());
					pokazUkryjPrzyciski(_kwota);
				}
				_editing = false;
			}
		});
		// A tap shows the cursor and moves it to the end of the text, so typed digits are
		// appended.
		_etKwota.setOnClickListener(view -> {
			int position = Objects.requireNonNull(_etKwota.getText()).length();
			_etKwota.setCursorVisible(true);
			_etKwota.setSelection(position);
		});
	}
	//-----------------------------------------------------------------------------------------------------
	public void przygotujDialog(ArchiwaliumZlecenie iZlecenie,int iWartoscPoczatkowa){
		super.przygotujDialog();
		ustawPrzyciskNie(R.string.DIALOG_PLATNOSC_Dalej);
		ukryjPrzyciskTak();
		pokazRamkePrzyciskowEdycyjnych();
		// Every preparation restarts at the amount stage, with Yes hidden and No labelled Next.
		_etapPlatnosci=1;
		_zlecenie=iZlecenie;
		_panel_kwoty.setVisibility(View.VISIBLE);
		// The chooser is hidden before clearCheck, so the group listener returns early and
		// clearing neither beeps nor enables Next.
		_narzedzie_platnicze_panel_wyboru.setVisibility(View.GONE);
		_narzedzie_platnicze_panel_wyboru.clearCheck();
		// An option is offered only when its payment command id is set.
		_narzedzie_platnicze_kartaBezgotowkowa_qrcode.setVisibility((_OPST.get_identyfikatoryPolecenPlatnosci().IdBezgotowkaQRCode==null)?View.GONE:View.VISIBLE);
		_narzedzie_platnicze_kartaBezgotowkowa_numer.setVisibility((_OPST.get_identyfikatoryPolecenPlatnosci().IdBezgotowka==null)?View.GONE:View.VISIBLE);
		_narzedzie_platnicze_gotowka.setVisibility((_OPST.get_identyfikatoryPolecenPlatnosci().IdGotowka==null)?View.GONE:View.VISIBLE);
		int wartosc_ustawiana=0;
		// A positive starting value wins, otherwise the order's price is used. With CenaZaKurs
		// 2500, a start of 0 gives 2500 and a start of 1800 gives 1800. With no order the start
		// value is used as is, even 0.
		if(_zlecenie==null || iWartoscPoczatkowa>0)
		{
			wartosc_ustawiana=iWartoscPoczatkowa;
		}else{
			if(_zlecenie!=null)
				wartosc_ustawiana=_zlecenie.CenaZaKurs;
		}
		ReklamacjaZparametrami.kwotaTextChange(_etKwota,String.valueOf(wartosc_ustawiana));
		pokazUkryjPrzyciski(wartosc_ustawiana);
		// A field that already has focus is registered directly; otherwise only focus is
		// requested.
		if(_etKwota.isFocused())
			setEdytowanePoleNumeryczneKwotowe(_etKwota);
		else
			_etKwota.requestFocus();
	}
	//-----------------------------------------------------------------------------------------------------
	private void pokazUkryjPrzyciski(int iKwota){
		// Next is enabled only above 99: 99 keeps it disabled and 100 enables it.
		if(iKwota>99)
			wlaczPrzyciskNie();
		else
			wylaczPrzyciskNie();
	}
	//-----------------------------------------------------------------------------------------------------
	private void kwotaTextChange(EditText iPole, Editable iS){
		// Each edit calls stopDT, and an emptied field is passed on as 0,00 rather than blank.
		stopDT();
		String ss=iS.toString();
		if(OPUtils.isEmpty(ss))
			ss="0,00";
		ReklamacjaZparametrami.kwotaTextChange(iPole, ss);
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	protected void buttonTakClick() {}
	//-----------------------------------------------------------------------------------------------------
	private void showDialogBezgotowka()
	{
		// Without a result receiver the dialog stays open and nothing is sent.
		if(_dialogRezultat==null)
			return;
		stopDT();
		// The dialog is dismissed before the result is delivered. Every method finishes with code
		// 21, an empty text, the order and the last _kwota set by the watcher.
		dismiss();
		switch(_typNarzedziaPlatniczego){
			case karta_bg_qrcode -> _dialogRezultat.finish(21, _OPST.get_identyfikatoryPolecenPlatnosci().IdBezgotowkaQRCode, "", _zlecenie, _kwota);
			case karta_bg_numer -> _dialogRezultat.finish(21, _OPST.get_identyfikatoryPolecenPlatnosci().IdBezgotowka, "", _zlecenie, _kwota);
			case gotowka -> _dialogRezultat.finish(21, _OPST.get_identyfikatoryPolecenPlatnosci().IdGotowka, "", _zlecenie, _kwota);
		}
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	protected void buttonNieClick() {
		switch(_etapPlatnosci){
			case 1->{
				// Moving to stage 2 disables Next until the group listener sees a checked option,
				// and swaps the editing button frame for the normal one.
				_etapPlatnosci++;
				wylaczPrzyciskNie();
				ukryjRamkePrzyciskowEdycyjnych();
				pokazRamkePrzyciskow();
				_panel_kwoty.setVisibility(View.GONE);
				_narzedzie_platnicze_panel_wyboru.setVisibility(View.VISIBLE);
			}
			case 2->showDialogBezgotowka();
		}
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {}
	//-----------------------------------------------------------------------------------------------------
	@Override
	protected void keyEvent_Back() {
		zamknijDialog();
	}
	//-----------------------------------------------------------------------------------------------------
}
