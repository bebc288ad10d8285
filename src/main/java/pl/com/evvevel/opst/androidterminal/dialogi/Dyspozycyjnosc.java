/*
 * Confirmation dialog built from the AkcjaKoniecPrzerwy strings; Yes calls
 * _OPST.koniecPrzerwyWyslij, both confirm callbacks do nothing, and Back only closes it.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractProsteNiePytanieProste;

public class Dyspozycyjnosc extends AbstractProsteNiePytanieProste {

	public Dyspozycyjnosc(Context context, int kolor) {
		super(context, kolor, R.string.AkcjaKoniecPrzerwy_NazwaPozycjiMenu,
				  R.string.AkcjaKoniecPrzerwy_Pytanie, 0, 15L, 1L);
	}

	@Override
	protected void wybranoTak() {
		this._OPST.koniecPrzerwyWyslij();
	}

	@Override
	protected void wybranoPotwierdzamNIE() {}
	@Override
	protected void wybranoWybieramTAK() {}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		// A retry after a failed transmission repeats the whole Yes click path.
		this.buttonTakClick();
	}
	
	@Override
	protected void keyEvent_Back() {
		this.zamknijDialog();
	}
}
