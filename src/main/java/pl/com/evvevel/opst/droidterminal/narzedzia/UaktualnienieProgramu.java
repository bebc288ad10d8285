/*
 * Downloads an application package from a web address into private storage and hands it to the
 * system installer. A previously downloaded update.apk is kept only if the package manager can
 * parse it and its versionCode is greater than the running version; otherwise it is deleted, both
 * at construction and before each execute. execute starts the current task if it has never run,
 * replaces it after it has finished, and does nothing while it is running. The task downloads only
 * when no update file exists, then launches the install intent for that file.
 */
package pl.com.evvevel.opst.droidterminal.narzedzia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pobiera plik aktualizacyjny aplikacji z witryny WWW, jeśli nie został jeszcze pobrany,
 * i uruchamia jego instalację.
 */
public class UaktualnienieProgramu {

    private UaktualnienieProgramuTask _uaktualnienieTask;

    private Context _context;
    private String fileName = "update.apk";
    private String _iAdresWWW; //adres URL, z którego ma być pobrana aktualizacja
    private int _aktualnyNrWersji;

    public UaktualnienieProgramu(Context applicationContext, String iAdresWWW, int iAktualnyNrWersji) {
        _context = applicationContext;
        _iAdresWWW = iAdresWWW;
        _aktualnyNrWersji = iAktualnyNrWersji;
        _uaktualnienieTask = new UaktualnienieProgramuTask();
        // Removes a leftover package from an earlier update at construction, before any download
        // is attempted.
        SkasujNieaktualnyPlikUpdate();
    }

    public void SkasujNieaktualnyPlikUpdate() {
        try {
            //sprawdza, czy istnieje plik aktualizacja
            File file = new File(_context.getFilesDir(), fileName);
            if (file.exists()) {
                PackageManager packageManager = _context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(_context.getFilesDir() + "/" + fileName, 0);
                // A null PackageInfo means the archive could not be parsed, such as a partial
                // download; with current version 40, a file at versionCode 39 or 40 is deleted
                // while 41 is kept.
                if (packageInfo == null || packageInfo.versionCode <= _aktualnyNrWersji) {
                    //plik uszkodzony lub wersja nie nowsza - skasuj aktualizację
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void execute() {
        SkasujNieaktualnyPlikUpdate();
        // An AsyncTask can run only once, so a finished task is replaced; a task still RUNNING is
        // neither PENDING nor replaced, so the call does nothing.
        if (_uaktualnienieTask.getStatus() == AsyncTask.Status.FINISHED)
            _uaktualnienieTask = new UaktualnienieProgramuTask();
        if (_uaktualnienieTask.getStatus() == AsyncTask.Status.PENDING) {
            // The package name in the URL is fixed, with its spaces percent-encoded.
            _uaktualnienieTask.execute(_iAdresWWW + "/" + "OPST%20Droid%20Terminal.apk");
        }
    }

    public boolean is_Pobieranie_Uaktualnienia(){
        // True only while the task's background work is in progress; false before the first
        // execute and after it completes.
        return _uaktualnienieTask != null && _uaktualnienieTask.getStatus() == AsyncTask.Status.RUNNING;
    }


    /**
     * Wykonuje pobranie pliku aktualizacyjnego z witryny WWW i jego uruchomienie.
     */
    private class UaktualnienieProgramuTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... sUrl) {
            try {
                //sprawdza, czy plik aktualizacyjny już został pobrany, jeśli nie, to pobiera
                if (!new File(_context.getFilesDir(), fileName).exists()) {
                    URL url = new URL(sUrl[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.connect();

                    BufferedInputStream bushin = new BufferedInputStream(
                            connection.getInputStream());
                    FileOutputStream fosout = _context.openFileOutput(
                            fileName, Context.MODE_WORLD_READABLE);
                    BufferedOutputStream bushout = new BufferedOutputStream(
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
                }

                File file = new File(_context.getFilesDir(), fileName);

                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // context that is not an Activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(intent);
            } catch (Exception e) {
                // Errors, including a failed download, are only logged; a partly written file
                // stays on disk until the next version check deletes it when it cannot be parsed.
                Log.e("UpdateAPP", "Update error! " + e.getMessage());
            }
            return null;
        }
    }
}
