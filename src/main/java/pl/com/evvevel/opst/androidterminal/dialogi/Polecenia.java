/*
 * List dialog that reuses the complaint-list base class for special commands. przygotujDialog
 * loads the commands from _OPST together with a fleet parameter. Choosing one logs its name,
 * remembers its id and sends it through polecenieSpecjalneWyslij. A failed send can be retried
 * through the base class with that id, and editing returns code 11.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaPolecen;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractReklamacje;

public class Polecenia extends AbstractReklamacje {

    int _id_wyslanej_reklamacji;  // potrzebne, aby wznawianie transmisji było w stanie wybrać właściwe polecenie

    // ====================================================================

    public Polecenia(Context iContext, int iIdDialogu) {
        super(iContext,
                iIdDialogu,
                -1,
                new AdapterListaPolecen(iContext));
    }

    // ====================================================================

    @Override
    protected void wyslijReklamacje(int iId) {
        // The archive entry uses the name the base class reports as selected, not the numeric id.
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Polecenie), get_nazwaWybranejReklamacji());
        _id_wyslanej_reklamacji = iId;
        _OPST.polecenieSpecjalneWyslij(iId);
    }

    // ====================================================================

    @Override
    protected void otworzEdycjeReklamacji(int iId) {
        // Nothing is reported when no result receiver is set; otherwise code 11 goes out with the
        // id, an empty string and null.
        if (_dialogRezultat != null) {
            _dialogRezultat.finish(11, iId, "", null);
        }
    }

    // ====================================================================

    @Override
    public void przygotujDialog() {
        super.przygotujDialog();
        // The base list is refreshed on every preparation, so it reflects the current command set
        // and fleet parameter.
        aktualizacjaListy(_OPST.getPolecenia(), _app.parametryFloty().getPominPolecenia());
    }

    // ====================================================================

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
        // Resends the id stored by the last wyslijReklamacje, through the base class's send path.
        przygotujOknoIWyslijReklamacje(_id_wyslanej_reklamacji);
    }

    // ====================================================================

    @Override
    protected void keyEvent_Back() {
        zamknijDialog();
    }

    // ====================================================================

}
