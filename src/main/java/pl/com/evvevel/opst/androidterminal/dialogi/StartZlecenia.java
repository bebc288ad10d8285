/*
 * Confirmation dialog for starting the current order. Yes logs an archive entry carrying the order
 * id, then sends the start-of-order command for that id.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstactStatusZlecenia;

public class StartZlecenia extends AbstactStatusZlecenia {
	
	public StartZlecenia(Context iContext, int iIdDialogu) {
		super(iContext,iIdDialogu,R.string.AkcjaStartZlecenia_NazwaPozycjiMenu,R.string.AkcjaStartZlecenia_Pytanie,0);
	}

	@Override
	protected void wybranoTak()
	{
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Start_zlecenia),String.valueOf(get_zlecenie().IdZlecenie));
		_OPST.startZleceniaWyslij(get_zlecenie().IdZlecenie);
	}

}
