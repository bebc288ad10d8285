/*
 * Runs the main desktop screen: onCreate builds the views and helper panels in a fixed order, then
 * the activity reacts to local broadcasts and to callbacks it registers on _OPST, turning each
 * into a view refresh, a dialog or another activity. Dialogs go through the legacy showDialog,
 * onCreateDialog and onPrepareDialog cycle keyed by integer ids. The open dialog and its
 * parameters live on _app, so show methods that need parameters store them there before posting
 * the id. The _app flag is_zakazDialogowania blocks most show methods while dialogs 14 to 16 are
 * up. onDestroy undoes the registrations and can relaunch the screen after a theme switch.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaArchiwumWiadomosci;
import pl.com.evvevel.opst.androidterminal.adaptery.AdapterListaArchiwumZlecen;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.archiwa.Wiadomosc;
import pl.com.evvevel.opst.androidterminal.dialogi.ArchiwumWiadomosci;
import pl.com.evvevel.opst.androidterminal.dialogi.ArchiwumZlecen;
import pl.com.evvevel.opst.androidterminal.dialogi.BrakKlienta;
import pl.com.evvevel.opst.androidterminal.dialogi.DialogOdCentrali;
import pl.com.evvevel.opst.androidterminal.dialogi.DialogOdCentraliAkcjaRatownicza;
import pl.com.evvevel.opst.androidterminal.dialogi.DialogOdCentraliAlarm;
import pl.com.evvevel.opst.androidterminal.dialogi.Informacja;
import pl.com.evvevel.opst.androidterminal.dialogi.KoniecKursu;
import pl.com.evvevel.opst.androidterminal.dialogi.KoniecPracy;
import pl.com.evvevel.opst.androidterminal.dialogi.KoniecPrzerwy;
import pl.com.evvevel.opst.androidterminal.dialogi.NaMiejscu;
import pl.com.evvevel.opst.androidterminal.dialogi.Napad;
import pl.com.evvevel.opst.androidterminal.dialogi.NowySMS;
import pl.com.evvevel.opst.androidterminal.dialogi.ObslugaRozliczenia;
import pl.com.evvevel.opst.androidterminal.dialogi.ObslugaZlecenia;
import pl.com.evvevel.opst.androidterminal.dialogi.Polecenia;
import pl.com.evvevel.opst.androidterminal.dialogi.Przerwa;
import pl.com.evvevel.opst.androidterminal.dialogi.ReklamacjaZparametrami;
import pl.com.evvevel.opst.androidterminal.dialogi.Reklamacje;
import pl.com.evvevel.opst.androidterminal.dialogi.Rozliczenie;
import pl.com.evvevel.opst.androidterminal.dialogi.StartKursu;
import pl.com.evvevel.opst.androidterminal.dialogi.StartPraca;
import pl.com.evvevel.opst.androidterminal.dialogi.StartZlecenia;
import pl.com.evvevel.opst.androidterminal.dialogi.Wypis;
import pl.com.evvevel.opst.androidterminal.dialogi.ZlecenieDoWykonania;
import pl.com.evvevel.opst.androidterminal.dialogi.ZlecenieZGieldyDialog;
import pl.com.evvevel.opst.androidterminal.dialogi.ZlecenieZLapki;
import pl.com.evvevel.opst.androidterminal.dialogi.ZmianaStatusu;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractDialog;
import pl.com.evvevel.opst.androidterminal.gielda.ZleceniaZGieldy;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTZlecenie;
import pl.com.evvevel.opst.androidterminal.menu.Pulpit_MenuManager;
import pl.com.evvevel.opst.androidterminal.menu.Pulpit_PasekMenuManager;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;
import pl.com.evvevel.opst.androidterminal.pulpit.Pulpit_ManagerStanow;
import pl.com.evvevel.opst.androidterminal.pulpit.Serwisy;
import pl.com.evvevel.opst.androidterminal.pulpit.Strefy;
import pl.com.evvevel.opst.androidterminal.pulpit.Wiadomosci;
import pl.com.evvevel.opst.androidterminal.pulpit.ZegarOPST;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuPracuje100m;
import pl.com.evvevel.opst.androidterminal.strefy.ListaStref;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzyciskOdliczajacy;
import pl.com.evvevel.opst.androidterminal.ui.OpoznioneWezwaniePomocy;
import pl.com.evvevel.opst.androidterminal.ui.OpoznionySygnalUtratyLacznosci;
import pl.com.evvevel.utils.OPUtils;

/**
 * Fields and helpers used here but not declared, such as _app, _OPST, _locale, _zamykanieOkna,
 * rozjasnij and ustawZakladkiWokolOkna, must come from AbstractOkno or its ancestors, so their
 * setup happens in super.onCreate before anything in this class runs.
 */
public class OknoPulpit extends AbstractOkno
	{
		/**
		 * The no-argument Handler binds to the Looper of the thread that constructs the activity,
		 * which is the main thread, so runnables posted by showDialogInMainThread run on the UI
		 * thread in a later pass of the message loop.
		 */
		private final Handler _handler = new Handler();
		/**
		 * Set by przelaczDzienNoc just before finish(); onDestroy reads it to start the desktop
		 * again, and inicjacja clears it so a fresh instance does not inherit a pending restart.
		 */
		private boolean _polecenieRestartuOkna;
		/**
		 * Keeps the SEND_SMS permission request in pokazStatusWozu to one attempt per activity
		 * instance; pokazStatusWozu runs on nearly every event, and without this flag the system
		 * prompt would be raised over and over.
		 */
		private boolean _byloPytanieOPrawo_SendSMS = false;

		/**
		 * Returns null until uruchomUI has run, and stays null when onCreate or inicjacja finished
		 * the activity early.
		 */
		public Pulpit_MenuManager get_pulpit_menuManager()
			{
				return _pulpit_menuManager;
			}

		public Pulpit_PasekMenuManager get_pulpit_pasekMenuManager()
			{
				return _pulpit_pasekMenuManager;
			}

		/**
		 * Created in uruchomUI; the refresh methods check it for null because the counter
		 * refreshes can be reached before it exists.
		 */
		private Pulpit_ManagerStanow _pulpit_ManagerStanow;
		private Strefy _strefy;
		private ListaStref _listaStref;
		private ZleceniaZGieldy _zleceniaZGieldy;
		private Wiadomosci _wiadomosci;
		/**
		 * The GPS zone icon and number are shown or hidden together by zmianaStrefyGdzieJestem,
		 * depending on whether _OPST reports a zone number above zero.
		 */
		private ImageView  _ikona_numer_strefy_GPS;
		private TextView   _numer_strefy_GPS;
		private Serwisy _serwisy;
		private MojeZleceniaBiezace _mojeZleceniaBiezace;
		private Pulpit_MenuManager _pulpit_menuManager;
		private Pulpit_PasekMenuManager _pulpit_pasekMenuManager;

		private ImageView _imageStatusGps;
		private TextView _dokladnoscGps;
		/**
		 * Single text line reused by the three pokazStatus...NaPulpicie methods; pokazStatusWozu
		 * hides it for the previous status before showing it for the new one.
		 */
		private TextView _statusWozuPulpit;
		private ZegarOPST _zegarOPST;

		/**
		 * Hand-off slot between showAkcjaZmianaStatusu(int), which writes it before posting dialog
		 * 7, and onPrepareDialog, which reads it when preparing ZmianaStatusu.
		 */
		private int _nrStrefyDoZapisu;
		private AdapterListaArchiwumZlecen _adapterListaArchiwumZlecen;
		private AdapterListaArchiwumWiadomosci _adapterListaArchiwumWiadomosci;
		private OpoznionySygnalUtratyLacznosci _opoznionySygnalUtratyLacznosci;
		private OpoznioneWezwaniePomocy _opoznioneWezwaniePomocy;
		/**
		 * Countdown button started by weryfikacjaKierowcyStart and stopped by
		 * weryfikacjaKierowcyStop or by onResume when _OPST no longer allows triggering
		 * verification.
		 */
		private KolorowyPrzyciskOdliczajacy _przyciskWeryfikacja;

		/**
		 * Values compared with _OPST.getStatusWozu() in pokazStatusWozu; 1 to 8 select an icon, a
		 * status line and a menu layout, and any other value falls to the switch's default branch.
		 */
		final class ObecnyStatusWozu
			{
				public static final int NIE_PRACUJE = 1;
				public static final int PRZERWA = 2;
				public static final int STATUS_ZAWIESZENIA = 3;
				public static final int STATUS_CHCE_JECHAC_DO_STREFY_NIE_ICH_ZAWIESZONY = 4;
				public static final int STATUS_PRZERWA_AUTOMATYCZNIE = 5;
				public static final int STATUS_PRZERWA_PO_BRAKU_LACZNOSCI = 6;
				public static final int STATUS_PRZERWA_PO_BRAKU_GPS = 7;
				public static final int STATUS_CHCE_JECHAC_DO_STREFY_ZAWIESZONY = 8;

				public static final int STATUS_ZLECENIE_SXXX = 100;
			}

		/**
		 * Starting at STATUS_ZLECENIE_SXXX means the first pokazStatusWozu call sees a change but
		 * matches no hide branch, so nothing is hidden before the first status is drawn.
		 */
		private int _poprzedniStatusWozu_WozStatus = ObecnyStatusWozu.STATUS_ZLECENIE_SXXX;
		/**
		 * Registered with LocalBroadcastManager in uruchomOPSTZdarzenia, which delivers on the
		 * main looper, so obslugaIntencji runs on the UI thread and only after inicjacja has
		 * returned.
		 */
		private final BroadcastReceiver _odbiornikIntencji = new BroadcastReceiver()
			{
					@Override
					public void onReceive(Context context, Intent intent)
						{
							obslugaIntencji(intent);
						}
			};

		/**
		 * Stops at once unless _app is in work mode; finish() then return means inicjacja never
		 * runs, and every view and panel field stays null for this instance.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);

				_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onCreate", "", "");

				if (!_app.is_trybPracy_Praca())
					{
						finish();
						return;
					}

				inicjacja();

				// Set even when inicjacja itself redirected to OknoStartowe and finished;
				// onDestroy sets it back to false.
				_app.set_pulpitDziala(true);
			}

		/** App starts the desktop SINGLE_TOP: a new intent is handled in onResume as onCreate's is. */
		@Override
		protected void onNewIntent(Intent intent)
			{
				super.onNewIntent(intent);
				// Replacing the stored intent lets the getIntent() call in onResume, which follows
				// onNewIntent, handle this new action.
				setIntent(intent);
			}

		@Override
		public void onResume()
			{
				super.onResume();
				_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onResume", "", "");

				// The verification status is processed first, so the permission check on the next
				// line sees its result and can stop a countdown already running on the button.
				_OPST.get_weryfikacjaKierowcy().obslugaStatusuWeryfikacji();
				if (!_OPST.get_weryfikacjaKierowcy().isZezwolenieWyzwalaniaWeryfikacji())
					weryfikacjaKierowcyStop();

				// Paired with onPause; other code can use this flag to tell whether the desktop is
				// in the foreground.
				_app.set_pulpitWTle(false);

				// An intent is handled once: setIntent(null) consumes it, so a later resume with
				// no new intent takes the else branch. The launching intent usually has no action
				// and is dropped by obslugaIntencji, and from the second resume on the else branch
				// checks for a pending new order instead.
				Intent i = getIntent();
				if (i != null)
					{
						setIntent(null);
						obslugaIntencji(i);
					}
				else
					{
						try
							{
								// A current order whose info status is info opens the new-order
								// window; the Throwable catch covers a missing order or info
								// object on the way.
								if (_app.getOPST().getZlecenie().ZlecenieInfo().Status == TOPSTZlecenie.EZlecenieInfoStatus.info)
									startNoweZlecenie();
							}
						catch (Throwable e)
							{
								e.printStackTrace();
							}
					}
			}

		@Override
		public void onPause()
			{
				super.onPause();

				// Logged before the background flag flips so the work log shows the pause even if
				// what follows fails.
				_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPause", "", "");

				_app.set_pulpitWTle(true);
			}

		/**
		 * Null intents and intents with an empty action are ignored. The action is compared with
		 * each resource string in turn and the first match wins; an action with no branch is
		 * dropped silently. These are the seventeen actions added to the filter in
		 * uruchomOPSTZdarzenia, and a new action needs a branch here and an entry there.
		 */
		private void obslugaIntencji(Intent intent)
			{
				if (intent == null)
					return;
				if (OPUtils.isEmpty(intent.getAction()))
					return;

				if (_app.resToString(R.string.AKCJA_ZMIANA_STATUSU_GPS).equals(intent.getAction()))
					zmianaStatusuGPS();
				else if (_app.resToString(R.string.AKCJA_STAN_STREF_ODSWIEZONY).equals(intent.getAction()))
					stanStrefOdswiezony();
				else if (_app.resToString(R.string.AKCJA_LICZBA_WOZOW_W_STREFACH_ODSWIEZONA).equals(intent.getAction()))
					liczbaWozowWStrefachOdswiezona();
				else if (_app.resToString(R.string.AKCJA_STREFA_GDZIE_JESTEM_ODSWIEZONA).equals(intent.getAction()))
					zmianaStrefyGdzieJestem();
				else if (_app.resToString(R.string.AKCJA_LICZBA_ZLECEN_DO_WYDANIA_ODSWIEZONA).equals(intent.getAction()))
					liczbaZlecenDoWydaniaOdswiezona();
				else if (_app.resToString(R.string.AKCJA_LICZBA_ZLECEN_NA_GIELDZIE_ODSWIEZONA).equals(intent.getAction()))
					liczbaZlecenNaGieldzieOdswiezona();
				else if (_app.resToString(R.string.AKCJA_POKAZ_WIADOMOSC).equals(intent.getAction()))
					startWiadmosc(intent.getExtras());
				else if (_app.resToString(R.string.AKCJA_NOWE_ZLECENIE).equals(intent.getAction()))
					startNoweZlecenie();
				else if (_app.resToString(R.string.AKCJA_ZMIANA_STATUSU_WOZU).equals(intent.getAction()))
					pokazStatusWozu();
				else if (_app.resToString(R.string.AKCJA_ZAPISANO_DO_STREFY).equals(intent.getAction()))
					zapisanoDoStrefy();
				else if (_app.resToString(R.string.AKCJA_DIALOG_OD_CENTRALI).equals(intent.getAction()))
					startNowyDialogOdCentrali();
				else if (_app.resToString(R.string.AKCJA_TRESC_ZLECENIA).equals(intent.getAction()))
					startOdebranoTrescZlecenia(intent.getExtras());
				else if (_app.resToString(R.string.AKCJA_ZLECENIA_OCZEKUJACE_ODSWIEZ).equals(intent.getAction()))
					startZleceniaOczekujaceOdswiez();
				else if (_app.resToString(R.string.AKCJA_ZMIANA_STATUSU_WOZU_W_STREFIE).equals(intent.getAction()))
					zmianStatusuWozuWStrefie();
				else if (_app.resToString(R.string.AKCJA_ROZLICZENIE_ZLECENIA).equals(intent.getAction()))
					rozliczenieZlecenia(intent.getExtras());
				else if (_app.resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_START).equals(intent.getAction()))
					weryfikacjaKierowcyStart(intent.getExtras());
				else if (_app.resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_STOP).equals(intent.getAction()))
					weryfikacjaKierowcyStop();
			}

		private void stanStrefOdswiezony()
			{
				if (_strefy != null)
					_strefy.stanStrefOdswiezony();
			}

		/**
		 * Copies the count that _app.getBiezacyStan() already holds; the broadcast only signals
		 * that the value changed.
		 */
		private void liczbaWozowWStrefachOdswiezona()
			{
				if (_pulpit_ManagerStanow != null)
					_pulpit_ManagerStanow.set_stan_liczba_wozow_w_strefach(_app.getBiezacyStan().get_stanLiczbaWozowWStrefach());
			}

		/**
		 * When the fleet parameter getZakazLiczbyZlecen is true the count is not pushed, and the
		 * indicator keeps whatever it last showed.
		 */
		private void liczbaZlecenDoWydaniaOdswiezona()
			{
				if (_pulpit_ManagerStanow != null)
					if (!_app.parametryFloty().getZakazLiczbyZlecen())
						_pulpit_ManagerStanow.set_stan_liczba_zlecen_do_wydania(_app.getBiezacyStan().get_stanLiczbaZlecenDoWydania());
			}

		private void liczbaZlecenNaGieldzieOdswiezona()
			{
				if (_pulpit_ManagerStanow != null)
					_pulpit_ManagerStanow.set_stan_liczba_zlecen_na_gieldzie(_app.getBiezacyStan().get_stanLiczbaZlecenNaGieldzie());
			}

		/** The status bar's icon of unread text services (OPST counts them as they come and are read). */
		public void aktualizacjaSerwisowTekstowychOdswiezona()
			{
				// Checked for null like the other counter refreshes; this method is public and is
				// also called from the text-service listener.
				if (_pulpit_ManagerStanow != null)
					_pulpit_ManagerStanow.set_stan_aktualizacji_serwisow_tekstowych(_app.getBiezacyStan().get_stanAktualizacjaSerwisowTekstowych());
			}

		/**
		 * Has no null checks; it relies on broadcasts arriving after inicjacja returned, since the
		 * main-thread delivery cannot run earlier and both panels exist by then.
		 */
		private void zapisanoDoStrefy()
			{
				_listaStref.zapisanoDoStrefy();
				_strefy.zapisanoDoStrefy();
			}

		/**
		 * Extras missing a key fall back to Bundle defaults: false, 0, null text and 0.0. A null
		 * bundle is ignored. _wiadomosci is created lazily here and in uruchomAdaptery, so
		 * whichever runs first owns the single instance.
		 */
		private void startWiadmosc(Bundle extras)
			{
				if (extras == null)
					return;

				Wiadomosc w = new Wiadomosc(
						extras.getBoolean(_app.resToString(R.string.AKCJA_POKAZ_WIADOMOSC_DO_WOZU)),
						extras.getInt(_app.resToString(R.string.AKCJA_POKAZ_WIADOMOSC_NR_NADAWCY)),
						extras.getInt(_app.resToString(R.string.AKCJA_POKAZ_WIADOMOSC_TYP_WIADOMOSCI)),
						extras.getString(_app.resToString(R.string.AKCJA_POKAZ_WIADOMOSC_TEKST)),
						extras.getDouble(_app.resToString(R.string.AKCJA_POKAZ_WIADOMOSC_TERMIN)),
						extras.getInt(_app.resToString(R.string.AKCJA_POKAZ_WIADOMOSC_CHARAKTER_WIADOMOSCI))
						);
				if (_wiadomosci == null)
					_wiadomosci = new Wiadomosci(_app, this, _OPST);
				_wiadomosci.StartWiadomosc(w, false);
			}

		private void startOdebranoTrescZlecenia(Bundle extras)
			{
				// Logged before the null check so arrivals without extras still leave a trace in
				// the work log.
				_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.startOdebranoTrescZlecenia", "extras", (extras != null ? extras.toString() : "null"));

				if (extras == null)
					return;

				// A missing flag in the bundle reads as false.
				startOdebranoTrescZlecenia(extras.getBoolean(_app.resToString(R.string.AKCJA_TRESC_ZLECENIA_NOWE_ZLECENIE)));
			}

		/**
		 * Clears the restart request and the dialog ban first, because a relaunched desktop starts
		 * from a known state. Without an initialized _OPST it sends the user to OknoStartowe and
		 * finishes.
		 */
		private void inicjacja()
			{
				_polecenieRestartuOkna = false;
				_app.set_zakazDialogowania(false);

				if (!_OPST.isInitialized())
					{
						Intent indEkranStartowy = new Intent(this, OknoStartowe.class);
						startActivity(indEkranStartowy);
						finish();
						return;
					}

				_opoznionySygnalUtratyLacznosci = new OpoznionySygnalUtratyLacznosci(this);
				// The delayed help alarm exists only when the network parameter Alarm_dotykowy is
				// non-zero; otherwise the field stays null, and opoznioneWezwaniePomocyAnaliza and
				// onDestroy check for that.
				if (_app.parametrySieci().getParametry_ogolne().getAlarm_dotykowy() != 0)
					_opoznioneWezwaniePomocy = new OpoznioneWezwaniePomocy(this);
				_app.start_xTerminalService();

				// Order matters: uruchomUI builds the views and managers the later steps use, and
				// inicjalizacjaUI draws the first state through _zegarOPST and the status views.
				// Listeners from uruchomOPSTZdarzenia touch _serwisy and the adapters made by
				// uruchomAdaptery, but they fire later on the main thread.
				uruchomUI();
				uruchomOPSTZdarzenia();
				uruchomAdaptery();
				inicjalizacjaUI();
				uruchomAplikacje();
			}

		@Override
		public void onDestroy()
			{
				// Tears down in reverse: the receiver and _OPST listeners go first, so no callback
				// reaches this instance while the delayed signals are stopped.
				super.onDestroy();

				_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onDestroy", "", "");
				_app.set_pulpitDziala(false);

				wylaczOPSTZdarzenia();

				if (_opoznionySygnalUtratyLacznosci != null)
					{
						_opoznionySygnalUtratyLacznosci.Stop();
					}
				if (_opoznioneWezwaniePomocy != null)
					{
						_opoznioneWezwaniePomocy.Stop();
					}
				// Relaunch happens only after przelaczDzienNoc asked for it, and only if _app is
				// still in work mode; a theme switch made just before leaving work mode does not
				// reopen the desktop.
				if (_polecenieRestartuOkna)
					if (_app.is_trybPracy_Praca())
						_app.startOknoPulpit();
			}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent)
			{
				super.onActivityResult(requestCode, resultCode, intent);

				// Cleared before pokazStatusWozu, whose drawing depends on get_Itent(), so the
				// screen that just returned no longer counts as open.
				_app.skasujIntent();

				// Request code 20 with RESULT_OK ends the program; other results fall through to
				// the status refresh and the QR parsing below.
				if (requestCode == 20 && resultCode == Activity.RESULT_OK)
					{
						koniecProgramu();
					}

				pokazStatusWozu();

				// Skaner QR
				IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				// With scanned contents, the field stored by ustawPoleQrCode gets a fixed
				// upper-case label as its text, and the real scan goes into its tag, so readers
				// must take the value from getTag(). A result without contents closes the current
				// dialog instead.
				if (scanResult != null)
					if (scanResult.getContents() != null)
						{
							EditText _edytowanePoleQrCode = _app.get_edytowanePoleQrCode();
							_edytowanePoleQrCode.setText(_app.resToString(R.string.Odczytano_karte).toUpperCase(Locale.getDefault()));
							_edytowanePoleQrCode.setTag(scanResult.getContents());
						}
					else
						{
							if (_app.getDialog() != null)
								_app.getDialog().zamknijDialog();
						}
			}

		/**
		 * Posting defers showDialog until the current callback, such as a dialog's finish or
		 * dismiss handler, has returned. An id of 0 means no dialog and is skipped, matching
		 * OnDialogRezultat.finish(0). An exception from showDialog is logged and not rethrown.
		 */
		private void showDialogInMainThread(final int iDialogID)
			{
				_handler.post(() -> {
					if (iDialogID != 0)
						try
							{
								showDialog(iDialogID);
							}
						catch (Exception e)
							{
								Log.e("OknoPulpit", "A runtime exception was thrown while executing code in a runnable", e);
							}
				});
			}

		/**
		 * Must be called before a QR scan starts; onActivityResult writes into whichever field
		 * _app holds at that moment.
		 */
		public void ustawPoleQrCode(EditText iEdytowanePoleQrCode)
			{
				_app.set_edytowanePoleQrCode(iEdytowanePoleQrCode);
			}

		private void pokazStatusOPST()
			{
				// Marshalled to the UI thread because it is also reached from inicjalizacjaUI and
				// could be called from other threads.
				runOnUiThread(() -> _zegarOPST.StatusOPST(_OPST.isStatusOPSTConnected()));
			}

		/**
		 * A zone number above zero is shown as plain text, so 12 becomes "12"; zero or a negative
		 * number hides both the icon and the number.
		 */
		private void zmianaStrefyGdzieJestem()
			{
				if (_OPST.get_NrStrefyGPS() > 0)
					{
						_ikona_numer_strefy_GPS.setVisibility(View.VISIBLE);
						_numer_strefy_GPS.setVisibility(View.VISIBLE);
						_numer_strefy_GPS.setText(String.valueOf(_OPST.get_NrStrefyGPS()));
					}
				else
					{
						_ikona_numer_strefy_GPS.setVisibility(View.GONE);
						_numer_strefy_GPS.setVisibility(View.GONE);
					}
			}

		/**
		 * Runs on the UI thread in three steps: a one-time SMS permission request, hiding the
		 * status line of the previous status, and redrawing the icon and menus for the new one.
		 * The redraw is skipped while an external screen is tracked (get_Itent() not -1) or a
		 * dialog is open; the next dismiss, cancel or activity result calls this again and catches
		 * up.
		 */
		private void pokazStatusWozu()
			{
				runOnUiThread(() -> {
					// Asks only when xSMS exists, may send SMS and lacks the permission, and sets
					// the flag before asking so a refused prompt is not shown again.
					if (!_byloPytanieOPrawo_SendSMS)
						if (_OPST._OPSTClient.xSMS != null)
							if (_OPST._OPSTClient.xSMS.getCanSendSMS())
								if (!_OPST._OPSTClient.xSMS.havePermission())
									{
										_byloPytanieOPrawo_SendSMS = true;
										ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.SEND_SMS }, 1);
									}

					// The three hide methods all set the same view to GONE, so the branch matters
					// only in that statuses 6, 7 and 100 hide nothing. For example, going from
					// PRZERWA (2) to NIE_PRACUJE (1) hides the break line, and case 1 below then
					// shows the home line.
					if (_poprzedniStatusWozu_WozStatus != _OPST.getStatusWozu())
						{
							if (_poprzedniStatusWozu_WozStatus == ObecnyStatusWozu.NIE_PRACUJE)
								{
									ukryjStatusDomNaPulpicie();
								}
							else if (_poprzedniStatusWozu_WozStatus == ObecnyStatusWozu.STATUS_ZAWIESZENIA
									|| _poprzedniStatusWozu_WozStatus == ObecnyStatusWozu.STATUS_CHCE_JECHAC_DO_STREFY_NIE_ICH_ZAWIESZONY)
								{
									ukryjStatusZawieszonyNaPulpicie();
								}
							else if (_poprzedniStatusWozu_WozStatus == ObecnyStatusWozu.PRZERWA || _poprzedniStatusWozu_WozStatus == ObecnyStatusWozu.STATUS_PRZERWA_AUTOMATYCZNIE
									|| _poprzedniStatusWozu_WozStatus == ObecnyStatusWozu.STATUS_CHCE_JECHAC_DO_STREFY_ZAWIESZONY)
								{
									ukryjStatusPrzerwaNaPulpicie();
								}
						}
					// Updated even when the redraw below is skipped, so a later call does not hide
					// the line a second time for the same change.
					_poprzedniStatusWozu_WozStatus = _OPST.getStatusWozu();

					if (_app.get_Itent() == -1 && _app.getDialog() == null)
						{
							ImageView imageStatusWozu = (ImageView) findViewById(R.id.imageStatusWozu);

							switch (_OPST.getStatusWozu())
								{
									case ObecnyStatusWozu.NIE_PRACUJE:
										imageStatusWozu.setVisibility(View.GONE);

										pokazStatusDomNaPulpicie();

										// With isEkranStartowyGdyWozWDomu set and _app in work
										// mode the desktop hands over to the not-working window;
										// otherwise menus go back to the desktop layout unless an
										// order is being carried out.
										if (_OPST.isEkranStartowyGdyWozWDomu() && _app.is_trybPracy_Praca())
											startOknaStatusuDom();
										else
											{
												if (!_OPST.getZlecenie().czyZlecenieRealizowane())
													{
														_pulpit_pasekMenuManager.ustaw_WidokPulpitu();
														_pulpit_menuManager.ustaw_WidokPulpitu();
													}
											}
										break;

									// Three statuses share one look: break line, icon
									// woz_status_niedyspozycyjny and the plain desktop menus.
									case ObecnyStatusWozu.PRZERWA:
									case ObecnyStatusWozu.STATUS_PRZERWA_AUTOMATYCZNIE:
									case ObecnyStatusWozu.STATUS_CHCE_JECHAC_DO_STREFY_ZAWIESZONY:

										pokazStatusPrzerwaNaPulpicie();

										imageStatusWozu.setImageResource(R.drawable.woz_status_niedyspozycyjny);
										imageStatusWozu.setVisibility(View.VISIBLE);

										if (!_OPST.getZlecenie().czyZlecenieRealizowane())
											{
												_pulpit_pasekMenuManager.ustaw_WidokPulpitu();
												_pulpit_menuManager.ustaw_WidokPulpitu();
											}
										break;

									// Both suspended statuses switch the two menu managers to
									// their suspended layout instead of the desktop layout, again
									// only when no order is being carried out.
									case ObecnyStatusWozu.STATUS_ZAWIESZENIA:
									case ObecnyStatusWozu.STATUS_CHCE_JECHAC_DO_STREFY_NIE_ICH_ZAWIESZONY:

										imageStatusWozu.setImageResource(R.drawable.woz_status_zawieszony);
										imageStatusWozu.setVisibility(View.VISIBLE);

										pokazStatusZawieszonyNaPulpicie();

										if (!_OPST.getZlecenie().czyZlecenieRealizowane())
											{
												_pulpit_menuManager.ustaw_StatusZawieszony();
												_pulpit_pasekMenuManager.ustaw_StatusZawieszony();
											}
										break;

									// The two lost-signal breaks each get their own icon but no
									// status line, which is why the hide step above has no branch
									// for them.
									case ObecnyStatusWozu.STATUS_PRZERWA_PO_BRAKU_LACZNOSCI:
										imageStatusWozu.setImageResource(R.drawable.woz_status_przerwa_po_braku_lacznosci);
										imageStatusWozu.setVisibility(View.VISIBLE);

										if (!_OPST.getZlecenie().czyZlecenieRealizowane())
											{
												_pulpit_pasekMenuManager.ustaw_WidokPulpitu();
												_pulpit_menuManager.ustaw_WidokPulpitu();
											}
										break;

									case ObecnyStatusWozu.STATUS_PRZERWA_PO_BRAKU_GPS:
										imageStatusWozu.setImageResource(R.drawable.woz_status_przerwa_po_braku_gps);
										imageStatusWozu.setVisibility(View.VISIBLE);

										if (!_OPST.getZlecenie().czyZlecenieRealizowane())
											{
												_pulpit_pasekMenuManager.ustaw_WidokPulpitu();
												_pulpit_menuManager.ustaw_WidokPulpitu();
											}
										break;

									// Any other status, including values above 8, hides the icon
									// and leaves menus as the desktop layout.
									default:
										imageStatusWozu.setVisibility(View.GONE);
										if (!_OPST.getZlecenie().czyZlecenieRealizowane())
											{
												_pulpit_pasekMenuManager.ustaw_WidokPulpitu();
												_pulpit_menuManager.ustaw_WidokPulpitu();
											}
										break;
								}
						}
				});
			}

		/**
		 * Any exception, for instance a missing GPS status, hides both views instead of leaving
		 * stale data. Accuracy is shown with a unit, so 15 becomes "15 m", and a null accuracy
		 * shows "?".
		 */
		private void zmianaStatusuGPS()
			{
				try
					{
						_imageStatusGps.setImageResource(_OPST.getBiezacyStatus().get_statusGPS().get_ikonaId());
						_imageStatusGps.setVisibility(View.VISIBLE);

						_dokladnoscGps.setVisibility(View.VISIBLE);
						_dokladnoscGps.setText(_OPST.getBiezacyStatus().get_statusGPS().get_dokladnosc() != null ? _OPST.getBiezacyStatus().get_statusGPS().get_dokladnosc() + " m" : "?");
					}
				catch (Exception e)
					{
						_imageStatusGps.setVisibility(View.GONE);
						_dokladnoscGps.setVisibility(View.GONE);
					}

			}

		/**
		 * Acts only when the work status is StatusPracyWozuPracuje100m, and passes false so the
		 * first-in-zone jingle may play.
		 */
		private void zmianStatusuWozuWStrefie() // wjechano do strefy
			{
				if (_OPST.getBiezacyStatus().get_statusPracyWozu() instanceof StatusPracyWozuPracuje100m) // jest w strefie
					pokazDystansuDoPrawaZapisu(false);
			}

		private void pokazStatusStrefyWlasnej()
			{
				// Position 1 in the own zone gets the alarm colour; any other position reads index
				// 12 of the xTerminal_Temat styled attributes, with 0 as fallback. The TypedArray
				// must be recycled after use, as done here.
				runOnUiThread(() -> {
					TextView textStatusWozu = (TextView) findViewById(R.id.textStatusWozu);
					textStatusWozu.setText(_OPST.statusStrefyWlasnejSkrocony());
					if (_OPST.getPozycjaWStrefie() == 1)
						textStatusWozu.setTextColor(getResources().getColor(R.color.color_alarm_foreground));
					else
						{
							final TypedArray a = obtainStyledAttributes(R.styleable.xTerminal_Temat);
							textStatusWozu.setTextColor(a.getColor(12, 0));
							a.recycle();
						}
				});
			}

		/**
		 * Brightens the screen and refreshes the text, then hides it when the previous distance is
		 * 0. The jingle plays only on the visible-to-hidden change with bezZmian false: a visible
		 * text with previous distance 0 plays pierwszyWstrefie at the configured level, while an
		 * already hidden text stays silent. inicjalizacjaUI passes true so start-up never plays
		 * it.
		 */
		private void pokazDystansuDoPrawaZapisu(boolean bezZmian)
			{
				runOnUiThread(() -> {
					_app.rozjasnijEkran();

					TextView textDystansuDoPrawaZapisu = (TextView) findViewById(R.id.textDystansuDoPrawaZapisu);
					textDystansuDoPrawaZapisu.setText(_OPST.dystansDoPrawaZapisu(false));
					if (_OPST.getPoprzedniDystansDoPrawaZapisu() == 0)
						{
							if (textDystansuDoPrawaZapisu.getVisibility() == View.VISIBLE && !bezZmian)
								_app.play(Jingle.RodzajeJingli.pierwszyWstrefie, _app.parametry_poziom(_app.parametry().getDzwiekPierwszyWStrefiePoziom()));
							textDystansuDoPrawaZapisu.setVisibility(View.GONE);
						}
					else
						{
							textDystansuDoPrawaZapisu.setVisibility(View.VISIBLE);
						}
				});
			}

		private void uruchomOPSTZdarzenia()
			{
				// The filter's action set must match the branches of obslugaIntencji.
				IntentFilter filter = new IntentFilter(_app.resToString(R.string.AKCJA_POKAZ_WIADOMOSC));
				filter.addAction(_app.resToString(R.string.AKCJA_STAN_STREF_ODSWIEZONY));
				filter.addAction(_app.resToString(R.string.AKCJA_NOWE_ZLECENIE));
				filter.addAction(_app.resToString(R.string.AKCJA_ZMIANA_STATUSU_WOZU));
				filter.addAction(_app.resToString(R.string.AKCJA_DIALOG_OD_CENTRALI));
				filter.addAction(_app.resToString(R.string.AKCJA_TRESC_ZLECENIA));
				filter.addAction(_app.resToString(R.string.AKCJA_ZLECENIA_OCZEKUJACE_ODSWIEZ));
				filter.addAction(_app.resToString(R.string.AKCJA_LICZBA_WOZOW_W_STREFACH_ODSWIEZONA));
				filter.addAction(_app.resToString(R.string.AKCJA_LICZBA_ZLECEN_NA_GIELDZIE_ODSWIEZONA));
				filter.addAction(_app.resToString(R.string.AKCJA_LICZBA_ZLECEN_DO_WYDANIA_ODSWIEZONA));
				filter.addAction(_app.resToString(R.string.AKCJA_STREFA_GDZIE_JESTEM_ODSWIEZONA));
				filter.addAction(_app.resToString(R.string.AKCJA_ZAPISANO_DO_STREFY));
				filter.addAction(_app.resToString(R.string.AKCJA_ZMIANA_STATUSU_WOZU_W_STREFIE));
				filter.addAction(_app.resToString(R.string.AKCJA_ZMIANA_STATUSU_GPS));
				filter.addAction(_app.resToString(R.string.AKCJA_ROZLICZENIE_ZLECENIA));
				filter.addAction(_app.resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_START));
				filter.addAction(_app.resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_STOP));

				LocalBroadcastManager.getInstance(this).registerReceiver(_odbiornikIntencji, filter);

				// Several listeners call methods that already switch to the UI thread, such as
				// pokazStatusStrefyWlasnej, pokazDystansuDoPrawaZapisu and pokazStatusWozu; the
				// others wrap their body in runOnUiThread here.
				_OPST.setOnUtrataPierwszejPozycjiWStrefieListener(() -> pokazStatusStrefyWlasnej());

				_OPST.setOnPierwszyWStrefieListener(() -> {
					_app.rozjasnijEkran();
					pokazStatusStrefyWlasnej();
				});

				_OPST.setOnZmianaStatusuStrefyWlasnejListener(() -> pokazStatusStrefyWlasnej());

				// Clears the zone status text and restores the theme colour; exceptions here are
				// swallowed so a failed view lookup cannot break the caller.
				_OPST.setOnUsunietoZeStrefyListener(() -> runOnUiThread(() -> {
						try
							{
								_app.rozjasnijEkran();

								TextView textStatusWozu = (TextView) findViewById(R.id.textStatusWozu);
								textStatusWozu.setText("");
								final TypedArray a = obtainStyledAttributes(R.styleable.xTerminal_Temat);
								textStatusWozu.setTextColor(a.getColor(12, 0));
								a.recycle();
							}
						catch (Exception e)
							{
								;
							}
				}));

				// A successful connection result stops the delayed lost-connection signal and a
				// failed one starts it, then the clock's connection mark is updated; exceptions
				// are swallowed.
				_OPST.setZmianaStatusuOPSTListener(e -> runOnUiThread(() -> {
						try
							{
								if (e.isWynikOperacji())
									_opoznionySygnalUtratyLacznosci.Stop();
								else
									_opoznionySygnalUtratyLacznosci.Start();
								_zegarOPST.StatusOPST(e.isWynikOperacji());
							}
						catch (Exception er)
							{
								;
							}
				}));

				_OPST.setAutomatycznaZmianaSerweraListener(idSerwera -> _zegarOPST.StatusOPST(_OPST.isStatusOPSTConnected()));

				_OPST.setOnZmianaDystansuDoPrawaZapisuListener(() -> pokazDystansuDoPrawaZapisu(false));

				_OPST.setPrzeterminowaneUprawnieniaListener(() -> przeterminowaneUprawnienia());

				// While an order is being carried out a changed order id does not redraw the
				// status, leaving the order's menus in place.
				_OPST.setZmianaIdZleceniaListener(() -> {
					if (!_OPST.getZlecenie().czyZlecenieRealizowane())
						pokazStatusWozu();
				});

				// Updates one text service by index and then refreshes the unread-services icon;
				// exceptions are swallowed.
				_OPST.setAktualizajcaSerwisuListener(iIdxSerwisu -> runOnUiThread(() -> {
						try
							{
								_serwisy.aktualizacjaSerwisuTekstowego(iIdxSerwisu);
								aktualizacjaSerwisowTekstowychOdswiezona();
							}
						catch (Exception ex)
							{
								;
							}
				}));

				// The message archive adapter is refreshed only when the open dialog is
				// ArchiwumWiadomosci, since only that dialog shows its list.
				_OPST.setOnAktualizacjaListyArchiwumWiadomosciListener(() -> {
					if (_app.getDialog() != null)
						if (_app.getDialog() instanceof ArchiwumWiadomosci)
							_adapterListaArchiwumWiadomosci.notifyDataSetChanged();
				});
			}

		private void wylaczOPSTZdarzenia()
			{
				// Clears the receiver and each of the eleven listeners set in
				// uruchomOPSTZdarzenia, so _OPST keeps no callbacks into a destroyed activity; a
				// listener added there needs its null here.
				LocalBroadcastManager.getInstance(this).unregisterReceiver(_odbiornikIntencji);

				_OPST.setOnUtrataPierwszejPozycjiWStrefieListener(null);
				_OPST.setOnPierwszyWStrefieListener(null);
				_OPST.setOnZmianaStatusuStrefyWlasnejListener(null);
				_OPST.setOnUsunietoZeStrefyListener(null);
				_OPST.setZmianaStatusuOPSTListener(null);
				_OPST.setAutomatycznaZmianaSerweraListener(null);
				_OPST.setOnZmianaDystansuDoPrawaZapisuListener(null);
				_OPST.setPrzeterminowaneUprawnieniaListener(null);
				_OPST.setZmianaIdZleceniaListener(null);
				_OPST.setAktualizajcaSerwisuListener(null);
				_OPST.setOnAktualizacjaListyArchiwumWiadomosciListener(null);
			}

		private void uruchomUI()
			{
				// Content view first, because every findViewById below and the managers' view
				// groups depend on this layout.
				setContentView(R.layout.activity_pulpit_v1);

				final View rootView = findViewById(R.id.activityPulpit);
				ustawZakladkiWokolOkna(rootView);

				_przyciskWeryfikacja = (KolorowyPrzyciskOdliczajacy) findViewById(R.id.activity_pulpit_weryfikacja);

				// Counters are filled right after the manager is created, so the status bar shows
				// current numbers before any broadcast arrives.
				_pulpit_ManagerStanow = new Pulpit_ManagerStanow(_app, this);
				liczbaWozowWStrefachOdswiezona();
				liczbaZlecenDoWydaniaOdswiezona();
				liczbaZlecenNaGieldzieOdswiezona();
				aktualizacjaSerwisowTekstowychOdswiezona();

				_pulpit_menuManager = new Pulpit_MenuManager(_app, this, false, (ViewGroup) findViewById(R.id.activity_pulpit_v1_menu));
				_pulpit_pasekMenuManager = new Pulpit_PasekMenuManager(_app, this, _app.parametry().getCiemnyMotyw(),
						(ViewGroup) findViewById(R.id.activity_pulpit_v1_pasekMenu));

				// Both menus start in the desktop layout; pokazStatusWozu switches them later by
				// status.
				_pulpit_menuManager.ustaw_WidokPulpitu();
				_pulpit_pasekMenuManager.ustaw_WidokPulpitu();

				_ikona_numer_strefy_GPS = (ImageView) findViewById(R.id.layout_pasek_statusowy_ikona_numer_strefy_GPS);
				_numer_strefy_GPS = (TextView) findViewById(R.id.layout_pasek_statusowy_numer_strefy_GPS);

				// Hidden first and then refreshed, so a zone number of zero leaves them hidden
				// from the start.
				_ikona_numer_strefy_GPS.setVisibility(View.GONE);
				_numer_strefy_GPS.setVisibility(View.GONE);
				zmianaStrefyGdzieJestem();

				_imageStatusGps = (ImageView) findViewById(R.id.imageStatusGPS);
				_dokladnoscGps = (TextView) findViewById(R.id.layout_pasek_statusowy_dokladnosc_GPS);

				_statusWozuPulpit = (TextView) findViewById(R.id.layout_pulpit_status_wozu);
				// The status line starts hidden; pokazStatusWozu shows it only for home, break and
				// suspended statuses.
				_statusWozuPulpit.setVisibility(View.GONE);

				_zegarOPST = new ZegarOPST(this);

				ImageButton przyciskZapisDoStrefy = ((ImageButton) findViewById(R.id.wybranaStrefaPrzyciskZapis));
				// The touch listener returns false so the event is not consumed and the click
				// listener still fires after the screen is brightened.
				przyciskZapisDoStrefy.setOnTouchListener((View v, MotionEvent event) -> {
					rozjasnij();
					return false;
				});
				przyciskZapisDoStrefy.setOnClickListener(v -> {
					_app.play(Jingle.RodzajeJingli.beep, 10);
					showAkcjaZmianaStatusu();
				});

				ImageButton przyciskReklamacje = ((ImageButton) findViewById(R.id.zlecenieTrescPelnaReklamacje));
				przyciskReklamacje.setOnTouchListener((View v, MotionEvent event) -> {
					rozjasnij();
					return false;
				});
				przyciskReklamacje.setOnClickListener(v -> {
					_app.play(Jingle.RodzajeJingli.beep, 10);
					showAkcjaReklamacje(new ArchiwaliumZlecenie(_app, _OPST.getZlecenie()));
				});

				ImageButton przyciskTaksometr = (ImageButton) findViewById(R.id.zlecenieTrescPelnaPrzyciskTaksometr);
				// The fleet parameter only hides the meter button; its click listener is still
				// attached.
				if (_app.parametryFloty().getZakazTaksometru())
					{
						przyciskTaksometr.setVisibility(View.GONE);
					}
				przyciskTaksometr.setOnClickListener(v -> {
					_app.play(Jingle.RodzajeJingli.beep, 10);
					showAkcjaTaksometr_ZlecenieBiezace();
				});

			}

		private void uruchomAdaptery()
			{
				// The dark-theme setting is passed to the panels as a dimming flag.
				final boolean przygaszanie = _app.parametry().getCiemnyMotyw();

				_strefy = new Strefy(_app, this, (ViewGroup) findViewById(R.id.activity_pulpit_v1_strefy), przygaszanie);
				_listaStref = new ListaStref(this, _OPST, przygaszanie);
				// A long press gives a zone index, which is turned into the zone number before the
				// status dialog opens; a bad index is caught and printed.
				_listaStref.setOnItemLongClickListaStrefListener(iIdxStrefy -> {
					try
						{
							showAkcjaZmianaStatusu(_OPST.getPodgladStref().getStrefa(iIdxStrefy).NrStrefy());
						}
					catch (Exception ex)
						{
							ex.printStackTrace();
						}
				});
				// When zones are forbidden for the fleet, both zone lists are hidden for good; the
				// full-content listener below also respects this when restoring them.
				if (_app.parametryFloty().getZakazStref())
					{
						_listaStref.ukryjTrwale();
						_listaStref.ukryjTrwaleObserwowana();
					}
				_zleceniaZGieldy = new ZleceniaZGieldy(this, _OPST);
				if (_wiadomosci == null)
					_wiadomosci = new Wiadomosci(_app, this, _OPST);

				_serwisy = new Serwisy(this, _OPST, przygaszanie);

				_mojeZleceniaBiezace = new MojeZleceniaBiezace(this, _OPST);
				// Showing the full order text hides both zone lists and pauses the services;
				// closing it restores the lists only when zones are allowed and resumes the
				// services.
				_mojeZleceniaBiezace.setOnPelnaTrescListener(iOn -> {
					if (iOn)
						{
							_listaStref.ukryjTrwale();
							_listaStref.ukryjTrwaleObserwowana();
							_serwisy.stopChwilowo();
						}
					else
						{
							if (!_app.parametryFloty().getZakazStref())
								{
									_listaStref.pokazTrwale();
									_listaStref.pokazTrwaleObserwowana();
								}
							_serwisy.startPoChwilowymZatrzymaniu();
						}
				});

				// The adapters are built over the archive lists from _OPST, and the open archive
				// dialogs are refreshed later with notifyDataSetChanged.
				_adapterListaArchiwumZlecen = new AdapterListaArchiwumZlecen(this, _OPST.get_archiwumZlecenLista().get_Lista());
				_adapterListaArchiwumWiadomosci = new AdapterListaArchiwumWiadomosci(_app, this, _OPST.get_archiwumWiadomosciLista().get_Lista());
			}

		private void inicjalizacjaUI()
			{
				pokazStatusStrefyWlasnej();
				// true suppresses the first-in-zone jingle while the first state is drawn.
				pokazDystansuDoPrawaZapisu(true);

				pokazStatusWozu();
				pokazStatusOPST();
				zmianaStatusuGPS();
			}

		private void uruchomAplikacje()
			{
			}

		/**
		 * Pressing starts the delayed help call and lifting or cancelling the touch stops it, so
		 * the call fires only if the touch is held long enough. Nothing happens when
		 * Alarm_dotykowy was zero and no timer was made.
		 */
		public void opoznioneWezwaniePomocyAnaliza(MotionEvent event)
			{
				switch (event.getActionMasked())
					{
						case MotionEvent.ACTION_DOWN:
							if (_opoznioneWezwaniePomocy != null)
								_opoznioneWezwaniePomocy.Start();
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							if (_opoznioneWezwaniePomocy != null)
								_opoznioneWezwaniePomocy.Stop();
							break;
						default:
							break;
					}
			}

		private void startOknaStatusuDom()
			{
				// _zamykanieOkna stops repeated status refreshes from finishing and launching the
				// not-working window twice.
				if (_zamykanieOkna)
					return;
				_zamykanieOkna = true;

				finish();
				// Work mode is switched to starting before the not-working window opens, so this
				// desktop is not relaunched while it closes.
				_app.set_trybPracy_Uruchamianie();
				_app.startOknoStatusuNiePracuje("", null);
			}

		private void pokazStatusDomNaPulpicie()
			{
				// The label is lower-cased and the status name upper-cased in bold through
				// Html.fromHtml, following _locale.
				_statusWozuPulpit.setText(Html.fromHtml(getString(R.string.Moj_status).toLowerCase(_locale) + ": <b>" + getString(R.string.WOZSTATUS_NIE_PRACUJE).toUpperCase(_locale) + "</b>"));
				_statusWozuPulpit.setVisibility(View.VISIBLE);
			}

		/**
		 * The three hide methods act the same; pokazStatusWozu picks one by the previous status.
		 */
		private void ukryjStatusDomNaPulpicie()
			{
				_statusWozuPulpit.setVisibility(View.GONE);
			}

		private void pokazStatusZawieszonyNaPulpicie()
			{
				_statusWozuPulpit.setText(Html.fromHtml(getString(R.string.Moj_status).toLowerCase(_locale) + ": <b>" + getString(R.string.WOZSTATUS_ZAWIESZONY).toUpperCase(_locale) + "</b>"));
				_statusWozuPulpit.setVisibility(View.VISIBLE);
			}

		private void ukryjStatusZawieszonyNaPulpicie()
			{
				_statusWozuPulpit.setVisibility(View.GONE);
			}

		private void pokazStatusPrzerwaNaPulpicie()
			{
				_statusWozuPulpit
					.setText(Html.fromHtml(getString(R.string.Moj_status).toLowerCase(_locale) + ": <b>" + getString(R.string.Przerwa).toUpperCase(_locale) + "</b>"));
				_statusWozuPulpit.setVisibility(View.VISIBLE);
			}

		private void ukryjStatusPrzerwaNaPulpicie()
			{
				_statusWozuPulpit.setVisibility(View.GONE);
			}

		/**
		 * The framework calls this once per id and reuses the instance for later showDialog calls,
		 * running only onPrepareDialog again, so the listeners attached below stay with the dialog
		 * for its whole life. An unknown id stores and returns null, and showDialog then shows
		 * nothing.
		 */
		@Override
		protected Dialog onCreateDialog(int id)
			{
				switch (id)
					{
						case 4:
							_app.setDialog(new KoniecPrzerwy(this, id));
							break;

						case 5:
							_app.setDialog(new Przerwa(this, id));
							break;

						case 6:
							_app.setDialog(new Wypis(this, id));
							break;

						case 7:
							_app.setDialog(new ZmianaStatusu(this, id));
							break;

						case 8:
							_app.setDialog(new Reklamacje(this, id));
							break;

						case 9:
							_app.setDialog(new Polecenia(this, id));
							break;

						// Ids 11 and 12 share one class; onPrepareDialog tells them apart with the
						// last argument, false for 11 and true for 12.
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
							_app.setDialog(new DialogOdCentraliAkcjaRatownicza(this, id));
							break;

						case 17:
							_app.setDialog(new ArchiwumWiadomosci(this, id, _adapterListaArchiwumWiadomosci));
							break;

						case 18:
							_app.setDialog(new ArchiwumZlecen(this, id, _adapterListaArchiwumZlecen));
							break;

						case 19:
							_app.setDialog(new Napad(this, id));
							break;

						case 21:
							_app.setDialog(new ObslugaRozliczenia(this, id));
							break;

						case 22:
							_app.setDialog(new Rozliczenie(this, id));
							break;

						case 23:
							_app.setDialog(new StartPraca(this, id));
							break;

						case 24:
							_app.setDialog(new KoniecPracy(this, id));
							break;

						case 25:
							_app.setDialog(new ZlecenieDoWykonania(this, id));
							break;

						case 26:
							_app.setDialog(new ZlecenieZGieldyDialog(this, id));
							break;

						case 27:
							_app.setDialog(new ZlecenieZLapki(this, id));
							break;

						case 28:
							_app.setDialog(new ObslugaZlecenia(this, id));
							break;

						case 29:
							_app.setDialog(new Reklamacje(this, id));
							break;

						case 30:
							_app.setDialog(new StartZlecenia(this, id));
							break;

						case 31:
							_app.setDialog(new NaMiejscu(this, id));
							break;

						case 32:
							_app.setDialog(new BrakKlienta(this, id));
							break;

						case 33:
							_app.setDialog(new StartKursu(this, id));
							break;

						case 34:
							_app.setDialog(new KoniecKursu(this, id));
							break;

						default:
							_app.setDialog(null);
							break;
					}

				if (_app.getDialog() != null)
					{
						// startDialogu runs each time the dialog is shown, after onPrepareDialog
						// has filled it.
						_app.getDialog().setOnShowListener(dialog -> {
							((AbstractDialog) dialog).startDialogu();
						});
						// Cancelling clears the open dialog and the ban, then redraws the status
						// that pokazStatusWozu skipped while the dialog was up.
						_app.getDialog().setOnCancelListener(dialog -> {
							wlaczAutorotacjeEkranu();
							_app.set_zakazDialogowania(false);

							_app.setDialog(null);
							pokazStatusWozu();
						});
						// The dialog is cleared only if _app still holds this one: a chained
						// dialog posted from its result may already be stored, and clearing it
						// would lose track of the new dialog.
						_app.getDialog().setOnDismissListener(dialog -> {
							wlaczAutorotacjeEkranu();
							if (_app.getDialog() == dialog)
								_app.setDialog(null);
							_app.set_zakazDialogowania(false);

							pokazStatusWozu();
						});

						// The result callbacks chain dialogs: a non-zero result is the id of the
						// next dialog to post, and 0 ends the chain and lifts the ban.
						_app.getDialog().setDialogRezultat(new AbstractDialog.OnDialogRezultat()
							{
									@Override
									public void finish(int dialogRezultat)
										{
											// Cleared before posting the next id, so
											// onPrepareDialog of that dialog stores a fresh
											// reference.
											_app.setDialog(null);

											if (dialogRezultat != 0)
												showDialogInMainThread(dialogRezultat);
											else
												{
													wlaczAutorotacjeEkranu();
													_app.set_zakazDialogowania(false);
												}
										}

									@Override
									public void finish(int dialogRezultat, Object parametr2)
										{
											// parametr2 must be an ArchiwaliumZlecenie, otherwise
											// the cast throws; the result is used as the id of the
											// dialog to open for that order.
											showAkcjaManipulacjaNaZleceniu((ArchiwaliumZlecenie) parametr2, dialogRezultat);
										}

									@Override
									public void finish(int dialogRezultat, Integer parametr1, String tekstDialogu, Object parametr2)
										{
											// Ids 11, 12, 21 and 22 reopen with their parameters,
											// passing 0 as the third one here; 13 stores the
											// recipient and text on _app and shows the SMS dialog;
											// other results only redraw the status.
											switch (dialogRezultat)
												{
													case 11:
													case 12:
													case 21:
													case 22:
														showReklamacjaZParametrami(dialogRezultat, parametr1, tekstDialogu, parametr2, 0);
														break;

													case 13:
														_app.setParametr1Dialogu(parametr1);
														_app.setTekstDialogu(tekstDialogu);
														showDialogInMainThread(13);
														break;

													default:
														break;
												}
											pokazStatusWozu();
										}

									@Override
									public void finish(int dialogRezultat, Integer parametr1, String tekstDialogu,
											Object parametr2, Integer parametr3)
										{
											switch (dialogRezultat)
												{
													case 11:
													case 12:
													case 21:
													case 22:
														// Same routing as the four-argument overload, but
														// the caller's third parameter is kept, which dialog
														// 21 reads as getParametr3Dialogu.
														showReklamacjaZParametrami(dialogRezultat, parametr1, tekstDialogu, parametr2, parametr3);
														break;

													default:
														break;
												}
											pokazStatusWozu();
										}
							});
					}

				return _app.getDialog();
			}

		@Override
		protected void onPrepareDialog(int id, Dialog dialog)
			{
				// Stored first so the dialog is tracked even when preparing fails; the failing
				// branches then clear it, and the dialog shows anyway with its old content.
				_app.setDialog((AbstractDialog) dialog);

				switch (id)
					{
						case 3:
							((Informacja) dialog).przygotujDialog();
							break;

						// Reads the zone that showAkcjaZmianaStatusu(int) stored just before
						// posting id 7.
						case 7:
							((ZmianaStatusu) dialog).przygotujDialog(_nrStrefyDoZapisu);
							break;

						// Ids 8 and 29 share the class and need parametr2 to be an
						// ArchiwaliumZlecenie; a failed cast or preparation is logged and the
						// dialog reference cleared.
						case 8:
						case 29:
							try
								{
									((Reklamacje) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog",
											"id=DIALOG_REKLAMACJE/DIALOG_TELEFON_DO_KLIENTA, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 11:
							try
								{
									((ReklamacjaZparametrami) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu(),
											_app.getParametr1Dialogu(), false);
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_POLECENIE_Z_PARAMETRAMI, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 12:
							try
								{
									((ReklamacjaZparametrami) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu(),
											_app.getParametr1Dialogu(), true);
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_REKLAMACJA_Z_PARAMETRAMI, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						// If preparing fails, the SMS dialog is prepared again with recipient 0
						// and empty text, so it still opens usable.
						case 13:
							try
								{
									((NowySMS) dialog).przygotujDialog(_app.getParametr1Dialogu(), _app.getTekstDialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_NOWY_SMS, Exception: " + e.getMessage());
									((NowySMS) dialog).przygotujDialog(0, "");
								}
							break;

						case 14:
							((DialogOdCentrali) dialog).przygotujDialog();
							// Dialogs 14 to 16 set the ban, so show methods return at once until a
							// dismiss, a cancel or a zero result clears it.
							_app.set_zakazDialogowania(true);
							break;

						case 15:
							((DialogOdCentraliAlarm) dialog).przygotujDialog();
							_app.set_zakazDialogowania(true);
							break;

						case 16:
							((DialogOdCentraliAkcjaRatownicza) dialog).przygotujDialog();
							_app.set_zakazDialogowania(true);
							break;

						// Dialog 21 takes all three parameters from _app, which
						// showReklamacjaZParametrami or the five-argument result callback wrote.
						case 21:
							try
								{
									((ObslugaRozliczenia) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu(),
											_app.getParametr1Dialogu(), _app.getParametr3Dialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_OBSLUGA_ROZLICZENIA, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 22:
							try
								{
									((Rozliczenie) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu(), 0);
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_ROZLICZENIE, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 24:
							((KoniecPracy) dialog).przygotujDialog();
							break;

						case 25:
							((ZlecenieDoWykonania) dialog).przygotujDialog(0);
							break;

						case 26:
							((ZlecenieZGieldyDialog) dialog).przygotujDialog(_zleceniaZGieldy);
							break;

						case 28:
							try
								{
									((ObslugaZlecenia) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_OBSLUGA_ZLECENIA, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 30:
							try
								{
									((StartZlecenia) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_START_ZLECENIA, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 31:
							try
								{
									((NaMiejscu) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_NA_MIEJSCU, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 32:
							try
								{
									((BrakKlienta) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_BRAK_KLIENTA, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 33:
							try
								{
									((StartKursu) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_START_KURSU, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						case 34:
							try
								{
									((KoniecKursu) dialog).przygotujDialog((ArchiwaliumZlecenie) _app.getParametr2Dialogu());
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=DIALOG_KONIEC_KURSU, Exception: " + e.getMessage());
									_app.setDialog(null);
								}
							break;

						// Ids 4, 5, 6, 9, 17, 18, 19, 23 and 27 have no case of their own and land
						// here; a failure is logged and printed but the dialog stays tracked.
						default:
							try
								{
									((AbstractDialog) dialog).przygotujDialog();
								}
							catch (Exception e)
								{
									_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.onPrepareDialog", "id=default, Exception: " + e.getMessage());
									wlaczAutorotacjeEkranu();
									e.printStackTrace();
								}
					}
			}

		/**
		 * Flips the dark theme through tmpSetCiemnyMotyw and applies it, then finishes with the
		 * restart flag set, so onDestroy starts a new desktop whose views are built under the new
		 * theme.
		 */
		public void przelaczDzienNoc()
			{
				_app.parametryService.tmpSetCiemnyMotyw(!_app.parametry().getCiemnyMotyw());
				_app.ustawTemat();

				_polecenieRestartuOkna = true;
				finish();
			}

		private void wlaczAutorotacjeEkranu()
			{
			}

		/**
		 * The forced shutdown message is "SN=" plus the licence number, " - ", the lower-cased
		 * expiry text, ". ", the contact text and a final ".".
		 */
		private void przeterminowaneUprawnienia()
			{
				// Wyłączenie programu, Komunikat wyłączenia:
				_app.przymusoweWylacznieProgramu("SN=" + _OPST.getLicencjaSN() + " - " + _app.resToString(R.string.Przeterminowane_uprawnienia).toLowerCase(_locale) + ". "
						+ _app.resToString(R.string.Nalezy_skontaktowac_sie_z_serwisem) + ".");
			}

		/**
		 * A tracked external screen with an id above zero is finished and forgotten and true is
		 * returned without touching dialogs; otherwise the open dialog, if any, is closed and
		 * false returned. Exceptions are printed, and callers here ignore the result.
		 */
		private boolean zamknijDialog()
			{
				try
					{
						if (_app.get_Itent() > 0)
							{
								finishActivity(_app.get_Itent());
								_app.skasujIntent();
								return true;
							}

						if (_app.getDialog() != null)
							_app.getDialog().zamknijDialog();
					}
				catch (Exception e)
					{
						e.printStackTrace();
					}
				return false;
			}

		protected void startZleceniaOczekujaceOdswiez()
			{
				_mojeZleceniaBiezace.startZleceniaOczekujaceOdswiez();
			}

		protected void startNoweZlecenie()
			{
				// Logged so the work log shows each request for the new-order window.
				_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.startNoweZlecenie", "");
				_app.startOknoNoweZlecenie();
			}

		protected void startOdebranoTrescZlecenia(boolean noweZlecenie)
			{
				// Brings the desktop to the front first when the app is in the background, so the
				// order content is visible.
				if (_app.is_app_w_tle())
					_app.przesunPulpitNaWierzch();

				// During an order the open dialog or tracked screen is closed; otherwise only the
				// status is redrawn.
				if (_OPST.getZlecenie().czyZlecenieRealizowane())
					zamknijDialog();
				else
					pokazStatusWozu();

				_mojeZleceniaBiezace.start(false);

				// The order archive dialog, when open, gets its list refreshed so it shows the new
				// content.
				if (_app.getDialog() != null)
					if (_app.getDialog() instanceof ArchiwumZlecen)
						_adapterListaArchiwumZlecen.notifyDataSetChanged();
			}

		protected void startNowyDialogOdCentrali()
			{
				Intent intent;
				// Dialog type 1 and type 6 open their own windows, and any other type opens the
				// general OknoDialogOdCentrali.
				switch (_OPST.getBiezacyDialog().getTypDialogu())
					{
						case 1:
							intent = new Intent(this, OknoDialogOdCentraliAlarm.class);
							break;

						case 6:
							intent = new Intent(this, OknoDialogOdCentraliAkcjaRatownicza.class);
							break;

						default:
							intent = new Intent(this, OknoDialogOdCentrali.class);
							break;
					}

				startActivity(intent);
			}

		public boolean isSzczegolyZleceniaWidoczne()
			{
				// Returns false until uruchomAdaptery has created the panel.
				return (_mojeZleceniaBiezace != null ? _mojeZleceniaBiezace.isPokazanaPelnaTresc() : false);
			}

		/**
		 * Screen openers share a pattern: do nothing under the dialog ban, close whatever is open,
		 * then start the screen.
		 */
		public void showAkcjaZdarzenia()
			{
				if (_app.is_zakazDialogowania())
					return;
				zamknijDialog();
				startActivity(new Intent(this, OknoZdarzenia.class));
			}

		public void showAkcjaInformacjaLogPracy()
			{
				if (_app.is_zakazDialogowania())
					return;
				zamknijDialog();
				startActivity(new Intent(this, OknoInformacjeLogPracy.class));

			}

		public void showAkcjaInformacjaTerminal()
			{
				if (_app.is_zakazDialogowania())
					return;
				zamknijDialog();
				startActivity(new Intent(this, OknoInformacjeTerminal.class));
			}

		public void showAkcjaInformacjaOPST()
			{
				if (_app.is_zakazDialogowania())
					return;
				zamknijDialog();
				startActivity(new Intent(this, OknoInformacjeOPST.class));
			}

		public void showAkcjaUstawieniaWozu()
			{
				if (_app.is_zakazDialogowania())
					return;

				zamknijDialog();
				startActivity(new Intent(this, OknoUstawieniaTaxi.class));
			}

		public void showAkcjaUstawieniaStref()
			{
				if (_app.is_zakazDialogowania())
					return;

				zamknijDialog();
				// finishAffinity closes this desktop and the activities below it in the task
				// before the zone settings open, so the desktop is not left under that screen.
				finishAffinity();
				startActivity(new Intent(this, OknoUstawieniaStref.class));
			}

		public void showAkcjaUstawieniaNawigacji()
			{
				if (_app.is_zakazDialogowania())
					return;

				zamknijDialog();
				startActivity(new Intent(this, OknoUstawieniaNawigacji.class));
			}

		public void showAkcjaUstawieniaDzwiekow()
			{
				if (_app.is_zakazDialogowania())
					return;
				zamknijDialog();
				startActivity(new Intent(this, OknoUstawieniaDzwiekow.class));
			}

		public void showAkcjaUstawieniaJezyka()
			{
				if (_app.is_zakazDialogowania())
					return;
				zamknijDialog();
				// Opens the system locale settings, not a screen of this app.
				startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
			}

		public void showAkcjaUstawieniaMowy()
			{
				if (_app.is_zakazDialogowania())
					return;
				zamknijDialog();
				startActivity(new Intent(this, OknoUstawieniaMowy.class));
			}

		public void showAkcjaArchiwumWiadomosci()
			{
				if (_app.is_zakazDialogowania())
					return;
				// Archive dialogs 17 and 18 use the adapters built in uruchomAdaptery.
				showDialogInMainThread(17);
			}

		public void showAkcjaArchiwumZlecen()
			{
				if (_app.is_zakazDialogowania())
					return;
				showDialogInMainThread(18);
			}

		public void showAkcjaZmianaStatusu()
			{
				// Uses the observed zone, then highlights it in the list.
				showAkcjaZmianaStatusu(_listaStref.getNrStrefyObserwowanej());
				_listaStref.rozjasnijObserwowana();
			}

		protected void showAkcjaZmianaStatusu(int iNrStrefy)
			{
				if (_app.is_zakazDialogowania())
					return;

				// Must be written before posting, because onPrepareDialog reads it when dialog 7
				// is prepared.
				_nrStrefyDoZapisu = iNrStrefy;
				showDialogInMainThread(7);
			}

		public void showDyspozycyjnosc()
			{
				if (_app.is_zakazDialogowania())
					return;

				// With an own zone above zero and no course or approach under way, a working car
				// gets dialog 5 and a non-working one dialog 4; otherwise the status dialog opens
				// for the observed zone.
				if (_OPST.getNrStrefyWlasnej() > 0 & !_OPST.isKursem_Lub_Dojezdzajacy())
					{
						if (_OPST.isWozPracuje())
							showDialogInMainThread(5);
						else
							showDialogInMainThread(4);
					}
				else
					{
						if (_listaStref != null)
							showAkcjaZmianaStatusu(_listaStref.getNrStrefyObserwowanej());
					}
			}

		public void showStrefaObserwowana(int iStrefa)
			{
				_listaStref.setNrStrefyObserwowanej(iStrefa);
			}

		public void showAkcjaNowySMS()
			{
				if (_app.is_zakazDialogowania())
					return;
				// The new SMS is addressed to the last sender held by _wiadomosci, with empty
				// text.
				_app.setParametr1Dialogu(_wiadomosci.get_nrNadawcy());
				_app.setTekstDialogu("");
					{
						showDialogInMainThread(13);
					}

			}

		public void showAkcjaObslugaZlecenia(ArchiwaliumZlecenie iZlecenie)
			{
				if (_app.is_zakazDialogowania())
					return;
				// The order goes to parametr2, where onPrepareDialog for id 28 reads it.
				_app.setParametr2Dialogu(iZlecenie);
				showDialogInMainThread(28);
			}

		public void showAkcjaReklamacje(ArchiwaliumZlecenie iZlecenie)
			{
				showAkcjaManipulacjaNaZleceniu(iZlecenie, 8);
			}

		public void showAkcjaTaksometr_ZlecenieBiezace()
			{
				// Passes an ArchiwaliumZlecenie built from the current order;
				// showAkcjaTaksometr_Lapka passes null for a meter run without an order.
				_app.startXTaksometr(new ArchiwaliumZlecenie(_app, _app.getOPST().getZlecenie()));
			}

		public void showAkcjaTaksometr_Lapka()
			{
				_app.startXTaksometr(null);
			}

		public void showAkcjaManipulacjaNaZleceniu(ArchiwaliumZlecenie iZlecenie, int idDialog)
			{
				if (_app.is_zakazDialogowania())
					return;
				// Storing the order before posting lets onPrepareDialog of whichever id is given
				// read it from parametr2.
				_app.setParametr2Dialogu(iZlecenie);
				showDialogInMainThread(idDialog);
			}

		private void rozliczenieZlecenia(Bundle extras)
			{
				if (extras == null)
					return;
				// An empty archive ends here, before the lookup.
				if (_OPST.get_archiwumZlecenLista().get_Lista().size() == 0)
					return;
				try
					{
						// Looks the order up by "orderId", with -1 when the key is missing; no
						// match makes get() throw, and the catch logs it. The found archive entry
						// is changed in place before the payment dialog opens.
						ArchiwaliumZlecenie zlecenie = _OPST.get_archiwumZlecenLista().get_Lista().stream()
								.filter(obj -> obj.IdZlecenie == extras.getInt("orderId", -1)).findFirst().get();
						// The price arrives as a double and is stored as an int in hundredths,
						// rounded to the nearest one: 12.5 becomes 1250, 4.35 becomes 435.
						zlecenie.CenaZaKurs = (int) Math.round(extras.getDouble("price", 0) * 100);
						// Missing keys give payment 0 and an empty NIP.
						zlecenie.Platnosc = extras.getInt("payment", 0);
						zlecenie.NIP = extras.getString("nip", "");
						showPlatnosc(zlecenie);
					}
				catch (Exception e)
					{
						_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoPulpit.rozliczenieZlecenia", "Exception: " + e.getMessage());
					}
			}

		private void weryfikacjaKierowcyStart(Bundle extras)
			{
				// Clicking the button opens driver verification; the countdown length in seconds
				// comes from the extras and reads 0 when the key is missing.
				_przyciskWeryfikacja.setOnClickListener(v -> _app.startOknoWeryfikacjaKierowcy(false));
				_przyciskWeryfikacja.start("weryfikacja kierowcy", _app.getResources().getColor(R.color.zolty), _app.getResources().getColor(R.color.czerwony),
						extras.getLong(_app.resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_START_SEKUNDY_DO_PRZETERMINOWANIA)));
				// A long vibration makes the driver notice that the countdown started.
				_app.dlugaWibracja();
			}

		private void weryfikacjaKierowcyStop()
			{
				_przyciskWeryfikacja.stop();
			}

		public void showPlatnosc(ArchiwaliumZlecenie _zlecenie)
			{
				if (_app.is_zakazDialogowania())
					return;
				// The unused parameters are reset, so values from an earlier dialog do not reach
				// dialog 22.
				_app.setParametr1Dialogu(null);
				_app.setTekstDialogu("");
				_app.setParametr2Dialogu(_zlecenie);
				_app.setParametr3Dialogu(null);
				showDialogInMainThread(22);
			}

		public void showReklamacjaZParametrami(int idDialogu, Integer iParamter1Dialogu, String iTekstDialogu,
				Object iParamter2Dialogu, Integer iParamter3Dialogu)
			{
				if (_app.is_zakazDialogowania())
					return;
				// All four parameters are written before posting, because onPrepareDialog reads
				// them from _app for ids 11, 12, 21 and 22.
				_app.setParametr1Dialogu(iParamter1Dialogu);
				_app.setTekstDialogu(iTekstDialogu);
				_app.setParametr2Dialogu(iParamter2Dialogu);
				_app.setParametr3Dialogu(iParamter3Dialogu);
				showDialogInMainThread(idDialogu);
			}

		public void showAkcjaPoleceniaSpecjalne()
			{
				if (_app.is_zakazDialogowania())
					return;
				showDialogInMainThread(9);
			}

		public boolean showAkcjaPokazStrefy()
			{
				// The main menu is hidden first so it does not cover the zone view; the return
				// value is the toggle result from Strefy.
				_pulpit_menuManager.ukryjMenu();
				return _strefy.przelaczStrefy();
			}

		public boolean is_StrefyWidokWidoczny()
			{
				// False before uruchomAdaptery has made the panel.
				if (_strefy == null)
					return false;
				else
					return _strefy.isWidokWidoczny();
			}

		public void showZlecenieZGieldy()
			{
				// Posted without the dialog ban check, like showZlecenieDoWykonania and
				// showAkcjaNapad below.
				showDialogInMainThread(26);
			}

		public void showZlecenieDoWykonania()
			{
				showDialogInMainThread(25);
			}

		public void ukryjMenuGlowne()
			{
				_pulpit_menuManager.ukryjMenu();
			}

		public void showMenuGlowne()
			{
				_pulpit_menuManager.przelaczMenu();
			}

		public void showAkcjaNapad()
			{
				showDialogInMainThread(19);
			}

		public void showAkcjaBrakKlienta()
			{
			}

		public void showAkcjaDojazd()
			{
				// Opens the status dialog for the observed zone.
				showAkcjaZmianaStatusu();
			}

		public void showAkcjaDojazdDoStrefy()
			{
			}

		public void showAkcjaDyspozycyjny()
			{
				if (_app.is_zakazDialogowania())
					return;
				// Opens dialog 4 directly, without the zone test that showDyspozycyjnosc applies.
				showDialogInMainThread(4);
			}

		public void showAkcjaKoniecKursu()
			{
			}

		public void showAkcjaKoniecPracy()
			{
				if (_app.is_zakazDialogowania())
					return;
				// Dialog 24 is prepared by KoniecPracy.przygotujDialog with no arguments.
				showDialogInMainThread(24);
			}

		public void showAkcjaKursemDoStrefy()
			{
			}

		public void showAkcjaNaMiejscu()
			{
			}

		public void showAkcjaPoczatekKursuZKlientem()
			{
			}

		public void showAkcjaPrzerwa()
			{
				if (_app.is_zakazDialogowania())
					return;
				showDialogInMainThread(5);
			}

		public void showAkcjaStartPraca()
			{
				if (_app.is_zakazDialogowania())
					return;
				// Dialog 23 has no case in onPrepareDialog, so it uses the default no-argument
				// preparation.
				showDialogInMainThread(23);
			}

		public void showAkcjaSOSWypadek()
			{
				if (_app.is_zakazDialogowania())
					return;
				// Follows the screen-opener pattern and closes any open dialog before
				// OknoSOSWypadek starts.
				zamknijDialog();
				startActivity(new Intent(this, OknoSOSWypadek.class));
			}

		public void showAkcjaWolny()
			{
			}

		public void showAkcjaWypisZeStrefy()
			{
			}

		public void showAkcjaZadzwonDoKlienta()
			{
			}

		public void showAkcjaZadzwonNaCentrale()
			{
				// Calls the phone number _OPST holds, and is not blocked by the dialog ban.
				_app.zadzwon(_OPST.getTelefonRadiocentrali());
			}

		public void showAkcjaZajety()
			{
			}

		public void showAkcjaZapis()
			{
			}

		public void showAkcjaZapisDoPodstrefy()
			{
			}

		public void showAkcjaZapisJakoSlup()
			{
			}

		public void showAkcjaZapisJakoSlupDoStrefy()
			{
			}
	}
