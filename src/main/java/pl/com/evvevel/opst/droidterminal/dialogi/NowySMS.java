/*
 * Dialog for composing a text message to either a numbered vehicle or one of the communicator's
 * channels, chosen in a spinner whose first entry stands for the vehicle and whose later entries
 * are channel names. PrzygotujDialog must run before each showing: it rebuilds the channel list,
 * pre-fills recipient and text, switches the layout to vehicle or channel mode and registers the
 * two delivery-result listeners that onStop clears again. The spinner, number field and message
 * watchers all end in PokazPrzyciskWyslij, so the Send button tracks the current input. Pressing
 * Send passes the channel index, vehicle number and text to _OPST.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import pl.com.evvevel.opst.droid.mess.TDO_Komunikator;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;

public class NowySMS extends AbstractEdycyjnyZanikajcyDialog{

	
	
	/**
	 * Backing list of the spinner adapter; OdswiezListeKanalow refills it in place, so it must
	 * stay the same object the adapter was built with.
	 */
	private ArrayList<String> rodzajeAdresatow=new ArrayList<String>();
	ArrayAdapter<String> rodzajeAdresatowAdapter=new ArrayAdapter<String>(context,R.layout.layout_polecenie,rodzajeAdresatow);
	/**
	 * Instance initializers run once super(...) in the constructor has returned, so this lookup
	 * and the adapter's context see what that call set up.
	 */
	private Spinner nowySmsWyborAdresata=(Spinner)findViewById(R.id.nowySmsWyborAdresata);
	private EditText nowySmsAdresat;
	private EditText nowySmsWiadomosc;
	
	
	
	public NowySMS(Context iContext,int iIdDialogu) {
		super(iContext,iIdDialogu,R.string.Nowy_SMS,R.layout.layout_nowy_sms);
		nowySmsWyborAdresata.setAdapter(rodzajeAdresatowAdapter);
		// Beeps only on ACTION_UP but calls StopDT on every touch event; returning false lets the
		// spinner still handle the touch and open its list.
		nowySmsWyborAdresata.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(final View v,final MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP) _app.Play(Jingle.RodzajeJingli.beep);
				StopDT();
				return false;
			}
		});
		nowySmsWyborAdresata.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(final AdapterView<?> parent,final View view, final int position, final long id){
				_app.Play(Jingle.RodzajeJingli.beep);
			}
			public void onNothingSelected(final AdapterView<?> parent){
			}
		});
		// Every selection also re-evaluates whether Send may be shown.
		nowySmsWyborAdresata.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(final AdapterView<?> parent,final View view, final int position, final long id){
				// pozycja 0 oznacza wóz, pozostałe to kanały centrali
				if(position==0) AdresatemJestWoz();
				else AdresatemJestCentrala(position);
				PokazPrzyciskWyslij();
			}
			public void onNothingSelected(final AdapterView<?> parent){
			}
		});
        nowySmsAdresat=(EditText)findViewById(R.id.nowySmsAdresat);
        UstawParametryNumerycznegoPolaEdycyjnego(nowySmsAdresat);
        nowySmsAdresat.addTextChangedListener(new TextWatcher(){
    		@Override
    		public void onTextChanged(final CharSequence s, final int start,final int before, final int count){
    		}
    		@Override
    		public void beforeTextChanged(final CharSequence s, final int start,final int count, final int after){
    		}
    		@Override
    		public void afterTextChanged(final Editable s){
    			// IntTextChange may rewrite the field, which fires afterTextChanged again;
    			// mEditing makes that nested call skip the work.
    			if(!mEditing){
    				mEditing=true;
    				IntTextChange(nowySmsAdresat,s,4);
    				PokazPrzyciskWyslij();
    			}
    			mEditing=false;
    		}
    	});
        nowySmsWiadomosc=(EditText)findViewById(R.id.nowySmsWiadomosc);
        UstawParametryAlfatycznegoPolaEdycyjnego(nowySmsWiadomosc);
        nowySmsWiadomosc.addTextChangedListener(new TextWatcher(){
    		@Override
    		public void onTextChanged(final CharSequence s, final int start,final int before, final int count){
    		}
    		@Override
    		public void beforeTextChanged(final CharSequence s, final int start,final int count, final int after){
    		}
    		@Override
    		public void afterTextChanged(final Editable s){
    			// Hides the cursor after each edit of the message and rechecks the Send button.
    			nowySmsWiadomosc.setCursorVisible(false);
    			PokazPrzyciskWyslij();
    		}
        });
	}
	@Override
	protected void buttonTakClick(){
		PokazTytul();
		int woz=0;
		try{
			// An empty or non-numeric number field leaves woz at 0, which is the case in channel
			// mode where the field is hidden.
			woz=Integer.valueOf(nowySmsAdresat.getText().toString());
		}catch(NumberFormatException nfe){}
		// ArrayAdapter item ids equal positions and position 0 is the vehicle label, so the
		// vehicle sends -1 and the channel at position 3 sends index 2 of the communicator list.
		_OPST.WiadomoscWyslij((int)nowySmsWyborAdresata.getSelectedItemId()-1,woz,nowySmsWiadomosc.getText().toString());
		UstawDoTransmisji(15);
	}
	public void PrzygotujDialog(int iAdresat,String iWiadomosc){
		UkryjTytulNaMalymEkranie(true);
		// Must precede the mode switch, because AdresatemJestCentrala selects a spinner position
		// that exists only after the channels are loaded.
		OdswiezListeKanalow();
		nowySmsWiadomosc.setText(iWiadomosc);
		// Values 0..4095 mean a vehicle, 0 meaning none yet; any other value selects the spinner
		// position given by its absolute value, e.g. -2 selects position 2.
		if(iAdresat>=0&&iAdresat<4096){
			if(iAdresat>0){
				nowySmsAdresat.setText(String.valueOf(iAdresat));
				nowySmsAdresat.setTag(String.valueOf(iAdresat));
			}else{
				nowySmsAdresat.setText("");
				nowySmsAdresat.setTag("");	
			}
			AdresatemJestWoz();
		}else{
			AdresatemJestCentrala(Math.abs(iAdresat));
			nowySmsAdresat.setTag("");
			nowySmsAdresat.setText("");
		}
		PokazPrzyciskWyslij();
		// Reports whether the message reached the system; the second listener reports the
		// addressee's result with its own description and success flag.
		_OPST.setSMSDostarczonyDoKomunikatoraListener(new OPST.OnWynikRozkazuListener(){
			@Override
			public void onWynikRozkazu(final OPST.WynikOperacjiOPST e){
				if(e.isWynikOperacji()) ObebranoWynikRozkazu(_app.ResToString(R.string.SMS_dotarl_do_systemu),true);
				else NiepotwierdzonyOdbiorRozkazu(_app.ResToString(R.string.SMS_nie_dotarl_do_systemu));
			}
		});
		_OPST.setSMSDostarczonyDoAdresataListener(new OPST.OnWynikRozkazuListener(){
			@Override
			public void onWynikRozkazu(final OPST.WynikOperacjiOPST e){
				ObebranoWynikRozkazu(e.getWynikOperacjiOpis(),e.isWynikOperacji());
			}
		});
		super.PrzygotujDialog();
		// If the number field already has focus, requestFocus would change nothing, so it is
		// registered as the edited numeric field directly.
		if(nowySmsAdresat.isFocused()) setEdytowanePoleNumeryczne(nowySmsAdresat);
		else nowySmsAdresat.requestFocus();
	}
	@Override
	protected void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Cancel on the left, Send in the centre, and no No button.
		UstawPrzyciskAnuluj(AbstractDialog.PolozeniePrzycisku.lewy);
		UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny,R.string.Wyslij);
		UkryjPrzyciskNie();
	}
	/**
	 * Vehicle mode: the spinner shrinks to its content so the number field fits beside it, and
	 * focus goes to the message only when a number is already present.
	 */
	private void AdresatemJestWoz(){
		ViewGroup.LayoutParams lp=nowySmsWyborAdresata.getLayoutParams();
		lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		nowySmsWyborAdresata.setLayoutParams(lp);
		nowySmsAdresat.setVisibility(View.VISIBLE);
		if(nowySmsAdresat.getText().length()>0) nowySmsWiadomosc.requestFocus();
		else{
			nowySmsAdresat.requestFocus();
			setEdytowanePoleNumeryczne(nowySmsAdresat);
		}
		nowySmsWyborAdresata.setSelection(0);
	}
	/**
	 * Channel mode hides the number field entirely (GONE), so PokazPrzyciskWyslij then ignores it
	 * and the spinner takes the full width.
	 */
	private void AdresatemJestCentrala(final int iKanal){
		nowySmsAdresat.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp=nowySmsWyborAdresata.getLayoutParams();
		lp.width=ViewGroup.LayoutParams.FILL_PARENT;
		nowySmsWyborAdresata.setLayoutParams(lp);
		nowySmsWiadomosc.requestFocus();
		nowySmsWyborAdresata.setSelection(iKanal);
	}
	private void OdswiezListeKanalow(){
		rodzajeAdresatow.clear();
		rodzajeAdresatow.add(_app.ResToString(R.string.Adresat));
		final TDO_Komunikator lk=_OPST.getKomunikator();
		// Channels are appended after the label, so list position i+1 holds communicator record i.
		for(int i=0;i<lk.RecordCount();i++) rodzajeAdresatow.add(((TDO_Komunikator.TKanal)lk.get(i)).Nazwa);
		rodzajeAdresatowAdapter.notifyDataSetChanged();
	}
	void PokazPrzyciskWyslij(){
		// Send is hidden when the message is empty, or when the vehicle number field is visible
		// but empty; in channel mode a message alone is enough.
		if((nowySmsAdresat.getText().length()==0&&nowySmsAdresat.getVisibility()==View.VISIBLE)||nowySmsWiadomosc.getText().length()==0) UkryjPrzyciskTak();
		else PokazPrzyciskTak();
	}
	@Override
	protected void onStop(){
		super.onStop();
		// Dropping both listeners stops late delivery results from reaching a dialog that is no
		// longer shown.
		_OPST.setSMSDostarczonyDoKomunikatoraListener(null);
		_OPST.setSMSDostarczonyDoAdresataListener(null);
	}
	
}
