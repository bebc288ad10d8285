/*
 * Dialog for entering a payment amount and choosing one of two routes: the Tak button carries the
 * DIALOG_PLATNOSC_CZYTNIK_QR_CODE label and _idBezgotowkaQRCode, and the Nie button carries
 * DIALOG_PLATNOSC_NUMER_KARTY and _idBezgotowka. PrzygotujDialog sets the labels, hides any button
 * whose id is -1 and fills in the amount. A text watcher reformats each edit and parses it into
 * _kwota. Either button calls stopDT, dismisses the dialog and reports code 21, its id, the order
 * and _kwota to _dialogRezultat.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.autofit.et.lib.AutoFitEditText;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.utils.OPUtils;

public class Platnosc extends AbstractEdycyjnyZanikajcyDialog {
	private int _kwota = 0;
	/**
	 * Field initialisers run right after the super constructor returns, so this lookup happens
	 * once the base class has been built with the layout id passed to it.
	 */
	private final AutoFitEditText _etKwota =(AutoFitEditText) this.findViewById(R.id.layout_platnosc_kwota);
	private ArchiwaliumZlecenie _zlecenie;
	private int _idBezgotowka;
	private int _idBezgotowkaQRCode;

	public Platnosc(Context context, int kolor) {
		super(context, kolor, R.string.Platnosc, true, R.layout.layout_platnosc);

		this._etKwota.setEnabled(true);
		this._etKwota.setFocusableInTouchMode(true);
		this._etKwota.setFocusable(true);
		this._etKwota.setEnableSizeCache(false);
		this._etKwota.setMovementMethod(null);
		this._etKwota.setMaxHeight(330);

        this.ustawParametryNumerycznegoKwotowegoPolaEdycyjnego(this._etKwota);

		this._etKwota.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {
				// _editing blocks re-entry: KwotaTextChange rewrites the field, which fires this
				// watcher again, and that nested call skips the reformatting.
				if (_editing == false) {
					_editing = true;
					KwotaTextChange(_etKwota, s);

					_kwota = ReklamacjaZparametrami.podajKwoteCyfrowo(s.toString());
					// Both payment buttons are enabled only for an amount above 99 as returned by
					// podajKwoteCyfrowo.
					if (_kwota > 99) {
						wlaczPrzyciskTak();
						wlaczPrzyciskNie();
					} else {
						wylaczPrzyciskTak();
						wylaczPrzyciskNie();
					}
				}
				_editing = false;
			}
		});
		
        this._etKwota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shows the cursor and moves it to the end of the text.
                int pos = _etKwota.getText().length();
                _etKwota.setCursorVisible(true);
                _etKwota.setSelection(pos);
            }
        });
	}

	public void PrzygotujDialog(ArchiwaliumZlecenie zlecenie, int kwota, int idBezgotowka, int idBezgotowkaQRCode) {
		super.przygotujDialog();
		this.ustawPrzyciskTak(R.string.DIALOG_PLATNOSC_CZYTNIK_QR_CODE);
		this.ustawPrzyciskNie(R.string.DIALOG_PLATNOSC_NUMER_KARTY);
		this._zlecenie = zlecenie;
		this._idBezgotowka = idBezgotowka;

		// An id of -1 hides the matching button so that route can't be chosen.
		if (this._idBezgotowka == -1)
			this.ukryjPrzyciskNie();
		else
			this.pokazPrzyciskNie();

		this._idBezgotowkaQRCode = idBezgotowkaQRCode;

		if (this._idBezgotowkaQRCode == -1)
			this.ukryjPrzyciskTak();
		else
			this.pokazPrzyciskTak();

		String wartMaksStr = null;
		// With an order and a non-positive kwota, the order's CenaZaKurs is shown; otherwise kwota
		// itself is shown, e.g. kwota -1 with a fare of 2500 shows 2500.
		if ((this._zlecenie != null) && (kwota <= 0)) {
			if (this._zlecenie != null)
				wartMaksStr = String.valueOf(this._zlecenie.CenaZaKurs);
		} else
			wartMaksStr = String.valueOf(kwota);

		ReklamacjaZparametrami.kwotaTextChange(this._etKwota, wartMaksStr);

		// The check uses kwota, not the value shown, so kwota 0 disables both buttons even when
		// the fare was filled in, while kwota -1 leaves them unchanged here.
		if (OPUtils.isEmpty(wartMaksStr) || (kwota == 0))
			{
			this.wylaczPrzyciskTak();
			this.wylaczPrzyciskNie();
			}

		// A field that already has focus is registered with setEdytowanePoleNumeryczneKwotowe
		// directly; otherwise focus is requested.
		if (this._etKwota.isFocused())
			this.setEdytowanePoleNumeryczneKwotowe(this._etKwota);
		else
			this._etKwota.requestFocus();
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() { /*nie uzywane*/ }

	private void KwotaTextChange(EditText etKwota, Editable s) {
		stopDT();
		String wartStr = s.toString();
		// Empty text is replaced by 0,00, so the formatting step never receives an empty string.
		String wartStrZabezp = (OPUtils.isEmpty(wartStr)) ? "0,00" : wartStr;

        ReklamacjaZparametrami.kwotaTextChange(etKwota, wartStrZabezp);
	}

	@Override
	protected void buttonTakClick() {
		// Nothing happens without a result listener; otherwise the dialog closes before the result
		// is reported with _idBezgotowkaQRCode and the last parsed amount.
		if (this._dialogRezultat != null) {
			stopDT();
			this.dismiss();
			this._dialogRezultat.finish(21, this._idBezgotowkaQRCode, "", this._zlecenie, this._kwota);
		}
	}

	@Override
	protected void buttonNieClick() {
		// Same as Tak, but reports _idBezgotowka.
		if (this._dialogRezultat != null) {
			stopDT();
			this.dismiss();
			this._dialogRezultat.finish(21, this._idBezgotowka, "", this._zlecenie, this._kwota);
		}
	}

	@Override
	protected void keyEvent_Back() {
		this.zamknijDialog();
	}
}
