/*
 * Dialog for moving one order through its status steps, with extra buttons for complaints and
 * phone calls. przygotujDialog must be called with an order before the dialog is used, because
 * every button handler reads _zlecenie. przygotujDialog first disables all status buttons, then,
 * when the status feature is on, enables only the buttons for steps allowed after the order's
 * current status. Each order button writes a UI entry to the work archive, closes the dialog and
 * hands a numeric result code plus the order to _dialogRezultat. The caller acts on that code;
 * this class sends nothing itself.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractTransmisyjnyDialog;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;

public class ObslugaZlecenia extends AbstractTransmisyjnyDialog {

    /**
     * Order supplied by przygotujDialog and passed back unchanged with every result code.
     */
    private ArchiwaliumZlecenie _zlecenie;
    private Polecenie _wykonywanePolecenie;

    // ====================================================================

    protected enum Polecenie {
        startZlecenia,
        naMiejscu,
        brakKlienta,
        startKursu,
        koniecKursu
    }

    // ====================================================================

    private final KolorowyPrzycisk _przyciskStartZlecenia = (KolorowyPrzycisk) findViewById(R.id.obsluga_zlecenia_PrzyciskStartZlecenia);
    private final KolorowyPrzycisk _przyciskNaMiejscu = (KolorowyPrzycisk) findViewById(R.id.obsluga_zlecenia_PrzyciskNaMiejscu);
    private final KolorowyPrzycisk _przyciskBrakKlienta = (KolorowyPrzycisk) findViewById(R.id.obsluga_zlecenia_PrzyciskBrakKlienta);
    private final KolorowyPrzycisk _przyciskStartKursu = (KolorowyPrzycisk) findViewById(R.id.obsluga_zlecenia_PrzyciskStartKursu);
    private final KolorowyPrzycisk _przyciskKoniecKursu = (KolorowyPrzycisk) findViewById(R.id.obsluga_zlecenia_PrzyciskKoniecKursu);
    private final KolorowyPrzycisk _przyciskTelDoKlienta = (KolorowyPrzycisk) findViewById(R.id.obsluga_zlecenia_PrzyciskTelDoKlienta);

    // ====================================================================

    public ObslugaZlecenia(Context iContext, int iIdDialogu) {
        // The layout passed here is the one that holds every button the field initializers and the
        // lookups below look up.
        super(iContext, iIdDialogu, -1, R.layout.layout_obsluga_zlecenia, 15, 1);

        _przyciskStartZlecenia.setOnClickListener(view -> zglosStartZlecenia());
        _przyciskNaMiejscu.setOnClickListener(view -> zglosNaMiejscu());
        _przyciskBrakKlienta.setOnClickListener(view -> zglosBrakKlienta());
        _przyciskStartKursu.setOnClickListener(view -> zglosStartKursu());
        _przyciskKoniecKursu.setOnClickListener(view -> zglosKoniecKursu());
        // Reklamacje and TelNaBaze are kept as locals because przyciskiStatusu_Aktywacja never
        // toggles them, so their state stays as the layout sets it.
        final KolorowyPrzycisk _przyciskReklamacje = (KolorowyPrzycisk) findViewById(R.id.obsluga_zlecenia_PrzyciskReklamacje);
        _przyciskReklamacje.setOnClickListener(view -> otworzReklamacje());
        _przyciskTelDoKlienta.setOnClickListener(view -> zadzwonDoKlienta());
        final KolorowyPrzycisk _przyciskTelNaBaze = (KolorowyPrzycisk) findViewById(R.id.obsluga_zlecenia_PrzyciskTelNaBaze);
        // Unlike the other buttons, this one writes no archive entry and sends no result code: it
        // closes the dialog and dials the radio-centre number from _OPST.
        _przyciskTelNaBaze.setOnClickListener(view -> {
            zamknijDialog();
            _app.zadzwon(_OPST.getTelefonRadiocentrali());
        });
    }

    // ====================================================================

    @Override
    protected void buttonTakClick() {
    }

    // ====================================================================

    @Override
    protected void buttonNieClick() {
    }

    // ====================================================================

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
    }

    // ====================================================================

    private void przyciskiStatusu_Aktywacja(boolean aktywne) {
        _przyciskStartZlecenia.setAktywny(aktywne);
        _przyciskStartKursu.setAktywny(aktywne);
        _przyciskNaMiejscu.setAktywny(aktywne);
        _przyciskBrakKlienta.setAktywny(aktywne);
        _przyciskKoniecKursu.setAktywny(aktywne);
        _przyciskTelDoKlienta.setAktywny(aktywne);
    }

    // ====================================================================

    public void przygotujDialog(ArchiwaliumZlecenie iZlecenie) {
        super.przygotujDialog();
        _zlecenie = iZlecenie;
        // A null order closes the dialog at once, before the title or buttons are touched.
        if (_zlecenie == null) {
            zamknijDialog();
            return;
        }
        ustawTytul(MojeZleceniaBiezace.podajAdresWJednejLinii(_zlecenie));
        pokazTytul();
        ukryjPrzyciskNie();
        ukryjPrzyciskTak();
        pokazPrzyciskAnuluj();
        przyciskiStatusu_Aktywacja(false);
        // The client-call button is switched back on right after the reset, based only on the OPST
        // setting and not on order status.
        _przyciskTelDoKlienta.setAktywny(_app.getOPST().czyMoznaOdzwoniacDoKlienta());
        // Aktywny jest tylko przycisk następnego kroku dla bieżącego statusu zlecenia
        if (_OPST.isAkcja_STATUSOWOSC_ZLECENIA()) {
            if (iZlecenie.is_STATUS_PRZYJETE()) {
                _przyciskStartZlecenia.setAktywny(iZlecenie.is_STATUS_AKCJA_DOJAZD_DO_ZLECENIA());
            } else if (iZlecenie.is_STATUS_DOJAZD_DO_ZLECENIA()) {
                _przyciskNaMiejscu.setAktywny(iZlecenie.is_STATUS_AKCJA_NA_MIEJSCU());
            } else if (iZlecenie.is_STATUS_NA_MIEJSCU()) {
                _przyciskBrakKlienta.setAktywny(iZlecenie.is_STATUS_AKCJA_BRAK_KLIENTA());
                _przyciskStartKursu.setAktywny(iZlecenie.is_STATUS_AKCJA_START_KURSU());
            } else if (iZlecenie.is_STATUS_BRAK_KLIENTA()) {
                _przyciskStartKursu.setAktywny(iZlecenie.is_STATUS_AKCJA_START_KURSU());
            } else if (iZlecenie.is_STATUS_KURS_REALIZOWANY()) {
                // Koniec kursu is enabled if the plain end-of-ride action or any of the four
                // complaint-tag variants is allowed.
                _przyciskKoniecKursu.setAktywny(iZlecenie.is_STATUS_AKCJA_KONIEC_KURSU() ||
                        iZlecenie.is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_100() ||
                        iZlecenie.is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_101() ||
                        iZlecenie.is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_102() ||
                        iZlecenie.is_STATUS_AKCJA_KONIEC_KURSU_TAG_REKLAMACJI_103());
            }
        }
    }

    // ====================================================================

    private void zglosStartZlecenia() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Start_zlecenia), "");
        zamknijDialog();
        _dialogRezultat.finish(30, _zlecenie);
    }

    // ====================================================================

    private void zglosNaMiejscu() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Na_miejscu), "");
        zamknijDialog();
        _dialogRezultat.finish(31, _zlecenie);
    }

    // ====================================================================

    private void zglosBrakKlienta() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Brak_klienta), "");
        zamknijDialog();
        _dialogRezultat.finish(32, _zlecenie);
    }

    // ====================================================================

    private void zglosStartKursu() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Start_kursu), "");
        zamknijDialog();
        _dialogRezultat.finish(33, _zlecenie);
    }

    // ====================================================================

    private void zglosKoniecKursu() {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Obsluga_zlecenia_Koniec_kursu), "");
        zamknijDialog();
        _dialogRezultat.finish(34, _zlecenie);
    }

    // ====================================================================

    private void otworzReklamacje() {
        // Unlike the status handlers, this logs the order id as the entry detail and returns code
        // 8.
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Reklamacje), String.valueOf(_zlecenie.IdZlecenie));
        zamknijDialog();
        _dialogRezultat.finish(8, _zlecenie);
    }

    // ====================================================================

    private void zadzwonDoKlienta() {
        // Returns code 29 with the order; the receiver of the code does the dialling.
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Tel_do_klienta), String.valueOf(_zlecenie.IdZlecenie));
        zamknijDialog();
        _dialogRezultat.finish(29, _zlecenie);
    }

    // ====================================================================

    @Override
    protected void keyEvent_Back() {
        // Back only closes the dialog; no result code reaches _dialogRezultat.
        zamknijDialog();
    }

    // ====================================================================

}
