/*
 * Keeps the user's work settings in a small JSON file in private storage, loaded once at
 * construction through Gson into a private holder object. If the file is missing, unreadable or
 * not valid JSON, the holder's field initializers supply defaults and are written out at once, so
 * the file exists afterwards. Getters read only from memory. Each setter writes the whole holder
 * back only when the new value differs from the current one. The download-version value is kept
 * outside the holder and is never saved.
 */
package pl.com.evvevel.opst.droidterminal.narzedzia;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ParametryPracy {

    String _parametryPath = "parametry.par";
    private Context _context;
    ParametryStruct _parametry;

    /**
     * Lives only in memory: it is not a field of ParametryStruct, so it is never saved and starts
     * at 0 for each new instance.
     */
    private int _VerDoPobrania = 0;

    public ParametryPracy(Context applicationContext) {
        _context = applicationContext;
        // A null result covers a missing file, malformed JSON, an I/O error and empty content; in
        // each case defaults are created and saved immediately.
        _parametry = OdczytZPliku();
        if (_parametry == null) {
            _parametry = new ParametryStruct();
            ZapisDoPliku();
        }
    }

    private ParametryStruct OdczytZPliku() {
        try (FileInputStream fis = _context.openFileInput(_parametryPath);
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader bufferedReader = new BufferedReader(isr)) {
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, which does not change the JSON because whitespace
            // between tokens carries no meaning.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            String wiadomoscJSON = sb.toString();
            Gson gson = new Gson();
            // Gson returns null for empty input, which the constructor treats like a missing file;
            // keys absent from the file keep the field initializer values.
            return gson.fromJson(wiadomoscJSON, ParametryStruct.class);
        } catch (JsonSyntaxException | FileNotFoundException e) {
            return null;
        } catch (IOException e1) {
            return null;
        }
    }

    private void ZapisDoPliku() {
        Gson gson = new Gson();
        // The whole holder is serialized on each save, so every setting is rewritten, not only the
        // one that changed.
        String tmp = gson.toJson(_parametry);
        FileOutputStream outputStream;
        try {
            // MODE_PRIVATE replaces the old content; a failure is only printed, so the new value
            // stays in memory but may not reach the file.
            outputStream = _context.openFileOutput(_parametryPath, Context.MODE_PRIVATE);
            outputStream.write(tmp.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int get_VerDoPobrania() {
        return _VerDoPobrania;
    }

    public void set_VerDoPobrania(int iVer) {
        _VerDoPobrania = iVer;
    }

    public boolean is_SerwisyTekstowe_przewijanie() {
        return _parametry.SerwisyTekstowe_przewijanie;
    }

    public void set_SerwisyTekstowe_przewijanie(boolean iSerwisyTekstowe_przewijanie) {
        // Comparing first skips the file write when the value is unchanged; the other setters
        // follow the same rule.
        if (_parametry.SerwisyTekstowe_przewijanie != iSerwisyTekstowe_przewijanie) {
            _parametry.SerwisyTekstowe_przewijanie = iSerwisyTekstowe_przewijanie;
            ZapisDoPliku();
        }
    }

    public int get_Pulpit_ThemeId() {
        return _parametry.Pulpit_ThemeId;
    }

    public void set_Pulpit_ThemeId(int iPulpit_ThemeId) {
        if (_parametry.Pulpit_ThemeId != iPulpit_ThemeId) {
            _parametry.Pulpit_ThemeId = iPulpit_ThemeId;
            ZapisDoPliku();
        }
    }

    public boolean isKlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy() {
        return _parametry.KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy;
    }

    public void setKlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy(boolean klawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy) {
        if (_parametry.KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy != klawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy) {
            _parametry.KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy = klawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy;
            ZapisDoPliku();
        }

    }

    public boolean isKlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy() {
        return _parametry.KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy;
    }

    public void setKlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy(boolean klawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy) {
        if (_parametry.KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy != klawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy) {
            _parametry.KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy = klawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy;
            ZapisDoPliku();
        }
    }

    //klasa gromadząca
    private static class ParametryStruct {
        /**
         * These initial values serve as defaults both for a newly created file and for keys
         * missing from an existing one.
         */
        boolean SerwisyTekstowe_przewijanie = true;
        int Pulpit_ThemeId = -1;
        private boolean KlawiaturaNumeryczna_Automatyczne_rozpoznawanie_mowy = false;
        private boolean KlawiaturaAlfanumeryczna_Automatyczne_rozpoznawanie_mowy = false;
    }


}
