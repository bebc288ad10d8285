/*
 * Acts as the process-wide Application object for the terminal and holds the state that its
 * screens and services share. onCreate builds the parameter services, the work archive, the OPST
 * core, the speech helpers, the geocoder and the vibrator, in a fixed order.
 * start_xTerminalService starts and binds the foreground service and creates the notification
 * channels and helpers. Event methods such as zmianaStatusuGPS, pokazWiadomosc or
 * pokazDialogOdCentrali turn state changes into vibration, jingles, speech, notifications and
 * intents aimed at OknoPulpit, either as local broadcasts or as activity starts. A private
 * work-mode enum gates most of those window starts and broadcasts, and stopApp shuts things down
 * in a set order.
 */
package pl.com.evvevel.opst.androidterminal.aplikacja;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcja;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjeTerminalaCallbacks;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwumPracyLista;
import pl.com.evvevel.opst.androidterminal.archiwa.Wiadomosc;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractDialog;
import pl.com.evvevel.opst.androidterminal.gps.DroidGeocoder;
import pl.com.evvevel.opst.androidterminal.libs.TOPAktualizacja;
import pl.com.evvevel.opst.androidterminal.narzedzia.ExceptionHandler;
import pl.com.evvevel.opst.androidterminal.narzedzia.Parametry;
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametryDzwiekPoziom;
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametryFlota;
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametryService;
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametrySieci;
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametrySieciService;
import pl.com.evvevel.opst.androidterminal.notyfikacje.NotyfikacjaDialogOdCentrali;
import pl.com.evvevel.opst.androidterminal.notyfikacje.NotyfikacjaGielda;
import pl.com.evvevel.opst.androidterminal.notyfikacje.NotyfikacjaInformacja;
import pl.com.evvevel.opst.androidterminal.notyfikacje.NotyfikacjaWiadomosc;
import pl.com.evvevel.opst.androidterminal.okna.OknoNawigacja;
import pl.com.evvevel.opst.androidterminal.okna.OknoNowaWersjaDoPobrania;
import pl.com.evvevel.opst.androidterminal.okna.OknoNoweZlecenie;
import pl.com.evvevel.opst.androidterminal.okna.OknoOtwarcieStronyWWW;
import pl.com.evvevel.opst.androidterminal.okna.OknoPowiadomienie;
import pl.com.evvevel.opst.androidterminal.okna.OknoPowiadomienieTrwaWeryfikacja;
import pl.com.evvevel.opst.androidterminal.okna.OknoPowiadomienieZakonczonaWeryfikacja;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.okna.OknoStatusuNiePracuje;
import pl.com.evvevel.opst.androidterminal.okna.OknoWeryfikacjaKierowcy;
import pl.com.evvevel.opst.androidterminal.parsery.ParserZlecenieNaMowe;
import pl.com.evvevel.opst.androidterminal.parsery.ParseryNaMowe;
import pl.com.evvevel.opst.androidterminal.rozpoznawaniemowy.RozpoznawanieMowy;
import pl.com.evvevel.opst.androidterminal.stany.BiezacyStan;
import pl.com.evvevel.opst.androidterminal.statusy.BiezacyStatus;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSBrak;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSHistoryczny;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSNiedokladny;
import pl.com.evvevel.opst.androidterminal.syntezamowy.SyntezaMowy;
import pl.com.evvevel.opst.androidterminal.system.OPST;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.opst.androidterminal.ui.OpoznionyDymekUtratyGPS;
import pl.com.evvevel.opst.androidterminal.ui.XTaksometr;
import pl.com.evvevel.utils.OPUtils;

/**
 * Aplikacja xTerminal
 */
public class App
        extends Application
        implements AkcjeTerminalaCallbacks, LifecycleObserver {

    /**
     * Channel ID strings and integer notification IDs come in pairs, one pair per channel.
     * start_xTerminalService hands the message, information, dialog and exchange pairs to the
     * matching Notyfikacja helpers. Each integer is distinct.
     */
    public final static int xTerminal_Status_KANAL_POWIADOMIEN_KOMUNIKAT_ID = 1001;

    public final static String xTerminal_Status_KANAL_POWIADOMIEN_ID = "xTerminal_Status";
    public final static int xTerminal_Wiadomosc_KANAL_POWIADOMIEN_KOMUNIKAT_ID = 2001;
    public final static String xTerminal_Wiadomosc_KANAL_POWIADOMIEN_ID = "xTerminal_Wiadomosc";
    public final static int xTerminal_Informacja_KANAL_POWIADOMIEN_KOMUNIKAT_ID = 4001;
    public final static String xTerminal_Informacja_KANAL_POWIADOMIEN_ID = "xTerminal_Informacja";
    public final static int xTerminal_Dialog_Od_Centrali_KANAL_POWIADOMIEN_KOMUNIKAT_ID = 3001;
    public final static String xTerminal_Dialog_Od_Centrali_KANAL_POWIADOMIEN_ID = "xTerminal_Dialog_Od_Centrali";
    public final static int xTerminal_Gielda_KANAL_POWIADOMIEN_KOMUNIKAT_ID = 5001;
    public final static String xTerminal_Gielda_KANAL_POWIADOMIEN_ID = "xTerminal_Gielda";
    /**
     * Created in onCreate. Before that it is null, so the set_trybPracy_* methods and every other
     * method that logs through get_archiwumPracyLista need onCreate to have run first.
     */
    ArchiwumPracyLista _archiwumPracyLista;
    private EditText _edytowanePoleQrCode;
    /**
     * Stays null until one of the three setters runs, so all is_trybPracy* checks return false at
     * first. That blocks every window start and broadcast that requires the Praca mode.
     */
    private TrybPracy _trybPracy;
    /**
     * No method here writes these two flags except their setters. wyslijIntencjeDoPulpitu,
     * pokazWiadomosc and noweZlecenieGielda read them to decide between broadcasting, starting the
     * desktop activity and posting a notification.
     */
    private boolean _pulpitDziala;
    private boolean _pulpitWTle;
    private Vibrator _wibrator;
    private RozpoznawanieMowy _rozpoznawanieMowy;
    private SyntezaMowy _syntezaMowy;
    private ParseryNaMowe _parseryNaMowe;
    private ParserZlecenieNaMowe _parserZlecenieNaMowe;
    private DroidGeocoder _geocoder;

    /**
     * The three service fields are filled by start_xTerminalService. _xTerminalServiceIntent also
     * serves as the "already started" marker there. _xTerminalService stays null until
     * onServiceConnected runs.
     */
    private ServiceConnection _xTerminalServiceConnection;
    private Intent _xTerminalServiceIntent;
    private xTerminalService _xTerminalService;

    /**
     * These stay null until start_xTerminalService runs, so pokazWiadomosc, noweZlecenieGielda and
     * pokazDialogOdCentrali rely on it having been called before they post notifications.
     */
    private NotificationManagerCompat _notificationManager;
    private NotyfikacjaWiadomosc _notyfikacjaWiadomosc;
    private NotyfikacjaInformacja _notyfikacjaInformacja;
    private NotyfikacjaDialogOdCentrali _notyfikacjaDialogOdCentrali;
    private NotyfikacjaGielda _notyfikacjaGielda;

    private AbstractDialog dialog;
    /**
     * Created lazily by setupLangReceiver. The null check there keeps the receiver from being
     * registered twice.
     */
    private BroadcastReceiver _langReceiver = null;

    private Jingle jingle;
    private OpoznionyDymekUtratyGPS _opoznionyDymekUtratyGPS;

    public ParametryService parametryService;
    public ParametrySieciService parametrySieciService;
    /**
     * Built once, on the first call to getAktualizacja, and then reused.
     */
    TOPAktualizacja _opAktualizacja = null;
    /**
     * Starts true, so the app counts as running in the background until the first ON_START process
     * event. That choice matters for parametry_poziom, speech and notifications.
     */
    private boolean _app_w_tle = true;
    /**
     * -1 means not set yet. With that value isPortrait() returns false, because -1 matches neither
     * portrait constant.
     */
    private int orientacjaEkranu = -1;
    /**
     * Created in onCreate and set back to null in stopApp. getCzasOPST, getBiezacyStatus and
     * getBiezacyStan fall back to defaults when it is null.
     */
    private OPST _OPST = null;
    /**
     * -1 is the "no intent" marker, and skasujIntent restores it.
     */
    private int _itent = -1;
    /**
     * The dialog parameters are handed over once: each getter returns the stored value and clears
     * it, to null or to "" for the text.
     */
    private Integer parametr1Dialogu = null;
    private String tekstDialogu = "";
    private Object parametr2Dialogu = null;
    private Integer parametr3Dialogu = null;
    /**
     * Starts true. In this class it is only read and written through its accessors.
     */
    private boolean _zakazDialogowania = true;
    /**
     * startApp sets it to true and koniecProgramu sets it to false. alertRestartApp shows nothing
     * while it is false.
     */
    private boolean _uruchomiony = false;

    /**
     * wysylanie maila
     */
    public static void wyslijEmail(Context context, String email, String tytul, String tekst) {
        // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
        // one-element array. The text/plain type limits the chooser to apps that accept plain
        // text.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        i.putExtra(Intent.EXTRA_SUBJECT, tytul);
        i.putExtra(Intent.EXTRA_TEXT, tekst);

        // The chooser lets the user pick the app that sends the mail. The empty string is the
        // chooser title.
        context.startActivity(Intent.createChooser(i, ""));
    }

    /**
     * @param ac FragmentActivity
     * @return orientacja EKRANU: {@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT} itd..
     */
    public static int getScreenOrientation(FragmentActivity ac) {
        // getRotation is measured from the display's natural orientation. The pixel dimensions are
        // needed as well to tell whether that natural orientation is portrait or landscape.
        int rotation = ac.getWindowManager().getDefaultDisplay().getRotation();

        // Search for the natural position of the device
        DisplayMetrics dm = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;

        // True when the device is naturally portrait: upright or upside down while taller than
        // wide, or turned a quarter while wider than tall. For example, a portrait-natural phone
        // at ROTATION_90 has width > height and maps to LANDSCAPE.
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
            switch (rotation) {
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            // Landscape-natural devices land here, so each rotation maps to the constant a quarter
            // turn away. For example, a landscape-natural tablet at ROTATION_90 is taller than
            // wide, the condition above is false, and the result is PORTRAIT.
            switch (rotation) {
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    public boolean is_trybPracytrybPracyUruchamianie() {
        return _trybPracy == TrybPracy.trybPracyUruchamianie;
    }

    /**
     * Each mode setter writes an archive entry before switching, so it needs the archive that
     * onCreate creates. Nothing here checks whether one mode may follow another.
     */
    public void set_trybPracy_Uruchamianie() {
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.set_trybPracy_Uruchamianie", "");
        _trybPracy = TrybPracy.trybPracyUruchamianie;
    }

    public boolean is_trybPracy_Praca() {
        return _trybPracy == TrybPracy.trybPracyPraca;
    }

    public void set_trybPracy_Praca() {
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.set_trybPracy_Praca", "");
        _trybPracy = TrybPracy.trybPracyPraca;
    }

    public boolean is_trybPracy_Wylaczanie() {
        return _trybPracy == TrybPracy.trybPracyWylaczanie;
    }

    public void set_trybPracy_Wylaczanie() {
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.set_trybPracy_Wylaczanie", "");
        _trybPracy = TrybPracy.trybPracyWylaczanie;
    }

    /**
     * okno xTerminala dziala w tle (za innym oknem aktywnym)
     */
    public boolean is_app_w_tle() {
        // Reflects the last process lifecycle event received in onAppBackgrounded or
        // onAppForegrounded.
        return _app_w_tle;
    }

    /**
     * czy jest obecnie polaczenie telefoniczne
     */
    public boolean is_polaczenie_telefoniczne() {
        // Only MODE_IN_CALL counts. Ringing and other audio modes give false, and parametry_poziom
        // then picks a background or foreground level.
        AudioManager audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        return (audiomanager.getMode() == AudioManager.MODE_IN_CALL);
    }

    /**
     * czy Pulpit juz wystartowal?
     */
    public boolean is_pulpitDziala() {
        return _pulpitDziala;
    }

    public void set_pulpitDziala(boolean _pulpitDziala) {
        this._pulpitDziala = _pulpitDziala;
    }

    /**
     * czy Pulpit w tle pracuje
     */
    public boolean is_pulpitWTle() {
        return _pulpitWTle;
    }

    public void set_pulpitWTle(boolean _pulpitWTle) {
        this._pulpitWTle = _pulpitWTle;
    }

    /**
     * @return orientacja EKRANU: @see  {@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT} itd.
     */
    public int getOrientacjaEkranu() {
        return orientacjaEkranu;
    }

    public void setOrientacjaEkranu(int orientacjaEkranu) {
        this.orientacjaEkranu = orientacjaEkranu;
    }

    /**
     * lista dostepnych jezykow w xTerminalu
     */
    public String[][] getListaJezykow() {
        // Each row is a string array. inicjacjaJezyka joins entries 0 and 1 of a row with "-" to
        // form a language tag.
        return get_Tablica2w(R.array.jezyki);
    }

    /**
     * Reads an array resource whose items refer to other string-array resources and returns one
     * row per item.
     */
    public String[][] get_Tablica2w(int arrayId) {
        Resources res = getResources();
        TypedArray ta = res.obtainTypedArray(arrayId);
        int n = ta.length();
        String[][] tablica = new String[n][];
        for (int i = 0; i < n; ++i) {
            // getResourceId returns the default 0 for an item that is not a resource reference,
            // and that row is then left null in the result.
            int id = ta.getResourceId(i, 0);
            if (id > 0) {  // if exists
                tablica[i] = res.getStringArray(id);
            }
        }
        // A TypedArray must be recycled after use so the system can reuse it.
        ta.recycle();  // Important!
        return tablica;
    }

    public String get_Czas(Date date) {
        // getTimeFormat follows the user's 12/24-hour setting and locale.
        java.text.DateFormat czas = android.text.format.DateFormat.getTimeFormat(getBaseContext());
        // The formatter is pinned to GMT so the stored time is shown as is, without a shift by the
        // device time zone. Every formatter in this group that shows stored or OPST time does the same.
        czas.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return czas.format(date);
    }

    /**
     * user locale
     */
    public String get_Data(Date date) {
        // The date format follows the user's locale, and it is pinned to GMT for the reason given
        // in get_Czas.
        java.text.DateFormat czas = android.text.format.DateFormat.getDateFormat(getBaseContext());
        czas.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return czas.format(date);
    }

    /**
     * The next two methods differ only in order: date then time, or time then date, joined by one
     * space.
     */
    public String get_DataCzas(Date date) {
        return get_Data(date) + " " + get_Czas(date);
    }

    public String get_CzasData(Date date) {
        return get_Czas(date) + " " + get_Data(date);
    }

    /**
     * Shows the current device time in the device time zone, unlike the stored-time formatters
     * above it. The time pattern is built by hand so that it includes seconds.
     */
    public String get_TerazDataCzas() {
        java.text.DateFormat data = android.text.format.DateFormat.getDateFormat(getBaseContext());
        data.setTimeZone(TimeZone.getDefault());

        java.text.DateFormat czas;
        // The pattern follows the user's 24-hour setting. For example, 14:05:09 comes out as
        // "14:05:09" or as "2:05:09 PM".
        if (android.text.format.DateFormat.is24HourFormat(getBaseContext())) {
            czas = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        } else {
            czas = new SimpleDateFormat("h:mm:ss a", Locale.getDefault());
        }
        czas.setTimeZone(TimeZone.getDefault());

        Date date = new Date();

        return data.format(date) + " " + czas.format(date);
    }

    /**
     * Same layout as get_TerazDataCzas, but the instant comes from getCzasOPST through
     * OPUtils.TerminToDate and both formatters are pinned to GMT. When _OPST is null, getCzasOPST
     * supplies 0.0.
     */
    public String get_TerazDataCzasOPST() {
        java.text.DateFormat data = android.text.format.DateFormat.getDateFormat(getBaseContext());
        data.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        java.text.DateFormat czas;
        if (android.text.format.DateFormat.is24HourFormat(getBaseContext())) {
            czas = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        } else {
            czas = new SimpleDateFormat("h:mm:ss a", Locale.getDefault());
        }
        czas.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        Date date = OPUtils.TerminToDate(getCzasOPST());

        return data.format(date) + " " + czas.format(date);
    }

    /**
     * Time only, taken from the OPST clock, in the user's short time format and in GMT.
     */
    public String get_TerazCzasOPST() {
        java.text.DateFormat czas = android.text.format.DateFormat.getTimeFormat(getBaseContext());
        czas.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return czas.format(OPUtils.TerminToDate(getCzasOPST()));
    }

    /**
     * Date only, taken from the OPST clock, in the user's date format and in GMT.
     */
    public String get_TerazDataOPST() {
        java.text.DateFormat data = android.text.format.DateFormat.getDateFormat(getBaseContext());
        data.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return data.format(OPUtils.TerminToDate(getCzasOPST()));
    }

    /**
     * @return archiwum pracy - lista zdarzen (logi aplikacji, nr wozu, ...)
     */
    public ArchiwumPracyLista get_archiwumPracyLista() {
        return _archiwumPracyLista;
    }

    /**
     * aktualny dialog z Centralą
     */
    public AbstractDialog getDialog() {
        return dialog;
    }

    public void setDialog(AbstractDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns -1 when no intent code is stored.
     */
    public int get_Itent() {
        return _itent;
    }

    public void setIntent(int iIntent) {
        this._itent = iIntent;
    }

    public void skasujIntent() {
        setIntent(-1);
    }

    public EditText get_edytowanePoleQrCode() {
        return _edytowanePoleQrCode;
    }

    public void set_edytowanePoleQrCode(EditText _edytowanePoleQrCode) {
        this._edytowanePoleQrCode = _edytowanePoleQrCode;
    }

    public RozpoznawanieMowy get_rozpoznawanieMowy() {
        return _rozpoznawanieMowy;
    }

    public SyntezaMowy get_syntezaMowy() {
        return _syntezaMowy;
    }

    public ParseryNaMowe get_parseryNaMowe() {
        return _parseryNaMowe;
    }

    public ParserZlecenieNaMowe get_parserZlecenieNaMowe() {
        return _parserZlecenieNaMowe;
    }

    public DroidGeocoder get_geocoder() {
        return _geocoder;
    }

    /**
     * Read-once: a second call without a new set returns null.
     */
    public Integer getParametr1Dialogu() {
        Integer p = parametr1Dialogu;
        parametr1Dialogu = null;
        return p;
    }

    public void setParametr1Dialogu(Integer paramterDialogu) {
        this.parametr1Dialogu = paramterDialogu;
    }

    /**
     * Read-once in the same way as parametr1Dialogu.
     */
    public Integer getParametr3Dialogu() {
        Integer p = parametr3Dialogu;
        parametr3Dialogu = null;
        return p;
    }

    public void setParametr3Dialogu(Integer paramterDialogu) {
        this.parametr3Dialogu = paramterDialogu;
    }

    /**
     * Read-once: the text is reset to "", so a second call returns an empty string.
     */
    public String getTekstDialogu() {
        String t = tekstDialogu;
        tekstDialogu = "";
        return t;
    }

    public void setTekstDialogu(String tekst) {
        this.tekstDialogu = tekst;
    }

    /**
     * Delegates to parametryService, which onCreate creates first of all the services. Any call
     * before onCreate therefore fails on a null service.
     */
    public Parametry parametry() {
        return parametryService.getParametry();
    }

    public ParametrySieci parametrySieci() {
        return parametrySieciService.getParametry();
    }

    /**
     * Looks up the fleet parameters for _OPST's fleet. Unlike the getters below, it does not check
     * _OPST for null.
     */
    public ParametryFlota parametryFloty() {
        return parametrySieci().parametryFloty(_OPST.getFlota());
    }

    /**
     * Picks one of three levels, in this priority: phone call first, then background, then
     * foreground. For example, during a call with the app in the background, getPodTelefonem wins.
     */
    public int parametry_poziom(ParametryDzwiekPoziom poziom) {
        if (is_polaczenie_telefoniczne()) {
            return poziom.getPodTelefonem();
        } else if (is_app_w_tle()) {
            return poziom.getPodSpodem();
        } else {
            return poziom.getNaWierzchu();
        }
    }

    /**
     * Read-once: the value is returned and the field cleared to null.
     */
    public Object getParametr2Dialogu() {
        Object p = parametr2Dialogu;
        parametr2Dialogu = null;
        return p;
    }

    public void setParametr2Dialogu(Object paramterDialogu) {
        this.parametr2Dialogu = paramterDialogu;
    }

    public boolean is_zakazDialogowania() {
        return _zakazDialogowania;
    }

    public void set_zakazDialogowania(boolean _zakazDialogowania) {
        this._zakazDialogowania = _zakazDialogowania;
    }

    public boolean is_uruchomiony() {
        return _uruchomiony;
    }

    public void set_uruchomiony(boolean _uruchomiony) {
        this._uruchomiony = _uruchomiony;
    }

    public OPST getOPST() {
        return _OPST;
    }

    /**
     * Returns 0.0 when OPST is not present, which happens before onCreate or after stopApp.
     */
    public double getCzasOPST() {
        if (_OPST != null) {
            return _OPST.getCzas();
        } else {
            return 0.0;
        }
    }

    /**
     * Returns null when OPST is not present, so callers must handle null.
     */
    public BiezacyStatus getBiezacyStatus() {
        if (_OPST != null) {
            return _OPST.getBiezacyStatus();
        } else {
            return null;
        }
    }

    public BiezacyStan getBiezacyStan() {
        if (_OPST != null) {
            return _OPST.getBiezacyStan();
        } else {
            return null;
        }
    }

    /**
     * ustawia zadany  jezyk programu
     */
    public void setJezyk(String jezyk) {
        // Stores the language through tmpSetJezyk and also passes it to OPST when OPST is present.
        parametryService.tmpSetJezyk(jezyk);
        if (_OPST != null) {
            _OPST.setJezyk(jezyk);
        }
    }

    /**
     * ustawia polskie locale (pl_PL) jako domyslne
     */
    public static void setLocalePl(Context context) {
        // Sets both the JVM default locale and the application resources to pl_PL. The new
        // Configuration carries only the locale, and passing null keeps the current display
        // metrics.
        Locale locale = new Locale("pl", "PL");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    /**
     * zmiana locale jezyka programu
     */
    public static void setLocale(Activity activity, String languageCode) {
        // The language code alone gives a locale with no country, for example "pl" instead of
        // "pl_PL".
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // The activity's own Configuration object is changed in place and then pushed back into
        // its Resources, so strings loaded later come in the new language.
        resources.updateConfiguration(config,
                resources.getDisplayMetrics());

        config.setLocale(locale);

        activity.createConfigurationContext(config);
    }

    /**
     * Copies the configuration before changing its locale so the caller's context keeps its own
     * settings. The Resources returned belong to a separate derived context.
     */
    Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Configuration conf = context.getResources().getConfiguration();
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);

        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    protected BroadcastReceiver setupLangReceiver() {
        // Registers the receiver at most once per process, and each later call returns the same
        // instance.
        if (_langReceiver == null) {
            _langReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Runs when the system locale changes and passes the new default locale tag,
                    // such as "pl-PL", to OPST.
                    _OPST.setJezyk(Locale.getDefault().toLanguageTag());
                }
            };
            IntentFilter f = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(_langReceiver, f);
        }
        return _langReceiver;
    }

    @Override
    public void onCreate() {
        // The order matters. Parameters come before ustawTemat, which reads the theme ID, and the
        // archive comes before the first log entry.
        super.onCreate();

        setupLangReceiver();

        // Replaces the default handler for uncaught exceptions on every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Subscribes to process-wide ON_START and ON_STOP events, which drive _app_w_tle through
        // the two annotated methods below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Must come first, because ustawTemat and every call to parametry() read through this
        // service.
        parametryService = new ParametryService(this);

        // The archive must exist before the log entry on the next logging line and before any
        // set_trybPracy_* call.
        _archiwumPracyLista = new ArchiwumPracyLista(this);
        parametrySieciService = new ParametrySieciService(this);

        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.onCreate", "");

        ustawTemat();
        jingle = new Jingle(getBaseContext());
        // OPST gets a reference to this App but is only started later, by startApp.
        _OPST = new OPST(this);
        _opoznionyDymekUtratyGPS = new OpoznionyDymekUtratyGPS(this);
        _rozpoznawanieMowy = new RozpoznawanieMowy(this);
        // Speech synthesis and both speech parsers are fixed to pl_PL. The geocoder uses whatever
        // default locale the device has at this moment.
        _syntezaMowy = new SyntezaMowy(this, new Locale("pl", "PL"));
        _parseryNaMowe = new ParseryNaMowe(this, new Locale("pl", "PL"));
        _parserZlecenieNaMowe = new ParserZlecenieNaMowe(this, new Locale("pl", "PL"));
        _geocoder = new DroidGeocoder(Locale.getDefault() );
        _wibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void inicjacjaJezyka() {
        // Only fills in a language when none is stored yet. It compares the device tag with each
        // "lang-COUNTRY" pair from the list and falls back to "en-US".
        if (parametry().getJezyk().isEmpty()) {
            String[][] jezyki = getListaJezykow();
            String jezykTelefonu = Locale.getDefault().toLanguageTag();
            String jezykTerminala = "en-US";

            for (String[] strings : jezyki) {
                // Each row must hold at least two strings. For example, a row {"de","DE",...}
                // gives "de-DE", which matches a device tag of "de-DE". A device tag of "fr-CA"
                // with no matching row leaves "en-US".
                String jezyk = strings[0] + "-" + strings[1];
                if (jezykTelefonu.equals(jezyk)) {
                    jezykTerminala = jezyk;
                    break;
                }
            }

            parametryService.tmpSetJezyk(jezykTerminala);
        }
    }

    public boolean isJezykPolski() {
        // An exact tag match is needed, so "pl" alone, without a country, gives false.
        return Locale.getDefault().toLanguageTag().equals("pl-PL");
    }

    /**
     * zmienia wyglad aplikacji xTerminal
     */
    public void ustawTemat() {
        // Applies the theme resource ID from the parameters to the application context.
        setTheme(parametry().themeId());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Called when the last activity of the process stops. From then on, sound and speech use
        // their background levels.
        _app_w_tle = true;
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.onAppBackgrounded", "", "");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // Called when the first activity of the process starts, which switches to the foreground
        // levels.
        _app_w_tle = false;
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.onAppForegrounded", "", "");
    }

    @Override
    protected void finalize() throws Throwable {
        // Logs and then runs the full shutdown through stopApp before the superclass finalizer.
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.finalize", "", "");
        stopApp();
        super.finalize();
    }

    /**
     * Wystartowanie xTerminalService
     */
    public void start_xTerminalService() {
        // The non-null intent marks that the service was already started, so repeated calls do
        // nothing.
        if (_xTerminalServiceIntent != null) {
            return;
        }

        _xTerminalServiceIntent = new Intent(this, xTerminalService.class);

        _xTerminalServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // The cast works only when the service returns its own xTerminalServiceBinder from
                // the same process.
                xTerminalService.xTerminalServiceBinder binder = (xTerminalService.xTerminalServiceBinder) service;
                _xTerminalService = binder.getServiceInstance();
                // After registering, the service is immediately given the current car status
                // through zmianaStatusuWozWStrefie, which needs _OPST to exist.
                _xTerminalService.rejestracjaAplikacji(App.this);
                zmianaStatusuWozWStrefie();
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                // Losing the service connection ends the whole program, through stopApp and
                // System.exit.
                koniecProgramu();
            }
        };

        ContextCompat.startForegroundService(this, _xTerminalServiceIntent);
        // Flags 0 means no BIND_AUTO_CREATE. The bind only attaches to a running service, which is
        // why the foreground start on the previous line comes first.
        bindService(_xTerminalServiceIntent, _xTerminalServiceConnection, 0);

        _notificationManager = NotificationManagerCompat.from(this);
        // On Android O and later, channels must exist before the helpers below can post into them.
        // On older versions these calls do nothing.
        xTerminal_Status_createNotificationChannel();
        xTerminal_Wiadomosc_createNotificationChannel();
        xTerminal_Infomacja_createNotificationChannel();
        xTerminal_Dialog_od_Centrali_createNotificationChannel();
        xTerminal_Gielda_createNotificationChannel();
        _notyfikacjaWiadomosc = new NotyfikacjaWiadomosc(this, xTerminal_Wiadomosc_KANAL_POWIADOMIEN_ID, xTerminal_Wiadomosc_KANAL_POWIADOMIEN_KOMUNIKAT_ID);
        _notyfikacjaInformacja = new NotyfikacjaInformacja(this, xTerminal_Informacja_KANAL_POWIADOMIEN_ID, xTerminal_Informacja_KANAL_POWIADOMIEN_KOMUNIKAT_ID);
        _notyfikacjaDialogOdCentrali = new NotyfikacjaDialogOdCentrali(this, xTerminal_Dialog_Od_Centrali_KANAL_POWIADOMIEN_ID, xTerminal_Dialog_Od_Centrali_KANAL_POWIADOMIEN_KOMUNIKAT_ID);
        _notyfikacjaGielda = new NotyfikacjaGielda(this, xTerminal_Gielda_KANAL_POWIADOMIEN_ID, xTerminal_Gielda_KANAL_POWIADOMIEN_KOMUNIKAT_ID);
    }

    /**
     * Zatrzymanie  xTerminalService
     */
    private void stop_xTerminalService() {
        if (_xTerminalServiceConnection != null) {
            // Unbinds first, then tells the service to shut down, then stops it.
            unbindService(_xTerminalServiceConnection);
        }
        if (_xTerminalService != null) {
            _xTerminalService.wylacz();
        }
        if (_xTerminalServiceIntent != null) {
            stopService(_xTerminalServiceIntent);
        } else {
            // When the service was never started there is no intent to stop, so the process is
            // killed instead. cancelAll below is then not reached.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        if (_notificationManager != null) {
            _notificationManager.cancelAll();
        }
    }

    @Override
    public void wykonajAkcje(AbstractAkcja akcja) {
    }

    /**
     * uruchamia OPST i ustawia jezyk
     */
    public void startApp() {
        // Marks the app as running before OPST starts, so alertRestartApp can show its notices
        // from that point on.
        set_uruchomiony(true);
        if (_OPST != null) {
            _OPST.startOPST();
        }

        // Sends the current default locale tag to OPST after it has started.
        _OPST.setJezyk(Locale.getDefault().toLanguageTag());
    }

    /**
     * Tworzy kanal powiadomien.
     * Kanal musi byc utworzony przed publikacja jakiegokolwiek powiadomienia
     */
    private void xTerminal_Status_createNotificationChannel() {
        // Channels exist only from Android O (API 26). The status channel uses high importance and
        // a blue light and sets no vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = xTerminal_Status_KANAL_POWIADOMIEN_ID;
            String description = "Status wozu i sieci";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(xTerminal_Status_KANAL_POWIADOMIEN_ID, name, importance);
            channel.setDescription(description);
            channel.setLightColor(Color.BLUE);
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(channel);
        }
    }


    /**
     *  android notification
     */
    private void xTerminal_Dialog_od_Centrali_createNotificationChannel() {
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance, public lock-screen visibility, a badge, a red light and vibration
            // make dialog notifications the most intrusive kind.
            CharSequence name = "xTerminal_Dialog_od_centrali";
            String description = "Zapytanie od centrali";

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(xTerminal_Dialog_Od_Centrali_KANAL_POWIADOMIEN_ID, name, importance);
            channel.setDescription(description);
            // Configure the notification channel.
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // The pattern reads wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            nm.createNotificationChannel(channel);
        }
    }

    /**
     * Same settings as the dialog channel, for exchange notifications.
     */
    private void xTerminal_Gielda_createNotificationChannel() {
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = xTerminal_Gielda_KANAL_POWIADOMIEN_ID;
            String description = "Gie\ufffdda";

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(xTerminal_Gielda_KANAL_POWIADOMIEN_ID, name, importance);
            channel.setDescription(description);
            // Configure the notification channel.
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            nm.createNotificationChannel(channel);
        }
    }

    /**
     * android notification
     */
    private void xTerminal_Wiadomosc_createNotificationChannel() {
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same settings as the dialog channel, for messages to the car.
            CharSequence name = xTerminal_Wiadomosc_KANAL_POWIADOMIEN_ID;
            String description = "Komunikat do wozu";

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(xTerminal_Wiadomosc_KANAL_POWIADOMIEN_ID, name, importance);
            channel.setDescription(description);
            // Configure the notification channel.
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            nm.createNotificationChannel(channel);
        }
    }

    private void xTerminal_Infomacja_createNotificationChannel() {
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same settings as the dialog channel, for car state information.
            CharSequence name = xTerminal_Informacja_KANAL_POWIADOMIEN_ID;
            String description = "Informacja o zmianie stanu wozu";

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(xTerminal_Informacja_KANAL_POWIADOMIEN_ID, name, importance);
            channel.setDescription(description);
            // Configure the notification channel.
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            nm.createNotificationChannel(channel);
        }
    }

    /**
     * 1. xTerminal
     * {@link #stop_xTerminalService()}
     * <p>
     * 2. OPST
     * {@link OPST#stopOPST()}
     * <p>
     * kolejnosc!
     */
    private void stopApp() {
        // The GPS-loss bubble is stopped first, and the service is stopped while _OPST still
        // exists. Nulling _OPST afterwards makes the guarded getters return their defaults.
        if (_opoznionyDymekUtratyGPS != null) {
            _opoznionyDymekUtratyGPS.Stop();
        }
        stop_xTerminalService();
        if (_OPST != null) {
            _OPST.stopOPST();
        }
        _OPST = null;
    }

    /**
     * Zamkniecie programu
     */
    public void koniecProgramu() {
        // Clears the running flag, shuts down in order and exits the JVM with status 0.
        set_uruchomiony(false);
        stopApp();
        System.exit(0);
    }

    // --------------------------  OKNA (ekrany) -------------------------------


    public void startOknoPowiadomienieZakonczonaWeryfikacja() {
        // Like most window starts here, it does nothing unless the work mode is Praca. The long
        // vibration lasts 1000 ms.
        if (!is_trybPracy_Praca()) {
            return;
        }

        dlugaWibracja();
        Intent intent = new Intent(this, OknoPowiadomienieZakonczonaWeryfikacja.class);
        startOkna(intent);
    }

    public void startOknoPowiadomienieTrwaWeryfikacja(boolean zezwolenieNaPrace) {
        if (!is_trybPracy_Praca()) {
            return;
        }

        dlugaWibracja();
        Intent intent = new Intent(this, OknoPowiadomienieTrwaWeryfikacja.class);
        // The boolean travels to the verification notice window under the key "zezwolenieNaPrace".
        intent.putExtra("zezwolenieNaPrace", zezwolenieNaPrace);
        startOkna(intent);
    }


    /**
     * @param obslugaPrzyciskuTak 0 - NIE, 1 - EXIT, 2 - RESTART
     */
    public void startOknoPowiadomieniaShow(int idStringPowiadomienie, int obslugaPrzyciskuTak) {
        startOknoPowiadomieniaShow(resToString(idStringPowiadomienie), obslugaPrzyciskuTak);
    }

    /**
     * Empty text shows nothing. Any button mode other than 0 switches the work mode to Wylaczanie
     * before the window opens, so later gated window starts and broadcasts return early.
     */
    public void startOknoPowiadomieniaShow(String iStringPowiadomienie, int obslugaPrzyciskuTak) {
        if (OPUtils.isEmpty(iStringPowiadomienie)) {
            return;
        }

        if (obslugaPrzyciskuTak != 0) {
            set_trybPracy_Wylaczanie();
        }

        dlugaWibracja();

        // The window gets the text under "pytanie" and the button mode under
        // "obslugaPrzyciskuTak".
        Intent intent = new Intent(this, OknoPowiadomienie.class);
        intent.putExtra("pytanie", iStringPowiadomienie);
        intent.putExtra("obslugaPrzyciskuTak", obslugaPrzyciskuTak);
        startOkna(intent);
    }

    public void startOknoOtwarcieStronyWWWShow(int idStringPowiadomienie, int idStringStronaWWW) {
        startOknoOtwarcieStronyWWWShow(resToString(idStringPowiadomienie), resToString(idStringStronaWWW));
    }

    /**
     * Nothing happens when the notice text is empty. The page address is passed on unchecked.
     */
    public void startOknoOtwarcieStronyWWWShow(String iPowiadomienie, String iStronaWWW) {
        if (OPUtils.isEmpty(iPowiadomienie)) {
            return;
        }

        dlugaWibracja();

        Intent intent = new Intent(this, OknoOtwarcieStronyWWW.class);
        intent.putExtra("pytanie", iPowiadomienie);
        intent.putExtra("stronaWWW", iStronaWWW);
        startOkna(intent);
    }

    public void startOknoReklamyTaksometruShow() {
        // The ad is skipped when network parameters forbid it.
        if (parametrySieci().getParametry_ogolne().getZakazReklamyTaksometru()) {
            return;
        }

        // sprawdzam czy zaistalowana
        Intent intent = getPackageManager().getLaunchIntentForPackage(resToString(R.string.xTaksometr_GN_PACKAGE));
        if (intent != null) {
            // jest zainstalowany

            return;
        }

        // przygotowuje do startu Okna Powiadomienia
        wibracja();

        // This goes directly to startOkna, so button mode 3 does not pass through
        // startOknoPowiadomieniaShow and leaves the work mode unchanged.
        intent = new Intent(this, OknoPowiadomienie.class);
        intent.putExtra("obrazek", R.drawable.wirtualni_kasa_taksometr_i_ja_v1);
        intent.putExtra("czasZaniku", 10);
        intent.putExtra("obslugaPrzyciskuTak", 3);
        intent.putExtra("etykietaPrzyciskuTak", R.string.OknoReklamyTaksometru_etykietaPrzyciskuTak);
        intent.putExtra("tekstDodatkowy", resToString(R.string.xTaksometr_Strona_WWW_taksometru));
        intent.putExtra("pokazPrzyciskNie", true);
        intent.putExtra("etykietaPrzyciskuNie", R.string.OknoReklamyTaksometru_etykietaPrzyciskuNie);
        startOkna(intent);
    }

    public void przymusoweWylacznieProgramu(int idString) {
        przymusoweWylacznieProgramu(resToString(idString));
    }

    public void przymusoweWylacznieProgramu(String s) {
        // Button mode 1 is the EXIT handling, so the work mode switches to Wylaczanie.
        startOknoPowiadomieniaShow(s, 1);
    }

    public void alertRestartApp(int idString) {
        alertRestartApp(resToString(idString));
    }

    public void alertRestartApp(String s) {
        // Shows nothing before startApp or after koniecProgramu. Button mode 2 requests a restart.
        if (!is_uruchomiony()) {
            return;
        }

        startOknoPowiadomieniaShow(s, 2);
    }

    /**
     * restart aplikacji po delay ms (1000 = 1sek)
     */
    public void restart(int delay) {
        int i = delay;
        // A delay of 0 becomes 1 ms, so the alarm is always set in the future. For example,
        // restart(0) schedules now + 1 ms.
        if (i == 0) {
            i = 1;
        } //zeby nigdy nie bylo zera

        final App another = this;

        Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending restart created the
        // same way.
        PendingIntent intent = PendingIntent.getActivity(another, 0, restartIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) another.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms use wall-clock time and do not wake a sleeping device. The process then exits
        // with status 2, and the alarm relaunches the app.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + i ,intent);
        System.exit(2);
    }

    public void komunikatPomocniczy(int idString) {
        // Button mode 0 leaves the work mode unchanged.
        startOknoPowiadomieniaShow(idString, 0);
    }

    /**
     * numerWersji xx.yy/zz
     */
    public String getWersjaProgramuString() {
        // Formats the number from getNumerWersjiDlaOPST back into its dotted string form.
        return TOPAktualizacja.Companion.wersjaIntDoStringRC(this.getNumerWersjiDlaOPST());
    }

    /**
     * nrWersji  tylko liczby dsl 323 325...
     */
    public int getNrWersjiProgramu() {
        int wersja = 0;

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // Returns 0 if the package lookup fails, because the exception is ignored.
            wersja = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return wersja;
    }

    /**
     * numer wersji 12.13/14
     */
    public int getNumerWersjiDlaOPST() {
        int wersja = 0;

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // Converts versionName to an integer through TOPAktualizacja. The result is 0 if the
            // package lookup fails.
            wersja = TOPAktualizacja.Companion.wersjaStringDoInt(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return wersja;
    }

    public String WozInfo() {
        // Builds a one-line device and licence summary used as the mail subject. It needs _OPST to
        // be present.
        return getWersjaProgramuString() + " (" + getNrWersjiProgramu() + "), " +
                getOPST().getLicencjaFirma() + ", " +
                resToString(R.string.Woz) + " " + getOPST().getNrWozu() + ", " +
                "SN=" + getOPST().getLicencjaSN() + ", " +
                ", " + "Uid=" + getIdUrzadzenia() + ", " +
                getDeviceName();
    }

    public void wyslijEmail(Context context, String tekst) {
        // Sends to the address stored in the OPST_email string resource.
        wyslijEmail(context, getString(R.string.OPST_email), WozInfo(), tekst);
    }

    public TOPAktualizacja getAktualizacja() {
        if (_opAktualizacja == null) {
            // The arguments are captured on the first call: version, the OPST client identifier,
            // the OPST ID, free memory in MiB and the SDK level. Later calls return the same
            // object even if those values change.
            _opAktualizacja = new TOPAktualizacja(TOPAktualizacja.Companion.wersjaIntDoString(getNumerWersjiDlaOPST()), _OPST._OPSTClient.Identyfikator,
                    parametry().getOpstId(), get_availableMemory(false), Build.VERSION.SDK_INT);
        }
        return _opAktualizacja;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String modelInfo;
        // Avoids repeating the maker's name. A model "X1" from maker "Maker" gives "Maker X1",
        // while a model "Maker X1" stays as it is. The startsWith check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            modelInfo = OPUtils.capitalize(model);
        } else {
            modelInfo = OPUtils.capitalize(manufacturer) + " " + model;
        }

        // The result reads "Android sdk N (release, maker and model)".
        return String.format(java.util.Locale.getDefault(), "Android sdk %d (%s, %s)", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, modelInfo);
    }


    public String getIdUrzadzenia() {
        // ANDROID_ID from Settings.Secure.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String resToString(int iRes) {
        return this.getResources().getString(iRes);
    }

    public void wibracja() {
        // The short 100 ms vibration happens only when the beep setting is on. dlugaWibracja, by
        // contrast, always vibrates for 1000 ms.
        if (parametry().getDzwiekBeepWlaczone()) {
            if (_wibrator != null) {
                _wibrator.vibrate(100);
            }
        }
    }

    public void dlugaWibracja() {
        if (_wibrator != null) {
            _wibrator.vibrate(1000);
        }
    }

    public int getGlosnosc() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Reads the current media-stream volume.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * zwraca stan baterii 0-100
     */
    public int getBateria() {
        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage.
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return batLevel;
    }

    /**
     * 1 - w ladowaniu, 0 - nie
     */
    public int getLadowanie() {
        int ladowanie = 0;

        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        // Only the CHARGING status counts. Full or discharging gives 0.
        if (bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS) == BatteryManager.BATTERY_STATUS_CHARGING) {
            ladowanie = 1;
        }

        return ladowanie;
    }

    /**
     * piknij i wibruj
     */
    public void play(int rodzajJinglaId, int poziom) {
        // The beep jingle is never played as sound; it becomes the short vibration. Other jingles
        // play only when sound is enabled, at the given level.
        if (rodzajJinglaId == Jingle.RodzajeJingli.beep.ordinal()) {
            wibracja();
        } else if (parametry().getDzwiekWlaczone()) {
            jingle.play(rodzajJinglaId, poziom);
        }
    }

    /**
     * piknij i wibruj
     * parametry().getDzwiekWlaczone() sprawdzane w metodzie
     */
    public void play(Jingle.RodzajeJingli rodzaj, int poziom) {
        // Same rule as the integer overload, matched by enum value instead of ordinal.
        if (rodzaj == Jingle.RodzajeJingli.beep) {
            wibracja();
        } else if (parametry().getDzwiekWlaczone()) {
            jingle.play(rodzaj, poziom);
        }
    }

    public void zadzwon(String iNumer) {
        try {
            // A NumberFormatException from this conversion ends the call silently.
            String t = OPUtils.CiagNaLiczbe(iNumer);
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.parse("tel:" + t));

            try {
                // When CALL_PHONE is not granted, the forced-shutdown notice opens, and that also
                // switches the work mode to Wylaczanie. Other exceptions are only printed.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    przymusoweWylacznieProgramu(R.string.OknoStartowe_Nie_wyrazono_zgody_na_uprawnienia_aplikacji_potrzebne_do_pracy_terminala_Program_zostanie_teraz_zamkniety);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (NumberFormatException nex) {
            return;
        }
    }

    public void sendSMS(String iNumer, String iTekst) {
        // Hands the SMS to OPST and needs _OPST to be present.
        _OPST.sendSMS(iNumer, iTekst);
    }

    /**
     * rozjasnienie ekranu
     */
    public void rozjasnijEkran() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire. Releasing right away leaves the
        // normal screen timeout in charge.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "xTerminal:rozjasnijEkran");

        wakeLock.acquire();
        wakeLock.release();
    }

    /**
     * Measures the current display through getScreenOrientation. The overload below uses the
     * stored value instead.
     */
    public boolean isPortrait(FragmentActivity ac) {
        int o = App.getScreenOrientation(ac);
        return o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    public boolean isPortrait() {
        int o = getOrientacjaEkranu();
        return o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }


    /**
     * dostepna ilosc pamieci ogolne
     */
    public long get_availableMemory(boolean bajty) {
        // With bajty false the byte count is divided by 0x100000 (1,048,576) to give MiB. For
        // example, 3,221,225,472 bytes becomes 3072.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        if (bajty) {
            return mi.availMem;
        } else {
            return (mi.availMem / 0x100000L);
        }
    }

    /**
     * dostepna ilosc pamieczi storage
     */
    public long get_AvailableStorage(boolean bajty) {
        // Measures free space on the data partition, converted to MiB when bajty is false.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        if (bajty) {
            return statFs.getAvailableBytes();
        } else {
            return (statFs.getAvailableBytes() / 0x100000);
        }
    }

    public void usunietoZeStrefy() {
        // Plays the jingle at the level for the current phone or background state, then refreshes
        // the full status.
        play(Jingle.RodzajeJingli.usunietyZeStrefy, parametry_poziom(parametry().getDzwiekUsunietyZeStrefyPoziom()));
        zmianaStatusuWozWStrefie();
    }

    public void zapisanoDoStrefy() {
        // Reaches the desktop only when it is already running, and the broadcast is logged.
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_ZAPISANO_DO_STREFY, true);
    }

    public void zmianaStatusuGPS() {
        // The delayed GPS-loss bubble starts only when warnings are enabled, the GPS status is
        // historical, missing or inaccurate, and the bubble is not already running, so repeated
        // updates don't restart it.
        if ((_OPST.isGdyBrakGpsToOstrzegaj()) &&
                ((_OPST.getBiezacyStatus().get_statusGPS() instanceof StatusGPSHistoryczny) ||
                        (_OPST.getBiezacyStatus().get_statusGPS() instanceof StatusGPSBrak) ||
                        (_OPST.getBiezacyStatus().get_statusGPS() instanceof StatusGPSNiedokladny)) &&
                (!_opoznionyDymekUtratyGPS.isDziala())) {

            _opoznionyDymekUtratyGPS.Start();
        }

        // The desktop is informed on every GPS status change, without a log entry.
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_ZMIANA_STATUSU_GPS, false);
    }

    public void stanStrefOdswiezony() {
        // Broadcast to the running desktop only, and not logged.
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_STAN_STREF_ODSWIEZONY, false);
    }

    public void zmianaStatusuPracyWozu() {
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_ZMIANA_STATUSU_WOZU, true);
    }

    public void zmianaStrefyGdzieJestem() {
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_STREFA_GDZIE_JESTEM_ODSWIEZONA, true);
    }

    public void zmianaStatusuWozWStrefie() {
        // Wakes the screen first, so the status change is visible.
        rozjasnijEkran();

        // The false variant of the status text goes into the archive. The service, once connected,
        // gets both variants and the speech level.
        String sssw = _OPST.statusWozuPelny(false);

        get_archiwumPracyLista().dodajWpis_TYP_STATUS_WOZU(sssw, "");

        if (_xTerminalService != null) {
            _xTerminalService.pokazStatusy(sssw, _OPST.statusWozuPelny(true), parametry_poziom(parametry().getMowaMojStatusPoziom()));
        }
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_ZMIANA_STATUSU_WOZU_W_STREFIE, true);

        // The jingle plays after the broadcast. This method is also called from onServiceConnected
        // and from several zone events.
        play(Jingle.RodzajeJingli.zmianaStatusuWozWStrefie, parametry_poziom(parametry().getDzwiekZmianaPozycjiWozuWStrefiePoziom()));
    }

    public void liczbaWozowWStrefachOdswiezona() {
        // The next three counters are sent to the running desktop only and are not logged.
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_LICZBA_WOZOW_W_STREFACH_ODSWIEZONA, false);
    }

    public void liczbaZlecenDoWydaniaOdswiezona() {
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_LICZBA_ZLECEN_DO_WYDANIA_ODSWIEZONA, false);
    }

    public void liczbaZlecenNaGieldzieOdswiezona() {
        wyslijIntencjeDoDzialajacegoPulpitu(R.string.AKCJA_LICZBA_ZLECEN_NA_GIELDZIE_ODSWIEZONA, false);
    }

    public void pierwszyWStrefie() {
        // Gaining first place and losing it play the same jingle at the same level.
        play(Jingle.RodzajeJingli.pierwszyWstrefie, parametry_poziom(parametry().getDzwiekPierwszyWStrefiePoziom()));
        zmianaStatusuWozWStrefie();
    }

    public void utrataPierwszejPozycjiWStrefie() {
        play(Jingle.RodzajeJingli.pierwszyWstrefie, parametry_poziom(parametry().getDzwiekPierwszyWStrefiePoziom()));
        zmianaStatusuWozWStrefie();
    }

    public void weryfikacjaKierowcyStart(long liczbaSekundDoPrzeterminowania) {
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.weryfikacjaKierowcyStart", "");

        final Intent intent = new Intent();
        final Bundle extras = new Bundle();
        // The extra's key comes from a string resource, so the receiver must read it with the same
        // resource.
        extras.putLong(resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_START_SEKUNDY_DO_PRZETERMINOWANIA), liczbaSekundDoPrzeterminowania);
        intent.setAction(resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_START));
        intent.putExtras(extras);

        // Starts the desktop activity if it is not running, and logs.
        wyslijIntencjeDoPulpitu(intent, true, true);
    }

    public void weryfikacjaKierowcyStop() {
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.weryfikacjaKierowcyStop", "");

        Intent intent = new Intent();
        intent.setAction(resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_STOP));

        //zawsze na pulpit
        intent.setClass(getApplicationContext(), OknoPulpit.class);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);

        przesunPulpitNaWierzch();

        intent.setClass(getApplicationContext(), OknoWeryfikacjaKierowcy.class);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);


        intent.setClass(getApplicationContext(), OknoPowiadomienieTrwaWeryfikacja.class);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    public void zleceniaOczekujaceOdswiez() {
        Intent intent = new Intent();
        intent.setAction(resToString(R.string.AKCJA_ZLECENIA_OCZEKUJACE_ODSWIEZ));

        //zawsze na pulpit
        wyslijIntencjeDoPulpitu(intent, true, false);
    }

    public void noweZlecenie() {
        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.noweZlecenie", "");

        Intent intent = new Intent();
        intent.setAction(resToString(R.string.AKCJA_NOWE_ZLECENIE));

        //zawsze na pulpit
        wyslijIntencjeDoPulpitu(intent, true, true);
    }

    public void odebranaTrescZlecenia(boolean noweZlecenie) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // The flag distinguishes a fresh order from details for one already known.
        extras.putBoolean(resToString(R.string.AKCJA_TRESC_ZLECENIA_NOWE_ZLECENIE), noweZlecenie);
        intent.setAction(resToString(R.string.AKCJA_TRESC_ZLECENIA));
        intent.putExtras(extras);

        //zawsze na pulpit.
        wyslijIntencjeDoPulpitu(intent, true, true);
    }

    public void noweZlecenieGielda(OPST.NoweZlecenieGielda so) {
        // Speaks only when the app is in the background and the order can be accepted, always at
        // the background level taken straight from the parameters.
        if ((is_app_w_tle()) && (so.isAkcesowalne())) {
            _syntezaMowy.powiedzTerminal(getString(R.string.Gielda) + ": " + so.get_RozszerzoneInfo(), parametry().getMowaGieldaPoziom().getPodSpodem());
        }
        // A notification is posted when the desktop or the whole app is in the background. The 5
        // is passed through to NotyfikacjaGielda unchanged.
        if ((is_pulpitWTle()) || (is_app_w_tle()))
            _notyfikacjaGielda.start(getString(R.string.Gielda) + ": " + so.get_RozszerzoneInfo(), false, 5);
    }

    public void pokazWiadomosc(Wiadomosc w) {
        String s = "";
        // Only messages to the car get the sender prefix in large text.
        if (w.is_doWozu()) {
            s = "<big>" + w.getNadawca(this, _OPST.getKomunikator()) + ": </big>";
        }
        // The new message is placed ahead of the stored history, which is turned back into HTML
        // first. For example, "Hi" from sender X gives " * <big>X: </big><b><big>Hi</big></b>"
        // followed by a blank line and the older messages.
        s =
                " * " +
                        s +
                        "<b>" +
                        (w.is_doWozu() ? "<big>" + w.get_tekst() + "</big>" : w.get_tekst()) +
                        "</b>" +
                        (_OPST.get_Wiadomosci().get_Wiadomosci() != null ? "<br /><br />" + Html.toHtml(_OPST.get_Wiadomosci().get_Wiadomosci()) : "");

        // The history is stored as a Spanned, newest first.
        _OPST.get_Wiadomosci().set_Wiadomosci(Html.fromHtml(s));

        // The message fields go to the desktop only while it runs, and are never a reason to start
        // it.
        if (is_pulpitDziala()) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putBoolean(resToString(R.string.AKCJA_POKAZ_WIADOMOSC_DO_WOZU), w.is_doWozu());
            //nrNadawcy
            extras.putInt(resToString(R.string.AKCJA_POKAZ_WIADOMOSC_NR_NADAWCY), w.get_nrNadawcy());
            extras.putInt(resToString(R.string.AKCJA_POKAZ_WIADOMOSC_TYP_WIADOMOSCI), w.get_typWiadomosci().ordinal());
            extras.putString(resToString(R.string.AKCJA_POKAZ_WIADOMOSC_TEKST), w.get_tekst());
            extras.putDouble(resToString(R.string.AKCJA_POKAZ_WIADOMOSC_TERMIN), w.get_termin());
            extras.putInt(resToString(R.string.AKCJA_POKAZ_WIADOMOSC_CHARAKTER_WIADOMOSCI), w.get_charakterWiadomosci().ordinal());
            intent.setAction(resToString(R.string.AKCJA_POKAZ_WIADOMOSC));
            intent.putExtras(extras);
            wyslijIntencjeDoPulpitu(intent, false, true);
        }
        boolean alarm = false;
        // s is reused: from here on it holds the plain sender prefix for the notification, and it
        // stays empty for general messages.
        s = "";
        if (w.is_doWozu()) {
            play(Jingle.RodzajeJingli.wiadomoscDoWozu, parametry_poziom(parametry().getDzwiekSmsMojePoziom()));
            s = w.getNadawca(this, _OPST.getKomunikator()) + ": ";
            // Only messages to the car raise the alarm flag on the notification.
            alarm = true;
            _syntezaMowy.powiedzWiadomoscDoWozu(s + w.get_tekst(), parametry_poziom(parametry().getMowaSmsMojePoziom()));
        } else {
            play(Jingle.RodzajeJingli.wiadomosc, parametry_poziom(parametry().getDzwiekSmsOgolnePoziom()));
            _syntezaMowy.powiedzWiadomoscOgolna(w.get_tekst(), parametry_poziom(parametry().getMowaSmsOgolnePoziom()));
        }
        // The notification is posted when the desktop or the whole app is in the background, so
        // the driver sees it outside the desktop screen.
        if ((is_pulpitWTle()) || (is_app_w_tle()))
            _notyfikacjaWiadomosc.start(" * " + s + w.get_tekst(), alarm, 5);
    }

    public void pokazDialogOdCentrali() {
        // The long vibration depends only on the dialog beep setting, independent of the jingle.
        if (parametry().getDzwiekDialogBeepWlaczone()) {
            dlugaWibracja();
        }

        // Dialog types 1 and 6 play the komunikat jingle and every other type plays
        // wiadomoscDoWozu. The level comes straight from the dialog setting, not through
        // parametry_poziom.
        switch (_OPST.getBiezacyDialog().getTypDialogu()) {
            case 1:
            case 6:
                play(Jingle.RodzajeJingli.komunikat, parametry().getDzwiekDialogPoziom());
                break;
            default:
                play(Jingle.RodzajeJingli.wiadomoscDoWozu, parametry().getDzwiekDialogPoziom());
                break;
        }


        // In the background a notification is posted. In the foreground the desktop receives the
        // dialog and is started if needed.
        if (is_app_w_tle()) {
            _notyfikacjaDialogOdCentrali.start(false);
        } else {
            //dialogi zawsze otwarte
            Intent intent = new Intent(resToString(R.string.AKCJA_DIALOG_OD_CENTRALI));
            wyslijIntencjeDoPulpitu(intent, true, true);
        }
    }

    public void przesunPulpitNaWierzch() {
        // Brings the desktop forward only in the Praca mode.
        if (!is_trybPracy_Praca()) {
            return;
        }

        startOkna(new Intent(this, OknoPulpit.class));
    }

    /**
     * Broadcasts only to a running desktop and never starts it. The boolean controls only logging.
     */
    private void wyslijIntencjeDoDzialajacegoPulpitu(int akcja, boolean zapiszDoLoguZdarzen) {
        Intent intent = new Intent(resToString(akcja));
        wyslijIntencjeDoPulpitu(intent, false, zapiszDoLoguZdarzen);
    }


    /**
     * dzialajacy pulpit -> wysyla intencje: broadcast
     */
    public void wyslijIntencjeDoPulpitu(Intent intent, boolean wyslijGdyPulpitNieDziala, boolean zapiszDoLoguZdarzen) {
        // Outside the Praca mode the intent is dropped, and this is logged regardless of
        // zapiszDoLoguZdarzen.
        if (!is_trybPracy_Praca()) {
            get_archiwumPracyLista().dodajWpis_TYP_KOD("App.wyslijIntencjeDoPulpitu", "is_trybPracy_Praca()=false " + intent.getAction());
            return;
        }

        // Every intent sent here targets OknoPulpit.
        intent.setClass(getApplicationContext(), OknoPulpit.class);

        if (is_pulpitDziala()) {
            if (zapiszDoLoguZdarzen) {
                get_archiwumPracyLista().dodajWpis_TYP_KOD("App.wyslijIntencjeDoPulpitu", "is_pulpitDziala=true " + intent.getAction());
            }
            // sendBroadcast returns false when no registered receiver matched. The same intent
            // then starts the desktop activity, so the event still arrives.
            if (!LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent)) {
                // nie dziala? odpal "Okno"
                startOkna(intent);
            }
        } else {
            // With the desktop not running, the intent starts it only when the caller asked for
            // that. Otherwise the event is lost.
            if (wyslijGdyPulpitNieDziala) {
                if (zapiszDoLoguZdarzen) {
                    get_archiwumPracyLista().dodajWpis_TYP_KOD("App.wyslijIntencjeDoPulpitu", "is_pulpitDziala=false " + intent.getAction());
                }
                startOkna(intent);
            }
        }
    }

    /**
     * otwiera Activity
     */
    private void startOkna(Intent intent) {
        // setFlags replaces any earlier flags. NEW_TASK is required when starting from the
        // application context, and SINGLE_TOP delivers the intent to an activity already on top
        // instead of creating a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    public void startOknoPulpit(String action, Bundle extras) {
        Intent i = new Intent(getApplicationContext(), OknoPulpit.class);

        // An empty action is left unset, so the desktop opens with its default intent.
        if (!OPUtils.isEmpty(action)) {
            i.setAction(action);
        }

        if (extras != null) {
            i.putExtras(extras);
        }

        startOkna(i);
    }

    public void startOknoPulpit() {
        startOkna(new Intent(getApplicationContext(), OknoPulpit.class));
    }

    public void startOknoWeryfikacjaKierowcy(boolean oblig) {
        // Opens only in the Praca mode. "oblig" travels as an extra.
        if (!is_trybPracy_Praca()) {
            return;
        }

        Intent i = new Intent(getApplicationContext(), OknoWeryfikacjaKierowcy.class);
        i.putExtra("oblig", oblig);
        startOkna(i);
    }

    public void startOknoStatusuNiePracuje(String action, Bundle extras) {
        Intent i = new Intent(getApplicationContext(), OknoStatusuNiePracuje.class);

        // Same handling as startOknoPulpit: an empty action is left unset and extras are optional.
        if (!OPUtils.isEmpty(action)) {
            i.setAction(action);
        }

        if (extras != null) {
            i.putExtras(extras);
        }

        startOkna(i);
    }

    public void startOknoNowaWersjaDoPobrania(Boolean wymagnaJestAktuazliacja) {
        // The Boolean is passed as "wymaganaAktualizacja".
        startOkna(new Intent(getApplicationContext(), OknoNowaWersjaDoPobrania.class).putExtra("wymaganaAktualizacja", wymagnaJestAktuazliacja));
    }

    /**
     * OKNO - nowe zlecenie
     */
    public void startOknoNoweZlecenie() {
        // Unlike the other window starts, this one does not check the work mode.
        dlugaWibracja();

        get_archiwumPracyLista().dodajWpis_TYP_KOD("App.startOknoNoweZlecenie", "");
        // A missing overlay permission is only logged, and the window is still started.
        if (!Settings.canDrawOverlays(this)) {
            // brak zgody na wyswietlanie nad innymi aplikacjami - tylko wpis do archiwum
            get_archiwumPracyLista().dodajWpis_TYP_KOD("App.startOknoNoweZlecenie", "OVERLAY_PERMISSION-PERMISSION_DENIED");
        }

        Intent intent = new Intent(this, OknoNoweZlecenie.class);
        // Uses NEW_TASK alone, without SINGLE_TOP, so a new order window is not routed to an
        // existing instance on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * OKNO - nawigacji
     */
    public void startOknoNawigacja(String adres_startowy, double gpsn_startowy, double gpse_startowy, String adres_docelowy, double gpsn_docelowy, double gpse_docelowy) {
        // Start and destination addresses and their GPS coordinates pass as six separate extras.
        Intent intent = new Intent(getApplicationContext(), OknoNawigacja.class);
        intent.putExtra("adres_startowy", adres_startowy);
        intent.putExtra("gpsn_startowy", gpsn_startowy);
        intent.putExtra("gpse_startowy", gpse_startowy);
        intent.putExtra("adres_docelowy", adres_docelowy);
        intent.putExtra("gpsn_docelowy", gpsn_docelowy);
        intent.putExtra("gpse_docelowy", gpse_docelowy);

        startOkna(intent);
    }

    public void startXTaksometr(ArchiwaliumZlecenie iZlecenie) {
        // The new XTaksometr is not stored here.
        new XTaksometr(this, iZlecenie);
    }

    /**
     * The work modes are starting, working and shutting down. Only the three setters change the
     * mode, and no order between them is enforced.
     */
    private enum TrybPracy {
        trybPracyUruchamianie,
        trybPracyPraca,
        trybPracyWylaczanie
    }
}
