/*
 * Base class for objects that keep a text string in one file in the app's private storage, named
 * by the path given at construction. Subclasses call zapiszDoPliku to replace the whole file with
 * a string and odczytajZPLiku to read it back in full. Both methods catch and print every
 * exception instead of throwing, so a failed or missing read yields an empty string.
 */
package pl.com.evvevel.opst.droidterminal.narzedzia;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;

/**
 * Abstrakcyjna klasa dziedzicząca - implementuje metody dostępu do pliku
 * (konfiguracyjnego) oraz definiuje metody zapisu i odczytu danych
 **/
public abstract class AbstractZapisDoPliku {

    protected Context _context;
    String _path;

    public AbstractZapisDoPliku(Context _context, String iPath) {
        this._context = _context;
        _path = iPath;
    }

    /**
     * Hooks for subclasses to serialize and restore their own data; they may throw JSONException,
     * unlike the helpers below.
     */
    protected abstract void zapisDoPliku() throws JSONException;

    protected abstract void odczytZPLiku() throws JSONException;

    protected void zapiszDoPliku(String iciagDoZapisania) {
        FileOutputStream outputStream;
        try {
            // MODE_PRIVATE truncates any existing content, so each call replaces the file rather
            // than appending to it.
            outputStream = _context.openFileOutput(_path, Context.MODE_PRIVATE);
            outputStream.write(iciagDoZapisania.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected String odczytajZPLiku() {
        try {
            FileInputStream fInStream;
            fInStream = _context.openFileInput(_path);
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            int i;
            // Copies byte by byte until read returns -1 at end of file; the bytes are decoded with
            // the same default charset used by getBytes when writing.
            while ((i = fInStream.read()) != -1) {
                byteOutStream.write(i);
            }
            fInStream.close();
            byteOutStream.flush();
            byteOutStream.close();
            byte[] retrievedStringData = byteOutStream.toByteArray();
            return new String(retrievedStringData);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
