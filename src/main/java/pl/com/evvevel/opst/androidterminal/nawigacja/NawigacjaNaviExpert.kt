/*
 * Opens the navigation app in GN_PACKAGE with a "geo:" VIEW intent, built from an address or from
 * coordinates, and can show a store-download dialog for it. The init block sets targetApplications
 * to that one package and keeps the App for notifications. All public show overloads funnel into
 * the private show(Intent). It reports -1 when findTargetAppPackage finds nothing and 0 after the
 * activity has been started.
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

class NawigacjaNaviExpert(iApp: App, iActivity: Activity) : AbstractIntentIntegrator(iActivity) {

    //region Private static data members
    //................................................................................................................
    companion object {
        private const val GN_PACKAGE = "pl.naviexpert.market"
    }
    //................................................................................................................
    //endregion

    init {
        // The download dialog receives this one-element list as its list of target applications.
        targetApplications = list(GN_PACKAGE)
        // Stored here because the private show and pokazDialogPobierania need the App; the base
        // class only gets the Activity.
        _app = iApp
    }

    override fun showDownloadDialog(zakonczycProgram: Boolean?): AlertDialog {
        // The !! throws on null. Any other value is forwarded to the protected pokazDialogPobierania.
        return pokazDialogPobierania(zakonczycProgram!!)
    }

    /**
     * The address goes after "geo:" as given, e.g. "52.23,21.01" yields geo:52.23,21.01.
     */
    fun show(iAdres: String): Int {
        var i: Intent = Intent("android.intent.action.VIEW", Uri.parse("geo:" + iAdres))
        return show(i)
    }

    /**
     * TOPGps.IntToGps converts each integer, then the Double overload builds the intent, so both
     * inputs share one code path.
     */
    fun show(latitude: Int, longitude: Int): Int {
        return show(TOPGps.IntToGps(latitude), TOPGps.IntToGps(longitude))
    }

    fun show(latitude: Double, longitude: Double): Int {
        // Default Double formatting is used, so 52.23 and 21.01 become geo:52.23,21.01.
        var i: Intent = Intent("android.intent.action.VIEW", Uri.parse("geo:" + latitude + "," + longitude))
        return show(i)
    }

    private fun show(i: Intent): Int {
        var packageName: String? = findTargetAppPackage(i)

        if (packageName == null) {
            // When no target is found, the user gets this notification only; the download dialog
            // is left to showDownloadDialog.
            _app.startOknoPowiadomieniaShow(R.string.NawigacjaNaviExpert_Brak_programu_NawigacjaNaviExpert, 0)
            return -1
        }

        // Restricting the intent to GN_PACKAGE stops other geo handlers from taking it.
        i.setPackage(GN_PACKAGE)
        // Any existing flags are overwritten; only FLAG_ACTIVITY_NEW_TASK remains.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        _activity.startActivity(i)

        return 0
    }

    /**
     * Builds DialogPobieraniaZeSklepu from the install prompt, this app's missing-program text,
     * the target list and GN_PACKAGE. zakonczycProgram is forwarded untouched, and the shown
     * dialog is returned.
     */
    protected fun pokazDialogPobierania(zakonczycProgram: Boolean): AlertDialog {
        var dialog: AlertDialog = DialogPobieraniaZeSklepu(_app,
                R.string.Zainstalowac_program_nawigacyjny,
                R.string.NawigacjaNaviExpert_Brak_programu_NawigacjaNaviExpert,
				targetApplications,
                GN_PACKAGE,
                zakonczycProgram).show()
        return dialog
    }
}
