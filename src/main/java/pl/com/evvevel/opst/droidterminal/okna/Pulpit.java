package pl.com.evvevel.opst.droidterminal.okna;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;

import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.AdapterListaArchiwumWiadomosci;
import pl.com.evvevel.opst.droidterminal.archiwa.AdapterListaArchiwumZlecen;
import pl.com.evvevel.opst.droidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.droidterminal.dialogi.ArchiwumWiadomosci;
import pl.com.evvevel.opst.droidterminal.dialogi.ArchiwumZlecen;
import pl.com.evvevel.opst.droidterminal.dialogi.Bezgotowka;
import pl.com.evvevel.opst.droidterminal.dialogi.DialogOdCentrali;
import pl.com.evvevel.opst.droidterminal.dialogi.DialogOdCentraliAlarm;
import pl.com.evvevel.opst.droidterminal.dialogi.Dyspozycyjnosc;
import pl.com.evvevel.opst.droidterminal.dialogi.KoniecPracy;
import pl.com.evvevel.opst.droidterminal.dialogi.MenuGlowne;
import pl.com.evvevel.opst.droidterminal.dialogi.Napad;
import pl.com.evvevel.opst.droidterminal.dialogi.Niedyspozycyjnosc;
import pl.com.evvevel.opst.droidterminal.dialogi.NowaWersjaDoPobrania;
import pl.com.evvevel.opst.droidterminal.dialogi.NoweZlecenie;
import pl.com.evvevel.opst.droidterminal.dialogi.NowySMS;
import pl.com.evvevel.opst.droidterminal.dialogi.Platnosc;
import pl.com.evvevel.opst.droidterminal.dialogi.Polecenia;
import pl.com.evvevel.opst.droidterminal.dialogi.ReklamacjaZparametrami;
import pl.com.evvevel.opst.droidterminal.dialogi.Reklamacje;
import pl.com.evvevel.opst.droidterminal.dialogi.Wypis;
import pl.com.evvevel.opst.droidterminal.dialogi.ZapisDoStrefy;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.pulpit.PasekMenu;
import pl.com.evvevel.opst.droidterminal.pulpit.Serwisy;
import pl.com.evvevel.opst.droidterminal.pulpit.Wiadomosci;
import pl.com.evvevel.opst.droidterminal.pulpit.ZegarOPST;
import pl.com.evvevel.opst.droidterminal.pulpit.ZlecenieBiezace;
import pl.com.evvevel.opst.droidterminal.strefy.ListaStref;
import pl.com.evvevel.opst.droidterminal.ui.Coyote;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.opst.droidterminal.ui.OpoznioneWezwaniePomocy;
import pl.com.evvevel.opst.droidterminal.ui.OpoznionySygnalUtratyLacznosci;
import pl.com.evvevel.opst.droidterminal.ui.PaymaxMPOS;
import pl.com.evvevel.opst.droidterminal.uruchamianie.EkranStartowy;
import pl.com.evvevel.opst.droidterminal.zleceniawk.ZleceniaWK;

/**
 * Main desktop screen. It builds the layout, registers the OPST listeners and owns dialog ids 4 to
 * 23. The dialog currently shown is kept globally in _app.
 */
public class Pulpit extends OknoAbstract {
	private ZegarOPST _zegarOPST;
	private ListaStref _listaStref;
	private Wiadomosci _wiadomosci;
	private Serwisy _serwisy;
	private ZleceniaWK _zleceniaWK;
	private ZlecenieBiezace _zlecenieBiezace;

	// test
	private TextView _statusSensora;
	private SensorManager mySensorManager;
	private Sensor myLightSensor;
	
	// Opozniony sygnal utraty lacznosci
	private OpoznionySygnalUtratyLacznosci opoznionySygnalUtratyLacznosci;
	// Napad uruchamiany gestem
	private OpoznioneWezwaniePomocy _opoznioneWezwaniePomocy;

	/**
	 * Set through UstawPoleQrCode before a scan starts, and written in onActivityResult.
	 */
	private EditText _edytowanePoleQrCode; // Obsluga dla komponentu
											// EdytowalneQrCode

	private AdapterListaArchiwumZlecen _adapterListaArchiwumZlecen;
	private AdapterListaArchiwumWiadomosci _adapterListaArchiwumWiadomosci;

	/**
	 * Written just before showDialog(7) and read in onPrepareDialog, because showDialog carries
	 * only the id.
	 */
	private int nrStrefyDoZapisu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an initialized OPST, all setup below is skipped and the start screen takes over,
		// so none of the fields are set.
		if (!_OPST.isInitialized()) {
			final Intent indEkranStartowy = new Intent(Pulpit.this,
					EkranStartowy.class);
			startActivity(indEkranStartowy);
			finish();
		} else {
			// Created before the listeners are registered, because the OPST status listener calls
			// Start and Stop on it.
			opoznionySygnalUtratyLacznosci = new OpoznionySygnalUtratyLacznosci(Pulpit.this);
			if (_OPST.get_parametrySieci().alarmDotykowy()) {
				_opoznioneWezwaniePomocy = new OpoznioneWezwaniePomocy(
					Pulpit.this);
			}
			// The flag lives in the application, not the activity. A restart of this activity, for
			// example from PrzelaczDzienNoc, does not repeat the welcome jingle or the version
			// check.
			if (!_app.is_uruchomiony()) {
				UstalVerProgramuDoPobrania();
				_app.Play(Jingle.RodzajeJingli.powitanie);
				_app.set_uruchomiony(true);
			}
			// Order matters. UruchomUI sets the layout and creates _zegarOPST, which
			// InicjalizacjaUI reads. UruchomAdaptery creates _zlecenieBiezace and the archive
			// adapters that the OPST listeners use.
			UruchomUI();
			UruchomOPST();
			UruchomAdaptery();
			InicjalizacjaUI();
			UruchomAplikacje();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cleared first, so the stored request code is reset whatever kind of result arrives.
		_app.skasujIntent(); // Skoro juz to w ogole wiemy
		// to dalej nie musimy, Intent jest juz nie potrzebny
		final IntentResult scanResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);
		// parseActivityResult returns null for request codes that are not the scanner's, so those
		// results are ignored. Null contents means the scan was cancelled, and the open dialog is
		// then closed.
		if (scanResult != null) {
			if ((scanResult.getContents() != null)) {
				// do oznaczenia, ze cos w tym polu zostalo zmienione.
				_edytowanePoleQrCode.setText(_app.ResToString(R.string.Odczytano_karte).toUpperCase(Locale.getDefault()));
				_edytowanePoleQrCode.setTag(scanResult.getContents());
			} else {
				if (_app.getDialog() != null) {
					_app.getDialog().ZamknijDialog();
				}
			}
		}
	}

	/**
	 * Ustawia pole EdytowalneQrCode w ktorego tekscie ma sie znalesc kod wyczytany z karty
	 * @param iEdytowanePoleQrCode pole EdytowalneQrCode
	 */
	public void UstawPoleQrCode(EditText iEdytowanePoleQrCode) {
		_edytowanePoleQrCode = iEdytowanePoleQrCode;
	}

	/**
	 * W nowym watku ustala numer wersji programu dostepnej do pobrania
	 */
	private void UstalVerProgramuDoPobrania() {
		// TODO do zastanowienia, czy i w jakiej formie to przekazac na centralke
		new Thread() {
			@Override
			public void run() {
				InputStream in = null;
				HttpURLConnection c = null;
				try {
					final String path = _OPST.getAdresWWW() + "/VerDoPobrania.txt";
					final URL u = new URL(path);
					c = (HttpURLConnection) u
							.openConnection();
					c.setRequestMethod("GET");
					c.connect();
					in = c.getInputStream();
					// A single read of up to 1024 bytes is made. Unfilled buffer bytes become
					// U+0000 characters, which trim() in UstalonoVerProgramuDoPobrania strips,
					// since it removes every character up to U+0020.
					final byte[] buffer = new byte[1024];
					in.read(buffer); // Read from Buffer.
					final ByteArrayOutputStream bo = new ByteArrayOutputStream();
					bo.write(buffer); // Write Into Buffer
					
					// The result is handed back to the UI thread because it may call showDialog.
					// Any exception below is only logged, so no version is stored and no dialog is
					// shown.
					runOnUiThread(new Runnable() {
						@Override public void run() {
							UstalonoVerProgramuDoPobrania(bo.toString());
				            
				    		try {
								bo.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
				        }
					});					
				} catch (final UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (final MalformedURLException e) {
					e.printStackTrace();
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (final IOException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (c != null) {
						c.disconnect();
					}
				}
			}
		}.start();

	}

	/**
	 * Zapisuje w parametrach pracy numer wersji dostepnej do pobrania i jesli 
	 * nie jest rowny postawnej bierzacej to wysietla informacje o nowej wersji 
	 * @param iVerDoPobrania w postaci stringa
	 */
	private void UstalonoVerProgramuDoPobrania(String iVerDoPobrania) {
		try {
			// For example, "57\n" gives 57. Text that is not a number, including an empty body,
			// lands in the catch and stores 0.
			int i = Integer.valueOf(iVerDoPobrania.trim());
			// Any difference counts, not only a higher number. When the versions are equal, the
			// stored value is left unchanged.
			if (i != _app.getNrWersjiProgramu()) {
				_app.get_parametryPracy().set_VerDoPobrania(i);				
				// The version is stored even when the dialog is suppressed, either because dialogs
				// are banned or because an update is already being downloaded.
				if (!_app.isZakazDialogowania() && !_app.is_Pobieranie_Uaktualnienia()) {
					// i jesli nie jest podejmowana jeszcze akcja aktualizacyjna
					showDialog(16);	 // NowaWersjaDoPobrania
				}
			}
		} catch (NumberFormatException e) {
			_app.get_parametryPracy().set_VerDoPobrania(0);
		}
	}

	/**
	 * Ustawia procedury obslugi zdarzen OPST
	 */
	private void UruchomOPST() {
		UruchomOPSTZdarzenia();
	}

	/**
	 * Pokazuje w pasku informacji w oknie pulpitu aktualna informacje o stanie polaczenia OPST
	 */
	private void PokazStatusOPST() {
		_zegarOPST.StatusOPST(_OPST.isStatusOPSTConnected());
	}

	/**
	 * Ustawia obrazek w pasku informacyjnym pulpitu
	 * @param idIkony Identyfikator obrazka
	 */
	private void PokazStatusGPS(int idIkony) {
		ImageView imageStatusGps = ((ImageView) findViewById(R.id.imageStatusGPS));
		try {
			imageStatusGps.setImageResource(idIkony);
			imageStatusGps.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			imageStatusGps.setVisibility(View.GONE);
		}
	}

	/**
	 * Ustawia obrazek statusu wozu w pasku informacyjnym pulpitu
	 */
	private void PokazStatusWozu() {
		ImageView imageStatusWozu = ((ImageView) findViewById(R.id.imageStatusWozu));
		
		switch (_OPST.getStatusWozu()) {
			case 2: // Niedyspozycyjny
			case 5:
			case 8:
				imageStatusWozu.setImageResource(R.drawable.woz_status_niedyspozycyjny);
				imageStatusWozu.setVisibility(View.VISIBLE);
				break;
			case 3: // Zawieszony
			case 4:
				imageStatusWozu.setImageResource(R.drawable.woz_status_zawieszony);
				imageStatusWozu.setVisibility(View.VISIBLE);
				break;
			case 6: // Przerwa po braku lacznosci
				imageStatusWozu.setImageResource(R.drawable.woz_status_przerwa_po_braku_lacznosci);
				imageStatusWozu.setVisibility(View.VISIBLE);
				break;
			case 7: // Przerwa po braku GPS
				imageStatusWozu.setImageResource(R.drawable.woz_status_przerwa_po_braku_gps);
				imageStatusWozu.setVisibility(View.VISIBLE);
				break;

			default:
				imageStatusWozu.setVisibility(View.GONE);
		}		
	}

	/**
	 * Pokazuje na pulpicie status wozu w strefie wlasnej
	 */
	private void PokazStatusStrefyWlasnej() {
		String s;
		String w;
		String p;
		TextView textStatusWozu = ((TextView) findViewById(R.id.textStatusWozu));
		// A car number of 0 or less is treated as unknown and shown as "?".
		if (_OPST.getNrWozu() > 0) {
			// The text is the status followed by the car number, then "-", the zone abbreviation
			// and the zone number, then "-", the position abbreviation and the position. The zone
			// and position parts are dropped when they are 0 or less.
			w = String.valueOf(_OPST.getStatusStrefyWlasnej()) + _OPST.getNrWozu();
			if (_OPST.getNrStrefyWlasnej() > 0) {
				s = "-" + _app.ResToString(R.string.skrot_Strefa) + _OPST.getNrStrefyWlasnej();
			} else {
				s = "";
			}
			if (_OPST.getPozycjaWStrefie() > 0) {
				p = "-" + _app.ResToString(R.string.skrot_Pozycja) + _OPST.getPozycjaWStrefie();
			} else {
				p = "";
			}
			textStatusWozu.setText(w + s + p);
			// First position is shown in the alarm colour. Otherwise the theme colour is set back
			// explicitly, because the same TextView keeps whatever colour was set last. getColor
			// returns 0 when the attribute is missing.
			if (_OPST.getPozycjaWStrefie() == 1) {
				textStatusWozu.setTextColor(getResources().getColor(R.color.color_alarm_foreground));
			} else {
				// przywrocenie defaultowego koloru
				final TypedArray a = obtainStyledAttributes(R.styleable.AppTheme);
				textStatusWozu.setTextColor(a.getColor(7, 0));
				// A TypedArray must be recycled after use.
				a.recycle();
			}
		} else {
			textStatusWozu.setText("?");
		}
	}

	/**
	 * Pokazuje aktualny dystans do prawa zapisu na pulpicie
	 */
	private void PokazDystansuDoPrawaZapisu(boolean bezZmian) {
		_app.RozjasnijEkran();
		final TextView textDystansuDoPrawaZapisu = ((TextView) findViewById(R.id.textDystansuDoPrawaZapisu));
		textDystansuDoPrawaZapisu.setText(_OPST.getPoprzedniDystansDoPrawaZapisu() + "m");
		// Distance 0 hides the field. The jingle plays only on the change from visible to hidden,
		// and not when bezZmian is true, as in InicjalizacjaUI.
		if (_OPST.getPoprzedniDystansDoPrawaZapisu() == 0) {
			if ((textDystansuDoPrawaZapisu.getVisibility() == View.VISIBLE) && !bezZmian) {
				_app.Play(Jingle.RodzajeJingli.pierwszyWstrefie);
			}
			textDystansuDoPrawaZapisu.setVisibility(View.GONE);
		} else {
			// The jingle sounds when the field changes from hidden to shown.
			if (textDystansuDoPrawaZapisu.getVisibility() != View.VISIBLE) {
				_app.Play(Jingle.RodzajeJingli.usunietyZeStrefy);
			}
			textDystansuDoPrawaZapisu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uruchamia funkcje bedace efektem obsluga zdarzen zwiazanych z OPST
	 */
	private void UruchomOPSTZdarzenia() {
		/*
		 * Wykonywany przy braku GPS
		 */
		_OPST.setOnStatusGPS_Brak_Listener(new OPST.OnStatusGPS_Brak_Listener() {
			
			@Override
			public void onStatusGPS_Brak() {
				PokazStatusGPS(R.drawable.gps_brak);
			}
		});
		
		/*
		 * Wykonywany gdy pozycja GPS jest historyczna
		 */
		_OPST.setOnStatusGPS_Historyczna_Listener(new OPST.OnStatusGPS_Historyczna_Listener() {
			
			@Override
			public void onStatusGPS_Historyczna() {
				PokazStatusGPS(R.drawable.gps_historyczny);
			}
		});
		
		/*
		 * Wykonywany gdy pozycja GPS jest niedokladna
		 */
		_OPST.setOnStatusGPS_Niedokladna_Listener(new OPST.OnStatusGPS_Niedokladna_Listener() {
			
			@Override
			public void onStatusGPS_Niedokladna() {
				PokazStatusGPS(R.drawable.gps_niedokladny);
			}
		});
		
		/*
		 * Wykonywany gdy pozycja GPS jest prawidlowa
		 */
		_OPST.setOnStatusGPS_Ok_Listener(new OPST.OnStatusGPS_Ok_Listener() {
			
			@Override
			public void onStatusGPS_Ok() {
				PokazStatusGPS(-1);
			}
		});
		
		/*
		 * Wykonywany gdy pozycja GPS jest dostepna tylko dla OPST
		 */
		_OPST.setOnStatusGPS_Tylko_dla_OPST_Listener(new OPST.OnStatusGPS_Tylko_dla_OPST_Listener() {
			
			@Override
			public void onStatusGPS_Tylko_dla_OPST() {
				PokazStatusGPS(R.drawable.gps_systemowy);
			}
		});

		/*
		 * Wykonywany na zdarzenie utraty pierwszej pozycji w strefie
		 */
		_OPST.setOnUtrataPierwszejPozycjiWStrefieListener(new OPST.OnUtrataPierwszejPozycjiWStrefieListener() {
			
			@Override
			public void onUtrataPierwszejPozycjiWStrefie() {
				PokazStatusStrefyWlasnej();
			}
		});

		/*
		 * Wykonywany na zdarzenie uzyskania pierwszej pozycji w strefie wlasnej
		 */
		_OPST.setOnPierwszyWStrefieListener(new OPST.OnPierwszyWStrefieListener() {
			
			@Override
			public void onPierwszyWStrefie() {
				_app.Play(Jingle.RodzajeJingli.pierwszyWstrefie);
				_app.RozjasnijEkran();
				PokazStatusStrefyWlasnej();
			}
		});

		/*
		 * Wykonywany na zdarzenie zmiany stanu strefy wlasnej
		 */
		_OPST.setOnZmianaStatusuStrefyWlasnejListener(new OPST.OnZmianaStatusuStrefyWlasnejListener() {
			
			@Override
			public void onZmianaStatusuStrefyWlasnej() {
				PokazStatusStrefyWlasnej();
			}
		});

		/*
		 * Wykonywany na zdarzenie usuniecia wozu ze strefy
		 */
		_OPST.setOnUsunietoZeStrefyListener(new OPST.OnUsunietoZeStrefyListener() {
			
			@Override
			public void onUsunietoZeStrefy() {
				_app.Play(Jingle.RodzajeJingli.usunietyZeStrefy);
				_app.RozjasnijEkran();
				// przywrocenie defaultowego koloru
				TextView textStatusWozu = ((TextView) findViewById(R.id.textStatusWozu));
				textStatusWozu.setText(String.valueOf(_OPST.getNrWozu()));
				final TypedArray a = obtainStyledAttributes(R.styleable.AppTheme);
				textStatusWozu.setTextColor(a.getColor(7, 0));
				a.recycle();
			}
		});

		/*
		 * Wykonywany po zmianie statusu OPST
		 */
		_OPST.setZmianaStatusuOPSTListener(new OPST.OnZmianaStatusuOPSTListener() {
			
			@Override
			public void onZmianaStatusuOPST(OPST.WynikOperacjiOPST e) {
				// Losing the connection starts the delayed signal, and getting it back stops it.
				if (e.isWynikOperacji()) {
					opoznionySygnalUtratyLacznosci.Stop();
				} else {
					opoznionySygnalUtratyLacznosci.Start();
				}
				_zegarOPST.StatusOPST(e.isWynikOperacji());
			}
		});

		// This listener and the next three each close the program through
		// PrzymusoweWylacznieProgramu.
		_OPST.setOnWylaczonoGPSListener(new OPST.OnWylaczonoGPSListener() {
			
			@Override
			public void onWylaczonoGPSListener() {
				WylaczonoGPS();
			}
		});

		/*
		 * Wykonywany na zdarzenie w sytuacji wylaczenia uslug lokalizacyjnych
		 * Google.
		 */		
		_OPST.setOnWylaczonoSerwisLokalizacyjnyGoogleListener(new OPST.OnWylaczonoSerwisLokalizacyjnyGoogleListener() {
			
			@Override
			public void onWylaczonoSerwisLokalizacyjnyGoogleListener() {
				WylaczonoSerwisLokalizacyjnyGoogle();
			}
		});

		/*
		 * Wykonywany na zdarzenie wykrycia ze odczytywana pozycje GPS to emulacja.
		 */
		_OPST.setOnWlaczonoEmulacjePozycjiGPSListener(new OPST.OnWlaczonoEmulacjePozycjiGPSListener() {
			
			@Override
			public void onWlaczonoEmulacjePozycjiGPSListener() {
				WlaczonoEmulacjePozycjiGPS();
			}
		});		
		
		/*
		 * Wykonywany na zdarzenie wykrycia ze na tym urzadzeniu jest pozwolenie na symulacje pozycji GPS.
		 */
		_OPST.setOnWlaczonoZezwolenieNaSymulacjePozycjiGPSListener(new OPST.OnWlaczonoZezwolenieNaSymulacjePozycjiGPSListener() {
			
			@Override
			public void onWlaczonoZezwolenieNaSymulacjePozycjiGPSListener() {
				WlaczonoZezwolenieNaSymulacjePozycjiGPS();
			}
		});		
		
		/*
		 * Wykonywany na zdarzenie zmiany dystansu do prawa zapisu w biezacej
		 * strefie
		 */
		_OPST.setOnZmianaDystansuDoPrawaZapisuListener(new OPST.OnZmianaDystansuDoPrawaZapisuListener() {
			
			@Override
			public void onZmianaDystansuDoPrawaZapisuListener() {
				PokazDystansuDoPrawaZapisu(false);
			}
		});

		/*
		 * Wykonywany na zdarzenie przeterminowania uprawnien
		 */
		_OPST.setPrzeterminowaneUprawnieniaListener(new OPST.OnPrzeterminowaneUprawnieniaListener() {
			
			@Override
			public void onPrzeterminowaneUprawnienia() {
				PrzeterminowaneUprawnienia();
			}
		});

		/*
		 * Wykonywany na zdarzenie otrzymania nowego zlecenia
		 */
		_OPST.setNoweZlecenieListener(new OPST.OnNoweZlecenieListener() {
			
			@Override
			public void onNoweZlecenie() {
				StartNoweZlecenie();
			}
		});

		/*
		 * Wykonywany na zdarzenie otrzymania tresci zlecenia biezacego lub
		 * archiwalnego
		 */
		_OPST.setTrescZleceniaOdebranaListener(new OPST.OnTrescZleceniaOdebranaListener() {
			
			@Override
			public void onTrescZleceniaOdebrana(boolean tresc) {
				// While the order is being carried out, any open dialog or external activity is
				// closed before the mini view refreshes.
				if (_zlecenieBiezace != null) {
					if (_OPST.getZlecenie().czyZlecenieRealizowane()) {
						zamknijDialog();
					}
					_zlecenieBiezace.Start(false);
				}

				// The archive list is refreshed only while its dialog is open. Otherwise the
				// adapter is left untouched.
				if ((_app.getDialog() != null)
						&& (_app.getDialog() instanceof ArchiwumZlecen)) {
					_adapterListaArchiwumZlecen.notifyDataSetChanged();							
				}
			}
		});

		/*
		 * Wykonywany na zdarzenie otrzymania nowego dialogu. Obecnie obsluga
		 * typu 1.
		 */
		_OPST.setOnNowyDialogOdebranyListener(new OPST.OnNowyDialogOdebranyListener() {
			
			@Override
			public void onNowyDialogOdebranyListener() {
				StartNowyDialogOdCentrali();
			}
		});

		/*
		 * Wykonywany na zdarzenie zmiany statusu wozu na zawieszony
		 */
		_OPST.setOnStatusWozuZawieszonyListener(new OPST.OnStatusWozuZawieszonyListener() {
			
			@Override
			public void onStatusWozuZawieszony() {
				PokazStatusWozu();
			}
		});

		/*
		 * Wykonywany na zdarzenie zmiany statusu wozu na niepracujacy
		 */
		_OPST.setOnStatusWozuNiePracujeListener(new OPST.OnStatusWozuNiePracujeListener() {
			
			@Override
			public void onStatusWozuNiePracuje() {
				PokazStatusWozu();
			}
		});

		/*
		 * Wykonywany na zdarzenie zmiany statusu wozu na pracujacy
		 */
		_OPST.setOnStatusWozuPracujeListener(new OPST.OnStatusWozuPracujeListener() {
			
			@Override
			public void onStatusWozuPracuje() {
				PokazStatusWozu();
			}
		});

		/*
		 * Wykonywany na zdarzenie zmiany statusu wozu na przerwa
		 */
		_OPST.setOnStatusWozuPrzerwaListener(new OPST.OnStatusWozuPrzerwaListener() {
			
			@Override
			public void onStatusWozuPrzerwa() {
				PokazStatusWozu();
			}
		});

		/*
		 * Wykonywany na zdarzenie zmiany statusu wozu na przerwa po
		 * braku GPS
		 */
		_OPST.setOnStatusWozuPrzerwaPoBrakuGPSListener(new OPST.OnStatusWozuPrzerwaPoBrakuGPSListener() {
			
			@Override
			public void onStatusWozuPrzerwaPoBrakuGPS() {
				PokazStatusWozu();
			}
		});

		/*
		 * Wykonywany na zdarzenie zmiany statusu wozu na przerwa po
		 * braku lacznosci
		 */
		_OPST.setOnStatusWozuPrzerwaPoBrakuLacznosciListener(new OPST.OnStatusWozuPrzerwaPoBrakuLacznosciListener() {
			
			@Override
			public void onStatusWozuPrzerwaPoBrakuLacznosci() {
				PokazStatusWozu();
			}
		});

		/*
		 * aktualizacja tekstu z serwisu
		 */
		_OPST.setAktualizajcaSerwisuListener(new OPST.OnAktualizajcaSerwisuListener() {
			
			@Override
			public void onAktualizajcaSerwisu(int iIdxSerwisu) {
				_serwisy.AktualizacjaSerwisuTekstowego(iIdxSerwisu);
			}
		});
		
		_OPST.setOnAktualizacjaListyArchiwumWiadomosciListener(new OPST.OnAktualizacjaListyArchiwumWiadomosciListener() {

			@Override
			public void onAktualizacjaListyArchiwumWiadomosci() {
				if ((_app.getDialog() != null)
						&& (_app.getDialog() instanceof ArchiwumWiadomosci)) {
					_adapterListaArchiwumWiadomosci.notifyDataSetChanged();							
				}
			}
		});
		
	}

	/**
	 * Uruchamia UI. Wstawia Layout i ustawia sluchacze przyciskow.
	 */
	private void UruchomUI() {
		setContentView(R.layout.activity_pulpit);
		_zegarOPST = new ZegarOPST(this);
		
		new PasekMenu(this,_app.get_parametryPracy().get_Pulpit_ThemeId() == R.style.AppTheme_Ciemny);

		final ImageButton przyciskZapisDoStrefy = (ImageButton) findViewById(R.id.wybranaStrefaPrzyciskZapis);
		przyciskZapisDoStrefy.setOnTouchListener(new View.OnTouchListener() {
			
			// Returning false lets the click listener still fire after the screen is brightened.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			}
		});

		przyciskZapisDoStrefy.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) {
				_app.Play(Jingle.RodzajeJingli.beep);

				showZapisDoStrefy();
			}
		});

		final ImageButton przyciskReklamacje = (ImageButton) findViewById(R.id.zlecenieMiniReklamacje);
		przyciskReklamacje.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rozjasnij();
				return false;
			}
		});

		przyciskReklamacje.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) {
				_app.Play(Jingle.RodzajeJingli.beep);
				showReklamacje();
			}
		});

	}
		
	/**
	 * Uruchamia adaptery listy
	 */
	private void UruchomAdaptery() {
		
		final boolean ciemny = (_app.get_parametryPracy().get_Pulpit_ThemeId() == R.style.AppTheme_Ciemny);

		_listaStref = new ListaStref(this, _OPST, ciemny);
		_listaStref.setOnItemLongClickListaStrefListener(new ListaStref.OnItemLongClickListaStrefListener() {
			
			@Override
			public void OnItemLongClickListaStref(int iIdxStrefy) {
				// An index that cannot be resolved to a zone is only logged, and no dialog opens.
				try {
					showZapisDoStrefy(_OPST.getPodgladStref().getStrefa(iIdxStrefy).NrStrefy());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		_zleceniaWK = new ZleceniaWK(this, _OPST);

		_wiadomosci = new Wiadomosci(this, _OPST);

		_serwisy = new Serwisy(this, _OPST, ciemny);

		// Zlecenie biezace (mini)
		_zlecenieBiezace = new ZlecenieBiezace(this, _OPST);
		_zlecenieBiezace.setOnPelnaTrescListener(new ZlecenieBiezace.OnPelnaTrescListener() {
			
			@Override
			public void OnPelnaTresc(boolean iOn) {
				// While the full order text is shown, the zone lists are hidden and the services
				// are paused. Both come back when it closes.
				if (iOn) {
					_listaStref.UkryjTrwale();
					_listaStref.UkryjTrwaleObserwowana();
					_serwisy.stopChwilowo();
				} else {
					_listaStref.PokazTrwale();
					_listaStref.PokazTrwaleObserwowana();
					_serwisy.startPoChwilowymZatrzymaniu();
				}
				
			}
		});
		
		// The adapters wrap the archive lists that OPST holds, which is why the listeners only
		// call notifyDataSetChanged.
		_adapterListaArchiwumZlecen = 
			new AdapterListaArchiwumZlecen(this, _OPST.get_archiwumZlecenLista().get_Lista());
		_adapterListaArchiwumWiadomosci = 
			new AdapterListaArchiwumWiadomosci(this,  _OPST.get_archiwumWiadomosciLista().get_Lista());
	}

	/**
	 * Uruchamia odczyt czujnika swiatla i pokazuje jego wartosc na pulpicie
	 */
	private void UruchomSensorSwiatla() {
		mySensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		myLightSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		_statusSensora= (TextView) findViewById(R.id.textStatusLiczbaZlecenWstrefach);
		if (myLightSensor != null) {
			_statusSensora.setText(String.valueOf(myLightSensor.getName()));

			mySensorManager.registerListener(new SensorEventListener() {

				@Override
				public void onSensorChanged(SensorEvent event) {
					if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
						_statusSensora.setText(String.valueOf(event.values[0]));
					}
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
				}
			}, myLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			_statusSensora.setVisibility(View.GONE);
		}
	}

	/**
	 * Pokazuje na pulpicie biezacy stan
	 */
	private void InicjalizacjaUI() {
		PokazStatusStrefyWlasnej();
		PokazDystansuDoPrawaZapisu(true);
		PokazStatusWozu();
		PokazStatusOPST();
	}

	/**
	 * Uruchamia programy towarzyszace
	 */
	private void UruchomAplikacje() {
		final Coyote coyote = new Coyote(this);
		coyote.Uruchom_iCoyote();
	}

	/**
	 * automatyzmuje uruchamianie napadu przez gest dotykowy
	 * @param event event dotyku
	 */
	public void opoznioneWezwaniePomocyAnaliza(MotionEvent event) {
		// Does nothing unless the touch alarm was enabled in the network parameters when onCreate
		// ran. DOWN starts the delayed call, and UP or CANCEL stops it.
		if (_opoznioneWezwaniePomocy != null)
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
	        	_opoznioneWezwaniePomocy.Start();
	            break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	_opoznioneWezwaniePomocy.Stop();
	            break;
	        default:
	            break;
			}		
	}

	/**
	 * Called once per id. Later showDialog calls reuse the instance and go only through
	 * onPrepareDialog, so per-show data must be set there. Ids 11 and 12 share one class and are
	 * told apart in onPrepareDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 3:
			break;
		case 4:
			_app.setDialog(new Dyspozycyjnosc(this, id));
			break;
		case 5:
			_app.setDialog(new Niedyspozycyjnosc(this, id));
			break;
		case 6:
			_app.setDialog(new Wypis(this, id));
			break;
		case 7:
			_app.setDialog(new ZapisDoStrefy(this, id));
			break;
		case 8:
			_app.setDialog(new Reklamacje(this, id));
			break;
		case 9:
			_app.setDialog(new Polecenia(this, id));
			break;
		case 10:
			_app.setDialog(new NoweZlecenie(this, id));
			break;
		case 11:
		case 12:
			_app.setDialog(new ReklamacjaZparametrami(this, id));
			break;
		case 13:
			_app.setDialog(new NowySMS(this, id));
			break;
		case 14:
			_app.setDialog(new DialogOdCentrali(this, id));
			break;
		case 15:
			_app.setDialog(new DialogOdCentraliAlarm(this, id));
			break;
		case 16:
			_app.setDialog(new NowaWersjaDoPobrania(this, id));
			break;
		case 17:
			_app.setDialog(new ArchiwumWiadomosci(this, id, _adapterListaArchiwumWiadomosci));
			break;
		case 18:
			_app.setDialog(new ArchiwumZlecen(this, id, _adapterListaArchiwumZlecen));
			break;
		case 19:
			_app.setDialog(new MenuGlowne(this, id));
			break;
		case 20:
			_app.setDialog(new Napad(this, id));
			break;
		case 21:
			_app.setDialog(new KoniecPracy(this, id));
			break;
		case 22:
			_app.setDialog(new Bezgotowka(this, id));
			break;
		case 23:
			_app.setDialog(new Platnosc(this, id));
			break;
		default:
			_app.setDialog(null);
		}
		if (_app.getDialog() != null) {
			// StartDialogu runs on every show, including reuse of an existing instance.
			_app.getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((AbstractDialog) dialog).StartDialogu();
                }
			});
			_app.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					WlaczAutorotacjeEkranu();
					_app.setZakazDialogowania(false);
					_app.setDialog(null);
				}
			});
			_app.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					WlaczAutorotacjeEkranu();
					// Cleared only if the global dialog is still this one. finish() may already
					// have opened the next dialog in the chain before this dismiss arrives, and
					// that one must stay registered.
					if (_app.getDialog() == dialog) {
						_app.setDialog(null);
					}
					_app.setZakazDialogowania(false);
				}
			});
			_app.getDialog().setDialogRezultat(new AbstractDialog.OnDialogRezultat() {

				@Override
				public void finish(int dialogRezultat) {
					// A non-zero result is the id of the next dialog to show, which chains
					// dialogs. Only 0 ends the chain and lifts the dialog ban.
					_app.setDialog(null);
					if (dialogRezultat != 0) {
						showDialog(dialogRezultat);
					} else {
						WlaczAutorotacjeEkranu();
						_app.setZakazDialogowania(false);
					}

				}

				// Both overloads forward to showReklamacjaZParametrami. The four-argument one
				// passes 0 as parametr3.
				@Override
				public void finish(int dialogRezultat, int parametr1, String tekstDialogu,
						Object parametr2, int parametr3) {
					showReklamacjaZParametrami(dialogRezultat,
							parametr1, tekstDialogu, parametr2, parametr3);
				}

				@Override
				public void finish(int dialogRezultat, int parametr1, String tekstDialogu,
						Object parametr2) {
					showReklamacjaZParametrami(dialogRezultat,
							parametr1, tekstDialogu, parametr2, 0);
				}
			});
		}
		return _app.getDialog();

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// onPrepareDialog runs on every show, while onCreateDialog runs once per id. Reassigning
		// here keeps the global reference pointing at the instance that is actually shown.
		_app.setDialog((AbstractDialog) dialog); // globalne odwolanie
		switch (id) {
		case 7:
			((ZapisDoStrefy) dialog).PrzygotujDialog(nrStrefyDoZapisu,
					_OPST.getNrStrefyWlasnej() > 0);
			break;
		case 10:
			((NoweZlecenie) dialog).PrzygotujDialog(
					_OPST.getZlecenie().ZlecenieInfo().CzasOczekiwaniaMs / 1000,
					_OPST.getZlecenie().ZlecenieInfo().TrescInfo);
			break;
		case 11:
			((ReklamacjaZparametrami) dialog).PrzygotujDialog(
					_app.getParametr1Dialogu(), false);
			break;
		case 12:
			((ReklamacjaZparametrami) dialog).PrzygotujDialog(
					_app.getParametr1Dialogu(), true);
			break;
		case 13:
			((NowySMS) dialog).PrzygotujDialog(_app.getParametr1Dialogu(),
					_app.getTekstDialogu());
			break;
		case 14:
			((DialogOdCentrali) dialog).PrzygotujDialog();
			// The ban blocks every show guarded by isZakazDialogowania. It is lifted on cancel, on
			// dismiss, or by finish(0).
			_app.setZakazDialogowania(true);
			break;
		case 15:
			((DialogOdCentraliAlarm) dialog).PrzygotujDialog();
			_app.setZakazDialogowania(true);
			break;
		case 22:
			
			// A negative parameter means none was given. Callers pass -1 for that.
			int v = _app.getParametr1Dialogu();
			if (v < 0) {
				v = _OPST.IdReklamacjiBezgotowka(); // domyslny typ
				// jesli nie podano jako parametr	
			}
			
			((Bezgotowka) dialog).PrzygotujDialog(v, true, 
					(ArchiwaliumZlecenie) _app.getParametr2Dialogu(),
					_app.getParametr3Dialogu());
			break;

		case 23:
			
			((Platnosc) dialog).PrzygotujDialog(
					(ArchiwaliumZlecenie) _app.getParametr2Dialogu(), 
					0, _app.getParametr1Dialogu() > -1,
					new PaymaxMPOS(this).isZainstalowana()); 			
			break;

		default: { 
			// A failure while preparing is only logged, and the dialog is still shown.
			try {
				((AbstractDialog) dialog).PrzygotujDialog();
				} catch (Exception e) {
					WlaczAutorotacjeEkranu();
					e.printStackTrace();
				} 
			break;
		}
		}
	}

	/**
	 * Przelacza motyw jasny/ciemny i uruchamia ponownie biezaca aktywnosc
	 */
	public void PrzelaczDzienNoc() {
		// Toggles between the two themes, then restarts this activity with its own intent.
		if (_app.get_parametryPracy().get_Pulpit_ThemeId() == R.style.AppTheme_Ciemny) {
			_app.get_parametryPracy().set_Pulpit_ThemeId(R.style.AppTheme_Jasny);
		} else {
			_app.get_parametryPracy().set_Pulpit_ThemeId(R.style.AppTheme_Ciemny);
		}	
		Intent intent = getIntent();
		finish();
		startActivity(intent);		
	}

	private void WlaczAutorotacjeEkranu() {
	}
	
	/**
	 * Reakcja na zdarzenie wylaczenia GPS.
	 */
	private void WylaczonoGPS() {
		_app.PrzymusoweWylacznieProgramu(R.string.Wylaczono_odbiornik_GPS_potrzebny_do_pracy_Program_zostanie_teraz_zamkniety);
	}

	/**
	 * Reakcja na zdarzenie wylaczenia uslug lokalizacyjnych Google.
	 */
	private void WylaczonoSerwisLokalizacyjnyGoogle() {
		_app.PrzymusoweWylacznieProgramu(R.string.Wylaczono_uslugi_lokalizacyjne_Google_potrzebne_do_pracy_Program_zostanie_teraz_zamkniety);
	}

	/**
	 * Reakcja na zdarzenie jezeli pozycja GPS jest emulowana
	 */
	private void WlaczonoEmulacjePozycjiGPS() {
		_app.PrzymusoweWylacznieProgramu(R.string.Wlaczono_emulacje_pozycji_GPS_zaklocajaca_prace_Program_zostanie_teraz_zamkniety);
	}

	/**
	 * Reakcja na zdarzenie wykrycia, ze na tym urzadzeniu jest 
	 * wlaczone zezwolenie na symulacje pozycji
	 */
	private void WlaczonoZezwolenieNaSymulacjePozycjiGPS() {
		_app.PrzymusoweWylacznieProgramu(R.string.Wlaczono_zezwolenie_na_symulacje_pozycji_GPS_zaklocajace_prace_Program_zostanie_teraz_zamkniety);
	}

	/**
	 * Pokazuje komunikat o przeterminowanych uprawnieniach i po zamknieciu konczy program
	 */
	private void PrzeterminowaneUprawnienia() {
		// The ban is never lifted here. The only way out is the button, which ends the program.
		_app.setZakazDialogowania(true);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				"SN=" + _OPST.getLicencjaSN() + " - "
				+ _app.ResToString(R.string.Przeterminowane_uprawnienia).toLowerCase(_locale)
				+ ". " + _app.ResToString(R.string.Nalezy_skontaktowac_sie_z_serwisem) + ".")
				.setTitle(R.string.app_name)
				.setPositiveButton(R.string.Zamknij, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							KoniecProgramu();
						}
					});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Zamyka aktualnie otwarte okno
	 */
	private void zamknijDialog() {
		// A positive value is the request code of an external activity started from here, for
		// example 3 for Informacja. isZezwolenieNaSygnal treats -1 as no such activity.
		if (_app.get_Itent() > 0) { // czy jest start ext.activity
			finishActivity(_app.get_Itent());
			_app.skasujIntent();
		}
		// Czy jest jakis dialog
		if (_app.getDialog() != null) {
			_app.getDialog().ZamknijDialog();
		}
	}

	/**
	 * Zamyka biezaca aktywnosc
	 */
	public void KoniecProgramu() {
		_app.KoniecProgramu();
		finish();
	}

	/**
	 * Dzwoni do operatora
	 */
	public void ZadzwonDoRadiocentrali() {
		_app.Zadzwon(_OPST.getTelefonRadiocentrali());
	}

	/**
	 * Pokazuje okno nowego zlecenia
	 */	
	protected void StartNoweZlecenie() {
		// A new order is not shown while dialogs are banned.
		if (!_app.isZakazDialogowania()) {
			zamknijDialog();
			showDialog(10);
		}
	}

	/**
	 * Pokazuje okno nowego dialogu od centrali
	 */	
	protected void StartNowyDialogOdCentrali() {
		// Only type 1 is handled. It ignores the dialog ban, closes whatever is open and shows the
		// alarm variant 15.
		if (_OPST.getBiezacyDialog().getTypDialogu() == 1) {
			zamknijDialog();
			showDialog(15);
		}
	}

	/**
	 * Otwiera okno Informacja
	 */
	public void showInformacja() {
		
		if (!_app.isZakazDialogowania()) {
			zamknijDialog();
			// The request code is stored so that zamknijDialog can finish that activity and
			// onActivityResult can clear it.
			_app.setIntent(3); 
			final Intent indStanKont = new Intent(this, Informacja.class);
			startActivityForResult(indStanKont, 3);			
		}
	}

	/**
	 * Pokazuje na ekranie okno ArchiwumWiadomosci
	 */
	public void showArchiwumWiadomosci() {
		if (!_app.isZakazDialogowania()) {			
			showDialog(17);
		}
	}

	/**
	 * Pokazuje na ekranie okno ArchiwumZlecen
	 */
	public void showArchiwumZlecen() {
		if (!_app.isZakazDialogowania()) {			
			showDialog(18);
		}
	}

	/**
	 * Pokazuje na ekranie okno ZapisDoStrefy dla strefy
	 * obserwowanej 
	 */
	public void showZapisDoStrefy() {
		showZapisDoStrefy(_listaStref.getNrStrefyObserwowanej());
		_listaStref.RozjasnijObserwowana();
	}	
	
	
	/**
	 * Pokazuje na ekranie okno ZapisDoStrefy
	 * @param iNrStrefy Numer strefy, do ktorej ma byc wysylana wiadomosc zpisu
	 */
	protected void showZapisDoStrefy(int iNrStrefy) {
		if (!_app.isZakazDialogowania()) {			
			nrStrefyDoZapisu = iNrStrefy;
			showDialog(7);
		}
	}

	/**
	 * Pokazuje na ekranie okno Dyspozycyjnosc lub Niedyspozycyjnosc w zaleznosci
	 * od stanu.
	 * Gdy woz nie ma strefy wlasnej lub jest zapisany jako dojezdzajacy,
	 * pokazuje zapis do strefy obserwowanej.
	 */
	public void showDyspozycyjnosc() {
		if (!_app.isZakazDialogowania()) {
			if ((_OPST.getNrStrefyWlasnej() > 0)
					& (!_OPST.getZapisanyDojezdzajacy())) {
				// Id 5 is shown when the car is available and id 4 when it is not. Without an own
				// zone, or when booked as approaching, the observed zone's booking dialog opens
				// instead.
				if (_OPST.getDyspozycyjny()) {
					showDialog(5);
				} else {
					showDialog(4);
				}
			} else {
				if (_listaStref != null) {
					showZapisDoStrefy(_listaStref.getNrStrefyObserwowanej());
				}
			}
		}
	}

	/**
	 * Pokazuje na ekranie okno NowySMS do nadawcy biezacej wiadomosci
	 */
	public void showNowySMS() {
		if (!_app.isZakazDialogowania()) {
			// The sender number is handed over through the global parameter, which onPrepareDialog
			// reads for id 13.
			_app.setParametr1Dialogu(_wiadomosci.getNrNadawcy());
			showDialog(13);
		}
	}

	/**
	 * Pokazuje na ekranie okno Reklamacje
	 */
	protected void showReklamacje() {
		if (!_app.isZakazDialogowania()) {			
			showDialog(8);
		}
	}

	/**
	 * Pokazuje na ekranie okno podane przez idDialogu i przygotowuje je z zapamietanymi parametrami
	 * @param idDialogu typ dialogu
	 * @param iParamter1Dialogu do przekazania
	 * @param iTekstDialogu do przekazania
	 * @param iParamter2Dialogu do przekazania
	 * @param iParamter3Dialogu do przekazania
	 */
	public void showReklamacjaZParametrami(int idDialogu, int iParamter1Dialogu, String iTekstDialogu,
			Object iParamter2Dialogu, int iParamter3Dialogu) {
		// Parameters are stored in the application because onPrepareDialog receives only the id.
		// Nothing is stored while dialogs are banned.
		if (!_app.isZakazDialogowania()) {
			_app.setParametr1Dialogu(iParamter1Dialogu);
			_app.setTekstDialogu(iTekstDialogu);
			_app.setParametr2Dialogu(iParamter2Dialogu);
			_app.setParametr3Dialogu(iParamter3Dialogu);
			showDialog(idDialogu);
		}
	}

	/**
	 * Pokazuje okno polecen specjalnych
	 */
	public void showPoleceniaSpecjalne() {
		if (!_app.isZakazDialogowania()) {			
			showDialog(9);			
		}
	}

	/**
	 * Pokazuje okno menu glownego programu
	 */
	public void showMenuGlowne() {
		// The menu, alarm and end-of-work dialogs open even while dialogs are banned.
		showDialog(19);	
	}

	/**
	 * Pokazuje okno napadu
	 */
	public void showNapad() {
		showDialog(20);
	}

	/**
	 * Pokazuje okno koniec pracy
	 */
	public void showKoniecPracy() {
		showDialog(21);
	}

	/**
	 * Zwraca true, jesli dzwiek moze byc odtworzony w biezacym stanie okna
	 * @param rodzajJingla jaki jingle ma by odtworzony
	 * @param odtworz czy wystartowac odtwarzanie jingla, jesli jest zezwolenie
	 * @return true, jesli dzwiek ma byc odtworzony
	 */
	public boolean isZezwolenieNaSygnal(Jingle.RodzajeJingli rodzajJingla,
			boolean odtworz) {
		boolean zezwolenie = true;
		switch (rodzajJingla) {
		case wk:
			// The wk jingle is withheld while any dialog or external activity is open, or while
			// the full order text is shown. Every other kind is always allowed.
			if ((_app.getDialog() != null) || (_app.get_Itent() != -1)
				|| _zlecenieBiezace.isPokazanaPelnaTresc() ) {
				zezwolenie = false;
			}
			break;

		default:
			break;
		}
		if (zezwolenie && odtworz) { // jesli ma zaczac byc odtworzony
			_app.Play(rodzajJingla);
		}
		return zezwolenie;
	}



}
