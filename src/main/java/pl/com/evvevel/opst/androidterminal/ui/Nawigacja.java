/*
 * Starts turn-by-turn navigation in Google Maps for an address or for coordinates. If no app
 * handles the intent, it shows a dialog offering to fetch Maps from the store instead. The
 * constructor limits the target applications to the Maps package, which the intent lookup and the
 * dialog both use.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.DialogPobieraniaZeSklepu;
import pl.com.evvevel.opst.androidterminal.narzedzia.AbstractIntentIntegrator;
import pl.com.evvevel.utils.TOPGps;

public class Nawigacja extends AbstractIntentIntegrator {
    private static final String GN_PACKAGE="com.google.android.apps.maps";

    public Nawigacja(Activity activity) {
        super(activity);
        targetApplications=list(GN_PACKAGE);
    }

    public int show(String lokalizacja) {
        // The location text is encoded and appended to the URI.
        return(show(new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:q="+Uri.encode(lokalizacja)))));
    }

    public int show(int lat,int lon) {
        // Integer coordinates are converted with TOPGps.IntToGps and passed to the double
        // overload.
        return(show(TOPGps.IntToGps(lat),TOPGps.IntToGps(lon)));
    }

    public int show(double lat,double lon) {
        // Coordinates go into the query as "lat, lon" without URI encoding.
        return(show(new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:q="+lat+", "+lon))));
    }

    private int show(Intent intent) {
        // Returns -1 after showing the download dialog when no target package resolves the intent,
        // and 0 once the activity is started.
        if(findTargetAppPackage(intent)==null) {
            showDownloadDialog(false);
            return(-1);
        }
        _activity.startActivity(intent);
        return(0);
    }

    protected AlertDialog showDownloadDialog(Boolean pokaz) {
        return(new DialogPobieraniaZeSklepu(_activity,
                        R.string.Zainstalowac_program_nawigacyjny,
                        R.string.Brak_programu_Nawigacja_Google_Czy_uruchomic_jego_pobieranie_i_instalacje,
                        targetApplications, GN_PACKAGE, pokaz).show());
    }
}
