/*
 * Login dialog that takes a four-digit PIN and, when OPST holds more than one address, lets the
 * user pick a server from a spinner. Each send puts the server number in the title and calls
 * LogowanieWyslijPIN. OPST answers through the two listeners set in the constructor: success
 * finishes the result with 0 and closes, while failure shows the error and stops the countdown. On
 * timeout the next server is tried in turn, and stopping the dialog while not logged in ends the
 * program.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractEdycyjnyNiezanikajacyDialog;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.uruchamianie.AdapterListaSerwerow;

public class Logowanie extends AbstractEdycyjnyNiezanikajacyDialog {
	/**
	 * True only when the last edit inserted four characters at position 0 in one step, such as a
	 * paste, which lets afterTextChanged send without Tak.
	 */
	private boolean wprowadzonoCalyPin = false;
	/**
	 * Field initialisers run after the superclass constructor, so this lookup works only if that
	 * constructor has already set the layout.
	 */
	private Spinner _serwer = ((Spinner) findViewById(R.id.logowanieSerwer));
	private AdapterListaSerwerow _listaSerwerowAdapter = new AdapterListaSerwerow(
			context, _OPST.get_ipAddresy());
	/**
	 * Index into OPST's address list of the server the next login attempt uses; it starts at 0.
	 */
	private int _idWybranegoSerwera;
	private EditText _pin;
	private TextView _SN;

	public Logowanie(final Context iContext, final int iIdDialogu) {
		super(iContext, iIdDialogu,
				R.string.Logowanie,
				R.layout.layout_logowanie);
		_serwer.setAdapter(_listaSerwerowAdapter);
		// The selector is only shown when there is a choice; with a single address the index stays
		// 0.
		if (_OPST.get_ipAddresy().size() > 1) {
			_serwer.setVisibility(View.VISIBLE);
		} else {
			_serwer.setVisibility(View.GONE);
		}
		_serwer.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					_app.Play(Jingle.RodzajeJingli.beep);
				}
				// Returning false leaves the touch to the spinner's normal handling after the
				// beep.
				return false;
			}
		});
		_serwer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				_serwer.setSelection(position);
				_idWybranegoSerwera = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		_OPST.setOnZalogowanoListener(new OPST.OnZalogowanoListener() {

			@Override
			public void onZalogowano() {
				Zalogowano();
			}
		});
		_OPST.setOnNieZalogowanoListener(new OPST.OnWynikRozkazuListener() {
			
			@Override
			public void onWynikRozkazu(OPST.WynikOperacjiOPST e) {
					// The message carries the serial number, the not-logged-in text and OPST's
					// description of the failure.
					ObebranoWynikRozkazu("SN" + _OPST.getLicencjaSN() + "\n"
							+ _app.ResToString(R.string.Nie_zalogowano_do_OPST) + "\n"
							+ e.getWynikOperacjiOpis(), e.isWynikOperacji());
				StopDT();
			}
		});
		_pin = (EditText) findViewById(R.id.logowaniePIN);
		_pin.setText("");
		_pin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		UstawParametryNumerycznegoPolaEdycyjnego(_pin);
		_pin.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (start == 0 && count == 4) {
					wprowadzonoCalyPin = true;
				} else {
					wprowadzonoCalyPin = false;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Example: typing 1, 2, 3, 4 one key at a time leaves the flag false, so at length
				// 4 Tak appears; pasting 1234 into an empty field sends at once. Any other length
				// hides Tak.
				if (s.length() == 4) {
					if (wprowadzonoCalyPin) {
						buttonTakClick();
					} else {
						PokazPrzyciskTak();
					}
				} else {
					UkryjPrzyciskTak();
				}
			}
		});
		_SN = (TextView) findViewById(R.id.logowanieSN);
		_SN.setText("SN: " + _OPST.getLicencjaSN());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Wyslij);
	}
	
	@Override
	protected void buttonAnulujClick() {
		// -1 marks a cancelled login, as against 0 on success.
		mDialogRezultat.finish(-1);
	}
	
	@Override
	protected void buttonTakClick() {
		WyslijLogowanie(_idWybranegoSerwera);
	}

	@Override
	protected boolean Timeout() {
		boolean wynik = false;
		if (_OPST.isZalogowany()) {
			wynik = true;
		} else {
			if (_OPST.get_ipAddresy().size() > 1) {
				_idWybranegoSerwera = (_OPST.get_ipAddresy().size() - 1 == _idWybranegoSerwera) ? 0
						: _idWybranegoSerwera + 1;
				if (_serwer.getSelectedItemId() != _idWybranegoSerwera) {
					WyslijLogowanie(_idWybranegoSerwera);
				} else {
					wynik = true;
				}
			} else {
				wynik = true;
			}
		}
		return wynik;
	}
	
	private void WyslijLogowanie(int idSerwera) {
		UstawDoTransmisji(15);
		try {
			// The server is shown counted from 1, so index 0 appears as number 1.
			UstawTytul(_app.getString(R.string.Logowanie) + "<br />"
					+ "<b>" + _app.getString(R.string.Serwer) + " "
					+ (idSerwera + 1) + "</b>");
			PokazTytul();
			// An exception from building the title or sending is printed and not rethrown.
			_OPST.LogowanieWyslijPIN(idSerwera, _pin.getText().toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		UkryjTytulNaMalymEkranie(true);
		UkryjPrzyciskNie();
		UkryjPrzyciskTak();
		_pin.requestFocus();
		setEdytowanePoleNumeryczne(_pin);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the dialog without a successful login ends the application.
		if (!_OPST.isZalogowany()) _app.KoniecProgramu();
	}
	
	private void Zalogowano() {
		// Both listeners are cleared first, so later OPST results no longer reach this dialog.
		_OPST.setOnZalogowanoListener(null);
		_OPST.setOnNieZalogowanoListener(null);
		ObebranoWynikRozkazu("SN" + _OPST.getLicencjaSN() + "\n"
				+ _OPST.getStatusOPST(), true);
		// Success is reported with finish(0) before the dialog is closed.
		mDialogRezultat.finish(0);
		ZamknijDialog();
	}

}
