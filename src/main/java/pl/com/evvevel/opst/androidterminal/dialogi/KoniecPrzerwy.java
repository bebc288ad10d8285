package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractProsteNiePytanieProste;

/**
 * Dialog "Koniec przerwy" - wysyła do centrali zgłoszenie końca przerwy
 */
public class KoniecPrzerwy extends AbstractProsteNiePytanieProste {

	/**
	 * Konstruktor.
	 *
	 * @param iContext   kontekst okna, z którego wywoływany jest dialog
	 * @param iIdDialogu id dialogu
	 */
	public KoniecPrzerwy(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.AkcjaKoniecPrzerwy_NazwaPozycjiMenu, R.string.AkcjaKoniecPrzerwy_Pytanie, 0, 15, 1);
	}

	@Override
	protected void wybranoTak() {
		//Dodaj wpis do archiwum
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status_Koniec_przerwy), "");

		// The archive entry is written before sending, so it exists whatever the send result.
		_OPST.koniecPrzerwyWyslij();
	}

	@Override
	protected void wybranoPotwierdzamNIE() {}
	@Override
	protected void wybranoWybieramTAK() {}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		// Retry goes through the same path as pressing Tak.
		buttonTakClick();
	}

	@Override
	protected void keyEvent_Back() {
		//Klawisz wstecz chowa dialog, nawet w trakcie transmisji
		zamknijDialog();
	}


}
