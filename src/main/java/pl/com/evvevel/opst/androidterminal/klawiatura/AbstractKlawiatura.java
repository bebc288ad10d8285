/*
 * Provides the shared behaviour of an on-screen keyboard inside an editing dialog, turning key
 * presses and speech-recognition results into edits of one EditText. The constructor wires every
 * single-character button in the keyboard's view tree and builds a speech-recognition manager from
 * the keyboard's own sub-views. A key press beeps, calls the dialog's stopDT and goes through the
 * static edit routine, which reformats the typed text before splicing it over the current
 * selection. show must come first, since it sets the target field; subclasses decide how the
 * automatic-recognition flag is loaded and toggled and how recognised text is applied.
 */
package pl.com.evvevel.opst.androidterminal.klawiatura;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractDialog;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyDialog;
import pl.com.evvevel.opst.androidterminal.rozpoznawaniemowy.ZarzadzanieRozpoznawaniemMowyAbstract;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.OpoznioneZdarzenie;
import pl.com.evvevel.utils.OPUtils;

public abstract class AbstractKlawiatura {
	protected App _app = null;
	protected AbstractEdycyjnyDialog _dialog = null;
	protected EditText _edytowanePole;
	protected ViewGroup _klawiatura;
	protected ViewGroup _klawiatura_klawisze;
	private ZarzadzanieRozpoznawaniemMowyKlawiatura _zarzadzanieRozpoznawaniemMowy;
	private ViewGroup _prezentacjaRMS_ref;
	private ViewGroup _rozpoznawanieMowySterowanie;
	private ViewGroup _rozpoznawanieMowyPostep;
	private ImageButton _banMowa;
	private Boolean _banMowa_Visible = true;
	private ToggleButton _wlaczAutomatyczneRozpoznawanieMowy;
	private ImageButton _stopMowa;
	protected boolean _automatyczneRozpoznawanieMowy = false;

	/**
	 * The microphone button shows only when recognition is available and the flag from
	 * set_banMowa_Visible is true; otherwise it is GONE.
	 */
	protected int _banMowa_Visibility() {
		return _zarzadzanieRozpoznawaniemMowy.isDostepneRozpoznawanieMowy()
				& _banMowa_Visible ? View.VISIBLE : View.GONE;
	}

	public void set_banMowa_Visible(Boolean iVisible) {
		_banMowa_Visible = iVisible;
		_banMowa.setVisibility(_banMowa_Visibility());
	}

	public AbstractKlawiatura(AbstractEdycyjnyDialog dialog,
			ViewGroup iKlawiatura, ViewGroup iKlawiatura_klawisze) {
		_app = (App) dialog.getContext().getApplicationContext();
		_dialog = dialog;
		_klawiatura = iKlawiatura;
		_klawiatura_klawisze = iKlawiatura_klawisze;
		// Every single-character button anywhere under the keyboard root, nested groups included,
		// gets a listener that routes its label to OnClickKlawiatura.
		UstawKlawisze(iKlawiatura, dialog, new UstawOnClick());
		_prezentacjaRMS_ref = (ViewGroup) _klawiatura
				.findViewById(R.id.layout_rozpoznawanie_mowy_ref);
		_rozpoznawanieMowySterowanie = (ViewGroup) _klawiatura
				.findViewById(R.id.rozpoznawanieMowySterowanie);
		_rozpoznawanieMowyPostep = (ViewGroup) _klawiatura
				.findViewById(R.id.rozpoznawanieMowyPostep);
		// Must follow the _app assignment and the three lookups above, because the manager's
		// constructor hands _app's recognizer and those views to its superclass; created earlier
		// it would receive nulls.
		_zarzadzanieRozpoznawaniemMowy = new ZarzadzanieRozpoznawaniemMowyKlawiatura();
		_banMowa = ((ImageButton) _klawiatura.findViewById(R.id.banMowa));
		_banMowa.setOnClickListener(v -> {
			_zarzadzanieRozpoznawaniemMowy.Start();
		});

		_wlaczAutomatyczneRozpoznawanieMowy = _prezentacjaRMS_ref
				.findViewById(R.id.wlaczAutomatyczneRozpoznawanieMowy);
		_wlaczAutomatyczneRozpoznawanieMowy.setOnClickListener(v -> {
			_app.play(Jingle.RodzajeJingli.beep, 10);
			_wlaczAutomatyczneRozpoznawanieMowy_Click(_wlaczAutomatyczneRozpoznawanieMowy);
		});

		_stopMowa = ((ImageButton) _prezentacjaRMS_ref
				.findViewById(R.id.stopMowa));
		_stopMowa.setOnClickListener(v -> {
			_zarzadzanieRozpoznawaniemMowy.Stop();
		});
	}

	protected abstract void _wlaczAutomatyczneRozpoznawanieMowy_Click(
			ToggleButton iWlaczAutomatyczneRozpoznawanieMowy);

	protected abstract void wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy(
			ToggleButton iWlaczAutomatyczneRozpoznawanieMowy);

	/**
	 * Results go to the subclass's WynikRozpoznawaniaMowy; while listening the key panel is GONE
	 * and the mic button INVISIBLE, and both are restored when recognition ends.
	 */
	private class ZarzadzanieRozpoznawaniemMowyKlawiatura extends
			ZarzadzanieRozpoznawaniemMowyAbstract {
		private OpoznioneUruchomienieRozpoznawaniaMowy _opoznioneUruchomienieRozpoznawaniaMowy = new OpoznioneUruchomienieRozpoznawaniaMowy();

		public ZarzadzanieRozpoznawaniemMowyKlawiatura() {
			super(_app.get_rozpoznawanieMowy(), _prezentacjaRMS_ref,
					_rozpoznawanieMowySterowanie, _rozpoznawanieMowyPostep);
		}

		@Override
		protected void Wynik(String e) {
			WynikRozpoznawaniaMowy(e);
		}

		@Override
		protected void KoniecRozpoznawania() {
			_banMowa.setVisibility(_banMowa_Visibility());
			_klawiatura_klawisze.setVisibility(View.VISIBLE);
		}

		/**
		 * Starts without stopping a running session first; the delayed start uses this path.
		 */
		public void StartBezwgledny() {
			super.Start();
			_dialog.stopDT();
			_banMowa.setVisibility(View.INVISIBLE);
			_klawiatura_klawisze.setVisibility(View.GONE);
		}

		public void Start() {
			Stop();
			StartBezwgledny();
		}
	}

	/**
	 * On timeout it starts recognition through StartBezwgledny, skipping the Stop that Start
	 * performs; ticks are ignored.
	 */
	private class OpoznioneUruchomienieRozpoznawaniaMowy extends
			OpoznioneZdarzenie {
		public OpoznioneUruchomienieRozpoznawaniaMowy() {
			super(300, 300, false);
		}

		@Override
		protected void TickDT(long iValue) {
		}

		@Override
		protected void Timeout() {
			_zarzadzanieRozpoznawaniemMowy.StartBezwgledny();
		}
	}

	protected interface DzialanieNaPrzycisku {
		void Ustaw(Button b);
	}

	protected class UstawOnClick implements DzialanieNaPrzycisku {
		@Override
		public void Ustaw(Button b) {
			b.setOnClickListener(v -> OnClickKlawiatura(((Button) v).getText()
					.toString()));
		}
	}

	/**
	 * Depth-first walk: only Button views labelled with exactly one character get the action, so
	 * longer labels and ImageButtons, which are not Buttons, are left alone.
	 */
	protected void UstawKlawisze(ViewGroup p, AbstractDialog dialog,
			DzialanieNaPrzycisku dzialanie) {
		View c;
		for (int i = 0; i < p.getChildCount(); i++) {
			c = p.getChildAt(i);
			if (c instanceof Button) {
				if (((Button) c).getText().length() == 1) {
					dzialanie.Ustaw((Button) c);
				}
			} else if (c instanceof ViewGroup) {
				UstawKlawisze((ViewGroup) c, dialog, dzialanie);
			}
		}
	}

	/**
	 * The field is stored first because every later edit targets it, and the subclass hook
	 * refreshes the auto flag before it is tested; recognition starts only if that flag is set and
	 * the mic button would be visible, otherwise it is stopped.
	 */
	public void show(EditText iEdytowanePole) {
		_edytowanePole = iEdytowanePole;
		_klawiatura.setVisibility(View.VISIBLE);
		wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy(_wlaczAutomatyczneRozpoznawanieMowy);
		if (_automatyczneRozpoznawanieMowy
				&& _banMowa_Visibility() == View.VISIBLE)
			_zarzadzanieRozpoznawaniemMowy.Start();
		else
			_zarzadzanieRozpoznawaniemMowy.Stop();
	}

	public void hide() {
		_klawiatura.setVisibility(View.GONE);
	}

	public void RozpoznawanieMowyStop() {
		_zarzadzanieRozpoznawaniemMowy.Stop();
	}

	protected abstract void WynikRozpoznawaniaMowy(String e);

	protected void NacisnietoKlawisz(String e) {
		_app.play(Jingle.RodzajeJingli.beep, 10);
		_dialog.stopDT();
		NacisnietoKlawisz(_edytowanePole, e);
	}

	/**
	 * Does nothing for a null field. The reformatted string replaces the selection, or is inserted
	 * when start equals end; any exception during the edit is printed and swallowed.
	 */
	public static void NacisnietoKlawisz(EditText edytowanePole, String e) {
		if (edytowanePole == null)
			return;
		String z, s;
		int curSt, curEn;

		curSt = edytowanePole.getSelectionStart();
		curEn = edytowanePole.getSelectionEnd();
		z = edytowanePole.getText().toString();

		s = autoformatowanieWprowadzonegoCiagu(z, curSt, curEn, e);

		try {
			edytowanePole.getText().replace(curSt, curEn, s);
			// An empty replacement acts as backspace. With no selection, the character before the
			// cursor is deleted; a selection is only removed.
			if (curSt > 0 && curSt == curEn && s == "") {
				edytowanePole.getText().delete(curSt - 1, curSt);
			}
			// After a selection is replaced the caret collapses to the end of the new text, e.g.
			// selection 2..5 with s "ab" puts it at 4; the length check keeps that inside the
			// text.
			if (curSt != curEn && edytowanePole.getText().length() >= curSt + s.length()) {
				edytowanePole.setSelection(curSt + s.length(), curSt + s.length());
			}
			edytowanePole.setCursorVisible(true);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Returns only the text to insert. At the field's start, or with the whole field selected, the
	 * input is trimmed; an empty result comes back unchanged, which the caller treats as
	 * backspace.
	 */
	public static String autoformatowanieWprowadzonegoCiagu(
			String edytowanyTekst, int curSt, int curEn, String nowyZnak) {
		// jezeli w polu wybrano wszystko to usun z nowegonapisu spacje z boku
		if ((curEn == curSt && curSt == 0)
				|| curEn - curSt == edytowanyTekst.length())
			nowyZnak = nowyZnak.trim();
		// jezeli nowy ciag jest pusty to nie modyfikuj:
		if (OPUtils.isEmpty(nowyZnak))
			return nowyZnak;

		String zz, spacjaPrzednia, spacjaTylna, nzz;

		if ((curEn == curSt && curSt == 0)) {
			// jezli wpisujesz na poczatku pola, pierwsza litera duza litera:
			nowyZnak = zamienPierwszaLitereNaDuza(nowyZnak);
		} else {
			zz = edytowanyTekst.substring(curEn - 1, curEn);
			//jezeli istniejacy poprzedni znak jest pusty a wprowadzany ciag nie, to nie modyfikuj ciagu
			if (OPUtils.isEmpty(zz) && edytowanyTekst.length() == curEn)
				return nowyZnak;

			spacjaPrzednia = "";
			spacjaTylna = "";
			nzz = nowyZnak.substring(0, 1);
			if (zz.equals(" ") || nzz.equals(".") || nzz.equals(",")
					|| nzz.equals(";") || nzz.equals(":"))
				spacjaPrzednia = "";
			// Multi-character input gets a leading space, plus a trailing one when text follows:
			// inserting "xy" into "abcd" at 2 gives " xy ", so the field reads "ab xy cd".
			if (nowyZnak.length() > 1)
				if (curEn > 0 && edytowanyTekst.length() > curEn) {
					spacjaPrzednia = " ";
					spacjaTylna = " ";
				} else {
					spacjaPrzednia = " ";
					spacjaTylna = "";
				}

			// After a period the input gets a leading space and a capital, so typing "m" at the
			// end of "Ala." yields " M"; after a comma, semicolon or colon only the space is
			// added.
			if (zz.equals(".")) {
				spacjaPrzednia = " ";
				nowyZnak = zamienPierwszaLitereNaDuza(nowyZnak);
			} else if (zz.equals(",") || zz.equals(";") || zz.equals(":"))
				spacjaPrzednia = " ";

			nowyZnak = spacjaPrzednia + nowyZnak + spacjaTylna;
		}
		return nowyZnak;
	}

	/**
	 * Uppercases just the first character in the default locale, e.g. "ala kot" becomes "Ala kot";
	 * empty input is returned unchanged.
	 */
	public static String zamienPierwszaLitereNaDuza(String t) {
		if (OPUtils.isEmpty(t))
			return t;
		return t.substring(0, 1).toUpperCase(Locale.getDefault())
				+ t.substring(1);
	}

	protected void OnClickKlawiatura(String e) {
		if (e.contentEquals("<"))
			OnClickKlawiaturaBs();
		else
			NacisnietoKlawisz(e);
	}

	/**
	 * Backspace is an empty insertion, which NacisnietoKlawisz turns into deleting the character
	 * before the cursor or removing the selection.
	 */
	protected void OnClickKlawiaturaBs() {
		NacisnietoKlawisz("");
	}

	protected void OnClickAbc() {
		_dialog.stopDT();
	}
}
