/*
 * Settings page that lists languages as radio buttons. Picking one stores its tag in jezyk and
 * switches the dialog's yes button on only when that tag differs from the saved language. zastosuj
 * then hands jezyk to _app.setJezyk.
 */
package pl.com.evvevel.opst.androidterminal.fragmenty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe
import pl.com.evvevel.opst.androidterminal.ui.xTerminalRadioButton

class FragmentUstawieniaJezyka : AbstractFragmentUstawienia() {

    private var grupaJezykow: RadioGroup? = null
    var jezyk: String = ""

    override fun getSzablon(inflater: LayoutInflater, container: ViewGroup): View {
        val v = inflater.inflate(R.layout.ustawienia_jezyk, container, false)
        // The slider container also calls rozjasnij on touch without consuming the event.
        val suwak = v.findViewById<View>(R.id.ustawienia_jezyk_suwak)
        suwak.setOnTouchListener { v, event ->
            _okno.rozjasnij()
            false
        }

        grupaJezykow = v.findViewById(R.id.ustawienia_jezyk_grupa_jezykow) as RadioGroup

        return v
    }

    override fun onPokazany() {

    }

    override fun onUkryty() { }
    override fun onDestrukcja() { }

    override fun startUI(rootView: View) {
        var jezyki = _app.listaJezykow
        jezyki.forEachIndexed { index, dane ->
            var v = xTerminalRadioButton(_app)
            // The tag has the form "first-second" (as App stores it, e.g. "pl-PL"), built from the
            // first two entries; the saved language is compared to it.
            v.tag = "${dane[0]}-${dane[1]}"
            v.text = "${dane[2]}"
            dodaj(index, v)
        }
    }

    private fun dodaj(idx: Int, rb: xTerminalRadioButton) {
        var jid: String? = _app.parametry().jezyk
        // The saved language's button starts checked; the group check runs this callback. For
        // example, with "pl-PL" saved, jezyk becomes "pl-PL" and yes is disabled. Choosing "en-GB"
        // enables it, and returning to "pl-PL" disables it again.
        dodajRadioButton(idx, rb, grupaJezykow, jid == rb.tag as String) { checked ->
            if (checked) {
                jezyk = rb.tag as String
                // The cast requires the hosting window to be an AbstractOknoDialogowe.
                if (_app.parametry().jezyk == jezyk) (_okno as AbstractOknoDialogowe).wylaczPrzyciskTak() else (_okno as AbstractOknoDialogowe).wlaczPrzyciskTak()
            }
        }
    }

    fun zastosuj() {
        _app.setJezyk(jezyk)
    }

    /**
     * This page has no seek bars, so there is nothing to handle.
     */
    override fun onSeekBarProgressChanged(parametr: Int, progress: Int) { }

}
