/*
 * Shows a notification configured entirely from intent extras: text, image, countdown length,
 * button labels and a code that decides what closing does. onCreate applies defaults and then the
 * extras. onNewIntent applies a newer intent the same way, so a window that is already open shows
 * the new notice. On each countdown tick the tick value is copied to the progress bar. The close
 * path is chosen in zamknijDialog from _obslugaPrzyciskuTak.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;
import pl.com.evvevel.utils.OPUtils;

public class OknoPowiadomienie extends AbstractOknoDialogowe
{
    /**
     * Holds the address opened in a browser when the close code is 3.
     */
    protected String _tekst_dodatkowy;
    /**
     * Close code: 0 closes the window, 1 ends the program, 2 restarts it, 3 opens _tekst_dodatkowy
     * as a URL and then closes.
     */
    protected int _obslugaPrzyciskuTak;
    /**
     * Fallback image shown when ustawObrazek is given 0.
     */
    private int _obrazek_domyslny;

    public void setObrazek_domyslny(int _obrazek_domyslny)
    {
        this._obrazek_domyslny = _obrazek_domyslny;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        set_opoznieniePrzyciskTak();
        ukryjPrzyciskNie();
        ukryjPrzyciskAnuluj();
        ustawCzasZaniku(15);
        // Set before obslugaIntencji so that an "obrazek" extra of 0 or absent picks this image.
        setObrazek_domyslny(R.drawable.dialog_powiadomienie);
        obslugaIntencji(getIntent());
    }

    /** App starts the notice SINGLE_TOP: a new notice in the open window is shown as onCreate's. */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        obslugaIntencji(intent);
    }

    private void obslugaIntencji(Intent intent)
    {
        // With no extras getInt throws on the null Bundle. The catch logs "no extras", and the
        // defaults from onCreate stay. A failure part-way leaves the extras applied before it in
        // place.
        Bundle extras = intent.getExtras();
        try
        {
            // Zero, negative or absent values fall back to 15.
            int wCzasZaniku = extras.getInt("czasZaniku", 0);
            if (wCzasZaniku > 0) {
                ustawCzasZaniku(wCzasZaniku);
            } else {
                ustawCzasZaniku(15);
            }

            _obslugaPrzyciskuTak = extras.getInt("obslugaPrzyciskuTak", 0);

            int wEtykietaPrzyciskuTak = extras.getInt("etykietaPrzyciskuTak", 0);
            if (wEtykietaPrzyciskuTak > 0) {
                ustawPrzyciskTak(wEtykietaPrzyciskuTak);
            } else {
                // Without an explicit label, code 0 gets a plain close label and any other code
                // gets the close-program label.
                ustawPrzyciskTak( _obslugaPrzyciskuTak == 0 ? R.string.OknoPowiadomienie_Zamknij : R.string.OknoPowiadomienie_Zamknij_program );
            }

            int wEtykietaPrzyciskuNie = extras.getInt("etykietaPrzyciskuNie", 0);
            if (wEtykietaPrzyciskuNie > 0) {
                ustawPrzyciskNie(wEtykietaPrzyciskuNie);
            }

            boolean wPokazPrzyciskuNie = extras.getBoolean("pokazPrzyciskNie", false);

            if (wPokazPrzyciskuNie) {
                pokazPrzyciskNie();
            }

            // A null or empty text hides the text view instead of showing a blank line.
            String pic = extras.getString("pytanie");
            ustawPytanie(pic);
            _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_OknoPowiadomienie),pic);
            int obrazek = extras.getInt("obrazek",0);
            ustawObrazek(obrazek);
            _tekst_dodatkowy = extras.getString("tekstDodatkowy");
        }
        catch (Exception ignored)
        {
            _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_OknoPowiadomienie),"no extras");
        }
    }

    @Override
    protected void tickDT(long iValue)
    {
        // The bar's maximum comes from pokazPostep in ustawCzasZaniku, so the tick value fills it
        // directly without scaling.
        _postep.setProgress((int)iValue);
    }

    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick()
    {

    }

    @Override
    protected void buttonAnulujClick()
    {

    }

    @Override
    protected void buttonTakClick()
    {
        // The browser is opened before zamknijDialog, which for code 3 then only closes this
        // window.
        if(_obslugaPrzyciskuTak == 3)
        {
            final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_tekst_dodatkowy));
            startActivity(browserIntent);
        }
        zamknijDialog();
    }

    @Override
    protected void buttonNieClick()
    {
        // The "no" button always closes plainly, bypassing the close code handled in
        // zamknijDialog.
        super.zamknijDialog();
    }


    @Override
    public void zamknijDialog()
    {

        // Codes outside 0–3 fall through, and the window stays open.
        switch (_obslugaPrzyciskuTak)
        {
            case 0:
                super.zamknijDialog();
                break;
            case 1:
                koniecProgramu();
                break;
            case 2:
                restartProgramu();
                break;
            case 3:    //otwarcie przegladarki internetowej i zamkniecie okna
                super.zamknijDialog();
                break;
        }
    }

    /**
     * Each call sets the countdown length, makes the progress bar's maximum the same number and
     * restarts the countdown, so a later call replaces the earlier timing.
     */
    protected void ustawCzasZaniku(long iCzasZaniku)
    {
        ustawCdtInterval(iCzasZaniku, 1);
        pokazPostep((int) iCzasZaniku);
        restartDT();
    }

    protected void ustawKolorPytania(int iKolor)
    {
        TextView pytanie = (TextView) _ramkaTresci.findViewById(R.id.layout_powiadomienie_tekst);
        pytanie.setTextColor(iKolor);
    }

    /**
     * Shown text is made scrollable so long notices stay readable inside the fixed layout.
     */
    protected void ustawPytanie(String iPytanie)
    {
        TextView pytanie = (TextView) _ramkaTresci.findViewById(R.id.layout_powiadomienie_tekst);
        if (OPUtils.isEmpty(iPytanie))
        {
            pytanie.setVisibility(View.GONE);
        }
        else
        {
            pytanie.setText(iPytanie);
            pytanie.setVisibility(View.VISIBLE);
            pytanie.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    /**
     * Unlike the String overload, this one neither hides the view nor adds scrolling.
     */
    protected void ustawPytanie(int idPytanie)
    {
        TextView pytanie = (TextView) _ramkaTresci.findViewById(R.id.layout_powiadomienie_tekst);
        pytanie.setText(idPytanie);
        pytanie.setVisibility(View.VISIBLE);
    }

    protected void ustawObrazek(int idObrazek)
    {
        ImageView obrazek = (ImageView) findViewById(R.id.layout_powiadomienie_obrazek);
        if(idObrazek == 0)
        {
            obrazek.setImageResource(_obrazek_domyslny);
        }
        else
        {
            obrazek.setImageResource(idObrazek);
        }
        obrazek.setVisibility(View.VISIBLE);

    }

    /**
     * Installs layout_powiadomienie into the content frame without calling super. The text-view
     * lookups in both ustawPytanie overloads and ustawKolorPytania depend on that layout.
     */
    @Override
    protected void ustawieniaPoczatkowe()
    {
        ustawSzablonTresci(R.layout.layout_powiadomienie);
        ukryjTytul();

        ustawObrazek(0);
    }
}
