/*
 * Lets the user enter a zone number and send a zone sign-up, with the toggle state, or choose
 * sign-out. The text watcher keeps _strefa in step with valid input and reverts invalid edits.
 * PrzygotujDialog prefills the field, and buttonTakClick sends _strefa.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;

public class ZapisDoStrefy extends AbstractEdycyjnyZanikajcyDialog {
	/**
	 * Last accepted zone number, or 0 when there is none; it is both the value sent and the value
	 * restored after invalid input.
	 */
	private int _strefa;
	
	private ToggleButton dojazd = (ToggleButton) findViewById(R.id.zapisDoStrefyDojazd);
	private EditText nrStrefy;
	private EditText naPodstawieGPS;
	
	public ZapisDoStrefy(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.Zapis_do_strefy, R.layout.layout_zapis_do_strefy);
		
		dojazd.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each toggle click beeps; RestartDT is skipped while mEditing is set.
				_app.Play(Jingle.RodzajeJingli.beep);
				if (!mEditing) {
					RestartDT();
				}
			}
		});
		
		nrStrefy = (EditText) findViewById(R.id.zapisDoStrefyNrStrefy);
		naPodstawieGPS = (EditText) findViewById(R.id.textNaPodstawieGPS);
		nrStrefy.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!ZapisDoStrefy.this.mEditing) {
					RestartDT();
					try {
						if (s.length() > 0) {
							int st = Integer.parseInt(s.toString());
							// Accepts 1 to 254: with _strefa at 12, typing 300 puts back 12.
							// Entering 0 sets _strefa to 0, shows the GPS note and clears the
							// field. Non-numeric text is also reverted.
							if (st > 254) {
								NrStrefyUndo(s);							} else if (st == 0) {
								_strefa = 0;
								naPodstawieGPS.setVisibility(View.VISIBLE);
								NrStrefyUndo(s);							} else {
								_strefa = st;
								naPodstawieGPS.setVisibility(View.GONE);
							}
						} else {
							_strefa = 0;
							naPodstawieGPS.setVisibility(View.VISIBLE);
						}
					} catch (NumberFormatException ex) {
						NrStrefyUndo(s);					}						
				}
				ZapisDoStrefy.this.mEditing = false;
			}
		});
		UstawParametryNumerycznegoPolaEdycyjnego(nrStrefy);
	}
	
	private void NrStrefyUndo(Editable s) {
		// Replacing the text fires the watcher again, which then processes the restored value.
		if (_strefa > 0) {
			s.replace(0, s.length(), String.valueOf(_strefa));
		} else {
			s.replace(0, s.length(), "");
		}
	}
	
	public void PrzygotujDialog(int iStrefa, boolean iWypis) {
		super.PrzygotujDialog();
		UstawTytul(R.string.Zapis_do_strefy);
		dojazd.setChecked(false);
		if (iStrefa > 0) {
			String st = String.valueOf(iStrefa);
			nrStrefy.setText(st);
			// Selects the prefilled number so typing replaces it.
			nrStrefy.setSelection(0, st.length());
			_strefa = iStrefa;		} else {
			_strefa = 0;
			nrStrefy.setText("");
		}
		PokazPrzyciskTak();
		// The sign-out button is shown only when the caller asks for it.
		if (iWypis) {
			PokazPrzyciskNie();
		} else {
			UkryjPrzyciskNie();
		}
		
		// requestFocus on an already focused view brings no focus change, so the field is set as
		// the numeric edited field directly.
		if (nrStrefy.isFocused()) {
			setEdytowanePoleNumeryczne(nrStrefy);
		} else {
			nrStrefy.requestFocus();
		}
	}
	
	@Override
	protected void buttonTakClick() {
		// The title and transmission state change only when the send call returns true.
		if (_OPST.ZapisWyslijStrefa(_strefa, dojazd.isChecked())) {
			if (dojazd.isChecked()) {
				UstawTytul(R.string.Zapis_do_strefy_dojezdzajacy);			}
			UstawDoTransmisji(15);
		}
	}
	
	@Override
	protected void buttonNieClick() {
		super.buttonNieClick();		
		StopDT();
		dismiss();
		if (mDialogRezultat != null) {
			// Closes the dialog and reports result code 6 to the receiver, if there is one.
			mDialogRezultat.finish(6);		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UstawPrzyciskAnuluj(AbstractDialog.PolozeniePrzycisku.lewy);
		UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Zapisz);
		UstawPrzyciskNie(AbstractDialog.PolozeniePrzycisku.prawy, R.string.Wypis);
	}	
}
