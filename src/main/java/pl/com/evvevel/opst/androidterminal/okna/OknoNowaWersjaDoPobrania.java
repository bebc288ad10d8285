/*
 * Offers the user a new terminal version and downloads and installs it. onCreate reads whether the
 * update is required from the launching intent, builds an HTML question from the version and
 * release notes held by the application's update object, and fixes the target APK path. The "yes"
 * button starts the download, and its callback drives the progress bar and relabels the "no"
 * button. czyPobranoaAKtualizacje carries the outcome from that callback to wybranoNie, which
 * installs the APK only after a finished download and then ends the program.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.libs.TOPAktualizacja;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoPytanieProsteNiezanikajace;

public class OknoNowaWersjaDoPobrania extends AbstractOknoPytanieProsteNiezanikajace
{
    TOPAktualizacja aktualizacja;
    String destinationFile ="";

    Boolean czyPobranoaAKtualizacje=false;
    boolean _czyWymaganaNowawersja=false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Extras are read only on first creation; on a recreated activity the required-update flag
        // keeps its default false in this code.
        if (savedInstanceState == null)
        {
            Bundle extras = getIntent().getExtras();
            if(extras != null)
            {
                _czyWymaganaNowawersja = extras.getBoolean("wymaganaAktualizacja",false);
            }
        }

        set_opoznieniePrzyciskTak();
        set_opoznieniePrzyciskNie();
        set_opoznieniePrzyciskAnuluj();

        ukryjTytul();

        ustawObrazek(R.drawable.dialog_nowa_wersja_do_pobrania);

        aktualizacja = _app.getAktualizacja();
        String wersja = aktualizacja.getAktualizacjaInfo().getWersja();
        // An empty version string is replaced by a word so the formatted message still receives a
        // value.
        if (wersja.isEmpty())
        {
            wersja = "najnowsza";
        }
        // Notes become HTML in three ordered steps, with the newline-to-break step last: "A\n-x\n
        // -y" becomes "A\n\t-x\n -y", then "A\n\t-x\n\t-y", then "A<br/>\t-x<br/>\t-y".
        String informacjeONowejWersjiHtml = aktualizacja.getAktualizacjaInfo().getInformacjeONowejWersji().replace("\n-","\n\t-").replace("\n -","\n\t-").replace("\n","<br/>");
        // The same fixed path is the download target in buttonTakClick and the file handed to the
        // installer in instalacjaAPK.
        destinationFile = String.format("%s/xTerminal.apk",getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));

        // Both branches build the same HTML body; only the leading resource message differs.
        if(_czyWymaganaNowawersja)
        {
            ustawPytanieHTML(String.format(_app.resToString(R.string.OknoNowaWersjaDoPobrania_Niezbedna_jest_nowa_wersja_terminala), wersja)
                    + "<br/>" + "<br/>" + "<p style=\"text-align: start\">"
                    + "<tt><small>" + informacjeONowejWersjiHtml + "</small></tt>"
                    + "</p>" + "<br/>");
        }
        else
        {
            ustawPytanieHTML(String.format(_app.resToString(R.string.OknoNowaWersjaDoPobrania_Czy_pobrac_nowa_wersje_terminala), wersja)
                    + "<br/>" + "<br/>" + "<p style=\"text-align: start\">"
                    + "<tt><small>" + informacjeONowejWersjiHtml + "</small></tt>"
                    + "</p>" + "<br/>");
        }

    }

    @Override
    protected void ustawieniaPoczatkowe()
    {
        super.ustawieniaPoczatkowe();
    }

    @Override
    protected void buttonTakClick()
    {
        ustawPytanie(_app.resToString(R.string.OknoNowaWersjaDoPobrania_System_pobierze_uaktualnienie_i_powiadomi_o_dalszych_krokach));

        // The bar starts at 0 on a 0–100 scale, matching the percentages computed in the callback.
        pokazPostep(0);
        _postep.setMax(100);

        ukryjPrzyciskTak();
        // During the download the "no" button reads as cancel; the callback later relabels it as
        // install or OK, and every variant leads to wybranoNie.
        ustawPrzyciskNie(R.string.Anuluj);

        aktualizacja = _app.getAktualizacja();
            // The callback treats a first value of 0 as finished and -1 as an error. Any other
            // value is a count against the second, shown as a percentage.
            aktualizacja.pobierzNowaWersje(destinationFile, (aLong, aLong2) -> {
                if (aLong==0) //pobrano
                {
                    ustawPrzyciskNie(R.string.OknoNowaWersjaDoPobrania_Zainstaluj);
                    ustawPytanie(_app.resToString(R.string.OknoNowaWersjaDoPobrania_Pobieranie_ukonczone));
                    _postep.setProgress(100);
                    // This flag is what makes wybranoNie install the file instead of just ending
                    // the program.
                    czyPobranoaAKtualizacje=true;
                }
                else if (aLong==-1) //blad
                {
                    // After an error the flag stays false, so the OK button only ends the program.
                    ustawPrzyciskNie(R.string.Ok);
                    ustawPytanie(_app.resToString(R.string.OknoNowaWersjaDoPobrania_Pobieranie_blad));
                }
                else //pobiera
                {
                    // A zero total shows 100 rather than dividing by zero; for example 512 of 2048
                    // gives 512*100/2048 = 25.
                    int procent = aLong2 == 0 ? 100 : (int) (aLong * 100 / aLong2);
                    _postep.setProgress(procent);
                    ustawPytanie(_app.resToString(R.string.OknoNowaWersjaDoPobrania_System_pobiera_uaktualnienie));
                }
                return null;
            });
    }

    private void instalacjaAPK()
    {
        // FileProvider only builds a content URI when the authority and the file's folder are
        // configured for a provider in the app; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), "pl.com.evvevel.opst.droidterminal.provider", new File(destinationFile));
        // NEW_TASK is needed because the start comes from the application context, and the read
        // grant lets the installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getApplicationContext().startActivity(intent);
    }

    @Override
    protected void wybranoTak()
    {

    }

    @Override
    protected void wybranoNie()
    {
        if (czyPobranoaAKtualizacje)
        {
            instalacjaAPK();
        }
        koniecProgramu();
    }

    @Override
    protected void wybranoPotwierdzamNIE()
    {

    }

    @Override
    protected void wybranoWybieramTAK()
    {

    }

    @Override
    protected void wybranoWybieramNIJAK()
    {

    }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick()
    {

    }

    /**
     * Hides this window, clears the task stack and opens OknoPulpit as the new root, then finishes
     * this activity.
     */
    private void startOknaPulpit()
    {
        setVisible(false);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, OknoPulpit.class);
        startActivity(intent);
        finish();
    }
}
