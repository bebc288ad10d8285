/*
 * Dialog window that shows the navigation settings fragment under its own title, with the yes and
 * no buttons hidden; on confirmation the fragment applies its changes and the dialog closes, while
 * the cancel, no and retry handlers do nothing.
 */
package pl.com.evvevel.opst.androidterminal.okna

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.fragmenty.FragmentUstawieniaNawigacji
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe

class OknoUstawieniaNawigacji : AbstractOknoDialogowe() {
    /**
     * Set in ustawieniaPoczatkowe; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _fragment: FragmentUstawieniaNawigacji

    override fun ustawieniaPoczatkowe() {
        _fragment = FragmentUstawieniaNawigacji()
        ustawFragmentTresci(_fragment)

        ustawTytul(R.string.OknoUstawieniaNawigacji_Naglowek)

        ukryjPrzyciskNie()
        ukryjPrzyciskTak()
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
