/*
 * Confirmation dialog for switching to working status. Yes logs the working status in the work
 * archive and then sends the PRACA status. Retry after a failed transmission repeats the Yes
 * button click, and Back closes the dialog.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractProsteNiePytanieProste;

public class StartPraca extends AbstractProsteNiePytanieProste {
	public StartPraca(Context iContext, int iIdDialogu) {
		super(iContext,iIdDialogu,R.string.AkcjaStartPraca_NazwaPozycjiMenu,R.string.AkcjaStartPraca_Pytanie,0,15,1);
	}
	
	@Override
	protected void wybranoTak() {
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status_Pracuje), "");
		_OPST.status_PRACA_Wyslij();
	}

	@Override
	protected void wybranoPotwierdzamNIE() {}

	@Override
	protected void wybranoWybieramTAK() {}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {buttonTakClick();}

	@Override
	protected void keyEvent_Back() {zamknijDialog();}

}
