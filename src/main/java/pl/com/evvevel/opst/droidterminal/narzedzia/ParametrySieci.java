/*
 * Downloads a JSON parameter document from a web address, stores it in private storage and answers
 * typed lookups against it. start runs the download on a worker thread into a temporary file,
 * renames that over the stored copy, then loads the stored file into db_ini; the calling thread
 * waits for all of this and then notifies the registered listener. Each getter parses db_ini again
 * and returns its own default when the document, group, array element or key is missing or of the
 * wrong type. zapiszParametry replaces the document directly, in memory and on disk.
 */
package pl.com.evvevel.opst.droidterminal.narzedzia;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.utils.OPUtils;

/**
 * Wykonuje pobranie danych parametrów z sieci i odczyt parametrów sieciowych. Definiuje metody do odczytu poszczególnych parametrów.
 */

public class ParametrySieci extends AbstractZapisDoPliku {

    public interface OnZainicjowanioParametrySieciListener {
        public void onZainicjowanioParametrySieci();
    }

    /**
     * Used both as the remote file name appended to the address and as the local file name, with a
     * .tmp variant during download.
     */
    private static String _nazwaPliku = "parametry_sieci.ini";
    private String _iAdresWWW;
    /**
     * Raw text of the stored document; null until odczytajParametry or zapiszParametry runs.
     */
    private String db_ini;
    private App _app;

    public ParametrySieci(Context _context, String iAdresWWW) {

        super(_context, _nazwaPliku);
        // The context must be the App instance or this cast throws ClassCastException; it supplies
        // the string resources used as defaults.
        _app = (App) _context;
        _iAdresWWW = iAdresWWW;
    }

    private OnZainicjowanioParametrySieciListener zainicjowanioParametrySieciListener = null;

    public void setZainicjowanioParametrySieciListener(
            OnZainicjowanioParametrySieciListener zainicjowanioParametrySieciListener) {
        this.zainicjowanioParametrySieciListener = zainicjowanioParametrySieciListener;
    }

    /**
     * Blocks the caller until the download attempt and the local read complete, because
     * pobranieParametrow joins its worker thread.
     */
    public void start() {
        pobranieParametrow();
    }

    public Boolean isEmpty() {
        return OPUtils.isEmpty(db_ini);
    }

    /**
     * Any positive value counts as true, zero and negatives as false; for example 2 gives true and
     * -1 gives false.
     */
    public Boolean IntToBoolean(int i) {
        return i > 0;
    }

    /**
     * Wykonuje odczyt plik parametrów w postaci strumienia tekstu.
     * Odczytane dane przechowuje w zmiennej db_ini.
     */

    private void odczytajParametry() {
        db_ini = super.odczytajZPLiku();
    }

    public void zapiszParametry(String fileContent) {
        // The in-memory text is updated before the write, so lookups see the new content even if
        // saving fails.
        db_ini = fileContent;
        super.zapiszDoPliku(db_ini);
    }

    /**
     * Parses the full document on every call; a missing group or key, a value that is not a number
     * or unparseable text all raise JSONException and yield iDomyslny. For example, with
     * parametry_ogolne holding can set to 0, getCan returns false, and with the key absent it
     * returns true.
     */
    private Boolean parametrBoolean(Boolean iDomyslny, String iGrupaParametrow, String iParametr) {
        Boolean wynik = iDomyslny;
        try {
            JSONObject jsonObject = new JSONObject(db_ini);
            wynik = IntToBoolean(jsonObject.getJSONObject(iGrupaParametrow).getInt(iParametr));
        } catch (JSONException e) {
            return wynik;
        }
        return wynik;
    }

    /**
     * Funkcja odczytująca parametr typu String.
     *
     * @param iDomyslny         Wartość domyślna
     * @param iGrupaParametrow  Nazwa grupy parametrów
     * @param iParametr         Nazwa parametru
     * @return                  Wartość parametru, domyślna jeśli nie znaleziona.
     */

    public String parametrString(String iDomyslny, String iGrupaParametrow, String iParametr) {
        // Same lookup as parametrBoolean but reads the value as a string.
        String wynik = iDomyslny;
        try {
            JSONObject jsonObject = new JSONObject(db_ini);
            wynik = jsonObject.getJSONObject(iGrupaParametrow).getString(iParametr);
        } catch (JSONException e) {
            return wynik;
        }
        return wynik;
    }

    /**
     * Reads element iId of the named array; an index outside the array throws JSONException in
     * org.json, so the default comes back.
     */
    private Boolean parametrBooleanArray(Boolean iDomyslny, String iTablica, int iId, String iParametr) {
        Boolean wynik = iDomyslny;
        try {
            JSONObject jsonObject = new JSONObject(db_ini);
            JSONArray jsonArray = jsonObject.getJSONArray(iTablica);
            wynik = IntToBoolean(jsonArray.getJSONObject(iId).getInt(iParametr));
        } catch (JSONException e) {
            return wynik;
        }
        return wynik;
    }

    /**
     * Integer variant of the group lookup; the default is returned on any JSONException.
     */
    private int parametrInt(int iDomyslny, String iGrupaParametrow, String iParametr) {
        int wynik = iDomyslny;
        try {
            JSONObject jsonObject = new JSONObject(db_ini);
            wynik = jsonObject.getJSONObject(iGrupaParametrow).getInt(iParametr);
        } catch (JSONException e) {
            return wynik;
        }
        return wynik;
    }

    /**
     * Integer variant of the array lookup, with the same fallback for a missing array, index or
     * key.
     */
    private int parametrIntArray(int iDomyslny, String iTablica, int iId, String iParametr) {
        int wynik = iDomyslny;
        try {
            JSONObject jsonObject = new JSONObject(db_ini);
            JSONArray jsonArray = jsonObject.getJSONArray(iTablica);
            wynik = jsonArray.getJSONObject(iId).getInt(iParametr);
        } catch (JSONException e) {
            return wynik;
        }
        return wynik;
    }

    /**
     * String variant of the array lookup; the strony_www getters pass string resources as
     * defaults.
     */
    private String parametrStringArray(String iDomyslny, String iTablica, int iId, String iParametr) {
        String wynik = iDomyslny;
        try {
            JSONObject jsonObject = new JSONObject(db_ini);
            JSONArray jsonArray = jsonObject.getJSONArray(iTablica);
            wynik = jsonArray.getJSONObject(iId).getString(iParametr);
        } catch (JSONException e) {
            return wynik;
        }
        return wynik;
    }


    /**************parametry ogólne******************/

    public Boolean getCan() {
        return parametrBoolean(true, "parametry_ogolne", "can");
    }

    public Boolean alarmDotykowy() {
        return parametrBoolean(false, "parametry_ogolne", "alarm_dotykowy");
    }

    public Boolean symulacjaGPS() {
        return parametrBoolean(false, "parametry_ogolne", "symulacja_GPS");
    }

    public Boolean lokalizacjaStartowa() {
        return parametrBoolean(false, "parametry_ogolne", "lokalizacja_startowa");
    }

    public Boolean dlugiKlikPrzyciskowDolnychDialogu() {
        return parametrBoolean(false, "parametry_ogolne", "dlugi_klik_przyciskow_dolnych_dialogu");
    }

    /***************strony www***********************/

    public int nastepnaStronaWWW(int iId) {
        // Steps through strony_www entries: a negative id starts at 0, any other id moves to the
        // next, and -1 means there is no further entry or the array cannot be read. With three
        // entries, -1 gives 0, 0 gives 1, 1 gives 2 and 2 gives -1.
        int najwiekszaId = -1;
        try {
            JSONObject jsonObject = new JSONObject(db_ini);
            JSONArray jsonArray = jsonObject.getJSONArray("strony_www");
            if (iId < 0) iId = 0;
            else iId++;
            najwiekszaId = (iId < jsonArray.length()) ? iId : -1;
        } catch (JSONException e) {
            return najwiekszaId;
        }
        return najwiekszaId;
    }

    public String tytulStronaWWW(int iId) {
        return parametrStringArray(_app.getString(R.string.OP_System_Taxi), "strony_www", iId, "tytul");
    }

    public int przymusUruchamianiaStronaWWW(int iId) {
        return parametrIntArray(0, "strony_www", iId, "przymus_uruchamiania");
    }

    public Boolean activityStronaWWW(int iId) {
        return parametrBooleanArray(true, "strony_www", iId, "activity");
    }

    public String adres_wwwStronaWWW(int iId) {
        return parametrStringArray(_app.getString(R.string.OPST_www), "strony_www", iId, "adres_www");
    }

    public String tekst_awaryjnyStronaWWW(int iId) {
        return parametrStringArray(_app.getString(R.string.OPST_www_tekst_awaryjny), "strony_www", iId, "tekst_awaryjny");
    }

    public int akcja_awaryjnaUruchamianiaStronaWWW(int iId) {
        return parametrIntArray(0, "strony_www", iId, "akcja_awaryjna");
    }

    public Boolean przycisk_takStronaWWW(int iId) {
        return parametrBooleanArray(false, "strony_www", iId, "przycisk_tak");
    }

    public Boolean przycisk_nieStronaWWW(int iId) {
        return parametrBooleanArray(false, "strony_www", iId, "przycisk_nie");
    }

    public Boolean przycisk_zamknijStronaWWW(int iId) {
        return parametrBooleanArray(true, "strony_www", iId, "przycisk_zamknij");
    }

    /*****************parametry iCoyote*****************/
    public int przymus_uruchamianiaiCoyote() {
        return parametrInt(0, "iCoyote", "przymus_uruchamiania");
    }

    public String b2bIdiCoyote() {
        // Null is the fallback here, so callers get null when the iCoyote group or key is absent.
        return parametrString(null, "iCoyote", "b2bId");
    }

    public String partnerKeyiCoyote() {
        return parametrString(null, "iCoyote", "partnerKey");
    }

    public String clientId_prefiksiCoyote() {
        return parametrString(null, "iCoyote", "clientId_prefiks");
    }

    public int android_sdk_iCoyote() {
        // Numeric fallbacks 13 and 100 apply when the iCoyote group lacks these keys.
        return parametrInt(13, "iCoyote", "android_sdk");
    }

    public int free_mem_iCoyote() {
        return parametrInt(100, "iCoyote", "free_mem");
    }

    /*****************platnosci PayMax & SumUp********************/
    public Boolean PayMaxplatnosci() {
        return parametrBoolean(false, "platnosci", "PayMax");
    }

    public Boolean SumUpplatnosci() {
        return parametrBoolean(false, "platnosci", "SumUp");
    }

    /**
     * Left empty: storing and loading go through zapiszParametry and odczytajParametry instead of
     * these hooks.
     */
    @Override
    protected void zapisDoPliku() throws JSONException {

    }

    @Override
    protected void odczytZPLiku() throws JSONException {
    }

    private static final String LOG = "";

    private void pobranieParametrow() {
        Log.i(LOG, "Synchronizing droid database - START");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedInputStream bushin = null;
                FileOutputStream fosout = null;
                BufferedOutputStream bushout = null;
                try {
                    // The remote path is the base address plus the same file name used locally.
                    URL url = new URL(_iAdresWWW + "/" + _nazwaPliku);
                    connection = (HttpURLConnection) url.openConnection();
                    // Fifteen-second limits on connecting and on each read stop the worker from
                    // waiting without end on a stalled server.
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.connect();

                    bushin = new BufferedInputStream(
                            connection.getInputStream());
                    // The download goes to a .tmp file first, so an interrupted transfer does not
                    // overwrite the stored copy; only a completed download is renamed over it.
                    fosout = _context.openFileOutput(
                            _nazwaPliku + ".tmp", Context.MODE_PRIVATE);
                    bushout = new BufferedOutputStream(
                            fosout, 1024);
                    byte[] bytes = new byte[1024];
                    while (true) {
                        int read = bushin.read(bytes);
                        if (read == -1) {
                            break;
                        }
                        bushout.write(bytes, 0, read);
                    }
                    bushout.flush();
                    bushout.close();
                    fosout.close();
                    bushin.close();
                    File plikTymczasowy = _context.getFileStreamPath(_nazwaPliku + ".tmp");
                    // If the rename fails the error is only logged and the previous stored file
                    // stays in use.
                    if (!plikTymczasowy.renameTo(_context.getFileStreamPath(_nazwaPliku))) {
                        Log.e(this.getClass().getSimpleName(), "rename failed: " + _nazwaPliku);
                    }
                } catch (Exception e) {
                    // Any failure, including no network, is logged and not rethrown, so the read
                    // below still loads whatever copy was stored before.
                    Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                } finally {
                    // On failure these release whatever was opened before the error; references
                    // that were never assigned are null and skipped by zamknijCicho.
                    zamknijCicho(bushout);
                    zamknijCicho(fosout);
                    zamknijCicho(bushin);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Runs on the worker thread after every attempt, successful or not, so db_ini
                // holds the stored file's text, or an empty string when no file exists.
                odczytajParametry();
            }
        });
        thread.start();
        try {
            // join makes the calling thread wait; the listener is notified only after db_ini is
            // set, and not at all if the wait is interrupted.
            thread.join();
            poInicjacjiParametrowSieci();
        } catch (InterruptedException e) {
            Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
        }
        Log.i(LOG, "Synchronizing droid database - FINISHED");
    }

    /**
     * Closes without propagating IOException, which is only logged; a null argument is ignored.
     */
    private static void zamknijCicho(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            Log.e(LOG, e.getMessage(), e);
        }
    }

    private void poInicjacjiParametrowSieci() {
        if (zainicjowanioParametrySieciListener != null)
            zainicjowanioParametrySieciListener.onZainicjowanioParametrySieci();
    }
}
