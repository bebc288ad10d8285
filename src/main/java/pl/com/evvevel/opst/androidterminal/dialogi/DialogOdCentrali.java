/*
 * Shows the dialog held by _OPST.getBiezacyDialog() and sends the answer back through _OPST.
 * przygotujDialog logs the text, calls _app.rozjasnijEkran, starts a countdown from
 * getCzasOczekiwania and lays out buttons by getTypOdpowiedzi. Yes, No, timeout and Back each
 * write a UI entry to the work archive and call an _OPST send method. No and timeout also finish
 * _dialogRezultat with 0, and Back runs the timeout path before closing.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractPytanieZlozone;

public class DialogOdCentrali extends AbstractPytanieZlozone {

    public DialogOdCentrali(Context iContext, int iIdDialogu) {
        super(iContext, iIdDialogu, R.string.Centrala, R.string.Laczenie_z_OPST, 0, 1000, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        set_opoznieniePrzyciskTak();
        set_opoznieniePrzyciskNie();
        set_opoznieniePrzyciskAnuluj();
    }

    @Override
    public void przygotujDialog() {
        super.przygotujDialog();

        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Dialog_od_centrali), _OPST.getBiezacyDialog().getTekst());
        _app.rozjasnijEkran();
        // The wait time drives the countdown; a value of 0 skips the progress display below.
        ustawCdtInterval(_OPST.getBiezacyDialog().getCzasOczekiwania(), 1);
        ustawPytanie(_OPST.getBiezacyDialog().getTekst());

        if (_OPST.getBiezacyDialog().getCzasOczekiwania() != 0) {
            pokazPostep(_OPST.getBiezacyDialog().getCzasOczekiwania());
        }

        // 0 - potwierdzenie, 1 - tak/nie, 2 - wybor z listy odpowiedzi
        switch (_OPST.getBiezacyDialog().getTypOdpowiedzi()) {
            case 0:
                // Type 0 shows only the Wyslij button. Type 1 keeps Nie visible with Tak and Nie
                // labels, and type 2 adds the answer list. Any other type leaves the layout as the
                // base preparation set it.
                ustawPrzyciskTak(R.string.Wyslij);
                ukryjPrzyciskNie();
                ukryjPrzyciskAnuluj();
                ukryjWyborOdpowiedzi();
                break;
            case 1:
                ukryjPrzyciskAnuluj();
                ustawPrzyciskTak(R.string.Tak);
                ustawPrzyciskNie(R.string.Nie);
                ukryjWyborOdpowiedzi();
                break;
            case 2:
                ustawPrzyciskTak(R.string.Wyslij);
                pokazPrzyciskTak();
                ukryjPrzyciskAnuluj();
                ukryjPrzyciskNie();
                pokazWyborOdpowiedzi();
                break;
            default:
                break;
        }
    }

    @Override
    protected void wybranoTak() {
        // Type 2 reads the checked row of the answer list, logging its getNazwa and sending its
        // getSringId. Type 0 sends OK, and every other type, including 1, sends Tak.
        if (_OPST.getBiezacyDialog().getTypOdpowiedzi() == 2) {
            _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Dialog_od_centrali_Wyslij), _adapterRodzajeOdpowiedzi.getItem(_dialogOdCentraliListaOdpowiedziDoWyboru.getCheckedItemPosition()).getNazwa());
            _OPST.dialogWyborWyslij(_adapterRodzajeOdpowiedzi.getItem(_dialogOdCentraliListaOdpowiedziDoWyboru.getCheckedItemPosition()).getSringId());
        } else if (_OPST.getBiezacyDialog().getTypOdpowiedzi() == 0) {
            _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Dialog_od_centrali_Wyslij), "");
            _OPST.dialogOKWyslij();
        } else {
            _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Dialog_od_centrali_TAK), "");
            _OPST.dialogTakWyslij();
        }
    }

    @Override
    protected void wybranoNie() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Dialog_od_centrali_NIE), "");
        // Here the result is finished before dialogNieWyslij, whereas timeout sends first and
        // finishes afterwards.
        if (_dialogRezultat!=null) {
            _dialogRezultat.finish(0);
        }
        _OPST.dialogNieWyslij();
    }

    @Override
    protected boolean timeout() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Dialog_od_centrali_NIC), "");
        _OPST.dialogTimeoutWyslij();
        if (_dialogRezultat!=null) {
            _dialogRezultat.finish(0);
        }
        // Returns true unconditionally after the timeout has been sent.
        return true;
    }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
        // The retry button after a failed transmission goes to the same buttonTakClick handler as
        // the Yes button.
        buttonTakClick();
    }

    @Override
    protected void keyEvent_Back() {
        // Back counts as no answer: it logs the NIC entry, sends the timeout and finishes the
        // result with 0 before closing.
        timeout();
        zamknijDialog();
    }
}
