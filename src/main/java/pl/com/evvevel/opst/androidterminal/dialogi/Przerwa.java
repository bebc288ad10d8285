/*
 * Yes/no confirmation for switching the driver to break status. The base class is given the
 * menu-name and question strings. Confirming logs a UI entry in the work archive and then sends
 * the break through _OPST.przerwaWyslij. The two other answer hooks do nothing. A failed
 * transmission is retried by running the Tak click handling again.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractProsteNiePytanieProste;

public class Przerwa extends AbstractProsteNiePytanieProste {

    public Przerwa(Context iContext, int iIdDialogu) {
        super(iContext, iIdDialogu, R.string.AkcjaPrzerwa_NazwaPozycjiMenu, R.string.AkcjaPrzerwa_Pytanie, 0, 15, 1);
    }

    // ====================================================================

    @Override
    protected void wybranoTak() {
        // The entry is logged before sending, so it is recorded even if the transmission then
        // fails.
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Status_Przerwa), "");
        _OPST.przerwaWyslij();
    }

    // ====================================================================

    @Override
    protected void wybranoPotwierdzamNIE() {
    }

    // ====================================================================

    @Override
    protected void wybranoWybieramTAK() {
    }

    // ====================================================================

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
        // Retrying goes through the base class's Tak handling instead of calling przerwaWyslij
        // directly.
        buttonTakClick();
    }

    // ====================================================================

    @Override
    protected void keyEvent_Back() {
        zamknijDialog();
    }

    // ====================================================================

}
