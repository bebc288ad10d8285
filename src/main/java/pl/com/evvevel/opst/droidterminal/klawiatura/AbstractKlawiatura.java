/*
 * Provides the shared behaviour of an on-screen keyboard inside an editing dialog. The constructor
 * walks the keyboard layout and wires each single-character button to OnClickKlawiatura. That
 * method sends "<" to OnClickKlawiaturaBs and every other key to NacisnietoKlawisz, which formats
 * the text and inserts it into the field given to show. Speech recognition runs through the inner
 * ZarzadzanieRozpoznawaniemMowyKlawiatura: its results go to the subclass through
 * WynikRozpoznawaniaMowy, and starting it hides the key area while its end restores it. Subclasses
 * supply the auto-recognition setting through the two toggle hooks, and keys do nothing until show
 * sets _edytowanePole.
 */
package pl.com.evvevel.opst.droidterminal.klawiatura;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import java.util.Locale;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractEdycyjnyDialog;
import pl.com.evvevel.opst.droidterminal.rozpoznawaniemowy.ZarzadzanieRozpoznawaniemMowyAbstract;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.ui.OpoznioneZdarzenie;
import pl.com.evvevel.utils.OPUtils;

abstract public class AbstractKlawiatura
{
	protected App _app = null;

	protected AbstractEdycyjnyDialog _dialog = null;

	/**
	 * Caller-controlled half of the speech button's visibility; the button also needs recognition
	 * to be available before it is shown.
	 */
	private Boolean _banMowa_Visible = true;

	/**
	 * Loaded by the subclass in wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy; when true,
	 * show starts recognition at once.
	 */
	protected boolean _automatyczneRozpoznawanieMowy = false;

	protected ViewGroup _klawiatura;

	protected ViewGroup _klawiatura_klawisze;

	protected EditText _edytowanePole;

	private ViewGroup _prezentacjaRMS_ref;

	private ViewGroup _rozpoznawanieMowySterowanie;

	private ViewGroup _rozpoznawanieMowyPostep;

	private ZarzadzanieRozpoznawaniemMowyKlawiatura _zarzadzanieRozpoznawaniemMowy;

	private ImageButton _banMowa;

	/**
	 * Returns VISIBLE only when recognition is available and the caller has not hidden the button;
	 * show also uses this result to decide whether auto-start is allowed.
	 */
	protected int _banMowa_Visibility()
	{
		return _zarzadzanieRozpoznawaniemMowy.isDostepneRozpoznawanieMowy() & _banMowa_Visible ? View.VISIBLE : View.GONE;
	}

	public void set_banMowa_Visible(Boolean iVisible)
	{
		_banMowa_Visible = iVisible;
		_banMowa.setVisibility(_banMowa_Visibility());
	}

	private ToggleButton _wlaczAutomatyczneRozpoznawanieMowy;

	private ImageButton _stopMowa;

	//-- Rejestracja klawiszy klawiatury
	protected interface DzialanieNaPrzycisku
	{
		void Ustaw(Button przycisk);
	}

	/**
	 * Walks the view tree depth-first and applies dzialanie to each Button whose label is exactly
	 * one character. Buttons with longer labels, such as "123" or "Abc", are skipped and keep
	 * their own listeners.
	 */
	protected void UstawKlawisze(final ViewGroup p, final AbstractDialog dialog, final DzialanieNaPrzycisku dzialanie)
	{
		for (int i = 0; i < p.getChildCount(); i++)
		{
			View c = p.getChildAt(i);

			if (c instanceof Button)
			{
				if (((Button) c).getText().length() == 1)
					dzialanie.Ustaw((Button) c);
			}
			else
			{
				if (c instanceof ViewGroup)
					UstawKlawisze((ViewGroup) c, dialog, dzialanie);
			}
		}
	}

	/**
	 * The key sends its label as read at click time, so a label changed later (for example by
	 * shift) is what gets typed.
	 */
	protected class UstawOnClick implements DzialanieNaPrzycisku
	{
		@Override
		public void Ustaw(Button przycisk)
		{
			przycisk.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					OnClickKlawiatura(((Button) v).getText().toString());
				}
			});
		}
	}

	//---- Zdarzenia -----------------------------------------------------------

	protected abstract void wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy(ToggleButton iWlaczAutomatyczneRozpoznawanieMowy);

	protected abstract void _wlaczAutomatyczneRozpoznawanieMowy_Click(ToggleButton iWlaczAutomatyczneRozpoznawanieMowy);

	public AbstractKlawiatura(AbstractEdycyjnyDialog dialog, ViewGroup iKlawiatura, ViewGroup iKlawiatura_klawisze)
	{
		super();

		_app = (App) dialog.getContext().getApplicationContext();

		_dialog = dialog;

		_klawiatura = iKlawiatura;

		_klawiatura_klawisze = iKlawiatura_klawisze;

		UstawKlawisze(iKlawiatura, dialog, new UstawOnClick());

		// These views must be looked up before the recognition manager is created below, because
		// its constructor hands them to its superclass.
		_prezentacjaRMS_ref = (ViewGroup) _klawiatura.findViewById(R.id.layout_rozpoznawanie_mowy_ref);

		_rozpoznawanieMowySterowanie = (ViewGroup) _klawiatura.findViewById(R.id.rozpoznawanieMowySterowanie);
		_rozpoznawanieMowyPostep = (ViewGroup) _klawiatura.findViewById(R.id.rozpoznawanieMowyPostep);
		_zarzadzanieRozpoznawaniemMowy = new ZarzadzanieRozpoznawaniemMowyKlawiatura();

		_banMowa = (ImageButton) _klawiatura.findViewById(R.id.banMowa);
		// A manual press goes through Start, which stops any running session first.
		_banMowa.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				_zarzadzanieRozpoznawaniemMowy.Start();
			}
		});

		_wlaczAutomatyczneRozpoznawanieMowy = (ToggleButton) _prezentacjaRMS_ref.findViewById(R.id.wlaczAutomatyczneRozpoznawanieMowy);
		_wlaczAutomatyczneRozpoznawanieMowy.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				_app.Play(Jingle.RodzajeJingli.beep);
				_wlaczAutomatyczneRozpoznawanieMowy_Click(_wlaczAutomatyczneRozpoznawanieMowy);
			}
		});

		_stopMowa = (ImageButton) _prezentacjaRMS_ref.findViewById(R.id.stopMowa);
		_stopMowa.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				_zarzadzanieRozpoznawaniemMowy.Stop();
			}
		});
	}

	public void show(EditText iEdytowanePole)
	{
		_edytowanePole = iEdytowanePole;

		_klawiatura.setVisibility(View.VISIBLE);

		// The subclass hook runs first because it loads _automatyczneRozpoznawanieMowy, which the
		// next condition reads.
		wlaczAutomatyczneRozpoznawanieMowy_UstawStanPoczatkowy(_wlaczAutomatyczneRozpoznawanieMowy);

		if (_automatyczneRozpoznawanieMowy && _banMowa_Visibility() == View.VISIBLE)
			_zarzadzanieRozpoznawaniemMowy.Start();
		else
			_zarzadzanieRozpoznawaniemMowy.Stop();
	}

	public void hide()
	{
		_klawiatura.setVisibility(View.GONE);
	}

	public void RozpoznawanieMowyStop()
	{
		_zarzadzanieRozpoznawaniemMowy.Stop();
	}

	/**
	 * Inserts znak at the cursor or over the selection after autoformatting; an empty znak acts as
	 * backspace.
	 */
	protected void NacisnietoKlawisz(String znak)
	{
		if (_edytowanePole != null)
		{
			_app.Play(Jingle.RodzajeJingli.beep);
			_dialog.StopDT();

			int curSt = _edytowanePole.getSelectionStart();
			int curEn = _edytowanePole.getSelectionEnd();
			String z = _edytowanePole.getText().toString();
			String s = autoformatowanieWprowadzonegoCiagu(z, curSt, curEn, znak);

			try
			{
				_edytowanePole.getText().replace(curSt, curEn, s);
				// With no selection, the cursor past the start and an empty insertion (the
				// backspace path), the character before the cursor is deleted.
				if (!(curSt <= 0 || s != "" || curSt != curEn))
				{
					_edytowanePole.getText().delete(curSt - 1, curSt);
				}

				// After a selection is replaced, the cursor goes just after the inserted text,
				// e.g. selection 2..5 replaced by "ab" leaves it at 4; the length check keeps that
				// position inside the text.
				if (curSt != curEn && _edytowanePole.getText().length() >= s.length() + curSt)
				{
					_edytowanePole.setSelection(s.length() + curSt, s.length() + curSt);
				}
				_edytowanePole.setCursorVisible(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adjusts the text to insert, mainly speech results. With the cursor at 0 and no selection the
	 * text is trimmed and capitalized (" a" becomes "A"); with the whole text selected it is only
	 * trimmed. Otherwise a period before the cursor adds a leading space and a capital, a comma,
	 * semicolon or colon adds a leading space, and a multi-character insert inside existing text
	 * gets spaces on both sides. Example: text "ala." with cursor 4 and "ma" gives " Ma".
	 */
	private String autoformatowanieWprowadzonegoCiagu(String edytowanyTekst, int curSt, int curEn, String nowyZnak)
	{
		if (curEn == curSt && curSt == 0 || curEn - curSt == edytowanyTekst.length())
			nowyZnak = nowyZnak.trim();

		if (!OPUtils.isEmpty(nowyZnak))
		{
			if (curEn == curSt && curSt == 0)
			{
				nowyZnak = zamienPierwszaLitereNaDuza(nowyZnak);
			}
			else
			{
				String spacjaPrzednia = "";
				String spacjaTylna = "";
				String zz = edytowanyTekst.substring(curEn - 1, curEn);

				if (!OPUtils.isEmpty(zz) || edytowanyTekst.length() != curEn)
				{
					String nzz = nowyZnak.substring(0, 1);

					if (zz.equals(" ") || nzz.equals(".") || nzz.equals(",") || nzz.equals(";") || nzz.equals(":"))
					{
						spacjaPrzednia = "";
					}

					if (nowyZnak.length() > 1 && curEn > 0 && curEn > 0 && edytowanyTekst.length() > curEn)
					{

						spacjaPrzednia = " ";
						spacjaTylna = " ";
					}

					if (zz.equals("."))
					{
						spacjaPrzednia = " ";
						nowyZnak = zamienPierwszaLitereNaDuza(nowyZnak);
					}
					else
					{
						if (zz.equals(",") || zz.equals(";") || zz.equals(":"))
						{
							spacjaPrzednia = " ";
						}
					}
					nowyZnak = spacjaPrzednia + nowyZnak + spacjaTylna;
				}
			}
		}
		return nowyZnak;
	}

	private String zamienPierwszaLitereNaDuza(String t)
	{
		// Capitalizes only the first character, using the device locale; empty input is returned
		// unchanged.
		return !OPUtils.isEmpty(t) ? t.substring(0, 1).toUpperCase(Locale.getDefault()) + t.substring(1) : t;
	}

	/** Metoda która jest wywoływana gdy naciśniesty zostanie klawisz klawiatury ekranowej
	 * 
	 * @param s - naciśnięty znak */
	protected void OnClickKlawiatura(String s)
	{
		if (s.contentEquals("<"))
			OnClickKlawiaturaBs();
		else
			NacisnietoKlawisz(s);
	}

	protected void OnClickKlawiaturaBs()
	{
		NacisnietoKlawisz("");
	}

	protected void OnClickAbc()
	{
		_dialog.StopDT();
	}

	/**
	 * Delayed start built on OpoznioneZdarzenie; on timeout it calls StartBezwgledny, so it skips
	 * the Stop that Start performs.
	 */
	private class OpoznioneUruchomienieRozpoznawaniaMowy extends OpoznioneZdarzenie
	{
		public OpoznioneUruchomienieRozpoznawaniaMowy()
		{
			super(300L, 300L, false);
		}

		@Override
		protected void TickDT(long iValue)
		{
		}

		@Override
		protected void Timeout()
		{
			_zarzadzanieRozpoznawaniemMowy.StartBezwgledny();
		}
	}

	/**
	 * Adapts the shared recognition manager to this keyboard: while recognition runs the keys are
	 * hidden and the speech button is invisible, and KoniecRozpoznawania restores both.
	 */
	private class ZarzadzanieRozpoznawaniemMowyKlawiatura extends ZarzadzanieRozpoznawaniemMowyAbstract
	{
		private OpoznioneUruchomienieRozpoznawaniaMowy _opoznioneUruchomienieRozpoznawaniaMowy;

		public ZarzadzanieRozpoznawaniemMowyKlawiatura()
		{
			super(_app.get_rozpoznawanieMowy(), _prezentacjaRMS_ref, _rozpoznawanieMowySterowanie, _rozpoznawanieMowyPostep);
			_opoznioneUruchomienieRozpoznawaniaMowy = new OpoznioneUruchomienieRozpoznawaniaMowy();
		}

		@Override
		protected void Wynik(String wynik)
		{
			WynikRozpoznawaniaMowy(wynik);
		}

		@Override
		protected void KoniecRozpoznawania()
		{
			// Reapplies the normal visibility rule instead of simply showing the button, so a
			// button hidden by the caller stays hidden.
			_banMowa.setVisibility(_banMowa_Visibility());
			_klawiatura_klawisze.setVisibility(View.VISIBLE);
		}

		/**
		 * Starts without stopping a previous session, calls the dialog's StopDT and swaps the keys
		 * out.
		 */
		public void StartBezwgledny()
		{
			super.Start();

			_dialog.StopDT();
			_banMowa.setVisibility(View.INVISIBLE);
			_klawiatura_klawisze.setVisibility(View.GONE);
		}

		@Override
		public void Start()
		{
			Stop();
			StartBezwgledny();
		}
	}

	protected abstract void WynikRozpoznawaniaMowy(String wynik);
}
