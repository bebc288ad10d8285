/*
 * Keeps a work log of ArchiwaliumPracy entries, newest first and capped at 512, saved to a local
 * file through the base class's Gson-typed read and write. Callers log through the dodajWpis_
 * methods, which funnel into add; add prepends the entry, trims the oldest ones and rewrites the
 * file. A background TArchThread wakes periodically, takes pending entries (negative Status),
 * marks them -2, and POSTs them as text to a log server. It then marks them sent (0) or pending
 * again (-1). Every access to the list inside the class synchronizes on the _thread object, and
 * the same text formatter serves both the upload and the email export.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.utils.OPUtils;

//**************************************************************************************************
public class ArchiwumPracyLista extends AbstractListaArchiwum{
    /**
     * Type codes stored in each entry by add, one per dodajWpis_ method.
     */
    public static final int ARCHIWUM_PRACY_TYP_UI = 0;
    public static final int ARCHIWUM_PRACY_TYP_NOWE_ZLECENIE = 1;
    public static final int ARCHIWUM_PRACY_TYP_GIELDA_AKCES = 2;
    public static final int ARCHIWUM_PRACY_TYP_STATUS_WOZU = 3;
    public static final int ARCHIWUM_PRACY_TYP_EXCEPTION_UNHANDLED = 4;
    public static final int ARCHIWUM_PRACY_TYP_EXCEPTION_HANDLED = 5;
    public static final int ARCHIWUM_PRACY_TYP_KOD = 6;

    /**
     * One path is used for both reading and writing, so the log survives a restart.
     */
    final private String _logPracyPath = "logPracy.db";
    final private String LINE_SEPARATOR = "\n";

    protected final App _app;
    /**
     * Index 0 holds the newest entry; the list is only replaced in the constructor.
     */
    private ArrayList<ArchiwaliumPracy> _lista;
    private final TArchThread _thread;

    private static final int C_MAX_SIZE = 512;

    //--------------------------------------------------------------------------------------------
    public ArrayList<ArchiwaliumPracy> get_Lista() {return _lista;}

    //--------------------------------------------------------------------------------------------
    public ArchiwumPracyLista(App iApp) {
        super(iApp);

        _app = iApp;

        _lista = (ArrayList<ArchiwaliumPracy>) OdczytajZPLiku();
        if (_lista == null){
            _lista = new ArrayList<ArchiwaliumPracy>();
        }else {
            obetnijOgonListy();
        }

        // Besides uploading, this thread object is the monitor that guards _lista.
        _thread = new TArchThread();
        _thread.start();
    }

    private ArrayList<ArchiwaliumPracy> OdczytajZPLiku() {
        // The anonymous TypeToken subclass keeps the element type ArrayList<ArchiwaliumPracy> for
        // Gson, which a plain class literal would erase.
        return (ArrayList<ArchiwaliumPracy>) OdczytajZPLiku(_logPracyPath, new TypeToken< ArrayList<ArchiwaliumPracy> >(){}.getType());
    }

    //--------------------------------------------------------------------------------------------
    private void add(int iTyp, String iEtykieta, String iTresc){
        synchronized (_thread) {
            _lista.add(0, new ArchiwaliumPracy(_app, iTyp, iEtykieta, iTresc));
            obetnijOgonListy();
            zapiszDoPliku();
        }
    }

    //--------------------------------------------------------------------------------------------
    public void dodajWpis_TYP_UI(String iEtykieta, String iTresc){add(ARCHIWUM_PRACY_TYP_UI, iEtykieta, iTresc);}
    public void dodajWpis_TYP_NOWE_ZLECENIE(String iEtykieta, String iTresc){add(ARCHIWUM_PRACY_TYP_NOWE_ZLECENIE, iEtykieta, iTresc);}
    public void dodajWpis_TYP_GIELDA_AKCES(String iEtykieta, String iTresc){add(ARCHIWUM_PRACY_TYP_GIELDA_AKCES, iEtykieta, iTresc);}
    public void dodajWpis_TYP_STATUS_WOZU(String iEtykieta, String iTresc){add(ARCHIWUM_PRACY_TYP_STATUS_WOZU, iEtykieta, iTresc);}
    public void dodajWpis_TYP_EXCEPTION_UNHANDLED(String iEtykieta, String iTresc){add(ARCHIWUM_PRACY_TYP_EXCEPTION_UNHANDLED, iEtykieta, iTresc);}
    public void dodajWpis_TYP_EXCEPTION_HANDLED(String iEtykieta, String iTresc){add(ARCHIWUM_PRACY_TYP_EXCEPTION_HANDLED, iEtykieta, iTresc);}
    public void dodajWpis_TYP_KOD(String iEtykieta, String iTresc){add(ARCHIWUM_PRACY_TYP_KOD, iEtykieta, iTresc);}
    public void dodajWpis_TYP_KOD(String iEtykieta, String parametr, String iTresc){
        // Puts the parameter in parentheses after the label: label "Start" with parametr "5" gives
        // "Start(5)".
        iEtykieta += "(" + parametr + ")";
        add(ARCHIWUM_PRACY_TYP_KOD, iEtykieta, iTresc);
    }

    //--------------------------------------------------------------------------------------------
    private void zapiszDoPliku(){
        ZapiszDoPliku(_lista, _logPracyPath, new TypeToken< ArrayList<ArchiwaliumPracy> >(){}.getType());
    }

    //--------------------------------------------------------------------------------------------
    private String archiwaliumDoLogu(ArchiwaliumPracy wpis){
        StringBuilder konstruktorLogu = new StringBuilder();

        konstruktorLogu.append(wpis.CzasZdarzenia).append(" ");
        if(OPUtils.isEmpty(wpis.EtykietaZdarzenia)) {
            konstruktorLogu.append(wpis.getTypZdarzenia(_app));
        }else{
            konstruktorLogu.append(wpis.getTypZdarzenia(_app)).append(": ").append(wpis.EtykietaZdarzenia);
        }

        if(!OPUtils.isEmpty(wpis.TrescZdarzenia)){
            String tz = wpis.TrescZdarzenia.trim();
            // Trimmed content longer than 20 characters goes on its own line between newlines;
            // shorter content follows "; ". So "ok" becomes "; ok".
            tz = (tz.length() > 20 ? "\n" + tz + "\n" : "; " + tz);
            konstruktorLogu.append(tz);
        }

        konstruktorLogu
            .append("; AM_").append(wpis.DostepnaPamiec).append("MB; ")
            .append("AS_").append(wpis.DostepnyDysk).append("MB; ")
            .append(wpis.opisGPSJednaLinia())
            .append("; ").append(wpis.getUkladEkranu())
            .append("; ").append(wpis.getBateria())
            .append("; ").append(wpis.getLadowanie())
            .append("; ").append(wpis.getGlosnosc())
            .append("; ")
        ;

        return konstruktorLogu.toString();
    }

    //--------------------------------------------------------------------------------------------
    public void wyslijLogEmailem(Context context){
        // Concatenates all entries, newest first, each preceded by a newline, so the text starts
        // with "\n". The lock is released before the email is sent.
        String s = "";

        synchronized (_thread) {
        for (int i = 0; i < _lista.size(); i++) {
            ArchiwaliumPracy wpis = _lista.get(i);

            s = String.format("%s%s%s", s, LINE_SEPARATOR, archiwaliumDoLogu(wpis));
        }
        }

        _app.wyslijEmail(context, s);
    }

    //--------------------------------------------------------------------------------------------
    private void obetnijOgonListy() {
        obetnijOgonListy(_lista, C_MAX_SIZE);
    }

    //--------------------------------------------------------------------------------------------
    private class TArchThread extends Thread {
        private final String[] fUrlArray = { "http://log-a.example:10501", "http://log-b.example:10501" };
        /**
         * Index of the current server; it moves only after a failed attempt and keeps its value
         * across cycles.
         */
        private int fUrlIndex = 0;

        public void run(){
            // The first wait is 120 s. After each sleep that ends without an interrupt, the wait
            // drops to 20 s.
            long sleepTime = 120000;
            boolean vInterupted;

            while (true) {
                vInterupted = false;

                try {
                    sleep(sleepTime);
                    sleepTime = 20000;
                } catch (InterruptedException e) {
                    // An interrupt makes this cycle upload with short timeouts and then end the
                    // thread. If nothing is pending, the loop just continues.
                    vInterupted = true;
                }

                // Skips the cycle until the OPST object exists, since the file name needs its
                // licence data.
                if (_app.getOPST() == null) continue;

                // A car number of 0 or less gives "w0"; 12 gives "w12".
                String nrWozu = (_app.getOPST().getNrWozu() <= 0 ? "w0" : "w" + _app.getOPST().getNrWozu());

                // Builds the file name from serial number, date, car, company name (spaces become
                // "_", ':' and '/' removed), version (spaces and dots become "_"), and device id.
                // Version "2.5 b" becomes "2_5_b".
                String vNazwa = String.format("sn%s-%s-%s-%s-v%s-uid%s.log",
                        _app.getOPST().getLicencjaSN(),
                        new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(new Date()),
                        nrWozu,
                        _app.getOPST().getLicencjaFirma().trim().replace(" ", "_").replace(":", "").replace("/", ""),
                        _app.getWersjaProgramuString().trim().replace(" ", "_").replace(".", "_") ,
                        _app.getIdUrzadzenia());

                String data = "";
                boolean isNotEmpty = false;
                int vIle = 0;
                synchronized (_thread) {
                    // wpisy wysyłane od najstarszego, oznaczane statusem -2 na czas wysyłki
                    for (int i = _lista.size() - 1; i >= 0; i--) {
                        ArchiwaliumPracy wpis = _lista.get(i);
                        if (wpis.Status < 0){
                            wpis.Status = -2;

                            data  = String.format("%s%s%s", data, LINE_SEPARATOR, archiwaliumDoLogu(wpis));
                            isNotEmpty = true;
                            vIle++;

                            if (vIle > 200) break;
                        }
                    }

                    // Prepends a header with the OPST time when it is positive, otherwise the
                    // local clock, plus the car info.
                    if (isNotEmpty) {
                        double czas = _app.getCzasOPST();
                        String cs;
                        if (czas > 0) {
                            cs = OPUtils.TerminToPelnaDataString(czas) + " " + OPUtils.TerminToCzasString(czas) + "@";
                        } else {
                            cs = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                        }

                        data = "\n" + cs + " #### " + _app.WozInfo() + "\n" + data;
                    }
                }

                // The network transfer runs outside the lock, so add is not blocked while a
                // request is in flight.
                if (isNotEmpty) {

                    byte[] b = data.getBytes(StandardCharsets.UTF_8);

                    boolean vOk = false;
                    int vLiczbaPowtorek = 0;
                    // Makes at most one try per server in fUrlArray. Only an exception advances to
                    // the next server; a non-200 reply ends the loop with vOk false.
                    while (vLiczbaPowtorek < fUrlArray.length) {
                        vLiczbaPowtorek++;
                        vOk = false;
                        boolean vBylNextIndex = false;

                        HttpURLConnection conn = null;
                        OutputStream out = null;

                        try {
                            URL url = new URL(_getUrl_AktualnyIndex() + "/xlog?dir=xTerminal&separator=" +
                                    URLEncoder.encode("=", "UTF-8") + "&nazwa=" +
                                    URLEncoder.encode(vNazwa, "UTF-8"));

                            conn = (HttpURLConnection) url.openConnection();
                            // After an interrupt, it connects within 1 s and reads within 5 s;
                            // otherwise it sets only a 5 s connect timeout.
                            if (vInterupted) {
                                conn.setConnectTimeout(1000);
                                conn.setReadTimeout(5000);
                            } else {
                                conn.setConnectTimeout(5000);
                            }
                            conn.setDoOutput(true);
                            conn.setRequestMethod("POST");
                            conn.setRequestProperty("Content-Type", "application/octet-stream");
                            conn.setRequestProperty("Content-Length", String.valueOf(b.length));

                            out = conn.getOutputStream();
                            out.write(b);

                            // getResponseCode completes the request and reads the reply status.
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                vOk = true;
                            }
                        } catch (Exception e) {
                            _Url_NextIndex();
                            vBylNextIndex = true;
                        } finally {
                            if (out != null) { try { out.close();} catch (IOException e) { e.printStackTrace();} }
                            if (conn != null) { conn.disconnect();}
                        }

                        // Stops retrying on success or on a reply other than HTTP 200, since
                        // neither moved to another server.
                        if (vOk || !vBylNextIndex) break;

                        if (vInterupted) return;
                    }

                    synchronized (_thread) {
                        // The batch marked -2 becomes 0 (sent) or -1 (picked again next cycle).
                        // Entries added meanwhile were never marked -2, so they are untouched.
                        for (int i = 0; i < _lista.size(); i++) {
                            ArchiwaliumPracy wpis = _lista.get(i);

                            if (wpis.Status == -2) {
                                if (vOk) {
                                    wpis.Status = 0;
                                } else {
                                    wpis.Status = -1;
                                }
                            }
                        }

                        zapiszDoPliku();
                    }

                    if (vInterupted) break;
                }
            }
        }

        private String _getUrl_AktualnyIndex(){
            // -1 occurs only when fUrlArray is empty.
            if (fUrlIndex < 0) return "";

            // The property archiwumpracy.xlog_url replaces the log servers (tests point it at 127.0.0.1).
            return System.getProperty("archiwumpracy.xlog_url", fUrlArray[fUrlIndex]);
        }

        /**
         * Wraps around: with two servers the index goes 0, 1, 0.
         */
        private void _Url_NextIndex(){
            fUrlIndex++;
            if(fUrlIndex >= fUrlArray.length) fUrlIndex = 0;
            if(fUrlArray.length == 0) fUrlIndex = -1;
        }
    }

}
