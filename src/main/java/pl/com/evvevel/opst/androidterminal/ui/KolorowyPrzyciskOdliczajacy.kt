package pl.com.evvevel.opst.androidterminal.ui

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace

/**
 * Every constructor leaves the button inactive and hidden until start is called.
 */
class KolorowyPrzyciskOdliczajacy : KolorowyPrzycisk {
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

        // Seconds are turned into milliseconds, and the timer ticks once per second.
        timer = object : CountDownTimer(liczbaSekundDoOdliczenia * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the remaining time to whole seconds.
                nazwa =
                    naglowek + ": " + MojeZleceniaBiezace.czasDoTerminuRealizacji(millisUntilFinished / 1000)

                // The colour moves linearly from start to end by elapsed seconds, in whole steps.
                // Example: 0 to 100 over 10 s gives a step of 10, so 3 s elapsed gives 30.
                if (kolorStartowy < kolorKoncowy)
                    setKolorTla(
                        kolorStartowy + ((kolorKoncowy - kolorStartowy) / liczbaSekundDoOdliczenia).toInt() * (liczbaSekundDoOdliczenia - millisUntilFinished / 1000).toInt())
                else
                    setKolorTla(
                        kolorStartowy - ((kolorStartowy - kolorKoncowy) / liczbaSekundDoOdliczenia).toInt() * (liczbaSekundDoOdliczenia - millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
            }
        }
        timer!!.start()
    }

    fun stop() {
        if (timer != null) {
            timer!!.cancel()
        }
        visibility = GONE
    }
}
