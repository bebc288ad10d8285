package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractZgloszenieDoZlecenia;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;

public class NoweZlecenie extends AbstractZgloszenieDoZlecenia {

    public NoweZlecenie(Context context,int iCzasOczekiwania)  {
        super(context,iCzasOczekiwania,
                R.string.Nowe_zlecenie,
                R.drawable.dialog_nowe_zlecenie);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        set_opoznieniePrzyciskTak();
        set_opoznieniePrzyciskNie();
        set_opoznieniePrzyciskAnuluj();
    }

    @Override
    public void startDialogu() {
        super.startDialogu();
        // The volume depends on whether the app is in the background or on top when the dialog
        // starts.
        _app.play(Jingle.RodzajeJingli.noweZlecenie,
                (_app.is_app_w_tle()
                        ?   _app.get_ustawieniaProgramu().get_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom()
                        :   _app.get_ustawieniaProgramu().get_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom())
        );
    }

    /**
     * Back is ignored, so the order must be accepted, refused or left to time out.
     */
    @Override
    protected void keyEvent_Back() {
    }

    @Override
    protected void wybranoTak() {
        _app.stopPlayNoweZlecenie();
        _OPST.zlecenieTakWyslij();
    }

    /**
     * No only asks for confirmation. The refusal is sent once it is confirmed.
     */
    @Override
    protected void wybranoNie() {
        pokazPotwierdzenieOdpowiedzi();
    }
    @Override
    protected void wybranoPotwierdzamNIE() {
        _app.stopPlayNoweZlecenie();
        ustawDoTransmisji(15);
        _OPST.zlecenieNieWyslij();
    }
    @Override
    protected void wybranoWybieramTAK() { wybranoTak(); }

    /**
     * No answer within the wait sends the no-response message.
     */
    @Override
    protected boolean timeout()  {
        _app.stopPlayNoweZlecenie();
        _OPST.zlecenieNicWyslij();
        pokazTytul();
        return true;
    }

    @Override
    protected void tickDT(long secondsUntilFinished)  {
        super.tickDT(secondsUntilFinished);
        // replay the jingle every second tick
        if ((get_iCzasOczekiwaniaOryginal()-secondsUntilFinished) % 2 ==0) {
            // Original 30 with 28 or 26 seconds left gives 2 or 4 elapsed, which is even, so the
            // jingle restarts.
            _app.stopPlayNoweZlecenie();
            _app.play(Jingle.RodzajeJingli.noweZlecenie,
                    (_app.is_app_w_tle()
                            ?   _app.get_ustawieniaProgramu().get_Ustawienia_dzwieki_nowe_zlecenie_pod_spodem_poziom()
                            :   _app.get_ustawieniaProgramu().get_Ustawienia_dzwieki_nowe_zlecenie_na_wierzchu_poziom())
            );
        }
    }

    @Override
    public void zamknijDialog() {
        // Stopped before closing so the jingle does not outlast the dialog.
        _app.stopPlayNoweZlecenie();
        super.zamknijDialog();
    }
    /**
     * Retrying a failed send repeats the Yes click.
     */
    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() { buttonTakClick(); }
}
