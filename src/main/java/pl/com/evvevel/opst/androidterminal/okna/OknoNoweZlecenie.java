/*
 * Presents a new job and collects the reply. The question comes from _OPST, and its info text is
 * added in bold when present. ustawieniaPoczatkowe derives the countdown from the job's waiting
 * and service times. While no reply is chosen, tickDT repeats the jingle and a vibration. Each
 * reply goes out through _OPST, and _wybor records which one it was so that a failed transmission
 * can resend the same reply. Lifecycle events and choices are written to the work archive.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractoOknoZgloszenieDoZlecenia;
import pl.com.evvevel.opst.androidterminal.ui.Jingle;
import pl.com.evvevel.utils.OPUtils;

public class OknoNoweZlecenie extends AbstractoOknoZgloszenieDoZlecenia
{
    /**
     * Reply code: 0 yes, 1 no, 2 the "lapka" reply, 3 nothing chosen yet; it starts at 3 so the
     * alert in tickDT runs until the user acts.
     */
    int _wybor=3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoNoweZlecenie.onCreate","","");

        String wTX_INFO = _OPST.getTrescInfoBiezacegoZlecenia();

        // With info text the question becomes HTML with the text in bold on its own line;
        // otherwise it is shown as plain text.
        if (!OPUtils.isEmpty(wTX_INFO))
        {
            String pic = _OPST.getPytanieBiezacegoZlecenia() + "<br /><b>" + wTX_INFO + "</b><br />";
            ustawPytanieHTML(pic);
        }
        else
        {
            ustawPytanie(_OPST.getPytanieBiezacegoZlecenia());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoNoweZlecenie.onResume","","");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoNoweZlecenie.onPause","","");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        _app.get_archiwumPracyLista().dodajWpis_TYP_KOD("OknoNoweZlecenie.onDestroy","","");
    }

    @Override
    protected void ustawieniaPoczatkowe()
    {
        super.ustawieniaPoczatkowe();

        if (_OPST.is_BiezaceZleceni_UkryjPrzyciskNIE())
        {
            ukryjPrzyciskNie();
        }
        if (!_OPST.is_BiezaceZleceni_PokazPrzyciskLAPKA())
        {
            ukryjPrzyciskWybieramNIJAK();
        }

        setObrazek_domyslny(R.drawable.dialog_nowe_zlecenie);
        ustawObrazek(R.drawable.dialog_nowe_zlecenie);

        // Both times are milliseconds, and integer division truncates them to seconds: waiting
        // 30000 and service 12000 give an original of 30 and a remaining 18.
        int czasOczekiwania = _OPST.getZlecenie().ZlecenieInfo().CzasOczekiwaniaMs;
        int czasObslugi = _OPST.getZlecenie().ZlecenieInfo().CzasObslugiMs();

        set_czasOczekiwaniaOryginal(czasOczekiwania / 1000);
        set_pozostalyCzasOczekiwaniaOryginal((czasOczekiwania-czasObslugi) / 1000);
        ustawCzasZaniku();

        ustawTytul(R.string.Nowe_zlecenie);

        _app.play(Jingle.RodzajeJingli.noweZlecenie,_app.parametry().getDzwiekNoweZleceniePoziom());
    }

    @Override
    protected void tickDT(long iValue)
    {
        super.tickDT(iValue);

        // Rings when the difference between the original seconds and the tick value is even. With
        // an original of 30, values 30, 28 and 26 ring and 29 and 27 do not. It stops once any
        // reply changes _wybor.
        if(((get_czasOczekiwaniaOryginal()-iValue) % 2) == 0 &&  _wybor == 3)
        {
            _app.play(Jingle.RodzajeJingli.noweZlecenie,_app.parametry().getDzwiekNoweZleceniePoziom());
            _app.dlugaWibracja();
        }
    }

    @Override
    protected void wybranoTak()
    {
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_NOWE_ZLECENIE_TAK),"");

        _wybor = 0;
        ustawDoTransmisji(15);
        _OPST.zlecenieTakWyslij();
    }

    @Override
    protected void buttonNieClick()
    {
        // Only logs and asks for confirmation; the "no" reply is sent by wybranoPotwierdzamNIE.
        _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_NOWE_ZLECENIE_NIE),"");
        wybranoNie();
    }

    @Override
    protected void wybranoNie()
    {
        // Setting the code here, before confirmation, already stops the repeated jingle and
        // vibration.
        _wybor = 1;
        pokazPotwierdzenieOdpowiedzi();
    }

    @Override
    protected void wybranoPotwierdzamNIE()
    {
        ukryjPotwierdzenieOdpowiedzi();

        _wybor = 1;
        ustawDoTransmisji(15);
        _OPST.zlecenieNieWyslij();
    }

    @Override
    protected void wybranoWybieramTAK()
    {
        ukryjPotwierdzenieOdpowiedzi();
        // Choosing "yes" from the confirmation reuses wybranoTak, which sets the code to 0.
        wybranoTak();
    }

    @Override
    protected void wybranoWybieramNIJAK()
    {
        ukryjPotwierdzenieOdpowiedzi();

        _wybor = 2;
        ustawDoTransmisji(15);
        _OPST.zlecenieLapkaWyslij();
    }

    @Override
    protected boolean timeout()
    {
        // The "nothing" reply is sent only if the user has not chosen anything by the time the
        // countdown expires.
        if(_wybor == 3)
        {
            _app.get_archiwumPracyLista().dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_NOWE_ZLECENIE_Brak_reakcji),"");

            _OPST.zlecenieNicWyslij();
            pokazTytul();
        }

        return true;
    }

    @Override
    public void zamknijDialog()
    {
        super.zamknijDialog();
    }


    @Override
    protected void transmisjaNieudanaPrzyciskPonowClick()
    {
        switch(_wybor)
        {
            case 0:
                // Retrying a "yes" goes through the base button handler rather than straight to
                // wybranoTak. A code of 3 re-runs timeout, which resends the "nothing" reply.
                buttonTakClick();
                break;
            case 1:
                wybranoPotwierdzamNIE();
                break;
            case 2:
                wybranoWybieramNIJAK();
                break;
            case 3:
                timeout();
                break;
            default:
                break;
        }
    }
}
