/*
 * Confirmation dialog that, on Tak, sends its report through OPST's NiedyspozycyjnoscWyslij. The
 * constructor passes 0 where other dialogs give a drawable.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractProsteNiePytanieProste;

public class Niedyspozycyjnosc extends AbstractProsteNiePytanieProste {

	public Niedyspozycyjnosc(final Context iContext, final int iIdDialogu) {
		super(iContext, iIdDialogu,
				R.string.Niedyspozycyjnosc,
				R.string.Czy_wyslac_zgloszenie_niedyspozycyjnosci,
				0,
				15, 1);
	}

	@Override
	protected void WybranoTak() {
	_OPST.NiedyspozycyjnoscWyslij();
	}

}
