/*
 * Panic-alarm dialog that counts down five seconds with only Cancel available, then logs the event
 * and sends the alarm through _OPST, allowing 15 for the transmission. The wyslanoAlarm flag makes
 * the first timeout send the alarm and the next one end the wait. A failed transmission can be
 * resent through the retry handler.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractPytanieProste;

public class Napad extends AbstractPytanieProste {
    private boolean wyslanoAlarm = false;

	public Napad(Context iContext,
				 int iIdDialogu) {
        super(iContext, iIdDialogu, R.string.Napad, R.string.Za_chwile_zostanie_wyslana_prosba_o_pomoc, R.drawable.ic_akcja_menu_napad, 15, 1);
    }

    @Override
    public void przygotujDialog() {
        super.przygotujDialog();
        _app.rozjasnijEkran();
        ukryjPrzyciskTak();
        ukryjPrzyciskNie();
        pokazPrzyciskAnuluj();

        // The flag is reset on every preparation, so a reopened dialog counts down again before
        // sending.
        wyslanoAlarm = false;
        int czas = 5;
        ustawCdtInterval(czas, 1);
        pokazPostep(czas);
    }

    @Override
    protected void keyEvent_Back() {
        // Back closes the dialog directly instead of going through the answer handlers.
        zamknijDialog();
    }

    @Override
    protected void wybranoTak() {
    }

    @Override
    protected void wybranoNie() {
    }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
        ustawDoTransmisji(15);
        _OPST.alarmWyslij();
    }

    @Override
    protected boolean timeout() {
        // First timeout: the 5-second countdown ended, so the alarm is logged and sent and a
        // 15-second countdown restarts; the second timeout returns true.
        if (!wyslanoAlarm) {
            _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Napad), "");
            ustawDoTransmisji(15);
            ustawCdtInterval(15, 1);
            restartDT();
            wyslanoAlarm = true;
            _OPST.alarmWyslij();
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void wybranoPotwierdzamNIE() {
    }

    @Override
    protected void wybranoWybieramTAK() {
    }
}
