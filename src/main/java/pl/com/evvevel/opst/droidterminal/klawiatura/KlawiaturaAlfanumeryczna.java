/*
 * Alphanumeric keyboard that edits a copy of the caller's text in its own field. show copies the
 * source field's text and hint into _poleEdycyjne and hands that field to the base class, so keys
 * and speech results land there. wylacz, run by the OK button, copies the result back to the
 * source field and hides the keyboard. A one-shot shift flips the case of the letter keys, and
 * ban123 switches between the letter and digit sections.
 */
package pl.com.evvevel.opst.droidterminal.klawiatura;

import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractEdycyjnyDialog;

public class KlawiaturaAlfanumeryczna extends AbstractKlawiatura
{
	private ViewGroup _klawiatura_czesc_numeryczna;

	private ViewGroup _klawiatura_czesc_alfatyczna;

	private boolean _shift = false;

	/**
	 * The field the base class actually edits; the caller's field is kept separately in
	 * _edytowanePoleZrodlowe.
	 */
	private EditText _poleEdycyjne;

	private EditText _edytowanePoleZrodlowe;

	@Override
	protected void wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy(ToggleButton iWlaczAutomatyczneRozpoznawanieMowy)
	{
		_automatyczneRozpoznawanieMowy = _app.get_parametryPracy().isKlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy();

		iWlaczAutomatyczneRozpoznawanieMowy.setChecked(_automatyczneRozpoznawanieMowy);
	}

	@Override
	protected void _wlaczAutomatyczneRozpoznawanieMowy_Click(ToggleButton iWlaczAutomatyczneRozpoznawanieMowy)
	{
		_automatyczneRozpoznawanieMowy = !_automatyczneRozpoznawanieMowy;

		_app.get_parametryPracy().setKlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy(_automatyczneRozpoznawanieMowy);
	}

	public KlawiaturaAlfanumeryczna(AbstractEdycyjnyDialog dialog)
	{
		super(dialog, (ViewGroup) dialog.findViewById(R.id.klawiatura_alfanumeryczna_ref), (ViewGroup) dialog
				.findViewById(R.id.klawiatura_alfanumeryczna_klawiatura));

		_klawiatura_czesc_numeryczna = (ViewGroup) dialog.findViewById(R.id.klawiatura_alfanumeryczna_czesc_numeryczna);
		_klawiatura_czesc_alfatyczna = (ViewGroup) dialog.findViewById(R.id.klawiatura_alfanumeryczna_czesc_alfatyczna);

		// Passes focus from the keyboard container on to the edit field.
		_klawiatura.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
					_poleEdycyjne.requestFocus();
			}
		});

		_poleEdycyjne = (EditText) dialog.findViewById(R.id.klawiatura_alfanumeryczna_pole_edycji);
		// Places the cursor where the field was touched: the touch point plus the scroll offset is
		// mapped through the text Layout to a line and then to a character offset. Returning true
		// consumes the event, so the field's default touch handling does not run.
		_poleEdycyjne.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				_poleEdycyjne.requestFocus();

				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:

						Layout layout = ((EditText) v).getLayout();

						float x = event.getX() + _poleEdycyjne.getScrollX();

						float y = event.getY() + _poleEdycyjne.getScrollY();

						int line = layout.getLineForVertical((int) y);

						int offset = layout.getOffsetForHorizontal(line, x);

						_edytowanePole.setSelection(offset, offset);
						break;
				}

				return true;
			}
		});

		_poleEdycyjne.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Keeps focus on the edit field after every text change.
				_poleEdycyjne.requestFocus();
			}
		});

		// The button may be absent from the layout, hence the null check; its label names the
		// section it switches to.
		final Button ban123 = (Button) dialog.findViewById(R.id.ban123);
		if (ban123 != null)
		{
			ban123.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialog.StopDT();
					if (_klawiatura_czesc_alfatyczna.getVisibility() == View.VISIBLE)
					{
						_klawiatura_czesc_alfatyczna.setVisibility(View.GONE);
						_klawiatura_czesc_numeryczna.setVisibility(View.VISIBLE);
						ban123.setText("Abc");
					}
					else
					{
						_klawiatura_czesc_alfatyczna.setVisibility(View.VISIBLE);
						_klawiatura_czesc_numeryczna.setVisibility(View.GONE);
						ban123.setText("123");
					}

				}
			});
		}

		Button banOk = (Button) dialog.findViewById(R.id.banOk);
		banOk.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.StopDT();
				wylacz();
			}

		});
	}

	@Override
	public void show(EditText iEdytowanePole)
	{
		// The base class is given the internal field, not the one passed in.
		super.show(_poleEdycyjne);

		// Each show starts on the letter section, whatever was left visible last time.
		if (_klawiatura_czesc_alfatyczna.getVisibility() != View.VISIBLE)
		{
			_klawiatura_czesc_numeryczna.setVisibility(View.GONE);
			_klawiatura_czesc_alfatyczna.setVisibility(View.VISIBLE);
			Button ban123 = (Button) _dialog.findViewById(R.id.ban123);
			if (ban123 != null)
				ban123.setText("123");
		}

		_edytowanePoleZrodlowe = iEdytowanePole;

		if (iEdytowanePole != null)
		{
			_poleEdycyjne.setText(iEdytowanePole.getText());
			_poleEdycyjne.setHint(iEdytowanePole.getHint());
			// The cursor goes to the end of the copied text.
			_edytowanePole.setSelection(_edytowanePole.length(), _edytowanePole.length());
		}
		else
		{
			_poleEdycyjne.setText("");
		}
	}

	/**
	 * Hides the keyboard, writes the edited text back to the source field if there is one, then
	 * calls the dialog's PokazRamke.
	 */
	public void wylacz()
	{
		super.hide();
		if (_edytowanePoleZrodlowe != null)
			_edytowanePoleZrodlowe.setText(_poleEdycyjne.getText());
		_dialog.PokazRamke();
	}

	@Override
	protected void WynikRozpoznawaniaMowy(String wynik)
	{
		NacisnietoKlawisz(wynik);
	}

	@Override
	protected void OnClickKlawiatura(String s)
	{
		if (s.contentEquals("^"))
		{
			OnClickKlawiaturaShift();
		}
		else
		{
			super.OnClickKlawiatura(s);
			// Shift applies to one key only: after any other key, including backspace, it is
			// toggled back.
			if (_shift)
			{
				OnClickKlawiaturaShift();
			}
		}
	}

	private void OnClickKlawiaturaShift()
	{
		_shift = !_shift;
		// Only the letter section is relabeled, and the new labels are what UstawOnClick sends on
		// the next click.
		UstawKlawisze(_klawiatura_czesc_alfatyczna, _dialog, new UstawWielkoscLiter());
	}

	/**
	 * Flips ASCII letter case by character code: 97..122 (a..z) lose 32, so 'a' (97) becomes 'A'
	 * (65), and 65..90 gain 32. Other characters, including non-ASCII letters, are left as they
	 * are.
	 */
	protected class UstawWielkoscLiter implements DzialanieNaPrzycisku
	{
		@Override
		public void Ustaw(Button przycisk)
		{
			CharSequence cs = przycisk.getText();
			if (cs.length() > 0)
			{
				int i = (int) cs.charAt(0);
				if (i > 96 && i < 123)
				{
					przycisk.setText(Character.toString((char) (i - 32)));
				}
				else
				{
					if (i > 64 && i < 91)
					{
						przycisk.setText(Character.toString((char) (i + 32)));
					}
				}
			}
		}
	}
}
