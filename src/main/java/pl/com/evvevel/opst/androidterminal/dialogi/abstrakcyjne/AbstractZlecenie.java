/*
 * Shows one order (ArchiwaliumZlecenie) in a dialog: a compact header with time to deadline and
 * distance, and a scrollable full text with up and down indicators. The constructor looks up the
 * views in _ramkaTresci, hides several icons and buttons, and wires the speech, navigation and
 * scroll handlers. przygotujDialog stores the order and fills the text, then starts a Handler loop
 * that refreshes the header every second. The loop runs only while _handlerPracuje is true, and
 * cancel, timeout and zamknijDialog all end it. The timer, navigation and speech code read
 * _zlecenie, so przygotujDialog must run before them.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;
import pl.com.evvevel.opst.androidterminal.ui.OnSwipeTouchListener;
import pl.com.evvevel.opst.androidterminal.ui.PrzyciskOdtworzMowe;
import pl.com.evvevel.utils.TOPGps;

public abstract class AbstractZlecenie extends AbstractDialog {
	private ArchiwaliumZlecenie _zlecenie;
	/**
	 * Read by the runnable after each tick. Once it is false, the runnable stops reposting itself,
	 * so the loop ends after the current run.
	 */
	private boolean _handlerPracuje=false;
	private Boolean _niezainicjowanyTrescPelnaPrzyciskBezgotowka = true;

	private final int _TloPrzeterminowane = R.drawable.przycisk_zlecenie_mini_przeterminowane_background;
	private final int _TloPrzedCzasem = R.drawable.przycisk_zlecenie_mini_ok_background;
	private final int _TloPoCzasie = R.drawable.przycisk_zlecenie_mini_po_czasie_background;

	private Handler _handler;
	private Runnable _updateTimeTask;

	//pola ramki
	private View _moje_zlecenia_mini;
	private ImageView _zlecenieMini_ikona_zamknij_tresc;
	private ImageView _zlecenieMini_ikona_pokaz_tresc;
	private TextView _zlecenieMiniTermin;
	private TextView _zlecenieMiniDystans;
	private TextView _zlecenieMiniAdres;
	private View _zlecenieTrescPelna;
	private ImageView _widok_zlecenie_tresc_pelna_id_gory;
	private ImageView _widok_zlecenie_tresc_pelna_id_dolu;
	private ScrollView _widok_zlecenie_tresc_pelna_suwak_tresci;
	private TextView _zlecenieTrescPelnaTresc;
	private View _zlecenieMiniTlo;

	public AbstractZlecenie(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, -1, R.layout.layout_dialog_zlecenie, 15, 1);
		_handler = new Handler();
		// Each run refreshes the header and then reposts itself 1000 ms later, but only while
		// _handlerPracuje is set.
		_updateTimeTask = new Runnable() {
			public void run() {
				doTimer();
				if (_handlerPracuje) {
					_handler.postDelayed(this, 1000);
				}
			}
		};

		_moje_zlecenia_mini = (View)_ramkaTresci.findViewById(R.id.layout_moje_zlecenia_mini_ref);
		_zlecenieMini_ikona_zamknij_tresc = (ImageView)_ramkaTresci.findViewById(R.id.zlecenieMini_ikona_zamknij_tresc);
		_zlecenieMini_ikona_zamknij_tresc.setVisibility(View.GONE);

		_zlecenieMini_ikona_pokaz_tresc = (ImageView)_ramkaTresci.findViewById(R.id.zlecenieMini_ikona_pokaz_tresc);
		_zlecenieMini_ikona_pokaz_tresc.setVisibility(View.GONE);

		_zlecenieMiniTermin = (TextView)_ramkaTresci.findViewById(R.id.zlecenieMiniTermin);
		_zlecenieMiniDystans = (TextView)_ramkaTresci.findViewById(R.id.zlecenieMiniDystans);
		_zlecenieMiniAdres = (TextView)_ramkaTresci.findViewById(R.id.zlecenieMiniAdres);
		_zlecenieMiniAdres.setVisibility(View.GONE);
		// The speech text is built from _zlecenie at the moment the button is pressed, so it
		// follows the order from the latest przygotujDialog. The text is also logged as a UI entry
		// in the work archive before it is returned for playback.
		new PrzyciskOdtworzMowe(_app, (ImageButton)_ramkaTresci.findViewById(R.id.widok_zlecenie_mini_przycisk_czytaj), () -> {
			String tresc = MojeZleceniaBiezace.podajTrescMowa(_app, _zlecenie,true,true);
			_app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.resToString(R.string.Archiwum_Pracy_Etykieta_UI_Synteza_mowy_tresc_zlecenia), tresc);
			return tresc;
		});

		_zlecenieTrescPelna = (View)_ramkaTresci.findViewById(R.id.layout_zlecenie_tresc_pelna_ref);

		_widok_zlecenie_tresc_pelna_id_gory = (ImageView)_ramkaTresci.findViewById(R.id.widok_zlecenie_tresc_pelna_id_gory);
		_widok_zlecenie_tresc_pelna_id_dolu = (ImageView)_ramkaTresci.findViewById(R.id.widok_zlecenie_tresc_pelna_id_dolu);
		_widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.INVISIBLE);
		_widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.INVISIBLE);

		_widok_zlecenie_tresc_pelna_suwak_tresci = (ScrollView)_ramkaTresci.findViewById(R.id.widok_zlecenie_tresc_pelna_suwak_tresci);
		// Returning false leaves the touch unconsumed, so the ScrollView still scrolls normally.
		_widok_zlecenie_tresc_pelna_suwak_tresci.setOnTouchListener(new ScrollView.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Every scroll position change re-checks which scroll indicators apply.
		_widok_zlecenie_tresc_pelna_suwak_tresci.setOnScrollChangeListener(new ScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				ustawIdentyfikatoryDoluGoryTresci();
			}
		});
		_zlecenieTrescPelnaTresc = (TextView)_ramkaTresci.findViewById(R.id.zlecenieTrescPelnaTresc);

		// super.onTouch feeds the swipe detector, but returning false lets the TextView and the
		// enclosing ScrollView still receive the event.
		_zlecenieTrescPelnaTresc.setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				super.onTouch(v, event);
				return false;
			}

			@Override
			public void onSwipeRight() {
			}

			@Override
			public void onSwipeLeft() {
			}

			@Override
			public void onSwipeTop() {
			}

			@Override
			public void onSwipeBottom() {
			}
		});
		_zlecenieTrescPelnaTresc.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		_zlecenieMiniTlo = (View)_ramkaTresci.findViewById(R.id.layout_zlecenie_mini_tresc_ref);
		_zlecenieMiniTlo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zlecenieTrescMini_Click();
			}
		});
		_zlecenieTrescPelna = (View)_ramkaTresci.findViewById(R.id.layout_zlecenie_tresc_pelna_ref);

		ImageButton przyciskReklamacje = ((ImageButton)_ramkaTresci.findViewById(R.id.zlecenieTrescPelnaReklamacje));
		przyciskReklamacje.setVisibility(View.GONE);
		ImageButton zlecenieTrescPelnaPrzyciskMapa = ((ImageButton)_ramkaTresci.findViewById(R.id.zlecenieTrescPelnaPrzyciskMapa));
		zlecenieTrescPelnaPrzyciskMapa.setVisibility(View.GONE);
		zlecenieTrescPelnaPrzyciskMapa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ImageButton zlecenieTrescPelnaPrzyciskNawigacja = ((ImageButton)_ramkaTresci.findViewById(R.id.zlecenieTrescPelnaPrzyciskNawigacja));
		zlecenieTrescPelnaPrzyciskNawigacja.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nawigacjaDoZlecenia();
			}
		});
		ImageButton trescPelnaPrzyciskBezgotowka = ((ImageButton)_ramkaTresci.findViewById(R.id.zlecenieTrescPelnaPrzyciskBezgotowka));
		trescPelnaPrzyciskBezgotowka.setVisibility(View.GONE);
	}

	public ArchiwaliumZlecenie get_zlecenie() {
		return _zlecenie;
	}

	/**
	 * Both steps are needed. Clearing the flag stops a run that is already executing from
	 * reposting, and removeCallbacks drops a run that is already queued.
	 */
	protected void stopHandler() {
		_handlerPracuje=false;
		_handler.removeCallbacks(_updateTimeTask);
	}

	/**
	 * Removing pending callbacks first means two calls in a row do not start two loops. The first
	 * tick comes after 50 ms and later ticks every 1000 ms.
	 */
	protected void startHandler() {
		_handlerPracuje=true;
		_handler.removeCallbacks(_updateTimeTask);
		_handler.postDelayed(_updateTimeTask, 50);
	}

	@Override
	protected void buttonAnulujClick() {
		stopHandler();
	}

	@Override
	protected boolean timeout() {
		stopHandler();
		return true;
	}

	@Override
	public void zamknijDialog() {
		stopHandler();
		super.zamknijDialog();
	}

	/**
	 * Passes a maps address built from the order and the main area, the start coordinates
	 * (intGPSN/intGPSE converted by TOPGps.IntToGps), the destination name Dokad and its converted
	 * coordinates.
	 */
	private void nawigacjaDoZlecenia() {
		_app.startOknoNawigacja(
				MojeZleceniaBiezace.podajAdresDlaGoogleMaps(_zlecenie, _OPST.getObszarGlowny()),
				TOPGps.IntToGps(_zlecenie.intGPSN), TOPGps.IntToGps(_zlecenie.intGPSE),
				_zlecenie.Dokad,
				TOPGps.IntToGps(_zlecenie.intGPSN_dokad), TOPGps.IntToGps(_zlecenie.intGPSE_dokad));
	}

	private void zlecenieTrescMini_Click() {
	}

	/**
	 * Both indicators are shown first, and then each one is hidden where its direction cannot
	 * scroll further: 1 checks downward and -1 upward. A text that fits without scrolling hides
	 * both.
	 */
	private void ustawIdentyfikatoryDoluGoryTresci() {
		_widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.VISIBLE);
		_widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.VISIBLE);
		if (!_widok_zlecenie_tresc_pelna_suwak_tresci.canScrollVertically(1)) {
			_widok_zlecenie_tresc_pelna_id_dolu.setVisibility(View.INVISIBLE);
		}
		if (!_widok_zlecenie_tresc_pelna_suwak_tresci.canScrollVertically(-1)) {
			_widok_zlecenie_tresc_pelna_id_gory.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Both times are converted with oleToSec, so the difference is seconds until the deadline. An
	 * order due at 10:30 with the clock at 10:25 gives 300, and a past deadline gives a negative
	 * value. The distance is measured from the vehicle's current GPS position.
	 */
	private void ustawWidokTresciMini() {
		long czasWzgledemTerminu = MojeZleceniaBiezace.oleToSec(_zlecenie.CzasWykonania)-MojeZleceniaBiezace.oleToSec(_OPST.getCzas());
		ustawCzas(czasWzgledemTerminu, _zlecenie.is_Na_juz());

		//Dystans
		int d = MojeZleceniaBiezace.getDystansDoZlecenia(_zlecenie, _OPST.getWozGPSN(), _OPST.getWozGPSE());
		MojeZleceniaBiezace.pokazDystansDoZlecenia(_zlecenieMiniDystans, d);
	}

	private void doTimer()
	{
		ustawWidokTresciMini();
	}

	/**
	 * Recolours only the header background and its three text fields.
	 */
	public void ustawNaglowek(int iKolorTla, int iKolorCzcionki) {
		_zlecenieMiniTlo.setBackgroundColor(iKolorTla);
		_zlecenieMiniAdres.setTextColor(iKolorCzcionki);
		_zlecenieMiniDystans.setTextColor(iKolorCzcionki);
		_zlecenieMiniTermin.setTextColor(iKolorCzcionki);
	}

	/**
	 * When naJuz is set, the upper-cased "na już" label replaces the countdown and the time value
	 * is ignored.
	 */
	private void ustawCzas(long czasWzgledemTerminu, boolean naJuz) {
		if (naJuz) {
			_zlecenieMiniTermin.setText(_app.resToString(R.string.MojeZleceniaBiezace_Na_juz).toUpperCase(Locale.getDefault()));
		} else {
			_zlecenieMiniTermin.setText(MojeZleceniaBiezace.czasDoTerminuRealizacji(czasWzgledemTerminu));
		}
	}

	/**
	 * The order is stored before the full text is filled and before doTimer, because both read it.
	 * The direct doTimer call fills the header at once instead of waiting for the first tick 50 ms
	 * later.
	 */
	public void przygotujDialog(ArchiwaliumZlecenie iZlecenie) {
		super.przygotujDialog();
		ukryjPrzyciskNie();
		ukryjPrzyciskTak();
		pokazPrzyciskAnuluj();
		_zlecenie = iZlecenie;
		_zlecenieTrescPelnaTresc.setText(MojeZleceniaBiezace.podajPelnaTresc(_app, iZlecenie, true,false));
		_zlecenieMiniAdres.setText("");
		doTimer();
		// Set once here, after layout, because the scroll listener only fires after the user scrolls.
		_widok_zlecenie_tresc_pelna_suwak_tresci.post(() -> ustawIdentyfikatoryDoluGoryTresci());
		startHandler();
	}

}
