/*
 * Sign-out dialog that can instead ask the lapka question. When isAkcja_CZY_KURS_Z_LAPKI_GDY_WYPIS
 * holds, Cancel is shown: Yes sends lapkaWyslij and No signs out. Otherwise Yes signs out and No
 * only closes. _wypis_przez_nie remembers which button sent the sign-out, so Retry repeats that
 * button.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractPytanieProste;

public class Wypis extends AbstractPytanieProste {
	private boolean _czy_kurs_z_lapki;
	private boolean _wypis_przez_nie;
	
	public Wypis(Context iContext,int iIdDialogu) {
		super(iContext,iIdDialogu,R.string.AkcjaWypis_NazwaPozycjiMenu,R.string.AkcjaWypis_Pytanie,0,15,1);
	}
	
	@Override
	public void przygotujDialog() {
		super.przygotujDialog();
		ukryjTytul();
		ustawTytul(R.string.AkcjaWypis_NazwaPozycjiMenu);
		if(_OPST.isAkcja_CZY_KURS_Z_LAPKI_GDY_WYPIS())
		{
			_czy_kurs_z_lapki=true;
			ustawPytanie(_app.resToString(R.string.AkcjaLapka_Pytanie));
			pokazPrzyciskAnuluj();
		}else{
			_czy_kurs_z_lapki=false;
			ustawPytanie(_app.resToString(R.string.AkcjaWypis_Pytanie));
			ukryjPrzyciskAnuluj();
		}
	}

	@Override
	public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik) {
		// A successful result fades the dialog through zanikDT(2) and is handled here directly; a
		// failed one goes to the superclass handling.
		if(iWynik)
		{
			zanikDT(2);
			obslugaObebraniaWynikuRozkazu(iOpisWyniku,iWynik,true);
		}else{
			super.obebranoWynikRozkazu(iOpisWyniku, iWynik);
		}
	}

	@Override
	protected void wybranoTak() 
	{
		_wypis_przez_nie=false;
		if(_czy_kurs_z_lapki)
		{
			// In the lapka path the title is switched to the lapka name before sending, while the
			// archive still gets the sign-out label.
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status_Wypis), "");
			ustawTytul(R.string.AkcjaLapka_NazwaPozycjiMenu);
			_OPST.lapkaWyslij();
		}else{
			wypisWyslij();
		}	
	}
	
	@Override
	protected void wybranoNie() 
	{
		if(_czy_kurs_z_lapki)
		{
			_wypis_przez_nie=true;
			wypisWyslij();
		}else{
			zamknijDialog();
		}	
	}

	@Override
	protected void wybranoPotwierdzamNIE() {}

	@Override
	protected void wybranoWybieramTAK() {}

	@Override
	protected void buttonNieClick() {
		ustawDoTransmisji(15);
		super.buttonNieClick();
	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		// _wypis_przez_nie is true only when No sent the sign-out, so Retry repeats the same
		// button.
		if(_wypis_przez_nie)
		{
			buttonNieClick();
		}else{
			buttonTakClick();
		}
	}
	
	@Override
	protected void keyEvent_Back() {zamknijDialog();}

	private void wypisWyslij()
	{
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status_Wypis), "");
		_OPST.wypisWyslij();	
	}
	
}
