/*
 * Confirmation dialog for the lapka action, with its title hidden. Yes logs the lapka status in
 * the work archive and sends lapkaWyslij, and Retry repeats the Yes click. A successful command
 * result fades the dialog through zanikDT(2) and is handled here; a failed one goes to the
 * superclass. Back closes the dialog.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractProsteNiePytanieProste;

public class ZlecenieZLapki extends AbstractProsteNiePytanieProste {
	public ZlecenieZLapki(Context iContext, int iIdDialogu) {
		super(iContext,iIdDialogu,R.string.AkcjaLapka_NazwaPozycjiMenu,R.string.AkcjaLapka_Pytanie,R.drawable.akcja_menu_lapka,15,1);
	}

	@Override
	public void przygotujDialog() {
		super.przygotujDialog();
		ukryjTytul();
	}

	@Override
	public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik) {
		if(iWynik)
		{
			zanikDT(2);
			obslugaObebraniaWynikuRozkazu(iOpisWyniku,iWynik,true);
		}else{
			super.obebranoWynikRozkazu(iOpisWyniku, iWynik);
		}
	}
	
	@Override
	protected void wybranoTak() {
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status_Lapka), "");
		_OPST.lapkaWyslij();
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
