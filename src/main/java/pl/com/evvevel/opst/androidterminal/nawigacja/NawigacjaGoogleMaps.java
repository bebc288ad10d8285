/*
 * Opens Google Maps with directions to an address or to coordinates. Each public show builds an
 * ACTION_VIEW maps URL with a daddr parameter and passes it to the private show. That method
 * checks that the maps package can handle the intent; if not, it notifies the user and returns -1,
 * otherwise it starts the app and returns 0.
 */
package pl.com.evvevel.opst.androidterminal.nawigacja;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.dialogi.DialogPobieraniaZeSklepu;
import pl.com.evvevel.opst.androidterminal.narzedzia.AbstractIntentIntegrator;
import pl.com.evvevel.utils.TOPGps;

public class NawigacjaGoogleMaps extends AbstractIntentIntegrator {

  private static final String GN_PACKAGE = "com.google.android.apps.maps";

  public NawigacjaGoogleMaps(App iApp, Activity iActivity) {
  	// Uses the Activity constructor and then also sets _app. The PackageManager and startActivity
  	// come from the activity, while the notification and the download dialog go through the app.
  	super(iActivity);
  	_app = iApp;

  	targetApplications = list(GN_PACKAGE);
  }

  public int show(String iAdres){
  	// The address is URI-encoded so spaces and commas survive in the query. The numeric overloads
  	// put their coordinates in unencoded, as "lat, lon".
  	Intent i = new Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://maps.google.com/maps?daddr="+android.net.Uri.encode(iAdres)));
  	return show(i);
  }
  
  public int show(int latitude, int longitude) {
  	// Integer coordinates are converted with TOPGps.IntToGps before the URL is built.
  	return show( TOPGps.IntToGps(latitude), TOPGps.IntToGps(longitude) );
  }

  public int show(double latitude, double longitude) {
  	Intent i = new Intent(android.content.Intent.ACTION_VIEW,
  			android.net.Uri.parse("http://maps.google.com/maps?daddr="+latitude+", "+longitude+""));
  
  	return show(i);
  }
  
  private int show(Intent i){
    final String targetAppPackage = findTargetAppPackage(i);
    if (targetAppPackage == null) {
  	  _app.startOknoPowiadomieniaShow(R.string.NavigacjaGoogleMaps_Brak_programu_Nawigacja_Google, 0);
  	  return -1;
    }
    
  	// Pinning the package keeps the intent from resolving to another app, and
  	// FLAG_ACTIVITY_NEW_TASK starts the activity in a new task.
  	i.setPackage(GN_PACKAGE);
  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  	_activity.startActivity(i);  
  	
  	return 0;
	}
  
	@Override
	protected AlertDialog showDownloadDialog(Boolean zakonczycProgram) {
  	return new DialogPobieraniaZeSklepu(_app, R.string.Zainstalowac_program_nawigacyjny, R.string.NavigacjaGoogleMaps_Brak_programu_Nawigacja_Google, targetApplications, GN_PACKAGE, zakonczycProgram).show();
	}
}
