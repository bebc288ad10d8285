/*
 * Runs an on-screen alphanumeric keyboard inside an editing dialog. show copies a source field's
 * text and hint into the keyboard's own edit field, key presses go through the base class, and
 * wylacz hides the keyboard, writes the text back and calls the dialog's pokazRamke. A button
 * swaps the letter and digit panels. "^" works as a one-shot shift that flips the case of the
 * letter buttons.
 */
package pl.com.evvevel.opst.androidterminal.klawiatura;

import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyDialog;

public class KlawiaturaAlfanumeryczna extends AbstractKlawiatura {

	private EditText _poleEdycyjne;
	private EditText _edytowanePoleZrodlowe;
	private ViewGroup _klawiatura_czesc_numeryczna;
	private ViewGroup _klawiatura_czesc_alfatyczna;
	private Button _ban123;

	public KlawiaturaAlfanumeryczna(final AbstractEdycyjnyDialog dialog) {
		super(dialog,
				(ViewGroup)dialog.findViewById(R.id.klawiatura_alfanumeryczna_ref),
				(ViewGroup)dialog.findViewById(R.id.klawiatura_alfanumeryczna_klawiatura));

		this._klawiatura_czesc_numeryczna = (ViewGroup)dialog.findViewById(R.id.klawiatura_alfanumeryczna_czesc_numeryczna);
		this._klawiatura_czesc_alfatyczna = (ViewGroup)dialog.findViewById(R.id.klawiatura_alfanumeryczna_czesc_alfatyczna);

		// Whenever the keyboard container gains focus, focus is passed on to the edit field.
		this._klawiatura.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus){
				if(hasFocus){
					_poleEdycyjne.requestFocus();
				}
			}
		});

		this._poleEdycyjne = (EditText)dialog.findViewById(R.id.klawiatura_alfanumeryczna_pole_edycji);
		// Touches only move the cursor. On release, the touch point plus the field's scroll offset
		// is mapped through the text layout to a character offset, which becomes an empty
		// selection in the base class's edited field. Returning true consumes every touch event,
		// so the EditText's own touch handling never runs.
		this._poleEdycyjne.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				_poleEdycyjne.requestFocus();
				if(event.getAction() == MotionEvent.ACTION_UP){
					EditText edittext = (EditText) view;
					float x = event.getX() + _poleEdycyjne.getScrollX();
					int y = (int)(event.getY() + _poleEdycyjne.getScrollY());
					Layout layout = edittext.getLayout();
					int line = layout.getLineForVertical(y);
					int offset = layout.getOffsetForHorizontal(line, x);
					_edytowanePole.setSelection(offset,offset);
				}
				return true;
			}});
		this._poleEdycyjne.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// After every text change, focus is requested again for the edit field.
				_poleEdycyjne.requestFocus();
			}
		});

		// The panel-switch button may be missing from the layout, so it is null-checked here and
		// in show. Its label names the panel that a press will switch to.
		final Button ban123 = (Button)dialog.findViewById(R.id.ban123);
		this._ban123 = ban123;
		if(ban123!=null) ban123.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				dialog.stopDT();
				if(_klawiatura_czesc_alfatyczna.getVisibility()==View.VISIBLE){
					_klawiatura_czesc_alfatyczna.setVisibility(View.GONE);
					_klawiatura_czesc_numeryczna.setVisibility(View.VISIBLE);
					ban123.setText("Abc");
				} else {
					_klawiatura_czesc_alfatyczna.setVisibility(View.VISIBLE);
					_klawiatura_czesc_numeryczna.setVisibility(View.GONE);
					ban123.setText("123");
				}
			}});
		Button banOk = (Button)dialog.findViewById(R.id.banOk);
		banOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				dialog.stopDT();
				wylacz();
			}});
	}

	@Override
	protected void wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy(ToggleButton przelacznikAutomatyczneRozpoznawanieMowy) {
		// The toggle's starting state is read from the application's work parameters.
		_automatyczneRozpoznawanieMowy = _app.get_parametryPracy().isKlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy();
		przelacznikAutomatyczneRozpoznawanieMowy.setChecked(_automatyczneRozpoznawanieMowy);
	}
	@Override
	protected void _wlaczAutomatyczneRozpoznawanieMowy_Click(ToggleButton przelacznikAutomatyczneRozpoznawanieMowy) {
		// Each click flips the flag and saves it back to the work parameters, where the
		// initialiser above reads it.
		_automatyczneRozpoznawanieMowy = !_automatyczneRozpoznawanieMowy;
		_app.get_parametryPracy().setKlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy(_automatyczneRozpoznawanieMowy);
	}

	public void wylacz(){
		// The text is copied back only if show was given a non-null source field; otherwise the
		// edited text is dropped.
		super.hide();
		if(_edytowanePoleZrodlowe!=null){
			_edytowanePoleZrodlowe.setText(_poleEdycyjne.getText());
		}
		_dialog.pokazRamke();
	}

	@Override
	protected void WynikRozpoznawaniaMowy(String komenda) { NacisnietoKlawisz(komenda); }

	@Override
	public void show(EditText poleEdycyjne) {
		// The base show gets the keyboard's own field, not the argument. Every show then resets to
		// the letter panel, with the button labelled "123".
		super.show(_poleEdycyjne);
		if (_klawiatura_czesc_alfatyczna.getVisibility() != View.VISIBLE) {
			this._klawiatura_czesc_numeryczna.setVisibility(View.GONE);
			this._klawiatura_czesc_alfatyczna.setVisibility(View.VISIBLE);
			if (_ban123 != null) _ban123.setText("123");
		}
		_edytowanePoleZrodlowe = poleEdycyjne;
		// The cursor is put at the end of the copied text. A null source starts the keyboard with
		// an empty field.
		if(poleEdycyjne!=null){
			_poleEdycyjne.setText(poleEdycyjne.getText());
			_poleEdycyjne.setHint(poleEdycyjne.getHint());
			_edytowanePole.setSelection(_edytowanePole.length(), _edytowanePole.length());
		}else{
			_poleEdycyjne.setText("");
		}
	}

	/**
	 * One-shot shift flag, toggled by "^". show does not reset it.
	 */
	private boolean _shift = false;
	@Override
	protected void OnClickKlawiatura(String klawisz) {
		if(klawisz.contentEquals("^")){
			OnClickKlawiaturaShift();
		} else {
			super.OnClickKlawiatura(klawisz);
			// Toggling shift again after any other key returns the letters to their previous case
			// after one character.
			if(_shift) OnClickKlawiaturaShift();
		}
	}
	private void OnClickKlawiaturaShift() {
		_shift=!_shift;
		UstawKlawisze(_klawiatura_czesc_alfatyczna, _dialog, new UstawWielkoscLiter());
	}

	protected class UstawWielkoscLiter implements DzialanieNaPrzycisku {
		@Override
		public void Ustaw(Button u) {
			CharSequence c;
			int i;
			c = u.getText();
			// Only the first character is checked, and the label is replaced by that one
			// character. Letters 97–122 and 65–90 shift by 32, so 'a' (97) becomes 'A' (65); empty
			// and non-letter labels are left unchanged.
			if (c.length()>0) i=c.charAt(0);
				else return;
			// a-z -> A-Z oraz A-Z -> a-z
			if (i>96&&i<123) {
				  i=i-32;
				  u.setText(Character.toString((char) i));
			} else if (i>64&&i<91) {
				  i=i+32;
				  u.setText(Character.toString((char) i));
			}
	    }
	}
}
