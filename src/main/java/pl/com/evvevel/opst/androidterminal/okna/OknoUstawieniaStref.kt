/*
 * Dialog window for zone settings: it shows the zone settings fragment with yes and no hidden,
 * applies the fragment on confirmation, and when destroyed refreshes the zone view's sort order
 * and opens the desktop window.
 */
package pl.com.evvevel.opst.androidterminal.okna

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.fragmenty.FragmentUstawieniaStref
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe

class OknoUstawieniaStref : AbstractOknoDialogowe() {
    private lateinit var _fragment: FragmentUstawieniaStref

    override fun ustawieniaPoczatkowe() {
        _fragment = FragmentUstawieniaStref()
        ustawFragmentTresci(_fragment)

        ustawTytul(R.string.OknoUstawieniaStref_Naglowek)

        ukryjPrzyciskNie()
        ukryjPrzyciskTak()
    }

    override fun onDestroy() {
        super.onDestroy()

        // This runs on every destroy, whether or not settings were applied, so the zone view
        // re-reads its sort type from the current parameters before the desktop is started.
        _app.opst.podgladStref.setTypSortowania(_app.parametry().sortowanieStref)
        _app.startOknoPulpit()
    }

    override fun buttonAnulujClick() {
    }

    override fun buttonTakClick() {
        _fragment.zastosuj()
        zamknijDialog()
    }

    override fun buttonNieClick() {
    }

    override fun transmisjaNieudanaPrzyciskPonowClick() {
    }
}
