/*
 * Builds the zone-sorting settings page the same way: getSzablon inflates the layout and keeps its
 * radio group, and startUI adds one radio button per SortowanieStrefTyp value, labelled from
 * string resources. The button matching the stored sortowanieStref starts checked; checking
 * another replaces the parameters with a copy holding the new value. startUI relies on
 * grupaSortowania, which getSzablon must set first.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.narzedzia.SortowanieStrefTyp
import pl.com.evvevel.opst.androidterminal.ui.xTerminalRadioButton

class FragmentUstawieniaStref : AbstractFragmentUstawienia() {

    private lateinit var grupaSortowania: RadioGroup
    var jezyk: String = ""

    override fun getSzablon(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.ustawienia_strefy, container, false)

        // Touches here call rozjasnij but return false, so the view still receives and handles
        // them.
        view.findViewById<View>(R.id.ustawienia_strefy_suwak).setOnTouchListener { _, _ ->
            _okno.rozjasnij()
            false
        }

        grupaSortowania = view.findViewById(R.id.ustawienia_strefy_grupa_sortowania)

        return view
    }

    /* dodaje przycisk wyboru do grupy, zaznaczenie zapisuje wybrane sortowanie stref */
    private fun dodaj(index: Int, rb: xTerminalRadioButton) {

        dodajRadioButton(
            index,
            rb,
            grupaSortowania,
            _app.parametry().sortowanieStref == (rb.tag as SortowanieStrefTyp)) {
                // Only a change to checked saves anything; the unchecking of the previously
                // selected button is ignored.
                if (it) {
                    ustawSortowaniieStref(rb.tag as SortowanieStrefTyp)
                }
            }
    }

    override fun startUI(rootView: View) {
        for( i in 0..<SortowanieStrefTyp.entries.size ) {
            val rb = xTerminalRadioButton(_app)
            rb.tag = SortowanieStrefTyp.entries[i]
            // Every SortowanieStrefTyp entry needs its own branch here, otherwise its button is
            // left without a label.
            when (rb.tag as SortowanieStrefTyp) {
                SortowanieStrefTyp.numerStrefy -> rb.text = _app.resToString(R.string.SortowanieStrefTyp_numerStrefy)
                SortowanieStrefTyp.numeruStrefyGlownej -> rb.text = _app.resToString(R.string.SortowanieStrefTyp_numeruStrefyGlownej)
            }
            dodaj(i, rb)
        }
    }
    private fun ustawSortowaniieStref(wartosc: SortowanieStrefTyp) {
        _app.parametryService.parametry = _app.parametryService.parametry.copy(sortowanieStref = wartosc)
    }

    fun zastosuj() {

    }

    override fun onSeekBarProgressChanged(parametr: Int,
                                          progress: Int) {
    }

    override fun onPokazany() {
    }

    override fun onUkryty() {
    }

    override fun onDestrukcja() {
    }
}
