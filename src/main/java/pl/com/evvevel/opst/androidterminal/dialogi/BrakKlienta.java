/*
 * Confirmation dialog for the BrakKlienta action on the current order. On Yes it first records a
 * UI entry with the order id in the work archive, then sends the report through
 * _OPST.brakKlientaWyslij for the same id.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstactStatusZlecenia;

public class BrakKlienta extends AbstactStatusZlecenia {

    public BrakKlienta(Context iContext, int iIdDialogu) {
        super(iContext, iIdDialogu, R.string.AkcjaBrakKlienta_NazwaPozycjiMenu, R.string.AkcjaBrakKlienta_Pytanie, 0);
    }

    @Override
    protected void wybranoTak() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Brak_klienta), String.valueOf(get_zlecenie().IdZlecenie));
        _OPST.brakKlientaWyslij(get_zlecenie().IdZlecenie);
    }
}
