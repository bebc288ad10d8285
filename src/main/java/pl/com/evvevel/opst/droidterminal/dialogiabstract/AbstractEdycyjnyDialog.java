/*
 * Adds field editing to the transmission dialog. Text fields are tied to two custom keyboards, a
 * numeric one with a plain mode, mode 0 and mode 1, and an alphanumeric one, while the Android
 * soft keyboard is kept hidden. Touching a field consumes the event, focuses the field and hides
 * the system keyboard; for numeric fields the focus change then picks the keyboard. Opening the
 * alphanumeric keyboard hides the whole dialog frame and the numeric keyboard, and opening a
 * numeric one restores the frame and hides the alphanumeric keyboard, so these setters keep one
 * showing at a time.
 */
package pl.com.evvevel.opst.droidterminal.dialogiabstract;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import pl.com.evvevel.opst.droidterminal.klawiatura.KlawiaturaAlfanumeryczna;
import pl.com.evvevel.opst.droidterminal.klawiatura.KlawiaturaNumeryczna;

public abstract class AbstractEdycyjnyDialog extends AbstractTransmisyjnyDialog {
	// POLA NUMERYCZNE
	private KlawiaturaNumeryczna _klawiaturaNumeryczna;

	// pola alfanumeryczne
	private KlawiaturaAlfanumeryczna _klawiaturaAlfanumeryczna;

	protected boolean mEditing = false;

	/**
	 * Divider 0 makes UstawCdtInterval use a tick period equal to the interval. Both keyboards are
	 * built after the base frame exists and receive this dialog.
	 */
	public AbstractEdycyjnyDialog(Context iContext, int iIdDialogu,
			int idTytul, int layoutTresc, long iCdt_interval) {
		super(iContext, iIdDialogu, idTytul, layoutTresc, iCdt_interval, 0);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// klawiatura do pol numerytcznych
		_klawiaturaNumeryczna = new KlawiaturaNumeryczna(this);

		_klawiaturaAlfanumeryczna = new KlawiaturaAlfanumeryczna(this);
	}

	/**
	 * Hides the title only when asked and the screen size class is neither large nor xlarge. On a
	 * normal-size phone with iUkryc true, the title is hidden and true is returned; otherwise the
	 * title is shown and false is returned.
	 */
	protected boolean UkryjTytulNaMalymEkranie(boolean iUkryc) {
		boolean wynik = false;
		final int sl = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		if (iUkryc && sl != Configuration.SCREENLAYOUT_SIZE_LARGE
				&& sl != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			UkryjTytul();
			wynik = true;
		} else {
			PokazTytul();
			wynik = false;
		}
		return wynik;
	}

	// ==operacje========================================================================================================
	@Override
	public void PrzygotujDialog() {

		// Hides a numeric keyboard left from an earlier showing; the alphanumeric keyboard is not
		// touched here.
		setEdytowanePoleNumeryczne(null);
		mEditing = false;
		super.PrzygotujDialog();

		// Runs after the base preparation, clearing the transmission area again and showing the
		// button row with buttonAnuluj.
		UstawDoEdycji();
	}

	/**
	 * Stops speech recognition on the numeric keyboard before the base class stops the countdown
	 * and dismisses the dialog.
	 */
	@Override
	public void ZamknijDialog() {
		// zamykanie klawiatór numeriycznei glosowej
		if (_klawiaturaNumeryczna != null)
			_klawiaturaNumeryczna.RozpoznawanieMowyStop();
		super.ZamknijDialog();
	}

	// ===przygotowanie do edycji=====================================================================================
	protected void UstawDoEdycji() {

		UsunStanTransmisji();
		WlaczWylaczniki();
	}

	/**
	 * Only changes the window's soft input mode; there is no explicit request to show the
	 * keyboard.
	 */
	protected void PokazKlawiatureAndroida() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Runs the inherited handler first, then hides the system keyboard. The base click wrapper
	 * closes the dialog afterwards.
	 */
	@Override
	protected void buttonAnulujClick() {
		super.buttonAnulujClick();
		UkryjKlawiatureAndroida();
	}

	/**
	 * Only hides the system keyboard; the dialog stays open.
	 */
	@Override
	protected void buttonNieClick() {

		UkryjKlawiatureAndroida();
	}

	// ==oddsluga pol numerycznych=========================================================================================
	protected void PoleUndo(EditText pole) {
		String st = (String) pole.getTag();
		pole.setText(st);
		// ustawienie kursora na konicu
		pole.setSelection(st.length());
	}

	/**
	 * Any edit stops the countdown. Text that is non-empty, no longer than limit and parsable as a
	 * long becomes the new tag, and empty text stores an empty tag. For example, with limit 3 and
	 * tag "12", typing "12a" or "1234" reverts the field to "12". Long.parseLong also accepts a
	 * leading sign.
	 */
	protected void IntTextChange(EditText pole, Editable s, int limit) {
		StopDT();
		try {
			if (s.length() > 0) {
				if (s.length() > limit)
					throw new Exception();
				Long.parseLong(s.toString());
				pole.setTag(s.toString());
			} else {
				pole.setTag("");
			}
		} catch (Exception e) {
			PoleUndo(pole);
		}
	}

	/**
	 * ustawiane parametry dla pol numerycznych pelno-ekranowe
	 * */
	public void UstawParametryNumerycznegoPolaEdycyjnego(final EditText pole) {
		// Focus alone decides the keyboard: gaining focus shows the numeric keyboard for this
		// field, and losing it hides the keyboard.
		pole.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setEdytowanePoleNumeryczne(pole);
				} else {
					setEdytowanePoleNumeryczne(null);
				}
			}
		});

		// Returning true for every event bypasses the EditText's own touch handling. Only
		// ACTION_DOWN acts, and the touch itself does not raise the system keyboard.
		pole.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pole.requestFocus();
					UkryjKlawiatureAndroida();
				}
				return true;
			}			
		});
	}

	/**
	 * ustawiane parametry dla pol numerycznych na klawiatorze kwotowym
	 * wysuwanym w dolnym heju dialogu
	 * */
	public void UstawParametryNumerycznegoKwotowegoPolaEdycyjnego(
			final EditText pole) {
		pole.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setEdytowanePoleNumeryczneKwotowe(pole);
				} else {
					// The subclass hook sees the field before the keyboard is hidden.
					utrataSkupieniaPolaNumerycznegoKwotowego(pole);
					setEdytowanePoleNumeryczneKwotowe(null);
				}
			}
		});

		pole.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pole.requestFocus();
					UkryjKlawiatureAndroida();
				}
				return true;
			}			
		});
		
	}

	/**
	 * ustawiane parametry dla pol numerycznych na klawiatorze karowym wysuwanym
	 * w dolnym heju dialogu
	 * */
	
	public void UstawParametryNumerycznegoKartowegoPolaEdycyjnego(
			final EditText pole) {
		// Same wiring as UstawParametryNumerycznegoKwotowegoPolaEdycyjnego, but with keyboard mode
		// 1 and no focus-loss hook.
		pole.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setEdytowanePoleNumeryczneKartowe(pole);
				} else {
					setEdytowanePoleNumeryczneKartowe(null);
				}
			}
		});
		pole.setOnTouchListener(new View.OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pole.requestFocus();
					UkryjKlawiatureAndroida();
				}
				return true;
			}			
		});
		
	}

	/**
	 * ustawiane parametry dla pol alfanumerycznych pelno-ekranowe
	 * */
	public void UstawParametryAlfatycznegoPolaEdycyjnego(final EditText pole) {

		// There is no focus listener, so only a touch opens the alphanumeric keyboard. It stays
		// open until a numeric field takes over or setEdytowanePoleAlfanumeryczne(null) restores
		// the frame.
		pole.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pole != null && event.getAction() == MotionEvent.ACTION_DOWN) {				
					setEdytowanePoleAlfanumeryczne(pole);
					pole.requestFocus();
					UkryjKlawiatureAndroida();
				}
				return true;
			}			
		});
	}
	
	// ==klawitaury dla pol wycenicznych============================================================================
	public void setEdytowanePoleNumeryczne(EditText iEdytowanePoleNumeryczne) {
		// Passing null to the alphanumeric setter restores the dialog frame and closes that
		// keyboard, so the two keyboards never show together through this path.
		if (iEdytowanePoleNumeryczne != null) {
			_klawiaturaNumeryczna.show(iEdytowanePoleNumeryczne);
			setEdytowanePoleAlfanumeryczne(null);
		} else
			_klawiaturaNumeryczna.hide();
	}

	public void setEdytowanePoleNumeryczneKartowe(
			EditText iEdytowanePoleNumeryczne) {
		if (iEdytowanePoleNumeryczne != null) {
			// tryb klawiatury dla numeru karty
			_klawiaturaNumeryczna.show(iEdytowanePoleNumeryczne, 1);
			setEdytowanePoleAlfanumeryczne(null);
		} else
			_klawiaturaNumeryczna.hide();
	}

	/**
	 * Empty hook called when a field wired by UstawParametryNumerycznegoKwotowegoPolaEdycyjnego
	 * loses focus.
	 */
	protected void utrataSkupieniaPolaNumerycznegoKwotowego(EditText iPole) {
	}

	public void setEdytowanePoleNumeryczneKwotowe(
			EditText iEdytowanePoleNumeryczne) {
		if (iEdytowanePoleNumeryczne != null) {
			// tryb klawiatury dla kwoty
			_klawiaturaNumeryczna.show(iEdytowanePoleNumeryczne, 0);
			setEdytowanePoleAlfanumeryczne(null);
		} else
			_klawiaturaNumeryczna.hide();
	}

	public void setEdytowanePoleAlfanumeryczne(
			EditText iEdytowanePoleAlfanumeryczne) {
		// The frame is hidden before the keyboard opens. Null restores the frame and hides this
		// keyboard.
		if (iEdytowanePoleAlfanumeryczne != null) {

			UkryjRamke();
			_klawiaturaAlfanumeryczna.show(iEdytowanePoleAlfanumeryczne);

		} else {
			PokazRamke();
		}
	}

	/**
	 * Shows the dialog frame and hides the alphanumeric keyboard.
	 */
	public void PokazRamke() {
		ramkaDialogow.setVisibility(View.VISIBLE);
		_klawiaturaAlfanumeryczna.hide();
	}

	/**
	 * Hides the dialog frame and the numeric keyboard.
	 */
	public void UkryjRamke() {
		ramkaDialogow.setVisibility(View.GONE);
		_klawiaturaNumeryczna.hide();
	}
}
