/*
 * Shows an SOS accident prompt with a 15-step countdown. Its Tak button adds an archive entry,
 * sends an SMS to the SOS number from the network parameters, calls that number and closes. Only
 * the No button is hidden, so Cancel stays visible with an empty handler. ustawieniaPoczatkowe
 * uses layout_powiadomienie with the title hidden, and the default image is
 * ic_akcja_menu_sos_wypadek through _obrazek_domyslny.
 */
package pl.com.evvevel.opst.androidterminal.okna

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe

class OknoSOSWypadek : AbstractOknoDialogowe() {

    //region zmienne prywatne
    //................................................................................................................
    private var _obrazek_domyslny : Int = 0
    fun setObrazek_domyslny(obrazek_domyslny:Int) {
        _obrazek_domyslny = obrazek_domyslny
    }
    //................................................................................................................
    //endregion


    //region AbstractOknoDialogowe
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        set_opoznieniePrzyciskTak()

        ukryjPrzyciskNie()

        ustawPytanie(R.string.OknoSOSWypadek_Pytanie)
        ustawCzasZaniku()
        ustawPrzyciskTak(R.string.OknoSOSWypadek_Zamknij)
    }

    override fun tickDT(iValue:Long) {
        // Copies each countdown value into the progress bar, narrowed to Int.
        _postep.progress = iValue.toInt()
    }

    override fun buttonAnulujClick() {
    }

    //endregion Przyciski

    override fun buttonTakClick() {
        val archiwumPracyLista = _app._archiwumPracyLista
        // The archive entry is written first, so it is already recorded if the SMS or call step
        // throws.
        archiwumPracyLista.dodajWpis_TYP_UI(_app.getString(R.string.Archiwum_Pracy_Etykieta_UI_SOS_Wypadek_Zadzwon), "")

        // The message carries the licence company, the vehicle number and the vehicle's N and E
        // GPS values as a map query, e.g. 52.2 and 21.0 end the text with q=52.2,21.0.
        val sms = "SOS Accident. Company: " + _app.opst.getLicencjaFirma() + ". Taxi: " + _app.opst.getNrWozu() + ". https://www.google.pl/maps?q=" + _app.opst.getWozGPSN() + "," + _app.opst.getWozGPSE();
        // sosWypadekTelefon is read separately for the SMS and for the call; the SMS is sent
        // before dialing.
        _app.sendSMS(_app.parametrySieci().parametry_ogolne.sosWypadekTelefon, sms);
        _app.zadzwon(_app.parametrySieci().parametry_ogolne.sosWypadekTelefon)

       // The base close is called directly, though the local zamknijDialog override adds nothing
       // to it.
       super.zamknijDialog()
    }

    override fun buttonNieClick() {
    }

    override fun transmisjaNieudanaPrzyciskPonowClick() {
    }

    override fun zamknijDialog() {
        super.zamknijDialog()
    }

    //endregion Buttony

    //region Czas zaniku
    protected fun ustawCzasZaniku() {
        // Sets the interval (15, 1), shows progress for 15, then restartDT drives tickDT.
        ustawCdtInterval(15, 1)
        pokazPostep(15)
        restartDT()
    }
    //endregion

    //region Pytanie
    protected fun ustawPytanie(idPytanie:Int) {
        val pytanie : TextView = _ramkaTresci.findViewById<TextView>(R.id.layout_powiadomienie_tekst)
        pytanie.setText(idPytanie)
        pytanie.visibility = View.VISIBLE
    }
    //endregion

    //region Obrazek
    protected fun ustawObrazek(idObrazek:Int) {
        val obrazek : ImageView = findViewById<ImageView>(R.id.layout_powiadomienie_obrazek)
		// An id of 0 falls back to _obrazek_domyslny.
		if (idObrazek == 0) obrazek.setImageResource(_obrazek_domyslny) else obrazek.setImageResource(idObrazek)
        obrazek.visibility = View.VISIBLE
    }
    //endregion

    override fun ustawieniaPoczatkowe() {
        ustawSzablonTresci(R.layout.layout_powiadomienie)

        ukryjTytul()

        // The default must be set before ustawObrazek reads it, or 0 would be passed on to
        // setImageResource.
        setObrazek_domyslny(R.drawable.ic_akcja_menu_sos_wypadek)
        ustawObrazek(_obrazek_domyslny)
    }

}
