/*
 * Asks to confirm the start of the ride with the customer for the current order. On Yes it records
 * a UI entry carrying the order id in the work archive, then sends the start-of-ride command for
 * that id.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstactStatusZlecenia;

public class StartKursu extends AbstactStatusZlecenia {
		
	//-----------------------------------------------------------------------------------------------------
	public StartKursu(Context iContext, int iIdDialogu) {
		super(iContext,iIdDialogu,R.string.AkcjaPoczatekKursuZKlientem_NazwaPozycjiMenu,R.string.AkcjaPoczatekKursuZKlientem_Pytanie,0);
	}
	//-----------------------------------------------------------------------------------------------------
	@Override
	protected void wybranoTak()
	{
		// The archive entry is written before the command is sent, so it is recorded whatever the
		// sending later reports.
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Start_kursu),String.valueOf(get_zlecenie().IdZlecenie));
		_OPST.startKursuWyslij(get_zlecenie().IdZlecenie);
	}
	//-----------------------------------------------------------------------------------------------------
}
