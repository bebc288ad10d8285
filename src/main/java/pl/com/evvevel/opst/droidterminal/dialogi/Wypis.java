/*
 * Asks for confirmation and, on yes, sends the zone sign-out command.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractProsteNiePytanieProste;

public class Wypis extends AbstractProsteNiePytanieProste  {
	
	public Wypis(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.Wypis_ze_strefy, R.string.Czy_wyslac_polecenie_wypisu_ze_strefy
			, 0, 15L, 1L);
	}
	
	@Override
	protected void WybranoTak() {
		_OPST.WypisWyslij();
	}
}
