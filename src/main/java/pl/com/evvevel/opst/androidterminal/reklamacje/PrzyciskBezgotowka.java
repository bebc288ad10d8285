/*
 * Shows an image button only while set_aktywny has switched it on and at least one of the two ids
 * fetched by UstalIdReklamacjiBezgotowka is above -1. A click passes both ids and the current
 * order object, which may still be null, to pulpit.showReklamacjaZParametrami.
 */
package pl.com.evvevel.opst.androidterminal.reklamacje;

import android.view.View;
import android.widget.ImageButton;

import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public class PrzyciskBezgotowka {

	/**
	 * -1 marks a missing id, and both ids stay -1 until UstalIdReklamacjiBezgotowka runs, so the
	 * button stays hidden before then.
	 */
	private int _idBezgotowka = -1;
	private int _idBezgotowkaQRCode = -1;
	OPST _OPST;
	boolean _aktywny = false;
	ImageButton bezgotowkaButton;
	ArchiwaliumZlecenie _zlecenie = null;

	public PrzyciskBezgotowka(OPST _o, final OknoPulpit pulpit, int id) {
		_OPST = _o;
		bezgotowkaButton = (ImageButton) pulpit.findViewById(id);
		bezgotowkaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read at click time, so later setter calls take effect without a
				// new listener.
				pulpit.showReklamacjaZParametrami(22, _idBezgotowka, "", _zlecenie, _idBezgotowkaQRCode);
			}
		});
	}

	public void set_aktywny(boolean aktywny) {
		_aktywny = aktywny;
		ustawAktwynosc();
	}

	public void setObiektZlecenia(ArchiwaliumZlecenie zlecenie) {
		_zlecenie = zlecenie;
	}

	public void UstalIdReklamacjiBezgotowka() {
		_idBezgotowka = _OPST.IdReklamacjiBezgotowka(false);
		_idBezgotowkaQRCode = _OPST.IdReklamacjiBezgotowka(true);
		ustawAktwynosc();
	}

	private void ustawAktwynosc() {
		if (_idBezgotowka > -1 || _idBezgotowkaQRCode > -1) {
			if (_aktywny)
				bezgotowkaButton.setVisibility(View.VISIBLE);
			else
				bezgotowkaButton.setVisibility(View.GONE);
		} else
			bezgotowkaButton.setVisibility(View.GONE);
	}

}
