package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstactStatusZlecenia;

/**
 * Dialog końca kursu komunikaty
 */
public class KoniecKursu extends AbstactStatusZlecenia {
	/**
	 * Konstruktor.
	 *
	 * @param iContext   kontekst okna, z którego wywoływany jest dialog
	 * @param iIdDialogu id dialogu
	 */
	public KoniecKursu(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.AkcjaKoniecKursu_NazwaPozycjiMenu, R.string.AkcjaKoniecKursu_Pytanie, 0);
	}

	@Override
	protected void wybranoTak() {

		// The archive entry, tagged with the order id, is written before sending, so it exists
		// whatever the send result.
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Koniec_kursu),
				String.valueOf(get_zlecenie().IdZlecenie));

		_OPST.koniecKursuWyslij(get_zlecenie().IdZlecenie);
	}
}
