/*
 * Specialises the keyboard for numeric entry in one of three modes passed to show: KWOTOWA for
 * money amounts, KARTOWA, and INNA as the default. The mode decides which of the Abc and
 * microphone buttons appear, how speech results are parsed, and whether backspace works on the
 * digits of a formatted amount. The auto-recognition flag is read from the app parameters on each
 * show and, when toggled, flipped and passed to parametryService.
 */
package pl.com.evvevel.opst.androidterminal.klawiatura;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.text.NumberFormat;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyDialog;
import pl.com.evvevel.opst.androidterminal.parsery.ParserTekstNaLiczbyInt;
import pl.com.evvevel.opst.androidterminal.parsery.ParserTekstNaLiczbyWalutowy;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;

public class KlawiaturaNumeryczna extends AbstractKlawiatura  {
	public final static int KWOTOWA = 0;
	public final static int KARTOWA = 1;
	public final static int INNA = 2;
	private final Button bnAbc;
	private int _typ;
	
	public KlawiaturaNumeryczna(AbstractEdycyjnyDialog dialog) {
		super(dialog,
				(ViewGroup) dialog.findViewById(R.id.klawiatura_numeryczna_ref),
				(ViewGroup) dialog
						.findViewById(R.id.layout_klawiatura_numeryczna));
		bnAbc = (Button) _dialog.findViewById(R.id.bnAbc);
	}

	@Override
	protected void wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy(ToggleButton iWlaczAutomatyczneRozpoznawanieMowy) {
		_automatyczneRozpoznawanieMowy = _app.parametry().getKlawiaturaNumerycznaAutomatyczneRozpoznawanieMowy();
		iWlaczAutomatyczneRozpoznawanieMowy.setChecked(_automatyczneRozpoznawanieMowy);
	}

	@Override
	protected void _wlaczAutomatyczneRozpoznawanieMowy_Click(ToggleButton iWlaczAutomatyczneRozpoznawanieMowy) {
		_automatyczneRozpoznawanieMowy = !_automatyczneRozpoznawanieMowy;
		_app.parametryService.tmpSetKlawiaturaNumerycznaAutomatyczneRozpoznawanieMowy(_automatyczneRozpoznawanieMowy);
	}	
	
	/**
	 * KWOTOWA and INNA hide Abc and keep the mic; KARTOWA does the reverse. Mic visibility is set
	 * before super.show, which checks it for auto-start.
	 */
	public void show(EditText iEdytowanePole, int typ) {
		_typ = typ;
		if (_typ == KWOTOWA || _typ == INNA) {
			bnAbc.setVisibility(View.INVISIBLE);
			set_banMowa_Visible(true);
		} else {
			set_banMowa_Visible(false);
			bnAbc.setVisibility(View.VISIBLE);
		}
		super.show(iEdytowanePole);
	}
	@Override
	public void show(EditText iEdytowanePole) {
		show(iEdytowanePole,INNA);
	}

	@Override
	protected void WynikRozpoznawaniaMowy(String e) {
		_app.play(Jingle.RodzajeJingli.beep, 10);
		if (_edytowanePole != null)
			_dialog.stopDT();
		String s;
		// KWOTOWA uses the currency parser, INNA the integer parser, KARTOWA the raw text; a null
		// result leaves the field untouched, otherwise the whole text is replaced and the caret
		// moved to the end.
		switch (_typ) {
		case KWOTOWA:
			s = new ParserTekstNaLiczbyWalutowy(_app).parsuj(e);
			break;
		case INNA:
			s = new ParserTekstNaLiczbyInt(_app).parsuj(e);
			break;
		default:
			s = e;
		}
		if (s != null && _edytowanePole != null) {
			_edytowanePole.setText(s);
			_edytowanePole.setSelection(_edytowanePole.length(),
					_edytowanePole.length());
			_edytowanePole.setCursorVisible(true);
		}
	}

	@Override
	protected void OnClickKlawiaturaBs() {
		if (_typ == KWOTOWA) {
			if (_edytowanePole != null) {
				_dialog.stopDT();
				// Backspace drops the last digit, not a character: "12,34 zł" gives "1234", then
				// "123", shown as 1.23 in the default currency format.
				String st = _edytowanePole.getText().toString()
						.replaceAll("\\D", "");
				if (st.length() > 0)
					st = st.substring(0, st.length() - 1);
				SetKwotaSformatowana(_edytowanePole, st);
			}
		} else
			super.OnClickKlawiaturaBs();
	}

	// st to kwota w groszach (same cyfry); tag pola przechowuje ostatnia poprawna wartosc
	private void SetKwotaSformatowana(EditText pole, String st) {
		try {
			// All zeros or nothing clears field and tag; otherwise the digits over 100 are
			// formatted and kept in the tag as the last good value.
			if (st.replaceFirst("^0+", "").length() == 0) {
				pole.setTag("");
				pole.getText().clear();
			} else {
				String kwota = NumberFormat.getCurrencyInstance().format(
						Double.parseDouble(st) / 100);
				pole.setTag(st);
				pole.setText(kwota);
				pole.setSelection(kwota.length());
			}
		} catch (NumberFormatException e) {
			KwotaPoleUndo(pole);
		}
	}

	/**
	 * Redisplays the tag's last good digits; if they don't parse, as with an empty tag, field and
	 * tag are cleared.
	 */
	private void KwotaPoleUndo(EditText pole) {
		String st = (String) pole.getTag();
		try {
			String kwota = NumberFormat.getCurrencyInstance().format(
					Double.parseDouble(st) / 100);
			pole.setText(kwota);
			pole.setSelection(kwota.length());
		} catch (NumberFormatException e) {
			pole.setText("");
			pole.setTag("");
		}
	}
}
