/*
 * Opens the navigation app in GN_PACKAGE with a "geo:" VIEW intent, built from an address string
 * or from coordinates, and offers a store-download dialog for it. The init block fills
 * targetApplications and stores the App. Every public show overload builds an Intent and sends it
 * through the private show(Intent). That method returns -1 when findTargetAppPackage gives null
 * and 0 once the activity has been started.
 */
package pl.com.evvevel.opst.androidterminal.nawigacja

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

import pl.com.evvevel.opst.androidterminal.R
import pl.com.evvevel.opst.androidterminal.aplikacja.App
import pl.com.evvevel.opst.androidterminal.dialogi.DialogPobieraniaZeSklepu
import pl.com.evvevel.opst.androidterminal.narzedzia.AbstractIntentIntegrator
import pl.com.evvevel.utils.TOPGps

class NawigacjaAutoMapa(iApp: App, iActivity: Activity) : AbstractIntentIntegrator(iActivity) {

    //region Private static data members
    //................................................................................................................
    companion object {
        private const val GN_PACKAGE = "pl.aqurat.automapa"
    }
    //................................................................................................................
    //endregion

    init {
        // Holds the single target package; pokazDialogPobierania passes this same list to the
        // download dialog.
        targetApplications = list(GN_PACKAGE)
        // _app is kept here rather than passed to the base constructor; the private show and
        // pokazDialogPobierania both read it.
        _app = iApp
    }

    override fun showDownloadDialog(zakonczycProgram: Boolean?): AlertDialog {
        // A null argument throws NullPointerException at the !!. Non-null values go to the
        // protected pokazDialogPobierania.
        return pokazDialogPobierania(zakonczycProgram!!)
    }

    /**
     * The string is appended after "geo:" unchanged, so "52.23,21.01" becomes geo:52.23,21.01.
     */
    fun show(iAdres: String): Int {
        var i: Intent = Intent("android.intent.action.VIEW", Uri.parse("geo:" + iAdres))
        return show(i)
    }

    /**
     * Integer coordinates are converted by TOPGps.IntToGps and handed to the Double overload, so
     * both forms end in the same geo intent.
     */
    fun show(latitude: Int, longitude: Int): Int {
        return show(TOPGps.IntToGps(latitude), TOPGps.IntToGps(longitude))
    }

    fun show(latitude: Double, longitude: Double): Int {
        // The doubles use their default toString, e.g. 52.23 and 21.01 give geo:52.23,21.01.
        var i: Intent = Intent("android.intent.action.VIEW", Uri.parse("geo:" + latitude + "," + longitude))
        return show(i)
    }

    private fun show(i: Intent): Int {
        var packageName: String? = findTargetAppPackage(i)

        if (packageName == null) {
            // This path only shows a notification; it does not open the download dialog.
            _app.startOknoPowiadomieniaShow(R.string.NawigacjaAutoMapa_Brak_programu_NawigacjaAutoMapa, 0)
            return -1
        }

        // Pinning the intent to GN_PACKAGE keeps any other app that handles geo URIs from
        // receiving it.
        i.setPackage(GN_PACKAGE)
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_NEW_TASK alone.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        _activity.startActivity(i)

        return 0
    }

    /**
     * Passes the install prompt, the missing-app message, targetApplications, GN_PACKAGE and
     * zakonczycProgram unchanged to DialogPobieraniaZeSklepu. It then shows that dialog and
     * returns it to the caller.
     */
    protected fun pokazDialogPobierania(zakonczycProgram: Boolean): AlertDialog {
        var dialog: AlertDialog = DialogPobieraniaZeSklepu(_app,
                R.string.Zainstalowac_program_nawigacyjny,
                R.string.NawigacjaAutoMapa_Brak_programu_NawigacjaAutoMapa,
                targetApplications,
                GN_PACKAGE,
                zakonczycProgram).show()
        return dialog
    }

}
