/*
 * Coloured button that counts down: it starts hidden and inactive, start shows it and runs a
 * one-second timer that writes the remaining time into its label and blends the background from a
 * start colour to an end colour, and stop cancels the timer and hides the button.
 */
package pl.com.evvevel.opst.androidterminal.ui

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace

class KolorowyPrzyciskOdliczajacy : KolorowyPrzycisk {
    /**
     * Each constructor leaves the button inactive and GONE, so it takes no layout space until
     * start is called.
     */
    constructor(context: Context) : super(context) {
        setAktywny(false)
        visibility = GONE
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setAktywny(false)
        visibility = GONE
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        setAktywny(false)
        visibility = GONE
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attributeSet,
        defStyleAttr,
        defStyleRes
    ) {
        setAktywny(false)
        visibility = GONE
    }

    private var timer: CountDownTimer? = null

    fun start(
        naglowek: String,
        kolorStartowy: Int,
        kolorKoncowy: Int,
        liczbaSekundDoOdliczenia: Long
    ) {
        visibility = VISIBLE
        setAktywny(true)

        // Cancelling first keeps an earlier countdown from also writing the label and colour.
        timer?.cancel()
        timer = object : CountDownTimer(liczbaSekundDoOdliczenia * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                nazwa =
                    naglowek + ": " + MojeZleceniaBiezace.czasDoTerminuRealizacji(millisUntilFinished / 1000)

                // Each colour channel moves linearly from start to end by elapsed seconds, in whole steps.
                // Example: 0 to 100 over 10 s gives a step of 10, so 3 s elapsed gives 30.
                setKolorTla(
                    kolorPosredni(kolorStartowy, kolorKoncowy, liczbaSekundDoOdliczenia - millisUntilFinished / 1000, liczbaSekundDoOdliczenia))
            }

            override fun onFinish() {
            }
        }
        timer!!.start()
    }

    /**
     * Blends each byte at shifts 0, 8, 16 and 24, so alpha moves too; Long division truncates,
     * e.g. 0x20 to 0xA0 at step 3 of 10 gives 32 + 384/10 = 70, and kroki must not be zero.
     */
    private fun kolorPosredni(kolorOd: Int, kolorDo: Int, krok: Long, kroki: Long): Int {
        var wynik = 0
        for (przesuniecie in 0..24 step 8) {
            val a = (kolorOd shr przesuniecie) and 0xFF
            val b = (kolorDo shr przesuniecie) and 0xFF
            wynik = wynik or (((a + (b - a) * krok / kroki).toInt() and 0xFF) shl przesuniecie)
        }
        return wynik
    }

    /**
     * Hides the button but leaves it active and keeps the timer reference.
     */
    fun stop() {
        if (timer != null) {
            timer!!.cancel()
        }
        visibility = GONE
    }
}
