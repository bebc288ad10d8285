/*
 * Shows a driver-verification-completed notice with a 15-step countdown and a single close button;
 * the No and Cancel buttons are hidden. Every close through this class's zamknijDialog first calls
 * _app.weryfikacjaKierowcyStop and then the base close, and the Tak button goes through it.
 * ustawieniaPoczatkowe applies layout_powiadomienie, hides the title and sets the default image
 * through _obrazek_domyslny.
 */
package pl.com.evvevel.opst.androidterminal.okna

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe

class OknoPowiadomienieZakonczonaWeryfikacja : AbstractOknoDialogowe()  {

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
		ukryjPrzyciskAnuluj()

        // The text comes from a resource id, so it uses the overload that does not set scrolling.
        ustawPytanie(R.string.OknoPowiadomienieZakonczonaWeryfikacja_Weryfikacja_kierowcy_zakonczona_pozytywnie)
        ustawCzasZaniku()
        ustawPrzyciskTak(R.string.OknoPowiadomienieZakonczonaWeryfikacja_Zamknij)
    }

    override fun tickDT(iValue:Long) {
        // Each countdown tick is copied into _postep after narrowing with toInt.
        _postep.progress = iValue.toInt()
    }

    override fun buttonAnulujClick() {
    }

    //endregion Przyciski

    override fun buttonTakClick() {
        zamknijDialog()
    }

    override fun buttonNieClick() {
    }

    override fun transmisjaNieudanaPrzyciskPonowClick() {
    }

    override fun zamknijDialog() {
        // Verification is stopped on the App before the base close runs, so a button close also
        // ends verification.
        _app.weryfikacjaKierowcyStop()
        super.zamknijDialog()
    }

    //endregion Buttony

    //region Czas zaniku
    protected fun ustawCzasZaniku() {
        // Order: the interval (15, 1) is set, progress is shown for 15, then restartDT starts the
        // countdown that feeds tickDT.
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
		// An id of 0 falls back to _obrazek_domyslny; any other id is used as given.
		if (idObrazek == 0) obrazek.setImageResource(_obrazek_domyslny) else obrazek.setImageResource(idObrazek)
        obrazek.visibility = View.VISIBLE
    }
    //endregion

    override fun ustawieniaPoczatkowe() {
        ustawSzablonTresci(R.layout.layout_powiadomienie)

        ukryjTytul()

        // The default is set first so that ustawObrazek does not read 0.
        setObrazek_domyslny(R.drawable.dialog_powiadomienie)
        ustawObrazek(_obrazek_domyslny)
    }
}
