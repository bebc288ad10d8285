/*
 * Shows a driver-verification-in-progress notice whose behavior depends on the "zezwolenieNaPrace"
 * extra. With permission, it runs a 15-step countdown and its button marks the notice read, raises
 * the desktop and closes. Without permission, the progress is hidden, stopDT is called and the
 * button ends the program. A local broadcast with the AKCJA_WERYFIKACJA_KIEROWCY_STOP action sets
 * the flag to true and closes through the permitted path. The receiver is registered at the end of
 * onCreate and unregistered in onDestroy.
 */
package pl.com.evvevel.opst.androidterminal.okna

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe

class OknoPowiadomienieTrwaWeryfikacja : AbstractOknoDialogowe() {

    //region zmienne prywatne
    //................................................................................................................
    private var _obrazek_domyslny : Int = 0
    fun setObrazek_domyslny(obrazek_domyslny:Int) {
        _obrazek_domyslny = obrazek_domyslny
    }
	/**
	 * Read in onCreate and later forced to true by the stop broadcast; zamknijDialog chooses its
	 * branch from it.
	 */
	private var zezwolenieNaPrace : Boolean = false
    //................................................................................................................
    //endregion

    private val odbiornikIntencji: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            obslugaIntencji(intent)
        }
    }

    //region AbstractOknoDialogowe

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        set_opoznieniePrzyciskTak()

        ukryjPrzyciskNie()
		ukryjPrzyciskAnuluj()

            val extras = intent.extras
            // A missing bundle or a missing key both give false, which selects the branch that
            // ends the program.
            zezwolenieNaPrace =  extras?.getBoolean("zezwolenieNaPrace", false) ?: false

		if (zezwolenieNaPrace){
			ustawPytanie(R.string.OknoPowiadomienieTrwaWeryfikacja_Trwa_weryfikacja_kierowcy_Mozna_pracowac_do_jej_ukonczenia)
			// The countdown is started only on this branch; the other branch hides the progress
			// and calls stopDT instead.
			ustawCzasZaniku()
			ustawPrzyciskTak(R.string.OknoPowiadomienieTrwaWeryfikacja_Zamknij)
		}else{
			ustawPytanie(R.string.OknoPowiadomienieTrwaWeryfikacja_Trwa_weryfikacja_kierowcy_Prosimy_poczekac_na_jej_wynik)
			ustawPrzyciskTak(R.string.OknoPowiadomienieTrwaWeryfikacja_Zamknij_program)
			ukryjPostep()
			stopDT()
		}

        // The filter uses the same resource string that obslugaIntencji compares against, so both
        // must keep naming the same action.
        LocalBroadcastManager.getInstance(this).registerReceiver(odbiornikIntencji, IntentFilter(_app.resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_STOP)))
    }

    override fun onDestroy() {
		super.onDestroy()

        // Unregistering pairs with the registration in onCreate; without it, LocalBroadcastManager
        // would keep holding the receiver after the window is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(odbiornikIntencji)
    }

    override fun tickDT(iValue:Long) {
        // The tick value is narrowed with toInt before it goes into the progress bar.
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

    /**
     * Reached both from the Tak button and from the stop broadcast, which sets zezwolenieNaPrace
     * first.
     */
    override fun zamknijDialog() {
		if(zezwolenieNaPrace) {
			// With permission, the notice is marked read before the desktop is raised and the base
			// close runs. Without permission, only koniecProgramu is called and the base close is
			// skipped.
			_app.opst.get_weryfikacjaKierowcy().set_odczytaneInfoTrwaWeryfikacja()

			_app.przesunPulpitNaWierzch()

			super.zamknijDialog()
		}else{
			koniecProgramu()
		}
    }

    //endregion Buttony

    //region Czas zaniku
    protected fun ustawCzasZaniku() {
        // Calls ustawCdtInterval(15, 1), then pokazPostep(15), then restartDT, in that order;
        // tickDT then writes each tick into _postep.
        ustawCdtInterval(15, 1)
        pokazPostep(15)
        restartDT()
    }
    //endregion

    //region Kolor pytania
    protected fun ustawKolorPytania(iKolor:Int) {
        val pytanie : TextView = _ramkaTresci.findViewById<TextView>(R.id.layout_powiadomienie_tekst)
        pytanie.setTextColor(iKolor)
    }
    //endregion

    //region Pytanie
    protected fun ustawPytanie(iPytanie:String) {
        // Only this String overload sets ScrollingMovementMethod; text set by resource id through
        // the other overload gets no scrolling.
        val pytanie : TextView = _ramkaTresci.findViewById<TextView>(R.id.layout_powiadomienie_tekst)
        pytanie.text = iPytanie
        pytanie.visibility = View.VISIBLE
        pytanie.movementMethod = ScrollingMovementMethod()
    }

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

        // The default must be set before ustawObrazek reads it; otherwise _obrazek_domyslny would
        // still be 0.
        setObrazek_domyslny(R.drawable.dialog_powiadomienie)
        ustawObrazek(_obrazek_domyslny)

    }

	private fun obslugaIntencji(intent: Intent?) {
		if (intent != null) {
			when (intent.action) {
				// Only this action is handled; other actions and a null intent are ignored.
				_app.resToString(R.string.AKCJA_WERYFIKACJA_KIEROWCY_STOP) -> {
					zezwolenieNaPrace = true
					zamknijDialog()
				}
			}
		}
	}

}
