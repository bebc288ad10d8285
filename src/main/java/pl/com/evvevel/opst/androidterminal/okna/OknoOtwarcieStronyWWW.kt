/*
 * Shows a non-expiring yes/no question and, on yes, opens the address from the "stronaWWW" extra
 * with an ACTION_VIEW intent and then closes. onCreate reads that extra into _stronaWWW before any
 * answer can be handled. If the intent has no extras, the dialog closes immediately. A no answer
 * only closes, and the remaining answer callbacks do nothing.
 */
package pl.com.evvevel.opst.androidterminal.okna

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoPytanieProsteNiezanikajace

class OknoOtwarcieStronyWWW : AbstractOknoPytanieProsteNiezanikajace() {

    //region zmienne prywatne
    //................................................................................................................
    private lateinit var _stronaWWW: String
    //................................................................................................................
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extras are read at every creation: the intent stays when the window is recreated.
        val extras = intent.extras
        if (extras != null) {
            // getString gives null for a missing key, and toString turns that into the text
            // "null", so the field is always initialized whenever extras exist.
            _stronaWWW = extras.getString("stronaWWW").toString()
        } else {
            super.zamknijDialog()
        }

        // The image is set on both branches, including right after the close for missing extras.
        ustawObrazek(R.drawable.dialog_nowa_wersja_do_pobrania)
    }

    override fun transmisjaNieudanaPrzyciskPonowClick() {
    }

    override fun wybranoTak() {
        val url = _stronaWWW
        val uri: Uri = Uri.parse(url)
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        // If no app can handle the URI, startActivity throws ActivityNotFoundException and the
        // close below is never reached.
        startActivity(intent)

        super.zamknijDialog()
    }

    override fun wybranoNie() {
        super.zamknijDialog()
    }

    override fun wybranoPotwierdzamNIE() {
    }

    override fun wybranoWybieramTAK() {
    }

    override fun wybranoWybieramNIJAK() {
    }

}
