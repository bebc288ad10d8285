/*
 * Login dialog where the user picks a network address and enters a four-digit PIN, which is then
 * sent to _OPST. The constructor sets up the network spinner, the PIN watcher and the two
 * login-result listeners on _OPST. It also starts an optional check for a newer terminal version.
 * A PIN goes out through WyslijLogowanie, either at once when all four digits arrive in one change
 * or through the Tak button. With several addresses, each timeout moves on to the next one.
 * Success runs Zalogowano, which closes the dialog with result 0, and stopping the dialog while
 * not logged in ends the program.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaSieci;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyNiezanikajacyDialog;
import pl.com.evvevel.opst.androidterminal.libs.TOPAktualizacja;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.utils.OPUtils;

public class Logowanie extends AbstractEdycyjnyNiezanikajacyDialog {

    private final Spinner _serwer;
    private final EditText _pin;
    private final KolorowyPrzycisk _nowaWersjaTerminala;
    private AdapterListaSieci _listaSerwerowAdapter;
    /**
     * Index into _OPST.get_ipAddresy() used for the next login attempt; it starts at 0 and is
     * changed by spinner selection and by timeout cycling.
     */
    private int _idWybranegoSerwera;
    /**
     * True only when the latest text change inserted exactly four characters at position 0,
     * meaning the whole PIN arrived in one change.
     */
    private boolean wprowadzonoCalyPin = false;

    public Logowanie(Context iContext,
                     int iIdDialogu) {
        super(iContext, iIdDialogu, R.string.Logowanie, true, R.layout.layout_logowanie);

        _serwer = findViewById(R.id.logowanieSiec);
        _listaSerwerowAdapter = new AdapterListaSieci(_context, _OPST.get_ipAddresy());
        _serwer.setAdapter(_listaSerwerowAdapter);

        // The spinner is shown only when there is more than one address to choose from; if reading
        // the list throws, the error is logged and the program is forced to shut down.
        try {
            if (_OPST.get_ipAddresy().size() > 1) {
                _serwer.setVisibility(View.VISIBLE);
            } else {
                _serwer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("Logowanie.Logowanie", e.getLocalizedMessage());
            _app.przymusoweWylacznieProgramu(R.string.Logowanie_Nie_udalo_sie_pobrac_adresow_pracy_systemu_Prosze_ponownie_uruchomic_program);
        }

        // On finger release this plays a beep and forwards the click; returning false still lets
        // the spinner handle the touch itself.
        _serwer.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                _app.play(Jingle.RodzajeJingli.beep, 10);
                v.performClick();
            }
            return false;
        });

        _serwer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _serwer.setSelection(position);
                _idWybranegoSerwera = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        _OPST.setOnZalogowanoListener(this::Zalogowano);

        // On a failed login this logs the event, shows the serial number, a fixed message and the
        // server's description, then stops the countdown with stopDT.
        _OPST.setOnNieZalogowanoListener(wynik -> {
            _app.get_archiwumPracyLista().dodajWpis_TYP_KOD(_app.getString(R.string.Archiwum_Pracy_Etykieta_KOD_Nie_zalogowano), "");
            ukryjTytul();
            obebranoWynikRozkazu(
                    "<b>SN" + _OPST.getLicencjaSN() + "</b><br />" +
                            _app.resToString(R.string.Nie_zalogowano_do_OPST) + "<br />" +
                            wynik.getWynikOperacjiOpis(),
                    wynik.isWynikOperacji());
            stopDT();
        });

        _pin = findViewById(R.id.logowaniePIN);
        _pin.setText("");
        _pin.setTransformationMethod(PasswordTransformationMethod.getInstance());

        ustawParametryNumerycznegoPolaEdycyjnego(_pin);
        _pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting "1234" into the empty field gives start=0 and count=4, so this is true;
                // typing digits one by one ends with start=3 and count=1, so it is false.
                wprowadzonoCalyPin = start == 0 && count == 4;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly four characters either submit at once (whole PIN in one change) or show
                // the Tak button for manual sending; any other length hides the button again.
                if (s.length() == 4) {
                    if (wprowadzonoCalyPin) {
                        buttonTakClick();
                    } else {
                        pokazPrzyciskTak();
                    }
                } else {
                    ukryjPrzyciskTak();
                }
            }
        });

        TextView _SN = findViewById(R.id.logowanieSN);
        _SN.setText(String.format("SN: %s", _OPST.getLicencjaSN()));

        _nowaWersjaTerminala = findViewById(R.id.layout_logowanie_Przycisk_nowa_wersja_terminala);
        _nowaWersjaTerminala.setVisibility(View.GONE);
        TOPAktualizacja aktualizacja = _app.getAktualizacja();

        // The version check runs only for a non-zero OPST id; the button stays hidden unless the
        // callback reports a newer version, and clicking it opens the download window.
        if(aktualizacja.getIdOPST()!=0) {
            aktualizacja.sprawdzCzyJestNowaWersja(wynik -> {
                if (wynik.getJestNowaWersja()) {
                    _nowaWersjaTerminala.setVisibility(View.VISIBLE);
                    _nowaWersjaTerminala.setNazwa(String.format(_app.resToString(R.string.Logowanie_Nowa_wersja_terminala),wynik.getWersja()));
                    _nowaWersjaTerminala.setOnClickListener(v -> {
                        _app.startOknoNowaWersjaDoPobrania(false);
                    });
                }
                return null;
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("Logowanie.onCreate", "", "");
        ustawPrzyciskTak(R.string.Wyslij);
    }

    @Override
    public void obebranoWynikRozkazu(String iOpisWyniku,
                                     Boolean iWynik) {
        super.obebranoWynikRozkazu(iOpisWyniku, iWynik);
        // After a successful result the button frame is hidden, so nothing more can be triggered
        // from the dialog.
        if (iWynik) {
            ukryjRamkePrzyciskow();
        }
    }

    @Override
    protected void keyEvent_Back() {
        // Back behaves like cancel, which finishes the dialog result with -1.
        buttonAnulujClick();
    }

    @Override
    protected void buttonAnulujClick() {
        _dialogRezultat.finish(-1);
    }

    @Override
    protected void buttonTakClick() {
        // Only a masked placeholder is written to the work log, never the entered PIN.
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Zaloguj), "PIN: ****");
        WyslijLogowanie(_idWybranegoSerwera);
    }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
    }

    @Override
    protected boolean timeout() {
        // Returns false only when a new attempt was just sent to the next address. It returns true
        // when already logged in, when there is a single address, or when the next index equals
        // the spinner's selected item id.
        if (_OPST.isZalogowany()) {
            return true;
        }
        if (_OPST.get_ipAddresy().size() > 1) {
            // Przejście do kolejnej sieci (cyklicznie) i ponowna próba logowania
            _idWybranegoSerwera = _OPST.get_ipAddresy().size() - 1 == _idWybranegoSerwera ? 0 : _idWybranegoSerwera + 1;
            if (_serwer.getSelectedItemId() != _idWybranegoSerwera) {
                WyslijLogowanie(_idWybranegoSerwera);
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private void WyslijLogowanie(int idSerwera) {
        // Transmission state is set up with 5 before sending, and Cancel is hidden during the
        // attempt. The title shows the 1-based network number, so index 0 appears as network 1.
        // Exceptions are only printed.
        ustawDoTransmisji(5);
        try {
            if (_OPST.get_ipAddresy().size() > 1) {
                ustawTytul(_app.getString(R.string.Siec) + " " + (idSerwera + 1));
            } else {
                ustawTytul(_app.getString(R.string.Logowanie));
            }
            pokazTytul();
            ukryjPrzyciskAnuluj();

            _OPST.logowanieWyslijPIN(idSerwera, _pin.getText().toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void przygotujDialog() {
        super.przygotujDialog();
        try {
            // With several addresses the title is hidden, since the spinner identifies the network
            // instead; a failure reading the list shuts the program down as in the constructor.
            if (_OPST.get_ipAddresy().size() > 1) {
                ukryjTytul();
            } else {
                pokazTytul();
            }
        } catch (Exception e) {
            _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("Logowanie.przygotujDialog", e.getLocalizedMessage());
            _app.przymusoweWylacznieProgramu(R.string.Logowanie_Nie_udalo_sie_pobrac_adresow_pracy_systemu_Prosze_ponownie_uruchomic_program);
        }
        // Both answer buttons start hidden, and Tak reappears only once four digits are entered;
        // focus moves to the PIN so numeric input lands there.
        ukryjPrzyciskNie();
        ukryjPrzyciskTak();
        _pin.requestFocus();
        setEdytowanePoleNumeryczne(_pin);
        if (!"".isEmpty()) {
            _pin.setText("");
            WyslijLogowanie(_idWybranegoSerwera);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the dialog without a successful login ends the whole program.
        if (!_OPST.isZalogowany()) {
            _app.koniecProgramu();
        }
    }

    private void Zalogowano() {
        // The summary joins fleet and car number: fleet "A" with car 12 gives "A-12", while an
        // empty fleet gives just "12".
        String s = "<b>SN" + _OPST.getLicencjaSN() + "</b>" + "<br />" + _OPST.getStatusOPST() + ", " + _app.getString(R.string.woz) + " " + (OPUtils.isEmpty(_OPST.getFlota()) ? _OPST.getNrWozu() : _OPST.getFlota() + "-" + _OPST.getNrWozu());
        _app.get_archiwumPracyLista().dodajWpis_TYP_KOD(_app.getString(R.string.Archiwum_Pracy_Etykieta_KOD_Zalogowano), s);
        ukryjTytul();
        // Both listeners are detached before closing, so _OPST no longer holds callbacks into this
        // dialog.
        _OPST.setOnZalogowanoListener(null);
        _OPST.setOnNieZalogowanoListener(null);
        obebranoWynikRozkazu(s, true);
        _dialogRezultat.finish(0);
        zamknijDialog();
    }
}
