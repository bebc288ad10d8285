/*
 * Base for editing dialogs. The constructor picks a one-field or multi-field frame, inflates the
 * subclass content layout into its inner frame, keeps the system soft keyboard hidden when the
 * window opens, and builds a KlawiaturaNumeryczna for this dialog. onCreate wires the frame's own
 * Tak/Nie/Anuluj buttons to the `*_super` handlers. Each button override repeats the base change
 * on these edit buttons, so both sets stay in step. Text fields follow focus with the system
 * keyboard, tracked in `_aktywnePoleAlfanumeryczne`. Numeric fields use the keypad in plain mode,
 * kwotowe mode (show with 0) or kartowe mode (show with 1).
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.klawiatura.KlawiaturaNumeryczna;

/**
 * Klasa bazowa dialogów edycyjnych, w których dane wprowadza się za pomocą
 * klawiatury systemowej (pola tekstowe) lub klawiatury numerycznej.
 */
public abstract class AbstractEdycyjnyDialog extends AbstractTransmisyjnyDialog {

	/**
	 * Created in the constructor. Shown and hidden only through the setEdytowanePoleNumeryczne*
	 * methods, ukryjRamke and zamknijDialog.
	 */
	private KlawiaturaNumeryczna _klawiaturaNumeryczna;
	/**
	 * Button frame found inside the chosen frame layout. It is hidden by ustawDoTransmisji and
	 * toggled by ukryj/pokazRamkePrzyciskowEdycyjnych.
	 */
	private View _ramkaPrzyciskowEdycyjnych;
	private Button _przyciskNieEdycyjny;
	private Button _przyciskTakEdycyjny;
	private Button _przyciskAnulujEdycyjny;
	
	/**
	 * Text field that last asked for the system keyboard. It is cleared when the keyboard is
	 * hidden through it; while null, hiding falls back to ukryjKlawiatureAndroida.
	 */
	private EditText _aktywnePoleAlfanumeryczne;
	
	/**
	 * Ramka na widżety treści dialogu, np. tekst, pole tekstowe. W konstruktorze
	 * jej zawartość zastępowana jest widokiem nadmuchanym z podanego layoutu.
	 */
	protected FrameLayout _ramkaTresciDialoguEdycyjnego;
	
	/**
	 * Reset to false at the start of every przygotujDialog.
	 */
	protected boolean _editing = false;

	/**
	 * Tworzony dialog edycyjny
	 */
	public AbstractEdycyjnyDialog(Context iContext, int iIdDialogu, int idTytul, boolean edycjaJednopolowa, int layoutTresc, long iCdt_interval) {
		// edycjaJednopolowa selects the single-field frame layout. iCdt_interval is passed
		// through, with a divider of 0.
		super(iContext, iIdDialogu, idTytul, edycjaJednopolowa?R.layout.layout_ramka_tresci_dialogu_edycyjnego_jednopolowego:R.layout.layout_ramka_tresci_dialogu_edycyjnego, iCdt_interval, 0L);
		// Keeps the soft keyboard from opening with the window, so numeric fields, which use the
		// keypad, do not raise it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		_ramkaTresciDialoguEdycyjnego = _ramkaTresci.findViewById(R.id.ramka_tresci_dialogu_edycyjnego_ramkaTresci);
		// Clears the frame's placeholder views first, so the subclass layout replaces them instead
		// of being added next to them.
		_ramkaTresciDialoguEdycyjnego.removeAllViews();
		LayoutInflater.from(_context).inflate(layoutTresc, _ramkaTresciDialoguEdycyjnego, true);
		_ramkaPrzyciskowEdycyjnych = _ramkaTresci.findViewById(R.id.include_ramka_tresci_dialogu_edycyjnego_przyciski);
		_klawiaturaNumeryczna = new KlawiaturaNumeryczna(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Editing dialogs start with the progress bar hidden.
		_postep = findViewById(R.id.ramkaDialogowPasekPostepu);
		ukryjPostep();

		_przyciskAnulujEdycyjny = _ramkaPrzyciskowEdycyjnych.findViewById(R.id.buttonAnuluj);
		// Each edit button reacts either to a long click or to a normal click, as the network
		// parameter chooses; the long-click listener returns true to consume the event.
		if (_app.parametrySieci().dlugiCklikPrzyciskowDolnychDialogu()) {
			_przyciskAnulujEdycyjny.setOnLongClickListener(v -> {
				buttonAnulujClick_super();
				return true;
			});
		} else {
			_przyciskAnulujEdycyjny.setOnClickListener(v -> buttonAnulujClick_super());
		}

		_przyciskTakEdycyjny = _ramkaPrzyciskowEdycyjnych.findViewById(R.id.buttonTak);
		if (_app.parametrySieci().dlugiCklikPrzyciskowDolnychDialogu()) {
			_przyciskTakEdycyjny.setOnLongClickListener(v -> {
				buttonTakClick_super();
				return true;
			});
		} else {
			_przyciskTakEdycyjny.setOnClickListener(v -> buttonTakClick_super());
		}

		_przyciskNieEdycyjny = _ramkaPrzyciskowEdycyjnych.findViewById(R.id.buttonNie);
		if (_app.parametrySieci().dlugiCklikPrzyciskowDolnychDialogu()) {
			_przyciskNieEdycyjny.setOnLongClickListener(v -> {
				buttonNieClick_super();
				return true;
			});
		} else {
			_przyciskNieEdycyjny.setOnClickListener(v -> buttonNieClick_super());
		}
	}

	/**
	 * Ukrycie na małym ekranie
	 * @param iUkryc : ukryj/pokaz
	 * @return : ukryty
	 */
	protected boolean ukryjTytulNaMalymEkranie(boolean iUkryc) {
		// Only the size bits of screenLayout are compared. With iUkryc true on a NORMAL screen the
		// title is hidden and true is returned. On LARGE or XLARGE, or when iUkryc is false, the
		// title is shown and false is returned.
		int sl = _context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (iUkryc && (sl != Configuration.SCREENLAYOUT_SIZE_LARGE && sl != Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			ukryjTytul();
			return true;
		} else {
			pokazTytul();
			return false;
		}
	}

	@Override
	public void przygotujDialog() {
		// The keypad is hidden and the flag reset before the base preparation runs. The base
		// button frame is hidden last, so only the edit buttons stay visible.
		setEdytowanePoleNumeryczne(null);
		_editing = false;
		super.przygotujDialog();
		ustawDoEdycji(true);
		ukryjRamkePrzyciskow();
	}

	@Override
	public void zamknijDialog() {
		// Speech recognition and the keyboard are stopped before the base class closes the window.
		if (_klawiaturaNumeryczna != null) {
			_klawiaturaNumeryczna.RozpoznawanieMowyStop();
		}
		ukryjKlawiatureSystemowa();
		super.zamknijDialog();
	}

	/**
	 * Always clears the transmission state. true enables wlaczWylaczniki, while false only hides
	 * the base button frame.
	 */
	protected void ustawDoEdycji(Boolean iWlaczWylaczniki) {
		usunStanTransmisji();
		if (iWlaczWylaczniki) {
			wlaczWylaczniki();
		} else {
			ukryjRamkePrzyciskow();
		}
	}

	protected void setOnFocusChangeListener(final EditText t) {
		// The system keyboard follows the field's focus: it opens on gain and closes on loss.
		t.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				pokazKlawiatureSystemowa(t);
			} else {
				ukryjKlawiatureSystemowa();
			}
		});
	}

	protected void pokazKlawiatureSystemowa(final EditText t) {
		_aktywnePoleAlfanumeryczne = t;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even though the window mode keeps it hidden by default.
		imm.showSoftInput(t, InputMethodManager.SHOW_FORCED);
	}

	protected void ukryjKlawiatureSystemowa() {
		// Hiding uses the remembered field's window token, then forgets the field, so a second
		// call takes the fallback branch.
		if (_aktywnePoleAlfanumeryczne != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_aktywnePoleAlfanumeryczne.getWindowToken(), 0);
			_aktywnePoleAlfanumeryczne=null;
		} else {
			ukryjKlawiatureAndroida();
		}
	}

	@Override
	protected void buttonAnulujClick() {
		super.buttonAnulujClick();
		ukryjKlawiatureAndroida();
	}

	@Override
	protected void buttonNieClick() {
		ukryjKlawiatureAndroida();
	}

	/**
	 * Restores the last accepted text stored in the tag and puts the caret at its end. The tag
	 * must hold a String; with no tag, st is null and length() throws.
	 */
	protected void poleUndo(EditText pole) {
		String st = (String) pole.getTag();
		pole.setText(st);
		pole.setSelection(st.length());
	}
	/**
	 * Stops DT on every change. Text is accepted, and saved as the tag, only if it is no longer
	 * than limit and parses as a long. Anything else reverts to the previous tag. Example with
	 * limit 3: "12" is stored, "12a" fails parsing and "1234" exceeds the limit, so both revert to
	 * "12". A lone "-" fails parsing, and clearing the field stores "".
	 */
	protected void intTextChange(EditText pole, Editable s, int limit) {
		stopDT();
		try {
			if (s.length() > 0) {
				if (s.length() > limit) throw new Exception();
				Long.parseLong(s.toString());
				pole.setTag(s.toString());
			} else {
				pole.setTag("");
			}
		} catch (Exception e) {
			poleUndo(pole);
		};
	}
	
	/**
	 * Ustawienie standardowych zachowań pola edycyjnego dla pola numerycznego
	 * 
	 * @param pole
	 *            : pole edycyjne
	 */
	public void ustawParametryNumerycznegoPolaEdycyjnego(final EditText pole) {
		// Focus opens the keypad for this field and loss of focus hides it. The touch listener
		// returns true and consumes every event, so a press only requests focus and hides the
		// Android keyboard, and the field's own touch handling never runs.
		pole.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				setEdytowanePoleNumeryczne(pole);
			} else {
				setEdytowanePoleNumeryczne(null);
			}
		});
		pole.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pole.requestFocus();
				ukryjKlawiatureAndroida();
			}
			return true;
		});
	}

	/**
	 * Ustawienie standardowych zachowań pola edycyjnego dla pola numerycznego
	 * kwotowego
	 * 
	 * @param pole
	 *            : pole edycyjne
	 */
	public void ustawParametryNumerycznegoKwotowegoPolaEdycyjnego(final EditText pole) {
		// Same wiring as the plain numeric field, but in kwotowe mode. On focus loss the
		// utrataSkupieniaPolaNumerycznegoKwotowego hook runs before the keypad is hidden.
		pole.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				setEdytowanePoleNumeryczneKwotowe(pole);
			} else {
				utrataSkupieniaPolaNumerycznegoKwotowego(pole);
				setEdytowanePoleNumeryczneKwotowe(null);
			}
		});
		pole.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pole.requestFocus();
				ukryjKlawiatureAndroida();
			}
			return true;
		});
	}

	/**
	 * Ustawienie standardowych zachowań pola edycyjnego dla pola numerycznego
	 * kartowego
	 * 
	 * @param pole
	 *            : pole edycyjne
	 */
	public void ustawParametryNumerycznegoKartowegoPolaEdycyjnego(final EditText pole) {
		// Same wiring as the plain numeric field, with the keypad in kartowe mode.
		pole.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				setEdytowanePoleNumeryczneKartowe(pole);
			} else {
				setEdytowanePoleNumeryczneKartowe(null);
			}
		});
		pole.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				pole.requestFocus();
				ukryjKlawiatureAndroida();
			}
			return true;
		});
	}

	/**
	 * Ustaw pole edycyjne na numeryczne lub zakończ edycję pola numerycznego
	 * 
	 * @param iEdytowanePoleNumeryczne
	 *            : numeryczne pole edycyjne, null kiedy edycji ma być zakończona
	 */
	public void setEdytowanePoleNumeryczne(EditText iEdytowanePoleNumeryczne) {
		// Passing null ends editing by hiding the keypad whichever field it served.
		if (iEdytowanePoleNumeryczne != null) {
			_klawiaturaNumeryczna.show(iEdytowanePoleNumeryczne);
		} else {
			_klawiaturaNumeryczna.hide();
		}
	}

	/**
	 * Ustaw pole edycyjne na numeryczne kartowe lub zakończ edycję pola
	 * numerycznego kartowego
	 * 
	 * @param iEdytowanePoleNumeryczne
	 *            : numeryczne pole edycyjne, null kiedy edycji ma być zakończona
	 */
	public void setEdytowanePoleNumeryczneKartowe(EditText iEdytowanePoleNumeryczne) {
		if (iEdytowanePoleNumeryczne != null) {
			_klawiaturaNumeryczna.show(iEdytowanePoleNumeryczne, 1);
		} else {
			_klawiaturaNumeryczna.hide();
		}
	}

	/**
	 * Empty hook for subclasses. It receives the kwotowe field that just lost focus, while the
	 * keypad is still shown.
	 */
	protected void utrataSkupieniaPolaNumerycznegoKwotowego(EditText pole) {
	}

	/**
	 * Ustaw pole edycyjne na numeryczne kwotowe lub zakończ edycję pola
	 * numerycznego kwotowego
	 * 
	 * @param iEdytowanePoleNumeryczne
	 *            : numeryczne pole edycyjne, null kiedy edycji ma być zakończona
	 */
	public void setEdytowanePoleNumeryczneKwotowe(EditText iEdytowanePoleNumeryczne) {
		if (iEdytowanePoleNumeryczne != null) {
			_klawiaturaNumeryczna.show(iEdytowanePoleNumeryczne, 0);
		} else {
			_klawiaturaNumeryczna.hide();
		}
	}

	/**
	 * Pokazanie ramki dialogów
	 */
	public void pokazRamke() {
		_ramkaDialogow.setVisibility(View.VISIBLE);
	}

	public void ukryjRamke() {
		// Hiding the frame also hides the keypad, so it is not left showing without its dialog.
		_ramkaDialogow.setVisibility(View.GONE);
		_klawiaturaNumeryczna.hide();
	}

	@Override
	protected void ustawPrzyciskTak(int iIdEtykiety) {
		// From here on, each override applies the base change first and then mirrors it on the
		// matching edit button.
		super.ustawPrzyciskTak(iIdEtykiety);
		_przyciskTakEdycyjny.setText(iIdEtykiety);
	}

	@Override
	protected void ustawWygladPrzyciskuTak(int iIdTla, int iKolorTekstu) {
		super.ustawWygladPrzyciskuTak(iIdTla, iKolorTekstu);
		ustawWygladPrzycisku(_przyciskTakEdycyjny, iIdTla, iKolorTekstu);
	}

	@Override
	protected void ustawPrzyciskNie(int iIdEtykiety) {
		super.ustawPrzyciskNie(iIdEtykiety);
		_przyciskNieEdycyjny.setText(iIdEtykiety);
	}

	@Override
	protected void ustawWygladPrzyciskuNie(int iIdTla, int iKolorTekstu) {
		super.ustawWygladPrzyciskuNie(iIdTla, iKolorTekstu);
		ustawWygladPrzycisku(_przyciskNieEdycyjny, iIdTla, iKolorTekstu);
	}

	@Override
	protected void wylaczPrzyciskTak() {
		super.wylaczPrzyciskTak();
		wylaczPrzycisk(_przyciskTakEdycyjny);
	}

	@Override
	protected void wlaczPrzyciskTak() {
		super.wlaczPrzyciskTak();
		wlaczPrzycisk(_przyciskTakEdycyjny);
	}

	@Override
	protected void wylaczPrzyciskNie() {
		super.wylaczPrzyciskNie();
		wylaczPrzycisk(_przyciskNieEdycyjny);
	}

	@Override
	protected void wlaczPrzyciskNie() {
		super.wlaczPrzyciskNie();
		wlaczPrzycisk(_przyciskNieEdycyjny);
	}

	@Override
	protected void wlaczPrzyciskAnuluj() {
		super.wlaczPrzyciskAnuluj();
		wlaczPrzycisk(_przyciskAnulujEdycyjny);
	}

	@Override
	protected void wylaczPrzyciskAnuluj() {
		super.wylaczPrzyciskAnuluj();
		wylaczPrzycisk(_przyciskAnulujEdycyjny);
	}

	@Override
	protected void ukryjPrzyciskNie() {
		super.ukryjPrzyciskNie();
		ukryjPrzycisk(_przyciskNieEdycyjny);
	}

	@Override
	protected void pokazPrzyciskNie() {
		super.pokazPrzyciskNie();
		pokazPrzycisk(_przyciskNieEdycyjny);
	}

	@Override
	protected void ukryjPrzyciskTak() {
		super.ukryjPrzyciskTak();
		ukryjPrzycisk(_przyciskTakEdycyjny);
	}

	@Override
	protected void pokazPrzyciskTak() {
		super.pokazPrzyciskTak();
		pokazPrzycisk(_przyciskTakEdycyjny);
	}

	@Override
	protected void ukryjPrzyciskAnuluj() {
		super.ukryjPrzyciskAnuluj();
		ukryjPrzycisk(_przyciskAnulujEdycyjny);
	}

	@Override
	protected void pokazPrzyciskAnuluj() {
		super.pokazPrzyciskAnuluj();
		pokazPrzycisk(_przyciskAnulujEdycyjny);
	}

	@Override
	protected void ustawDoTransmisji(int iCzasZanikuOkna) {
		// Entering transmission hides the edit buttons together with whatever the base hides.
		super.ustawDoTransmisji(iCzasZanikuOkna);
		ukryjRamkePrzyciskowEdycyjnych();
	}

	protected void ukryjRamkePrzyciskowEdycyjnych() {
		_ramkaPrzyciskowEdycyjnych.setVisibility(View.GONE);
	}

	protected void pokazRamkePrzyciskowEdycyjnych() {
		_ramkaPrzyciskowEdycyjnych.setVisibility(View.VISIBLE);
	}
}
