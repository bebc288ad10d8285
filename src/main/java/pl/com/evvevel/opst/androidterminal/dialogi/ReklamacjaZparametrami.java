/*
 * Builds and sends a parameter form for one complaint or special command, picked by id from the
 * current list in _OPST, then shows the reply. przygotujDialog finds the entry, saves the list
 * version and adds one view per parameter to _tabelka. wyslij later reads each view back by the
 * same index, so child order must match parameter order. It sends nothing if the entry is gone or
 * the list version has changed. Each field's value is kept in its tag, not its text, and amount
 * fields hold raw cents digits there. odbierzWynikPolecenia swaps the form for a result button
 * that closes the dialog or returns to editing.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.archiwa.Wiadomosc;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractEdycyjnyNiezanikajacyDialog;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PolecenieSpecjalne_0x39;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Reklamacja_0x38;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;
import pl.com.evvevel.opst.androidterminal.ui.CzytnikQrCode;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPUsMessage;

public class ReklamacjaZparametrami extends AbstractEdycyjnyNiezanikajacyDialog
{
	/**
	 * Limit on cents digits in an amount field, so seven digits allow at most 99999.99 in currency
	 * units.
	 */
	private static int C_MAX_LICZBA_CYFR_KWOTY = 7;
	/**
	 * List version saved when the form is built; wyslij compares it with the current list and
	 * sends nothing if they differ.
	 */
	private int _wersjaListy = 0;
	private ArchiwaliumZlecenie _zlecenie;
	private int _idPolecenie = 0;
	private boolean _czyReklamacja = false;
	/**
	 * Set when the QR reader's show call returns non-zero; startDialogu then closes the dialog.
	 */
	private boolean _zamknacNaStarcie = false;
	/**
	 * Runs right after the superclass constructor returns and before the constructor body, so the
	 * lookup sees whatever content the superclass has set by then.
	 */
	LinearLayout _tabelka = (LinearLayout) findViewById(R.id.reklamacjaZparametramiParametry);
	private KolorowyPrzycisk _przycisk_wynik_polecenia;
	/**
	 * Decides what a click on the result button does: true closes the dialog, false restores the
	 * form for another try.
	 */
	private boolean _wyniki_polecenia_pozytywny;
	private CzytnikQrCode _czytnikQrCode;

	public ReklamacjaZparametrami(final Context iContext, int iIdDialogu)
	{
		super(iContext, iIdDialogu, -1, false, R.layout.layout_reklamacja_z_parametrami);
		_przycisk_wynik_polecenia = (KolorowyPrzycisk) findViewById(R.id.reklamacja_z_parametrami_wynik_polecenia);
		// Silences the beep and speech and hides the button before either closing or re-editing.
		_przycisk_wynik_polecenia.setOnClickListener(v ->
		{
			_app.play(Jingle.RodzajeJingli.beep, 10);
			_app.get_syntezaMowy().stop();
			_przycisk_wynik_polecenia.setVisibility(View.GONE);
			if(_wyniki_polecenia_pozytywny)
				zamknijDialog();
			else
				ustawDoPonownejEdycji();
		});
		_czytnikQrCode = new CzytnikQrCode((OknoPulpit) iContext);
	}

	/**
	 * The tag holds the accepted cents digits, so a short entry is read as whole units: tag "5"
	 * becomes "500" and shows as 5.00.
	 */
	public static void autokorektaPolaNumerycznegoKwotowego(EditText iPole)
	{
		String st = (String) iPole.getTag();
		if(st.length() < 3)
		{
			st += "00";
			kwotaTextChange(iPole, st);
		}
	}

	/**
	 * Divides the digits by 100 and formats with the default locale's currency, e.g. "1234" shows
	 * as 12.34. The tag is updated before the text, and the cursor goes to the end. If parsing
	 * fails, the last accepted value comes back.
	 */
	public static void setKwotaSformatowana(EditText pole, String digits)
	{
		try
		{
			NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
			String formatted = currencyFormat.format(Double.parseDouble(digits) / 100);
			pole.setTag(digits);
			pole.setText(formatted);
			pole.setSelection(formatted.length());
		}
		catch(NumberFormatException ex)
		{
			kwotaPoleUndo(pole);
		}
	}

	/**
	 * Empty text clears the tag. More than seven digits is rejected by restoring the previous tag
	 * value, so extra keystrokes are dropped.
	 */
	public static void kwotaTextChange(final EditText pole, String s)
	{
		if(OPUtils.isEmpty(s))
		{
			pole.setTag("");
			return;
		}
		final String digits = podajCyfryKwoty(s);
		if(digits.length() > C_MAX_LICZBA_CYFR_KWOTY)
		{
			kwotaPoleUndo(pole);
			return;
		}
		setKwotaSformatowana(pole, digits);
	}

	public static String podajCyfryKwoty(String s)		//zostawia same cyfr, usuwajac wszystkie inne znaki, w uzasadnionym przypadku, usuwa poczatkowe zera
	{
		String digits = s.replaceAll("\\D", "");
		if(digits.length() > 3)
		{
			// Runs only for more than three digits, and the lookahead keeps at least one digit.
			// "0050" becomes "50", while "005" stays and parses as 5, i.e. 0.05.
			digits = digits.replaceFirst("^0+(?!$)", "");
		}
		return digits;
	}
	
	/**
	 * Returns 0 whenever parsing fails, including an empty digit string or a value beyond the int
	 * range.
	 */
	public static int podajKwoteCyfrowo(String s)
	{
		try
		{
			return Integer.parseInt(podajCyfryKwoty(s));
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/**
	 * Restores the display from the tag, the last accepted digits. If the tag does not parse, both
	 * text and tag are cleared.
	 */
	public static void kwotaPoleUndo(EditText pole)
	{
		String st = (String) pole.getTag();
		try
		{
			String formatted = NumberFormat.getCurrencyInstance().format(Double.parseDouble(st) / 100);
			pole.setText(formatted);
			pole.setSelection(formatted.length());
		}
		catch(Exception ex)
		{
			pole.setText("");
			pole.setTag("");
		}
	}

	public ArchiwaliumZlecenie get_zlecenie()
	{
		return _zlecenie;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		set_opoznieniePrzyciskTak();
		set_opoznieniePrzyciskNie();
		set_opoznieniePrzyciskAnuluj();
	}

	/**
	 * Linear search by Id; returns null when the list no longer holds that id.
	 */
	TDO_Polecenia.TPolecenie ustawIdPolecenie(TDO_Polecenia iPolecenia, int iId)
	{
		for(int i = 0; i < iPolecenia.RecordCount(); i++)
		{
			TDO_Polecenia.TPolecenie tmp = iPolecenia.get(i);
			if(iId == tmp.Id)
			{
				return tmp;
			}
		}
		return null;
	}

	/**
	 * A null id closes the dialog at once. Otherwise result state is reset and old parameter views
	 * removed before the form is rebuilt from the current list. If the id is not found, the title
	 * says it was withdrawn and the send button is hidden.
	 */
	public void przygotujDialog(final ArchiwaliumZlecenie zlecenie, final Integer iId, final boolean iCzyReklamacja)
	{
		if(iId == null)
		{
			zamknijDialog();
			return;
		}
		super.przygotujDialog();
		_zlecenie = zlecenie;
		_wyniki_polecenia_pozytywny = false;
		_przycisk_wynik_polecenia.setVisibility(View.GONE);
		_tabelka.setVisibility(View.VISIBLE);
		_zamknacNaStarcie = false;
		_czyReklamacja = iCzyReklamacja;
		_idPolecenie = iId;
		_wersjaListy = -1;
		_tabelka.removeAllViews();
		TDO_Polecenia vPolecenia;
		if(_czyReklamacja)
			vPolecenia = _OPST.getReklamacje();
		else
			vPolecenia = _OPST.getPolecenia();
		_wersjaListy = vPolecenia.WersjaListy;
		TDO_Polecenia.TPolecenie tmp = ustawIdPolecenie(vPolecenia, _idPolecenie);
		if(tmp != null)
		{
			_idPolecenie = tmp.Id;
			ustawTytul(tmp.Nazwa + (_czyReklamacja ? ": " + MojeZleceniaBiezace.podajAdresWJednejLinii(_zlecenie) : ""));
			ukryjRamkePrzyciskow();
			pokazRamkePrzyciskowEdycyjnych();
			pokazPrzyciskAnuluj();
			pokazPrzyciskTak();
			ustawPrzyciskTak(R.string.Wyslij);
			ukryjPrzyciskNie();
			ustawPolaParametrow(tmp);
		}
		else
		{
			if(_czyReklamacja)
				ustawTytul(R.string.Reklamacja_wycofana);
			else
				ustawTytul(R.string.Polecenie_wycofane);
			ukryjPrzyciskTak();
		}
	}

	@Override
	public void startDialogu()
	{
		if(_zamknacNaStarcie)
			zamknijDialog();
		else
			stopDT();
	}

	/**
	 * Puts the dialog into the in-progress transmission state before the message is built and
	 * sent.
	 */
	@Override
	protected void buttonTakClick()
	{
		ustawDoTransmisji(0);//transmisja w toku
		wyslij();
	}

	private void ustawPolaParametrow(final TDO_Polecenia.TPolecenie iPolecenie)//formatka dialogu - tworzenie struktury parametrów
	{
		if(iPolecenie == null)
			return;
		// The title is hidden on small screens when there is more than one parameter, to leave
		// room for the fields.
		ukryjTytulNaMalymEkranie(iPolecenie.RecordCount() > 1);
		// Adds exactly one child per parameter, in parameter order, because wyslij reads child i
		// as parameter i. Type 3 becomes a spinner; types 0 and 4 are integer fields, 2 an amount,
		// 5 a card id, 6 a QR field, and anything else text.
		for(int i = 0; i < iPolecenie.RecordCount(); i++)
		{
			final TDO_Polecenia.TParametr vParametr = iPolecenie.get(i);
			if(vParametr.Typ != 3)
			{// nie lista rozwijana
				EditText pole = new EditText(_context);
				float sz = _context.getResources().getDimension(R.dimen.textSizeEditParametr);
				pole.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
				pole.setTextColor(_context.getResources().getColor(R.color.pole_edycji_text));
				// QR fields start empty; their text comes only from scanning.
				if(vParametr.Typ != 6)
					ustawWartoscPoczatkowa(pole, vParametr.Nazwa, vParametr.WartoscPoczatkowa);
				pole.setHint(vParametr.Nazwa);
				pole.setEllipsize(TextUtils.TruncateAt.END);
				pole.setGravity(Gravity.CENTER);
				pole.setBackgroundResource(R.drawable.pole_edycyjne_background);
				pole.setTypeface(null, Typeface.BOLD);

				_tabelka.addView(pole);

				//walidacja
				if(vParametr.Typ == 0 || vParametr.Typ == 4)
				{
					ustawParametryNumerycznegoPolaEdycyjnego(pole);
					if(i == 0) pole.requestFocus();
					pole.addTextChangedListener(new TextWatcher()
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
							// The guard stops recursion: intTextChange rewrites the text, which
							// fires afterTextChanged again while _editing is still true.
							if(!_editing)
							{
								_editing = true;
								intTextChange(pole, s);
							}
							_editing = false;
						}
					});
				}
				else if(vParametr.Typ == 2)
				{
					ustawParametryNumerycznegoKwotowegoPolaEdycyjnego(pole);
					if(i == 0) pole.requestFocus();
					pole.addTextChangedListener(new TextWatcher()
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
							if(!_editing)
							{
								_editing = true;
								kwotaTextChange(pole, s);
							}
							_editing = false;
						}
					});
					// A click moves the cursor to the end, where new digits extend the formatted
					// amount.
					pole.setOnClickListener(v ->
					{
						final int position = pole.getText().length();
						pole.setCursorVisible(true);
						pole.setSelection(position);
					});
				}
				else if(vParametr.Typ == 5)
				{//obsługa pola identyfikatora karty
					ustawParametryNumerycznegoKartowegoPolaEdycyjnego(pole);

					if(i == 0)
						pole.requestFocus();

					pole.addTextChangedListener(new TextWatcher()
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
							// Card ids are sent from the tag, so it keeps the trimmed text.
							pole.setTag(s.toString().trim());
						}
					});
				}
				else if(vParametr.Typ == 6)
				{//obsługa skanownia kodu QR do pułapki na klawiaturę
					ustawParametryQrCodePolaEdycyjnego(pole);
					if(i == 0) pole.requestFocus();
					pole.addTextChangedListener(new TextWatcher()
					{
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{
							// The field is disabled on its first change, so a scanned value can't
							// be edited by hand afterwards.
							pole.setEnabled(false);
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{
						}

						@Override
						public void afterTextChanged(Editable s)
						{
						}
					});
				}
				else // ciag znakow
				{
					// A parameter named "Nr rachunku" gets the numeric field setup but is still
					// sent as text from its tag.
					if(!vParametr.Nazwa.equals("Nr rachunku"))
					{
						pole.setInputType(InputType.TYPE_CLASS_TEXT);
						setOnFocusChangeListener(pole);
					}
					else
					{
						ustawParametryNumerycznegoPolaEdycyjnego(pole);
					}

					pole.addTextChangedListener(new TextWatcher()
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
							stopDT();
							pole.setTag(s.toString().trim());
						}
					});
				}
			}
			else
			{// lista rozwijana
				Spinner lista;
				String s;
				ArrayList<String> listaArray;
				ArrayAdapter<String> listaArrayAdapter;
				int p;
				lista = new Spinner(_context);
				lista.setBackgroundResource(_app.parametry().getCiemnyMotyw() ? R.drawable.przycisk_listy_rozwijanej_ciemny : R.drawable.przycisk_listy_rozwijanej_jasny);
				listaArray = new ArrayList<String>();
				listaArrayAdapter = new ArrayAdapter<String>(_context, R.layout.layout_polecenie, listaArray);
				lista.setOnTouchListener((v, event) ->
				{
					stopDT();
					return false;
				});
				// pozycje listy rozdzielone znakiem '|'
				s = vParametr.WartoscPoczatkowa;
				while(!s.isEmpty())
				{
					p = s.indexOf('|', 0);
					if(p < 0)
					{
						listaArray.add(s);
						s = "";
					}
					else
					{
						listaArray.add(s.substring(0, p));
						s = s.substring(p + 1);
					}
				}
				listaArrayAdapter.setDropDownViewResource(R.layout.layout_polecenie);
				lista.setAdapter(listaArrayAdapter);
				_tabelka.addView(lista);
				ukryjKlawiatureAndroida();
			}
		}
	}

	/**
	 * Text and tag start equal, so an untouched field sends its initial value.
	 */
	protected void ustawWartoscPoczatkowa(EditText iPole, String iNazwa, String iWwartoscPoczatkowa)
	{
		iPole.setText(iWwartoscPoczatkowa);
		iPole.setTag(iWwartoscPoczatkowa);
	}

	//obsługa skanownia kodu QR do pułapki na klawiaturę
	public void ustawParametryQrCodePolaEdycyjnego(EditText pole)
	{
		// Gaining focus opens the QR reader for this field, and losing focus hides it.
		pole.setOnFocusChangeListener((v, hasFocus) ->
		{
			if(hasFocus)
				setEdytowanePoleQrCode(pole);
			else
				setEdytowanePoleQrCode(null);
		});
		// The touch is consumed, so focus is requested here and the soft keyboard is hidden
		// instead of shown.
		pole.setOnTouchListener((v, event) ->
		{
			pole.requestFocus();
			ukryjKlawiatureAndroida();
			return true;
		});
	}

	public void setEdytowanePoleQrCode(EditText iEdytowanePoleQrCode)
	{
		if(iEdytowanePoleQrCode != null)
			_zamknacNaStarcie = _czytnikQrCode.show(iEdytowanePoleQrCode) != 0;
		else
			_czytnikQrCode.hide();
	}

	private void intTextChange(EditText iPole, Editable iS)
	{
		intTextChange(iPole, iS, 16);
	}

	/**
	 * When an amount field loses focus, short entries are padded to whole units.
	 */
	@Override
	protected void utrataSkupieniaPolaNumerycznegoKwotowego(EditText iPole)
	{
		autokorektaPolaNumerycznegoKwotowego(iPole);
	}

	private void kwotaTextChange(EditText pole, Editable s)
	{
		stopDT();
		kwotaTextChange(pole, s.toString());
	}

	/**
	 * Logs the send, then looks the entry up again in the current list. It returns without sending
	 * if the entry is gone or the list version differs from the one the form was built from.
	 */
	private void wyslij()
	{
		TDO_Polecenia vPolecenia;
		if(_czyReklamacja)
		{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Reklamacja), _tytul);
			vPolecenia = _OPST.getReklamacje();
		}
		else
		{
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_Polecenie), _tytul);
			vPolecenia = _OPST.getPolecenia();
		}

		TDO_Polecenia.TPolecenie vPolecenie = ustawIdPolecenie(vPolecenia, _idPolecenie);
		if(vPolecenie == null)
			return;

		if(_wersjaListy != vPolecenia.WersjaListy)
			return;
		ukryjTytul();
		TOPUsMessage vMess;
		if(_czyReklamacja)
			vMess = new TUs_Reklamacja_0x38(_idPolecenie, vPolecenia.WersjaListy, 0, _zlecenie.IdZlecenie);
		else
			vMess = new TUs_PolecenieSpecjalne_0x39(_idPolecenie, vPolecenia.WersjaListy, 0);
		TDO_Polecenia.TParametr vParametr;
		String vValue = "";
		for(int i = 0; i < vPolecenie.RecordCount(); i++)
		{
			vParametr = vPolecenie.get(i);
			switch(vParametr.Typ)
			{
				// The amount tag holds cents digits, so "1250" is sent as "1250". An unreadable
				// tag sends "0".
				case 2:
					vValue = "0";
					try
					{
						vValue = String.valueOf(Math.round(Double.parseDouble((String) _tabelka.getChildAt(i).getTag())));
					}
					catch(Exception e)
					{
					}
					;
					break;
				case 3:
					// Spinners send the selected index, not the item text.
					vValue = String.valueOf(((Spinner) _tabelka.getChildAt(i)).getSelectedItemPosition());
					break;
				default:
					// All other types send the tag, with a missing tag sent as an empty string.
					vValue = (String) _tabelka.getChildAt(i).getTag();
					if(vValue == null)
						vValue = "";
					break;
			}
			try
			{
				// Each value goes in as UTF-8 bytes under the parameter's own message id.
				vMess.setStruct(vParametr.MessageIdValue(), vValue.getBytes("UTF8"));
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		_OPST.polecenieParametryczneWyslij(vMess);
	}

	@Override
	public void obebranoWynikRozkazu(String iOpisWyniku, final Boolean iWynik)
	{
		super.obebranoWynikRozkazu(iOpisWyniku, iWynik, true);
		stopDT();
	}

	/**
	 * Retry repeats the whole send with freshly read field values.
	 */
	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick()
	{
		buttonTakClick();
	}


	@Override
	protected void keyEvent_Back()
	{
		zamknijDialog();
	}

	public void odbierzWynikPolecenia(Wiadomosc w)
	{
		// A null result is only logged, and the form stays as it is.
		if(w == null)
		{
			_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("ReklamacjaZparametrami.odbierzWynikPolecenia", "null", "");
			return;
		}
		_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("ReklamacjaZparametrami.odbierzWynikPolecenia", w.get_tekst());

		ukryjRamkePrzyciskow();
		usunStanTransmisji();
		ukryjRamkePrzyciskowEdycyjnych();
		pokazRamkeTresci();
		_tabelka.setVisibility(View.GONE);
		// Only the three listed types count as failure; any other message type is treated as
		// success.
		if(w.get_typWiadomosci() == Wiadomosc.TypWiadomosci.negatywny_blad || w.get_typWiadomosci() == Wiadomosc.TypWiadomosci.negatywny_ponow || w.get_typWiadomosci() == Wiadomosc.TypWiadomosci.uwaga_ponow)
			_wyniki_polecenia_pozytywny = false;
		else
			_wyniki_polecenia_pozytywny = true;
		String s = w.get_tekst() + "\n\n";
		if(_wyniki_polecenia_pozytywny)
		{
			_przycisk_wynik_polecenia.setNazwa(s + _app.resToString(R.string.Prosze_tu_nacisnac_aby_zamknac_okno));
			// Success colors come from the terminal theme's styled attributes; the array is
			// recycled after the two reads.
			TypedArray a = getContext().obtainStyledAttributes(R.styleable.xTerminal_Temat);
			_przycisk_wynik_polecenia.setKolorCzcionki(a.getColor(12, 0));
			_przycisk_wynik_polecenia.setKolorTla(a.getColor(16, 0));
			a.recycle();
		}
		else
		{
			_przycisk_wynik_polecenia.setNazwa(s + _app.resToString(R.string.Prosze_tu_nacisnac_aby_wrocic_do_edycji));
			_przycisk_wynik_polecenia.setKolorCzcionki(_app.getResources().getColor(R.color.czarny));
			_przycisk_wynik_polecenia.setKolorTla(_app.getResources().getColor(R.color.rozowy));
		}
		_przycisk_wynik_polecenia.setVisibility(View.VISIBLE);
		// Vibration follows the beep setting, while the jingle plays at the configured volume
		// level.
		if(_app.parametry().getDzwiekKomunikatBeepWlaczone())
			_app.dlugaWibracja();
		_app.play(Jingle.RodzajeJingli.komunikat, _app.parametry_poziom(_app.parametry().getDzwiekKomunikatPoziom()));
	}

	/**
	 * Shows the form again after a failed result, with the entered values left in place for
	 * resending.
	 */
	private void ustawDoPonownejEdycji()
	{
		_tabelka.setVisibility(View.VISIBLE);
		ustawDoEdycji(false);
		pokazRamkePrzyciskowEdycyjnych();
		pokazPrzyciskAnuluj();
		pokazPrzyciskTak();
		ustawPrzyciskTak(R.string.Wyslij);
		ukryjPrzyciskNie();
	}
}
