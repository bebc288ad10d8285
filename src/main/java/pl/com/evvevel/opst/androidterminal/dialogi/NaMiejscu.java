/*
 * Dialog for reporting arrival on site: when the question is confirmed, the current order's id is
 * logged and sent to _OPST through naMiejscuWyslij.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstactStatusZlecenia;

public class NaMiejscu extends AbstactStatusZlecenia {

	public NaMiejscu(Context iContext,
					 int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.AkcjaNaMiejscu_NazwaPozycjiMenu, R.string.AkcjaNaMiejscu_Pytanie, 0);
	}

	@Override
	protected void wybranoTak() {
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Na_miejscu), String.valueOf(get_zlecenie().IdZlecenie));
		_OPST.naMiejscuWyslij(get_zlecenie().IdZlecenie);
	}

}
