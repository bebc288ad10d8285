/*
 * Numeric keyboard whose behaviour depends on the type passed to show: KWOTOWA and INNA show the
 * speech button and hide bnAbc, and any other type does the reverse. Speech results are parsed by
 * the type's parser and replace the field's whole text. For KWOTOWA, backspace removes the last
 * digit and reformats the rest as a currency amount, keeping the raw digits in the field's tag.
 */
package pl.com.evvevel.opst.droidterminal.klawiatura;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.text.NumberFormat;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractEdycyjnyDialog;
import pl.com.evvevel.opst.droidterminal.parsery.ParserInt;
import pl.com.evvevel.opst.droidterminal.parsery.ParserWalutowy;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;

public class KlawiaturaNumeryczna extends AbstractKlawiatura
{
	/**
	 * Set by show and read by the speech and backspace handlers.
	 */
	private int _typ;

	public final static int KWOTOWA = 0;
	public final static int KARTOWA = 1;
	public final static int INNA = 2;

	@Override
	protected void wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy(ToggleButton iWlaczAutomatyczneRozpoznawanieMowy)
	{
		_automatyczneRozpoznawanieMowy = _app.get_parametryPracy().isKlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy();

		iWlaczAutomatyczneRozpoznawanieMowy.setChecked(_automatyczneRozpoznawanieMowy);
	}

	@Override
	protected void _wlaczAutomatyczneRozpoznawanieMowy_Click(ToggleButton iWlaczAutomatyczneRozpoznawanieMowy)
	{
		_automatyczneRozpoznawanieMowy = !_automatyczneRozpoznawanieMowy;

		_app.get_parametryPracy().setKlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy(_automatyczneRozpoznawanieMowy);
	}

	public KlawiaturaNumeryczna(AbstractEdycyjnyDialog dialog)
	{
		super(dialog, (ViewGroup) dialog.findViewById(R.id.klawiatura_numeryczna_ref), (ViewGroup) dialog
				.findViewById(R.id.layout_klawiatura_numeryczna));
	}

	/**
	 * Field initializers run after the superclass constructor, so _dialog is already set here.
	 */
	private Button bnAbc = (Button) _dialog.findViewById(R.id.bnAbc);

	public void show(EditText iEdytowanePole, int typ)
	{
		_typ = typ;
		if (_typ == KWOTOWA || _typ == INNA)
		{
			bnAbc.setVisibility(View.INVISIBLE);
			set_banMowa_Visible(true);
		}
		else
		{
			set_banMowa_Visible(false);
			bnAbc.setVisibility(View.VISIBLE);
		}

		super.show(iEdytowanePole);
	}

	@Override
	public void show(EditText iEdytowanePole)
	{
		// Without a type, the keyboard behaves as INNA.
		show(iEdytowanePole, INNA);
	}

	@Override
	protected void WynikRozpoznawaniaMowy(String wynik)
	{
		_app.Play(Jingle.RodzajeJingli.beep);

		if (_edytowanePole != null)
			_dialog.StopDT();

		String s;

		// KWOTOWA goes through ParserWalutowy, INNA through ParserInt, and other types take the
		// raw result; a null parse leaves the field untouched.
		switch (_typ)
		{
			case KWOTOWA:
				s = new ParserWalutowy(_app).Parsuj(wynik);
				break;

			case INNA:
				s = new ParserInt(_app).Parsuj(wynik);
				break;

			default:
				s = wynik;
				break;
		}

		if (s != null)
		{
			_edytowanePole.setText(s);
			_edytowanePole.setSelection(_edytowanePole.length(), _edytowanePole.length());
			_edytowanePole.setCursorVisible(true);
		}
	}

	@Override
	protected void OnClickKlawiaturaBs()
	{
		if (_typ == KWOTOWA)
		{
			if (_edytowanePole != null)
			{
				_dialog.StopDT();
				// Example: text "12.34" gives the digits "1234", and dropping the last leaves
				// "123", which is shown as 1.23 in the default currency format.
				String st = _edytowanePole.getText().toString().replaceAll("\\D", "");
				if (st.length() > 0)
					st = st.substring(0, st.length() - 1);

				SetKwotaSformatowana(_edytowanePole, st);
			}

		}
		else
		{
			super.OnClickKlawiaturaBs();
		}
	}

	/**
	 * Treats st as an amount in hundredths. Empty or all-zero input clears the field and the tag;
	 * otherwise the amount is divided by 100, formatted with the default locale's currency format,
	 * and the raw digits are stored in the tag for KwotaPoleUndo.
	 */
	private void SetKwotaSformatowana(EditText pole, String st)
	{
		NumberFormat nf;
		try
		{
			if (st.replaceFirst("^0+", "").length() == 0)
			{
				pole.setTag("");
				pole.getText().clear();
			}
			else
			{
				nf = NumberFormat.getCurrencyInstance();
				String v = nf.format(Double.parseDouble(st) / 100.0);
				pole.setTag(st);
				pole.setText(v);
				pole.setSelection(v.length());
			}
		}
		catch (NumberFormatException e)
		{
			// Input that does not parse restores the last valid value from the tag.
			KwotaPoleUndo(pole);
			return;
		}
	}

	/**
	 * Reformats the field from the raw digits in its tag; if the tag does not parse, both the
	 * field and the tag are cleared.
	 */
	private void KwotaPoleUndo(EditText pole)
	{
		String st;
		NumberFormat nf;
		st = (String) pole.getTag();

		try
		{
			nf = NumberFormat.getCurrencyInstance();
			String v = nf.format(Double.parseDouble(st) / 100.0);
			pole.setText(v);
			pole.setSelection(v.length());
		}
		catch (NumberFormatException e)
		{
			pole.setText("");
			pole.setTag("");
		}
	}
}
