/*
 * Builds the navigation settings page: getSzablon inflates the layout and keeps its radio group,
 * then startUI fills that group with one radio button per NawigacjaTyp value. The button matching
 * the stored nawigacja starts checked, and checking another one writes that value back into the
 * parameters. getSzablon must run before startUI, because grupaNawigacji is lateinit and reading
 * it earlier throws.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.narzedzia.NawigacjaTyp
import pl.com.evvevel.opst.androidterminal.ui.xTerminalRadioButton

class FragmentUstawieniaNawigacji : AbstractFragmentUstawienia() {

    private lateinit var grupaNawigacji: RadioGroup

    override fun getSzablon(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.ustawienia_nawigacja, container, false)

        // Any touch on this view calls rozjasnij; returning false leaves the touch unconsumed, so
        // the view still handles it itself.
        view.findViewById<View>(R.id.ustawienia_nawigacja_suwak).setOnTouchListener { _, _ ->
            _okno.rozjasnij()
            false
        }

        grupaNawigacji = view.findViewById(R.id.ustawienia_nawigacja_grupa_nawigacji)

        return view
    }

    override fun startUI(rootView: View) {
        for( i in 0..<NawigacjaTyp.entries.size ) {
            val rb = xTerminalRadioButton(_app)
            rb.tag = NawigacjaTyp.entries[i]
            // The label is the enum's toString, which is the constant's name unless NawigacjaTyp
            // overrides it.
            rb.text = rb.tag.toString()
            dodaj(i, rb)
        }
    }

    /* dodaje przycisk wyboru do grupy, zaznaczenie zapisuje wybrana nawigacje */
    private fun dodaj(index: Int, rb: xTerminalRadioButton) {

        dodajRadioButton(
            index,
            rb,
            grupaNawigacji,
            _app.parametry().nawigacja == (rb.tag as NawigacjaTyp)) {
                if (it) {
                    ustawNawigacja(rb.tag as NawigacjaTyp)
                }
             }
    }

    private fun ustawNawigacja(wartosc: NawigacjaTyp) {
        _app.parametryService.parametry = _app.parametryService.parametry.copy(nawigacja = wartosc)
    }

    fun zastosuj() {
    }

    override fun onSeekBarProgressChanged( parametr: Int,
                                           progress: Int) {
    }

    override fun onPokazany() {
    }

    override fun onUkryty() {
    }

    override fun onDestrukcja() {
    }
}
