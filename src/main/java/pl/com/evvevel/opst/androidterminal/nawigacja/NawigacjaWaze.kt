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

class NawigacjaWaze(iApp: App, iActivity: Activity) : AbstractIntentIntegrator(iActivity) {

    //region Private static data members
    //................................................................................................................
    companion object {
        private const val GN_PACKAGE = "com.waze"
    }
    //................................................................................................................
    //endregion

    init {
        // This single-package list is what the download dialog is given as its targets.
        targetApplications = list(GN_PACKAGE)
        // _app is needed later for the missing-app notification and for the download dialog.
        _app = iApp
    }

    override fun showDownloadDialog(zakonczycProgram: Boolean?): AlertDialog {
        // Passing null throws at the !!. Non-null values reach the protected pokazDialogPobierania.
        return pokazDialogPobierania(zakonczycProgram!!)
    }

    fun show(iAdres: String): Int {
        var i: Intent = Intent("android.intent.action.VIEW", Uri.parse("waze://?ll=" + iAdres + "&navigate=no"))
        return show(i)
    }

    /**
     * Integers go through TOPGps.IntToGps into the Double overload, so both end in the same URI
     * shape.
     */
    fun show(latitude: Int, longitude: Int): Int {
        return show(TOPGps.IntToGps(latitude), TOPGps.IntToGps(longitude))
    }

    fun show(latitude: Double, longitude: Double): Int {
        // Doubles are joined with a comma using default formatting, e.g. 52.23 and 21.01 give
        // ll=52.23,21.01.
        var i: Intent = Intent("android.intent.action.VIEW", Uri.parse("waze://?ll=" + latitude + "," + longitude + "&navigate=no"))
        return show(i)
    }

    private fun show(i: Intent): Int {
        var packageName: String? = findTargetAppPackage(i)

        if (packageName == null) {
            // Only a notification is shown here; opening the download dialog is left to
            // showDownloadDialog.
            _app.startOknoPowiadomieniaShow(R.string.NawigacjaWaze_Brak_programu_Nawigacja_Waze, 0)
            return -1
        }

       // No package is set on this intent, so it resolves by its waze URI alone; setFlags replaces
       // any existing flags with FLAG_ACTIVITY_NEW_TASK.
       i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        _activity.startActivity(i)

        return 0
    }

    /**
     * Gives DialogPobieraniaZeSklepu the install prompt, the missing-app text, targetApplications
     * and GN_PACKAGE, and passes zakonczycProgram through. It shows the dialog and returns it.
     */
    protected fun pokazDialogPobierania(zakonczycProgram: Boolean): AlertDialog {
        var dialog: AlertDialog = DialogPobieraniaZeSklepu(_app,
                R.string.Zainstalowac_program_nawigacyjny,
                R.string.NawigacjaWaze_Brak_programu_Nawigacja_Waze,
				targetApplications,
                GN_PACKAGE,
                zakonczycProgram).show()
        return dialog
    }
}
