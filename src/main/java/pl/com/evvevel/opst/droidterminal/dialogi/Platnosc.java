/*
 * Dialog for entering a payment amount for an order, offering a company-account button and an mPOS
 * card button depending on the flags passed to PrzygotujDialog. The amount field's watcher
 * reformats each edit, stores the parsed integer in _kwota and shows the enabled buttons only when
 * that value exceeds 99. The company button closes the dialog with result code 22, the order and
 * the amount, while the mPOS button opens a PaymaxMPOS screen with the amount. PrzygotujDialog
 * must be called before showing so the flags and order are set.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.autofit.et.lib.AutoFitEditText;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.opst.droidterminal.ui.PaymaxMPOS;
import pl.com.evvevel.utils.OPUtils;

public class Platnosc extends AbstractEdycyjnyZanikajcyDialog{

	private boolean _isBezgotowka;
	private boolean _isPaymax;
	private ArchiwaliumZlecenie _zlecenie;
	private int _kwota = 0;
	/**
	 * Field initializers run after the superclass constructor, so the layout passed to it is
	 * already available for this lookup.
	 */
	private final AutoFitEditText _platnoscKwota=(AutoFitEditText)findViewById(R.id.platnoscKwota);
	
	public Platnosc(final Context iContext,final int iIdDialogu){
		super(iContext,iIdDialogu,R.string.Platnosc,R.layout.layout_platnosc);
		_platnoscKwota.setEnabled(true);
		_platnoscKwota.setFocusableInTouchMode(true);
		_platnoscKwota.setFocusable(true);
		_platnoscKwota.setEnableSizeCache(false);
		_platnoscKwota.setMovementMethod(null);
		_platnoscKwota.setMaxHeight(330);
		UstawParametryNumerycznegoKwotowegoPolaEdycyjnego(_platnoscKwota);
		_platnoscKwota.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(final CharSequence s, final int start,final int before, final int count){
			}
			@Override
			public void beforeTextChanged(final CharSequence s, final int start,final int count, final int after){
			}
			@Override
			public void afterTextChanged(final Editable s){
				// KwotaTextChange rewrites the field, which re-enters this watcher; mEditing makes
				// the nested call return without work.
				if(!mEditing){
					mEditing=true;
					KwotaTextChange(_platnoscKwota,s);
					_kwota=ReklamacjaZparametrami.PodajKwoteCyfrowo(s.toString());
					// At 99 or below both buttons hide; above it the company button needs
					// _isBezgotowka and the mPOS button also needs PayMax payments enabled in the
					// network parameters.
					if(_kwota>99){
						if(_isBezgotowka) PokazPrzyciskTak();
						if(_isPaymax&&_OPST.get_parametrySieci().PayMaxplatnosci()) PokazPrzyciskNie();
					}else{
						UkryjPrzyciskTak();
						UkryjPrzyciskNie();
					}
				}
				mEditing=false;
			}
		});
		_platnoscKwota.setOnClickListener(new View.OnClickListener(){
			// A tap puts a visible cursor at the end of the amount so typing appends.
			public void onClick(final View v){
				final int length=_platnoscKwota.getText().length();
				_platnoscKwota.setCursorVisible(true);
				_platnoscKwota.setSelection(length);
			}
		});
	}
	
	public void PrzygotujDialog(final ArchiwaliumZlecenie iZlecenie,final int iWartoscPoczatkowa,final boolean isBezgotowka,final boolean isPaymax){
		super.PrzygotujDialog();
		_zlecenie=iZlecenie;
		_isBezgotowka=isBezgotowka;
		_isPaymax=isPaymax;
		if(_isBezgotowka) UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny,R.string.xFirma);
		if(_isPaymax) UstawPrzyciskNie(AbstractDialog.PolozeniePrzycisku.prawy,R.string.mPOS);
		String w=null;
		// An explicit positive initial value, or no order at all, wins; otherwise the order's
		// price is used, so a null order with value 0 starts at "0".
		if(_zlecenie==null||iWartoscPoczatkowa>0)w=String.valueOf(iWartoscPoczatkowa);
		else if(_zlecenie!=null) w=String.valueOf(_zlecenie.CenaZaKurs);
		ReklamacjaZparametrami.KwotaTextChange(_platnoscKwota,w);
		if(OPUtils.isEmpty(w)){
			UkryjPrzyciskNie();
			UkryjPrzyciskTak();
		}
		if(_platnoscKwota.isFocused()) setEdytowanePoleNumeryczneKwotowe(_platnoscKwota);
		else _platnoscKwota.requestFocus();
		
	}
	private void KwotaTextChange(final EditText pole,final Editable s){
		StopDT();
		String ss=s.toString();
		// An emptied field is shown as "0,00" instead of blank.
		if(OPUtils.isEmpty(ss)) ss="0,00";
		ReklamacjaZparametrami.KwotaTextChange(pole,ss);
	}
	@Override
	protected void buttonTakClick(){
		if(mDialogRezultat!=null){
			StopDT();
			dismiss();
			// The dialog is dismissed before the result is delivered.
			mDialogRezultat.finish(22,-1,"",_zlecenie,_kwota);
		}
	}
	@Override
	protected void buttonNieClick(){
		if(mDialogRezultat!=null){
			StopDT();
			dismiss();
			new PaymaxMPOS((Activity)context).show(_kwota,"","");
		}
	}
}
