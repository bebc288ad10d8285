/*
 * Shows the driver-status dialog: a panel of action buttons leads either straight to a result code
 * or to an edit panel where a zone number or a working radius is entered before Tak sends the
 * command. The constructor wires each fixed button and two text watchers, while przygotujDialog
 * must run before each showing to reset the panels, enable buttons from the current _OPST state
 * and set up the Przerwa button. Choosing a zone or Dyspozycyjny action goes through wybranaAkcja,
 * which stores it in _wybranaAkcja. buttonTakClick later reads that action together with _strefa
 * or _promienPracy, which the watchers keep in step with the fields. _przyciskRodzajZapisu leads
 * back from the edit panel to the action buttons.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaDojazdDoStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaDyspozycyjny;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaKoniecPrzerwy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaKursemDoStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaLapka;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaPrzerwa;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaStartPraca;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaWypis;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZapisDoStrefy;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaZapisJakoSlup;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;

/**
 * Klasa realizująca dialog zmiany statusu kierowcy
 */

public class ZmianaStatusu extends AbstractEdycyjnyZanikajcyDialog {
	/**
	 * _strefa holds the last accepted zone number, 0 meaning no zone (an empty field);
	 * _promienPracy holds the accepted radius in metres, 0 while the radius field is empty or
	 * unparseable.
	 */
	private int _strefa, _promienPracy= 1000;
	private AbstractAkcjaTerminala _wybranaAkcja;
	AkcjaZapisDoStrefy _akcjaZapisDoStrefy= new AkcjaZapisDoStrefy(_app);
	AkcjaZapisJakoSlup _akcjaZapisJakoSlup= new AkcjaZapisJakoSlup(_app);
	AkcjaDojazdDoStrefy _akcjaDojazdDoStrefy= new AkcjaDojazdDoStrefy(_app);
	AkcjaKursemDoStrefy _akcjaKursemDoStrefy= new AkcjaKursemDoStrefy(_app);
	AkcjaLapka _akcjaLapka= new AkcjaLapka(_app);
	AkcjaPrzerwa _akcjaPrzerwa= new AkcjaPrzerwa(_app);
	AkcjaKoniecPrzerwy _akcjaKoniecPrzerwy= new AkcjaKoniecPrzerwy(_app);
	AkcjaDyspozycyjny _akcjaDyspozycyjny= new AkcjaDyspozycyjny(_app);
	AkcjaWypis _akcjaWypis= new AkcjaWypis(_app);
	AkcjaStartPraca _akcjaStartPraca= new AkcjaStartPraca(_app);
	/**
	 * Zone shown before Dojazd prefilled the own zone, kept so the back button can restore it; -1
	 * means nothing is remembered.
	 */
	private int _strefa_przed_dojazdem= -1;

	/**
	 * Field initializers run after the superclass constructor returns and before the constructor
	 * body, so this lookup happens only after the super call with the layout has finished.
	 */
	private View _panelPrzyciskow = findViewById(R.id.zmiana_statusu_PanelPrzyciskow);
	//przyciski wyboru funkcji
	private KolorowyPrzycisk _przyciskZapisDoStrefy = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskZapisDoStrefy);
	private KolorowyPrzycisk _przyciskZapisJakoSlup;
	private KolorowyPrzycisk _przyciskDojazdDoStrefy;
	private KolorowyPrzycisk _przyciskKursemDoStrefy;
	private KolorowyPrzycisk _przyciskLapka;
	private KolorowyPrzycisk _przyciskPrzerwa;
	private KolorowyPrzycisk _przyciskDyspozycyjny;
	private KolorowyPrzycisk _przyciskWypis;
	private KolorowyPrzycisk _przyciskStartPraca;
	//panel edycji numru strefy
	private View _panelEdycji;

	//panel wyboru strefy
	private View _panelEdycjiStrefy;
	private KolorowyPrzycisk _przyciskRodzajZapisu;
	private EditText _poleNrStrefy;
	private EditText _poleNaPodstawieGPS;
	//panel wyboru promienia pracy
	private View _panelEdycjiPromieniaPracy;
	private EditText _polePromienPracy;
	private KolorowyPrzycisk _przyciskPromienPracyPlus;
	private KolorowyPrzycisk _przyciskPromienPracyMinus;

	/**
	 * Konstruktor klasy ZmianaStatusu
	 * @param iContext Obiekt kontekstu
	 * @param iIdDialogu Numer identyfikacyjny dialogu
	 */
	public ZmianaStatusu(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.Zmiana_statusu, true, R.layout.layout_zmiana_statusu);

		//Panel przycisków wyboru funkcji
		ustawPrzycisk(_przyciskZapisDoStrefy, _akcjaZapisDoStrefy);
		_przyciskZapisDoStrefy.setOnClickListener((final View v) -> {
            wybranaAkcja(_akcjaZapisDoStrefy);
        });

		_przyciskZapisJakoSlup = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskZapisJakoSlup);
		ustawPrzycisk(_przyciskZapisJakoSlup, _akcjaZapisJakoSlup);
		_przyciskZapisJakoSlup.setOnClickListener((final View v) -> {
            wybranaAkcja(_akcjaZapisJakoSlup);
        });

		_przyciskDojazdDoStrefy = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskDojazdDoStrefy);
		ustawPrzycisk(_przyciskDojazdDoStrefy, _akcjaDojazdDoStrefy);
		_przyciskDojazdDoStrefy.setOnClickListener((final View v) -> {
            // During a ride (isKursem), Dojazd prefills the own zone and remembers the zone shown
            // before. The zone watcher keeps that memory because the prefilled value equals the
            // own zone.
            if (_OPST.isKursem()) {
                _strefa_przed_dojazdem = _strefa;
                ustawStrefe(_OPST.getNrStrefyWlasnej());
            }
            wybranaAkcja(_akcjaDojazdDoStrefy);
        });

		_przyciskKursemDoStrefy = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_KursemDoStrefy);
		ustawPrzycisk(_przyciskKursemDoStrefy, _akcjaKursemDoStrefy);
		_przyciskKursemDoStrefy.setOnClickListener((final View v) -> {
            wybranaAkcja(_akcjaKursemDoStrefy);
        });

		_przyciskLapka = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskLapka);
		ustawPrzycisk(_przyciskLapka, _akcjaLapka);
		// Lapka, Wypis and StartPraca need no input: each beeps, calls stopDT, closes the dialog
		// and hands a fixed result code to _dialogRezultat.
		_przyciskLapka.setOnClickListener((final View v) -> {
            _app.play(Jingle.RodzajeJingli.beep, 10);
            stopDT();
            dismiss();
            _dialogRezultat.finish(27);
        });

		_przyciskPrzerwa = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskPrzerwa);
		// warunki ustawiania opisu i obsługi zdarzeń dynamicznie w przygotujDialog()

		_przyciskDyspozycyjny = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskDyspozycyjny);
		ustawPrzycisk(_przyciskDyspozycyjny, _akcjaDyspozycyjny);
		_przyciskDyspozycyjny.setOnClickListener((final View v) -> {
            wybranaAkcja(_akcjaDyspozycyjny);
        });

		_przyciskWypis = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskWypis);
		ustawPrzycisk(_przyciskWypis, _akcjaWypis);
		_przyciskWypis.setOnClickListener((final View v) -> {
            _app.play(Jingle.RodzajeJingli.beep, 10);
            stopDT();
            dismiss();
            _dialogRezultat.finish(6);
        });

		_przyciskStartPraca = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskStartPraca);
		ustawPrzycisk(_przyciskStartPraca, _akcjaStartPraca);
		_przyciskStartPraca.setOnClickListener((final View v) -> {
            _app.play(Jingle.RodzajeJingli.beep, 10);
            stopDT();
            dismiss();
            _dialogRezultat.finish(23);
        });

		//Komponenty edycji nr strefy
		_panelEdycji = findViewById(R.id.zmiana_statusu_PanelEdycji);
		_panelEdycjiStrefy = findViewById(R.id.zmiana_statusu_PanelEdycjiStrefy);

		_przyciskRodzajZapisu = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PrzyciskRodzajZapisu);
		// Acts as the back control of the edit panel: it hides all three edit panels and the Tak
		// button and shows the action buttons again.
		_przyciskRodzajZapisu.setOnClickListener((final View v) -> {
            _app.play(Jingle.RodzajeJingli.beep, 10);
            if (!_editing) {
                restartDT();
            }

            // Restores the zone from before Dojazd. Setting it runs the zone watcher when _editing
            // is false, and if that zone differs from the own zone the watcher resets
            // _strefa_przed_dojazdem to -1.
            if (_strefa_przed_dojazdem > -1) {
                ustawStrefe (_strefa_przed_dojazdem);
            }

            _panelEdycji.setVisibility(View.GONE);
            _panelEdycjiPromieniaPracy.setVisibility(View.GONE);
            _panelEdycjiStrefy.setVisibility(View.GONE);
            _panelPrzyciskow.setVisibility(View.VISIBLE);

            ukryjRamkePrzyciskowEdycyjnych();
            ukryjPrzyciskTak();
            pokazRamkePrzyciskow();
        });
		
		_poleNrStrefy = (EditText) findViewById(R.id.zmiana_statusu_NrStrefy);
		_poleNaPodstawieGPS = (EditText) findViewById(R.id.zmiana_statusu_textNaPodstawieGPS);
		// Keeps _strefa in step with the zone field, accepting 1 to 254. A value of 0 or an empty
		// field means the zone comes from GPS, which _poleNaPodstawieGPS shows.
		_poleNrStrefy.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (!_editing){
					restartDT();
					try{
						if (s.length() > 0) {
							int st = Integer.parseInt(s.toString());
							// Out-of-range or non-numeric input is replaced by the last accepted
							// zone: typing 300 while _strefa is 12 puts "12" back, and with
							// _strefa 0 the field is emptied.
							if (st > 254){
								nrStrefyUndo(s);
							}else if (st == 0) {
								_strefa = 0;
								_poleNaPodstawieGPS.setVisibility(View.VISIBLE);
								nrStrefyUndo(s);
							} else {
								// Any zone other than the own zone drops the remembered pre-Dojazd
								// zone, so the back button will not overwrite the driver's new
								// choice.
								if (st != _OPST.getNrStrefyWlasnej()) {
									_strefa_przed_dojazdem = -1;
								}
								_strefa = (int)st;
								_poleNaPodstawieGPS.setVisibility(View.GONE);
							}
						} else {
							_strefa = 0;
							_poleNaPodstawieGPS.setVisibility(View.VISIBLE);
						}
					} catch (NumberFormatException e) {
						nrStrefyUndo(s);
					}; 
					_editing = false;
				}
			}
		});
		ustawParametryNumerycznegoPolaEdycyjnego(_poleNrStrefy);
		
		//Komponenty edycji promienia pracy
		_panelEdycjiPromieniaPracy = findViewById(R.id.zmiana_statusu_PanelEdycjiPromieniaPracy);
		_polePromienPracy = (EditText) findViewById(R.id.zmiana_statusu_PromienPracy);
		// Keeps _promienPracy in step with the radius field, whose text carries a " m" suffix;
		// values from 1 to 20000 are accepted and Tak is enabled only for them.
		_polePromienPracy.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {};
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {};
			@Override
			public void afterTextChanged(Editable s) {
				if (!_editing){
					// _editing is set because the setText below and the undo replace change this
					// same field and would otherwise re-enter this watcher.
					_editing = true;
					restartDT();
					try{
						if (s.length() > 0) {
							// Only the exact " m" suffix is stripped. If part of it is deleted, as
							// in "1500m", parsing fails, the radius becomes 0 and Tak is disabled.
							int pr= Integer.parseInt(s.toString().replace(" m", ""));
							if (pr > 20000){
								promienPracyUndo(s);
							} else if (pr < 1) {
								promienPracyUndo(s);
							} else {
								_promienPracy= (int) pr;
								_polePromienPracy.setText(String.valueOf(pr)+" m");
								// The caret goes before the two-character suffix so new digits
								// land in the number: for "1500 m" it is placed at 4.
								_polePromienPracy.setSelection(_polePromienPracy.getText().length()-2);
								wlaczPrzyciskTak();
							}
						} else {
							_promienPracy= 0;
							wylaczPrzyciskTak();
						}
					} catch (NumberFormatException e) {
						_promienPracy= 0;
						wylaczPrzyciskTak();
					}; 
					_editing = false;
				}
			}
		});
		ustawParametryNumerycznegoPolaEdycyjnego(_polePromienPracy);
		
		_przyciskPromienPracyPlus = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PromienPracy_Plus);
		// Plus and minus step by 500 through setText, so the watcher validates the result. 20000
		// plus 500 gives 20500, which is undone to "20000 m". 500 minus 500 gives 0, which is
		// undone to "500 m". With an empty field, minus yields -500 and the undo leaves the field
		// empty.
		_przyciskPromienPracyPlus.setOnClickListener((final View v) -> {
            _polePromienPracy.setText(String.valueOf(_promienPracy+500)+" m");
            poleSkupienie(_polePromienPracy, _polePromienPracy.getText().length()-2);
        });
		_przyciskPromienPracyMinus = (KolorowyPrzycisk) findViewById(R.id.zmiana_statusu_PromienPracy_Minus);
		_przyciskPromienPracyMinus.setOnClickListener((final View v) -> {
            _polePromienPracy.setText(String.valueOf(_promienPracy-500)+" m");
            poleSkupienie(_polePromienPracy, _polePromienPracy.getText().length()-2);
        });
	}
	
	/**
	 * Switches from the action buttons to the edit panel. Only the zone panel enables Tak at once,
	 * because an empty zone is a valid "by GPS" choice. For Dyspozycyjny the current radius
	 * decides.
	 */
	private void wybranaAkcja(AbstractAkcjaTerminala akcja){
		_app.play(Jingle.RodzajeJingli.beep, 10);
		if (!_editing){
			restartDT();
		}
		_wybranaAkcja= akcja;
		ustawPrzycisk(_przyciskRodzajZapisu, akcja);
		if (akcja instanceof AkcjaDyspozycyjny) {
			// For the radius, the caret goes before the " m" suffix. For the zone, position 0
			// makes poleSkupienie select the whole number, so typing replaces it.
			poleSkupienie(_polePromienPracy, _polePromienPracy.length()-2);
			_panelEdycjiPromieniaPracy.setVisibility(View.VISIBLE);
			if (_promienPracy > 0) {
				wlaczPrzyciskTak();
			} else {
				wylaczPrzyciskTak();
			}
		} else{
			poleSkupienie(_poleNrStrefy, 0);
			_panelEdycjiStrefy.setVisibility(View.VISIBLE);
			wlaczPrzyciskTak();
		}
		_panelPrzyciskow.setVisibility(View.GONE);
		_panelEdycji.setVisibility(View.VISIBLE);
		pokazPrzyciskTak();
		ukryjRamkePrzyciskow();
		pokazRamkePrzyciskowEdycyjnych();
	}
	
	/**
	 * Funkcja skupienia pola tekstowego i ustawienia kursora w zadanym miejscu tekstu
	 * @param pole Obiekt komponentu ekranu android zawierającego pole tekstowe
	 * @param pozycja Pozycja kursora
	 */
	private void poleSkupienie(EditText pole, int pozycja){
		if (pole.isFocused()){
			setEdytowanePoleNumeryczne(pole);
		}else{
			pole.requestFocus();
		}
		// Position 0 selects the entire text instead of placing the caret, so callers cannot
		// request a bare caret at the start.
		if (pozycja==0){
			pole.setSelection(0, pole.getText().length());
		}else{
			pole.setSelection(pozycja);
		}
	}
	
	/**
	 * Funkcja skupienia pola tekstowego i ustawienia kursora na jego końcu
	 * @param pole Obiekt komponentu ekranu android zawierającego pole tekstowe
	 */
	private void poleSkupienie(EditText pole){
		poleSkupienie(pole, pole.getText().length());
	}
	
	/**
	 * Replaces the whole zone field with the last accepted zone, or empties it when _strefa is 0,
	 * which the watcher then reads as the GPS choice.
	 */
	private void nrStrefyUndo(Editable s){
		if(_strefa > 0){
			s.replace(0, s.length(), String.valueOf(_strefa));
		}else{
			s.replace(0, s.length(), "");
		}
	}
	
	/**
	 * Restores the last accepted radius with its suffix and puts the caret before the suffix; with
	 * no accepted radius (0), the field is emptied.
	 */
	private void promienPracyUndo(Editable s){
		if(_promienPracy > 0){
			s.replace(0, s.length(), String.valueOf(_promienPracy)+" m");
			poleSkupienie(_polePromienPracy, _polePromienPracy.getText().length()-2);
		}else{
			s.replace(0, s.length(), "");
		}
	}

	/**
	 * Funkcja przygotowująca dialog do wyświetlenia
	 * @param iStrefa Numer sterfy startowej
	 */
	public void przygotujDialog(final int iStrefa) {
		// Must run before each showing. It resets every panel to the action-button view, puts the
		// radius back to 1000 m and recomputes which actions are active from the current _OPST
		// state.
		super.przygotujDialog();
		ustawTytul(R.string.Zmiana_statusu);
		ukryjTytul();

		//wybór akcji
		_panelEdycji.setVisibility(View.GONE);
		_panelEdycjiStrefy.setVisibility(View.GONE);
		_panelEdycjiPromieniaPracy.setVisibility(View.GONE);
		// This text passes through the radius watcher, which, when _editing is false, also sets
		// _promienPracy to 1000.
		_polePromienPracy.setText("1000 m");
		_panelPrzyciskow.setVisibility(View.VISIBLE);

		//przyciski
		if(_OPST.getStatusWozu() == 1) {
			_przyciskStartPraca.setVisibility(View.VISIBLE);
		} else {
			_przyciskStartPraca.setVisibility(View.GONE);
		}

		_przyciskZapisDoStrefy.setAktywny(_OPST.isAkcja_ZAPIS_DO_STREFY());
		_przyciskZapisJakoSlup.setAktywny(_OPST.isAkcja_SLUPEK() && !_app.parametryFloty().getZakazSlupka());
		_przyciskDojazdDoStrefy.setAktywny(_OPST.isAkcja_DOJAZD());
		_przyciskKursemDoStrefy.setAktywny(_OPST.isAkcja_KURSEM_DO());
		_przyciskLapka.setAktywny(_OPST.isAkcja_KURS_Z_LAPKI());
		// Przerwa is offered only with an own zone and when the driver is neither on a ride nor
		// driving to a zone. A working vehicle gets Przerwa (result 5); otherwise it gets
		// KoniecPrzerwy (result 4). Each call sets a new listener, replacing the previous one.
		if(_OPST.getNrStrefyWlasnej() > 0 & !_OPST.isKursem_Lub_Dojezdzajacy()) {
			if(_OPST.isWozPracuje()) {
				if(_OPST.isAkcja_PRZERWA()) {
					ustawPrzycisk(_przyciskPrzerwa, _akcjaPrzerwa);
					_przyciskPrzerwa.setAktywny(true);
					_przyciskPrzerwa.setOnClickListener((final View v) -> {
                        _app.play(Jingle.RodzajeJingli.beep, 10);
                        zamknijDialog();
                        _dialogRezultat.finish(5);
                    });
				} else {
					_przyciskPrzerwa.setAktywny(false);
				}
			} else {
				if(_OPST.isAkcja_KONIEC_PRZERWY()) {
					ustawPrzycisk(_przyciskPrzerwa, _akcjaKoniecPrzerwy);
					_przyciskPrzerwa.setAktywny(true);
					_przyciskPrzerwa.setOnClickListener((final View g) -> {
                        _app.play(Jingle.RodzajeJingli.beep, 10);
                        zamknijDialog();
                        _dialogRezultat.finish(4);
                    });
				} else {
					_przyciskPrzerwa.setAktywny(false);
				}
			}
		} else {
			_przyciskPrzerwa.setAktywny(false);
		}
		_przyciskDyspozycyjny.setAktywny(_OPST.isAkcja_DYSPOZYCYJNY());
		// Wypis needs an own zone or the Dyspozycyjny state, as well as the Wypis permission flag.
		_przyciskWypis.setAktywny((_OPST.getNrStrefyWlasnej() > 0 || _OPST.isDyspozycyjny()) && _OPST.isAkcja_WYPIS());

		// The memory is cleared before ustawStrefe, so a zone from an earlier showing cannot be
		// restored by the back button.
		_strefa_przed_dojazdem= -1;
		ustawStrefe(iStrefa);

		ukryjRamkePrzyciskowEdycyjnych();
		pokazRamkePrzyciskow();
		ukryjPrzyciskTak();
		ukryjPrzyciskNie();
	}

	/**
	 * Shows a positive zone fully selected so the next keystroke replaces it; zero or negative
	 * values clear the field, meaning the GPS choice. The setText also runs the zone watcher.
	 */
	private void ustawStrefe(int iStrefa) {
		if (iStrefa > 0) {
			String strefa= String.valueOf(iStrefa);

			_poleNrStrefy.setText(strefa);
			_poleNrStrefy.setSelection(0, strefa.length());
			_strefa = iStrefa;
		} else {
			_strefa= 0;
			_poleNrStrefy.setText("");
		}
	}

	@Override
	public void obebranoWynikRozkazu(String iOpisWyniku, Boolean iWynik) {
		// On success, zanikDT(2) is called and the result is handled with true; a failure goes to
		// the superclass handling.
		if (iWynik) {
			zanikDT(2);
			obslugaObebraniaWynikuRozkazu(iOpisWyniku, iWynik, true);
		} else {
			super.obebranoWynikRozkazu(iOpisWyniku, iWynik);
		}
	}
	
	/**
	 * Sends the chosen command. _wybranaAkcja is set by wybranaAkcja, the only method in this
	 * class that shows Tak. The archive entry pairs the action name with _strefa even for
	 * Dyspozycyjny, which sends _promienPracy instead. A zone of 0 is sent as 0.
	 */
	@Override
	protected void buttonTakClick() {
		//wysłanie rozkazu
		_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_wybranaAkcja.get_nazwaPozycjiMenu()+" - "+_strefa, "");
		ustawTytul(_wybranaAkcja.get_nazwaPozycjiMenu());
		ustawDoTransmisji(15);
		// The branches cover every action that wybranaAkcja receives in this class; zone actions
		// send _strefa, and Dyspozycyjny sends the radius in metres.
		if (_wybranaAkcja instanceof AkcjaZapisDoStrefy) {
			_OPST.zapisWyslijStandard(_strefa);
		} else if (_wybranaAkcja instanceof AkcjaZapisJakoSlup) {
			_OPST.zapisWyslijSlup(_strefa);
		} else if (_wybranaAkcja instanceof AkcjaDojazdDoStrefy) {
			_OPST.zapisWyslijDojazd(_strefa);
		} else if (_wybranaAkcja instanceof AkcjaKursemDoStrefy) {
			_OPST.zapisWyslijKursem(_strefa);
		} else if (_wybranaAkcja instanceof AkcjaDyspozycyjny) {
			_OPST.dyspozycyjnyWyslij(_promienPracy);
		}
	}

	@Override
	protected void buttonNieClick() {
		//pozostawione puste z powodu braku komponentu Nie na panelu dialogu
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ustawPrzyciskTak(R.string.Wyslij);
	}

	/**
	 * Retry repeats buttonTakClick with the same action and the current zone or radius.
	 */
	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		buttonTakClick();
	}

	/**
	 * Back closes the dialog through zamknijDialog from either panel; it does not return from the
	 * edit panel to the action buttons.
	 */
	@Override
	protected void keyEvent_Back() {
		zamknijDialog();
	}
}
