/*
 * Builds a dialog for a parametrised complaint or special command, and sends it. PrzygotujDialog
 * looks up the entry by id in either the complaint list or the command list and records that
 * list's version. UstawPolaParametrow then adds one input view per parameter to tabelka, in
 * parameter order. The send button runs Wyslij, which re-reads the same list and checks that the
 * entry still exists and the version is unchanged. It then reads each value back from the child
 * view at the same index and packs it into a message. Amount fields keep their raw digit string in
 * the view tag while showing formatted currency text.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;

import pl.com.evvevel.opst.droid.mess.TDO_Polecenia;
import pl.com.evvevel.opst.droid.mess.TUs_PolecenieSpecjalne_0x39;
import pl.com.evvevel.opst.droid.mess.TUs_Reklamacja_0x38;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractEdycyjnyZanikajcyDialog;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;
import pl.com.evvevel.opst.droidterminal.ui.CzytnikQrCode;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPUsMessage;

public class ReklamacjaZparametrami extends AbstractEdycyjnyZanikajcyDialog {
	private int fIdZlecenie = 0;
	private int fWersjaListy = 0;
	private int fIdPolecenie = 0;
	/**
	 * When true, the dialog uses the complaint list and the complaint message; otherwise it uses
	 * the command list and the command message. Only PrzygotujDialog sets it.
	 */
	private boolean fCzyReklamacja = false;
	
	/**
	 * Set when the QR reader returns a nonzero result on showing; StartDialogu then closes the
	 * dialog instead of calling StopDT.
	 */
	private boolean _zamknacNaStarcie = false;
	
	/**
	 * Holds one child view per parameter, in parameter order; Wyslij relies on child index i
	 * matching parameter i.
	 */
	LinearLayout tabelka = (LinearLayout) findViewById(R.id.reklamacjaZparametramiParametry);
	
	private CzytnikQrCode _czytnikQrCode;
	
	public ReklamacjaZparametrami(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, -1, R.layout.layout_reklamacja_z_parametrami);
		_czytnikQrCode = new CzytnikQrCode((Pulpit)iContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UstawPrzyciskAnuluj(AbstractDialog.PolozeniePrzycisku.lewy);
		UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Wyslij);
		UkryjPrzyciskNie();
	}
	
	/**
	 * Linear search returning the first entry whose Id equals iId, or null when none matches;
	 * callers treat null as a withdrawn entry.
	 */
	TDO_Polecenia.TPolecenie ustawIdPolecenie(TDO_Polecenia iPolecenia, int iId) {
		TDO_Polecenia.TPolecenie tmp;
		
		for (int i = 0; i < iPolecenia.RecordCount(); i++) {
			tmp = iPolecenia.get(i);
			if (iId == tmp.Id) {
				return tmp;
			}
		}
		return null;
	}
	
	public void PrzygotujDialog(int iId, boolean iCzyReklamacja) {
		super.PrzygotujDialog();
		_zamknacNaStarcie = false;
		fCzyReklamacja = iCzyReklamacja;
		fIdPolecenie = iId;
		fWersjaListy = -1;
		
		// Removes views left from a previous use so child indexes start again at zero.
		tabelka.removeAllViews();
		
		TDO_Polecenia vPolecenia;

        if (fCzyReklamacja) {
            vPolecenia = _OPST.getReklamacje();
        } else {
            vPolecenia = _OPST.getPolecenia();
        }
        
        // Wyslij compares this version again, so a list replaced while the dialog is open blocks
        // sending.
        fWersjaListy = vPolecenia.WersjaListy;
        
        TDO_Polecenia.TPolecenie tmp = ustawIdPolecenie(vPolecenia, fIdPolecenie);
        if (tmp != null) {
            fIdPolecenie = tmp.Id;
            UstawTytul(tmp.Nazwa);
            WlaczWylaczniki();
            PokazPrzyciskTak();
            
            UstawPolaParametrow(tmp);
		} else {
            // reklamacja/polecenie wycofane
            if (fCzyReklamacja) {
                UstawTytul(R.string.Reklamacja_wycofana);
            } else {
                UstawTytul(R.string.Polecenie_wycofane);
            }
            // Without a matching entry there are no parameter fields, so the send button is
            // hidden.
            UkryjPrzyciskTak();
        }
	}
	
	@Override
	public void StartDialogu() {
		if (_zamknacNaStarcie) {
			ZamknijDialog();
		} else {
			StopDT();
		}
	}
	
	@Override
	protected void buttonTakClick() {
		UstawDoTransmisji(15);
		Wyslij();
	}
	
	protected int getIdZlecenie() {
		return fIdZlecenie;
	}
	
	private void UstawPolaParametrow(TDO_Polecenia.TPolecenie iPolecenie) {
		if (iPolecenie != null) {
			// Passes whether there is more than one parameter; when the title is hidden, each hint
			// is prefixed with the entry name so the fields can still be told apart.
			final boolean ukrytyTytul = UkryjTytulNaMalymEkranie(iPolecenie.RecordCount() > 1);

			for (int i = 0; i < iPolecenie.RecordCount(); i++) {
				TDO_Polecenia.TParametr vParametr = iPolecenie.get(i);
				// Type 3 becomes a drop-down list; Wyslij sends the selected position, not the
				// item text.
				if (vParametr.Typ == 3) {
					final Spinner lista = new Spinner(context);
					if (_app.get_parametryPracy().get_Pulpit_ThemeId() == R.style.AppTheme_Ciemny) {
						lista.setBackgroundResource(R.drawable.przycisk_listy_rozwijanej_ciemny);
					} else {
						lista.setBackgroundResource(R.drawable.przycisk_listy_rozwijanej_jasny);
					}
					
					final ArrayList<String> listaArray = new ArrayList<String>();
					ArrayAdapter<String> listaArrayAdapter = new ArrayAdapter<String>(context, R.layout.layout_polecenie, listaArray);
					
					// Returning false lets the spinner still handle the touch and open its list.
					lista.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							StopDT();
							return false;
						}
					});
					
					// pozycje listy rozdzielone znakiem '|'
					int p;
					String s = vParametr.WartoscPoczatkowa;
					// Example: "A|B" yields the items "A" and "B"; text with no separator yields a
					// single item.
					while (s != "") {
						p = s.indexOf('|', 0); 
						if (p < 0) {
							listaArray.add(s);
							s = "";
						} else {
							listaArray.add(s.substring(0, p));
							s = s.substring(p + 1);
						}
					}
					
					listaArrayAdapter.setDropDownViewResource(R.layout.layout_polecenie);
	
					lista.setAdapter(listaArrayAdapter);
					tabelka.addView(lista);
					
					UkryjKlawiatureAndroida();
					
				} else {
					final EditText pole = new EditText(context);
					
					float sz = context.getResources().getDimension(R.dimen.textSizeEditParametr);
					pole.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
					pole.setTextColor(context.getResources().getColor(R.color.pole_edycji_text));

					// Type 6 fields get no initial value, so their text comes only from later
					// input.
					if (vParametr.Typ != 6) {
						UstawWartoscPoczatkowa(pole, vParametr.Nazwa, vParametr.WartoscPoczatkowa);
					}

					
					if (ukrytyTytul) {
						pole.setHint(iPolecenie.Nazwa + "-" + vParametr.Nazwa);
					} else {
						pole.setHint(vParametr.Nazwa);
					}
					pole.setEllipsize(TextUtils.TruncateAt.END);
					pole.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					pole.setBackgroundResource(R.drawable.pole_edycyjne_background);
					pole.setTypeface(null, Typeface.BOLD);
					
					tabelka.addView(pole);
					
					switch (vParametr.Typ) {
					case 0:
					case 4:
						UstawParametryNumerycznegoPolaEdycyjnego(pole);
						// Only the first parameter requests focus, so the cursor starts in the top
						// field.
						if (i == 0) {
							pole.requestFocus();
						}
						
						pole.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								// IntTextChange rewrites the text, which fires this watcher again;
								// the flag makes that nested call skip, and it is cleared
								// afterwards.
								if (!mEditing) {
									mEditing = true;
									IntTextChange((EditText)pole, s);
								}
								mEditing = false;
							}
						});
					
						break;

					case 2:
						UstawParametryNumerycznegoKwotowegoPolaEdycyjnego(pole);
						
						if (i == 0) {
							pole.requestFocus();
						}
						
						pole.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								if (!mEditing) {
									mEditing = true;
									KwotaTextChange((EditText)pole, s);
								}
								mEditing = false;
							}
						});
						
						// A tap shows the cursor and moves it to the end of the formatted amount.
						pole.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int length = pole.getText().length();
								pole.setCursorVisible(true);
								pole.setSelection(length);
							}			
						});
						
						break;

					case 5:
						UstawParametryNumerycznegoKartowegoPolaEdycyjnego(pole);
						
						if (i == 0) {
							pole.requestFocus();
						}
						
						pole.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								// The trimmed text is kept in the tag, which Wyslij sends for this
								// type.
								pole.setTag(s.toString().trim());
							}
						});
						
						break;

					case 6:
						UstawParametryQrCodePolaEdycyjnego(pole);
						
						if (i == 0) {
							pole.requestFocus();
						}
						
						pole.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								// The first text change disables the field, so it keeps the first
								// value written into it.
								pole.setEnabled(false);
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
							}
						});
						
						break;
						
					default:
						// jeśli numer rachunku wymuś liczby
						if (!vParametr.Nazwa.equals("Nr rachunku")) {
							pole.setInputType(InputType.TYPE_CLASS_TEXT);
							UstawParametryAlfatycznegoPolaEdycyjnego(pole);
						} else {
							UstawParametryNumerycznegoPolaEdycyjnego(pole);
						}
						
						pole.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								StopDT();
								pole.setTag(s.toString().trim());
							}
						});
						
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Shows the initial value and also stores it in the tag, so an untouched field still sends it.
	 */
	protected void UstawWartoscPoczatkowa(EditText iPole, String iNazwa, String iWwartoscPoczatkowa) {
		iPole.setText(iWwartoscPoczatkowa);
		iPole.setTag(iWwartoscPoczatkowa);
	}

	public void UstawParametryQrCodePolaEdycyjnego(final EditText pole) {
		pole.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setEdytowanePoleQrCode(pole);
				} else {
					setEdytowanePoleQrCode(null);
				}
			}
		});
		
		// Consumes every touch: it only moves focus, which shows the QR reader through the focus
		// listener, and keeps the soft keyboard hidden.
		pole.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				pole.requestFocus();
				UkryjKlawiatureAndroida();
				return true;
			}
		});
	}
	
	public void setEdytowanePoleQrCode(EditText iEdytowanePoleQrCode) {
    	if (iEdytowanePoleQrCode != null) {
    		// A nonzero result from show marks the dialog to close at start; the alphanumeric
    		// edited field is cleared.
    		_zamknacNaStarcie = _czytnikQrCode.show(iEdytowanePoleQrCode) != 0;
    		setEdytowanePoleAlfanumeryczne(null);
    	} else {
    		_czytnikQrCode.hide();
    	}
    }
	
	private void IntTextChange(EditText pole, Editable s) {
		IntTextChange(pole, s, 16);
	}
	
	@Override
	protected void utrataSkupieniaPolaNumerycznegoKwotowego(EditText iPole) {
		autokorektaPolaNumerycznegoKwotowego(iPole);
	}

	/**
	 * Pads a digit string shorter than three characters with two zeros and reformats it: tag "5"
	 * becomes "500", shown as 5.00 in the default currency format.
	 */
	public static void autokorektaPolaNumerycznegoKwotowego(EditText iPole) {
		String st = (String) iPole.getTag();
		if (st.length() < 3) {
			st += "00";
			KwotaTextChange(iPole, st);
		}
	}
	
	/**
	 * digits holds the amount in hundredths: "1250" is shown as 12.50 in the default locale's
	 * currency format, kept in the tag, with the cursor at the end. Unparsable input restores the
	 * previous value.
	 */
	public static void SetKwotaSformatowana(EditText pole, String digits) {
		try {
		    NumberFormat nf = NumberFormat.getCurrencyInstance();
		    String formatted = nf.format(Double.parseDouble(digits) / 100D);
		    
		    pole.setTag(digits);
		    pole.setText(formatted);
		    pole.setSelection(formatted.length());
		} catch (NumberFormatException ex) {
			KwotaPoleUndo(pole);
		}			
	}
	
	private void KwotaTextChange(EditText pole, Editable s) {
		StopDT();
		KwotaTextChange(pole, s.toString());
	}
	
	/**
	 * Empty text clears the tag; otherwise the digits are extracted, and more than
	 * C_MAX_LICZBA_CYFR_KWOTY digits restores the previous value.
	 */
	public static void KwotaTextChange(EditText pole, String s) {
		if (OPUtils.isEmpty(s)) {
			pole.setTag("");
		} else {
			String digits = PodajCyfryKwoty(s);
			if (digits.length() > C_MAX_LICZBA_CYFR_KWOTY) {
				KwotaPoleUndo(pole);
			} else {
				SetKwotaSformatowana(pole, digits);
			}
		}		
	}
	
	public static String PodajCyfryKwoty(String s) {
		// Keeps only digits, so "12,50 zł" gives "1250".
		String digits = s.replaceAll("\\D", "");
		
		// Remove zeros from the beginning...
		if (digits.length() > 3) {
			// Strips leading zeros but keeps a final one: "0005" gives "5" and "0000" gives "0";
			// strings of three or fewer digits stay as they are.
			digits = digits.replaceFirst("^0+(?!$)", "");
		}		
		
		return digits;
	}
	
	/**
	 * Returns the amount in hundredths, or 0 when there are no digits or the number does not fit
	 * in an int.
	 */
	public static int PodajKwoteCyfrowo(String s) {
		int i = 0;
		try {
			i = Integer.parseInt(PodajCyfryKwoty(s));
		} catch (Exception e) { }
		return i;
	}
	
	/**
	 * Restores the text from the last accepted digits in the tag; if the tag cannot be parsed,
	 * both the text and the tag are cleared.
	 */
	public static void KwotaPoleUndo(EditText pole) {
		String st = (String) pole.getTag();

		try {
		    NumberFormat nf = NumberFormat.getCurrencyInstance();
		    String formatted = nf.format(Double.parseDouble(st) / 100D);
		    
		    pole.setText(formatted);
		    pole.setSelection(formatted.length());
		} catch (Exception ex) {
			pole.setText("");
			pole.setTag("");
		}			
	}
	
	/**
	 * Seven digits in hundredths allow amounts up to 99999.99.
	 */
	private static int C_MAX_LICZBA_CYFR_KWOTY = 7;
	
	private void Wyslij() {
		if (fIdPolecenie >= 0) {
			TDO_Polecenia vPolecenia;
			
			if (fCzyReklamacja) {
				vPolecenia = _OPST.getReklamacje();			} else {
				vPolecenia = _OPST.getPolecenia();			}
			
			// Sends only if the entry still exists and the list version matches the one recorded
			// in PrzygotujDialog; otherwise nothing is sent.
			TDO_Polecenia.TPolecenie vPolecenie  = ustawIdPolecenie(vPolecenia, fIdPolecenie);			if (vPolecenie != null && fWersjaListy == vPolecenia.WersjaListy) {
				PokazTytul();
				
				// The order id is read at send time and passed only with the complaint message.
				fIdZlecenie = _OPST.getZlecenie().IdZlecenie();	
				TOPUsMessage vMess;
				
				if (fCzyReklamacja) {					vMess = new TUs_Reklamacja_0x38(fIdPolecenie, vPolecenia.WersjaListy, 0, getIdZlecenie());
				} else {
	                vMess = new TUs_PolecenieSpecjalne_0x39(fIdPolecenie, vPolecenia.WersjaListy, 0);
				}			
				
				for (int i = 0; i < vPolecenie.RecordCount(); i++) {
					TDO_Polecenia.TParametr vParametr = vPolecenie.get(i);
					String vValue;

					switch (vParametr.Typ) {
					case 2:
						vValue = "0";
						try {
							// The tag holds hundredths as digits, so "1250" is sent as "1250"; a
							// missing or unparsable tag sends "0".
							vValue = String.valueOf(Math.round(Double.parseDouble((String)tabelka.getChildAt(i).getTag())));
						} catch (Exception e) { }
						break;

					case 3:
						vValue = String.valueOf(((Spinner)tabelka.getChildAt(i)).getSelectedItemPosition());
						break;

					case 6:
						// QR fields send their visible trimmed text rather than a tag.
						vValue = ((EditText)tabelka.getChildAt(i)).getText().toString().trim();
						break;
						
					default:
						vValue = (String)tabelka.getChildAt(i).getTag();
						break;
					}
					try {
						// Each value goes as UTF-8 bytes under the parameter's own message id.
						vMess.setStruct(vParametr.MessageIdValue(), vValue.getBytes("UTF8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				_OPST.PolecenieParametryczneWyslij(vMess);
			}
		}
	}
}
