/*
 * Runs a dialog for registering into a numbered zone, as a regular registration, a "dojazd"
 * registration or a "kursemDo" registration. The user first picks the kind on one panel. That
 * swaps in a second panel where the zone number is typed and checked as it changes, and shows the
 * Tak button. Tak sends the request through _OPST for the chosen kind and with the number in
 * _strefa. Retrying a failed transmission sends it again the same way. The Praca, Przerwa,
 * KoniecPrzerwy and Nie (Wypis) buttons instead close the dialog and report a fixed result code.
 * PrzygotujDialog must be called before each showing, because it resets the panels, the kind and
 * the number.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;

public class ZapisDoStrefy extends AbstractEdycyjnyZanikajcyDialog {

    /**
     * Chosen by the three kind buttons; buttonTakClick treats any value other than dojazd and
     * kursemDo as the regular send.
     */
    protected enum RodzajZapisu {
        zwykly,
        dojazd,
        kursemDo
    }

    private View _zapisDoStrefyPanelRodzajuZapisu = findViewById(R.id.zapisDoStrefyPanelRodzajuZapisu);
    private Button _zapisDoStrefyPrzyciskRodzajZapisu;
    private View _zapisDoStrefyPanelEdycji;
    private Button _zapisDoStrefyPrzyciskJestem;
    private Button _zapisDoStrefyPrzyciskKursemDo;
    private Button _zapisDoStrefyPrzyciskDojazd;
    private KolorowyPrzycisk _zapisDoStrefyPrzyciskPraca;
    private KolorowyPrzycisk _zapisDoStrefyPrzyciskKoniecPrzerwy;
    private KolorowyPrzycisk _zapisDoStrefyPrzyciskPrzerwa;
    private RodzajZapisu _rodzajZapisu;

    private EditText _nrStrefy;
    private EditText _naPodstawieGPS;

    /**
     * Last accepted zone number, from 0 to 254. 0 means no number was given. NrStrefyUndo restores
     * this value when an entry is rejected.
     */
    private int _strefa;

    public ZapisDoStrefy(Context context, int duzaCzcionkaId) {
        super(context, duzaCzcionkaId, R.string.Zapis_do_strefy, true, R.layout.layout_zapis_do_strefy);

        _zapisDoStrefyPrzyciskJestem = (Button) findViewById(R.id.zapisDoStrefyPrzyciskJestem);
        _zapisDoStrefyPrzyciskJestem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wyborRodzajuZapisu(RodzajZapisu.zwykly, (String) _zapisDoStrefyPrzyciskJestem.getText());
            }
        });

        _zapisDoStrefyPrzyciskKursemDo = (Button) findViewById(R.id.zapisDoStrefyPrzyciskKursemDo);
        _zapisDoStrefyPrzyciskKursemDo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wyborRodzajuZapisu(RodzajZapisu.kursemDo, (String) _zapisDoStrefyPrzyciskKursemDo.getText());
            }
        });

        _zapisDoStrefyPrzyciskDojazd = (Button) findViewById(R.id.zapisDoStrefyPrzyciskDojazd);
        _zapisDoStrefyPrzyciskDojazd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wyborRodzajuZapisu(RodzajZapisu.dojazd, (String) _zapisDoStrefyPrzyciskDojazd.getText());
            }
        });

        _zapisDoStrefyPanelEdycji = findViewById(R.id.zapisDoStrefyPanelEdycji);

        // Returns from the number panel to the kind-choice panel, hiding Tak and the edit buttons
        // until a kind is picked again.
        _zapisDoStrefyPrzyciskRodzajZapisu = (Button) findViewById(R.id.zapisDoStrefyPrzyciskRodzajZapisu);
        _zapisDoStrefyPrzyciskRodzajZapisu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _app.play(Jingle.RodzajeJingli.beep, 10);
                if (!_editing) {
                    restartDT();
                }
                _zapisDoStrefyPanelEdycji.setVisibility(View.INVISIBLE);
                _zapisDoStrefyPanelRodzajuZapisu.setVisibility(View.VISIBLE);
                ukryjRamkePrzyciskowEdycyjnych();
                ukryjPrzyciskTak();
                pokazRamkePrzyciskow();
            }
        });

        _zapisDoStrefyPrzyciskPraca = (KolorowyPrzycisk) findViewById(R.id.zapisDoStrefyPrzyciskPraca);
        _zapisDoStrefyPrzyciskPraca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stopDT();
                dismiss();
                _dialogRezultat.finish(23);
            }
        });

        _zapisDoStrefyPrzyciskKoniecPrzerwy = (KolorowyPrzycisk) findViewById(R.id.zapisDoStrefyPrzyciskKoniecPrzerwy);
        _zapisDoStrefyPrzyciskKoniecPrzerwy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stopDT();
                dismiss();
                _dialogRezultat.finish(4);
            }
        });

        _zapisDoStrefyPrzyciskPrzerwa = (KolorowyPrzycisk) findViewById(R.id.zapisDoStrefyPrzyciskPrzerwa);
        _zapisDoStrefyPrzyciskPrzerwa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stopDT();
                dismiss();
                _dialogRezultat.finish(5);
            }
        });

        _nrStrefy = (EditText) findViewById(R.id.zapisDoStrefyNrStrefy);
        _naPodstawieGPS = (EditText) findViewById(R.id.textNaPodstawieGPS);

        _nrStrefy.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // When _editing is set, this one change skips checking and the restartDT call, and the
            // flag is cleared at the end. Otherwise the text is checked on every change. For
            // example, with _strefa 25 and the text becoming "256", the value is over 254 and is
            // put back to "25". Because an Editable change made here reaches this watcher again,
            // "25" then passes and is accepted.
            @Override
            public void afterTextChanged(Editable s) {
                if (!_editing) {
                    restartDT();
                    try {
                        if (s.length() > 0) {
                            int z = Integer.parseInt(s.toString());
                            if (z > 254) {
                                NrStrefyUndo(s);
                            } else if (z == 0) {
                                _strefa = 0;
                                _naPodstawieGPS.setVisibility(View.VISIBLE);
                                NrStrefyUndo(s);
                            } else {
                                _strefa = z;
                                _naPodstawieGPS.setVisibility(View.GONE);
                            }
                        } else {
                            _strefa = 0;
                            _naPodstawieGPS.setVisibility(View.VISIBLE);
                        }
                    } catch (NumberFormatException ex) {
                        NrStrefyUndo(s);
                    }
                }
                _editing = false;
            }
        });

        ustawParametryNumerycznegoPolaEdycyjnego(_nrStrefy);
    }

    /**
     * Shared by the three kind buttons. It stores the kind, shows its button label as the caption
     * of the kind button, and switches to the number panel. If the field already has focus,
     * requestFocus would not move it, so the field is registered directly as the numeric field
     * being edited.
     */
    private void wyborRodzajuZapisu(RodzajZapisu rodzaj, String opis) {
        _app.play(Jingle.RodzajeJingli.beep, 10);
        if (!_editing) {
            restartDT();
        }
        _rodzajZapisu = rodzaj;
        _zapisDoStrefyPrzyciskRodzajZapisu.setText(opis);
        _zapisDoStrefyPanelEdycji.setVisibility(View.VISIBLE);
        _zapisDoStrefyPanelRodzajuZapisu.setVisibility(View.INVISIBLE);
        if (_nrStrefy.isFocused()) {
            setEdytowanePoleNumeryczne(_nrStrefy);
        } else {
            _nrStrefy.requestFocus();
        }
        pokazPrzyciskTak();
        ukryjRamkePrzyciskow();
        pokazRamkePrzyciskowEdycyjnych();
    }

    /**
     * Puts back the last accepted number, or empties the field when none was accepted.
     */
    private void NrStrefyUndo(Editable s) {
        if (_strefa > 0) {
            s.replace(0, s.length(), String.valueOf(_strefa));
        } else {
            s.replace(0, s.length(), "");
        }
    }

    /**
     * Each call starts from the kind-choice panel with the regular kind. Praca is shown only when
     * _OPST reports status 1. The break buttons are shown only when the own zone number is above 0
     * and isKursem_Lub_Dojezdzajacy is false, and even then just one of them: Przerwa when
     * isDyspozycyjny is true, otherwise KoniecPrzerwy.
     */
    public void PrzygotujDialog(int nrStrefy, boolean pokazPrzyciskNie) {
        super.przygotujDialog();

        ustawTytul(R.string.Zapis_do_strefy);
        ukryjTytul();

        _zapisDoStrefyPanelEdycji.setVisibility(View.INVISIBLE);
        _zapisDoStrefyPanelRodzajuZapisu.setVisibility(View.VISIBLE);

        _rodzajZapisu = RodzajZapisu.zwykly;

        if (_OPST.getStatusWozu() == 1) {
            _zapisDoStrefyPrzyciskPraca.setVisibility(View.VISIBLE);
        } else {
            _zapisDoStrefyPrzyciskPraca.setVisibility(View.GONE);
        }

        if (!(_OPST.getNrStrefyWlasnej() > 0 & !_OPST.isKursem_Lub_Dojezdzajacy())) {
            _zapisDoStrefyPrzyciskPrzerwa.setVisibility(View.GONE);
            _zapisDoStrefyPrzyciskKoniecPrzerwy.setVisibility(View.GONE);
        } else {
            if (_OPST.isDyspozycyjny()) {
                _zapisDoStrefyPrzyciskPrzerwa.setVisibility(View.VISIBLE);
                _zapisDoStrefyPrzyciskKoniecPrzerwy.setVisibility(View.GONE);
            } else {
                _zapisDoStrefyPrzyciskPrzerwa.setVisibility(View.GONE);
                _zapisDoStrefyPrzyciskKoniecPrzerwy.setVisibility(View.VISIBLE);
            }
        }

        // A given zone is put in the field fully selected, so the first key typed replaces it.
        if (nrStrefy > 0) {
            String zn = String.valueOf(nrStrefy);
            _nrStrefy.setText(zn);
            _nrStrefy.setSelection(0, zn.length());
            _strefa = nrStrefy;
        } else {
            _strefa = 0;
            _nrStrefy.setText("");
        }

        ukryjRamkePrzyciskowEdycyjnych();
        pokazRamkePrzyciskow();

        ukryjPrzyciskTak();
        if (pokazPrzyciskNie) {
            pokazPrzyciskNie();
        } else {
            ukryjPrzyciskNie();
        }
    }

    @Override
    public void obebranoWynikRozkazu(String rozkaz, Boolean wynik) {
        if (wynik) {
            zanikDT(2);
            obslugaObebraniaWynikuRozkazu(rozkaz, wynik, true);
        } else {
            super.obebranoWynikRozkazu(rozkaz, wynik);
        }
    }

    @Override
    protected void buttonTakClick() {
        switch (_rodzajZapisu) {
            case dojazd: {
                _OPST.zapisWyslijDojazd(_strefa);
                ustawDoTransmisji(15);
                ustawTytul(R.string.Zapis_do_strefy_dojazd);
                break;
            }
            case kursemDo: {
                _OPST.zapisWyslijKursem(_strefa);
                ustawTytul(R.string.Zapis_do_strefy_kursem);
                ustawDoTransmisji(15);
                break;
            }
            default: {
                _OPST.zapisWyslijStandard(_strefa);
                ustawTytul(R.string.Zapis_do_strefy);
                ustawDoTransmisji(15);
            }
        }
    }

    @Override
    protected void buttonNieClick() {
        super.buttonNieClick();
        stopDT();
        dismiss();
        if (_dialogRezultat != null) {
            _dialogRezultat.finish(6);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Nie button gets a theme-dependent background and the label Wypis, and Tak is
        // labelled Zapisz.
        super.onCreate(savedInstanceState);
        if (_app.parametry().themeId() == R.style.xTerminal_Temat_Jasny) {
            ustawWygladPrzyciskuNie(R.drawable.przycisk_dialog_fioletowy_jasny, R.color.bialy);
        } else {
            ustawWygladPrzyciskuNie(R.drawable.przycisk_dialog_fioletowy_ciemny, R.color.bialy);
        }
        ustawPrzyciskTak(R.string.Zapisz);
        ustawPrzyciskNie(R.string.Wypis);
    }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick() {
        // A retry sends the same request again, using the kind and zone still held in the fields.
        buttonTakClick();
    }

    @Override
    protected void keyEvent_Back() {
        // Back closes the dialog through zamknijDialog without reporting any of the finish codes.
        zamknijDialog();
    }
}
