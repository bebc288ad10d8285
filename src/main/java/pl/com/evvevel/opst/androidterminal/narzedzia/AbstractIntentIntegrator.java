/*
 * Base for helpers that check which package from a preferred list can handle an intent. The
 * PackageManager comes from either an Activity or the App. Subclasses fill targetApplications and
 * implement showDownloadDialog.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class AbstractIntentIntegrator {

	protected Activity _activity;
	protected App _app;
  
	protected List<String> targetApplications;
	
	public AbstractIntentIntegrator(Activity iActivity) {
		_activity = iActivity;
	}

	public AbstractIntentIntegrator(App iApp) {
		_app = iApp;
	}
	
	/**
	 * Uses the activity's PackageManager when one is set, otherwise the app's, and returns null
	 * when neither is set. targetApplications is walked in order, so the first listed package that
	 * resolves the intent wins. It must be assigned before this is called.
	 */
	protected String findTargetAppPackage(Intent intent) {
		PackageManager pm;
		if(_activity!=null) 
			pm = _activity.getPackageManager();
		else{
			if(_app!=null) 
				pm = _app.getPackageManager();
			else
				return null;
		}
		  
    List<ResolveInfo> availableApps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    if (availableApps != null) {
      for (String targetApp : targetApplications) {
        if (contains(availableApps, targetApp)) {
          return targetApp;
        }
      }
    }
    return null;
  }
	
  private static boolean contains(Iterable<ResolveInfo> availableApps, String targetApp) {
    for (ResolveInfo availableApp : availableApps) {
      String packageName = availableApp.activityInfo.packageName;
      if (targetApp.equals(packageName)) {
        return true;
      }
    }
    return false;
  }

	/**
	 * Wraps the varargs in a fixed-size, unmodifiable list.
	 */
	protected static List<String> list(String... values) {
		    return Collections.unmodifiableList(Arrays.asList(values));
		  }
  
  /**
   * Relies on _activity alone, so it needs an instance built with the Activity constructor. A
   * NameNotFoundException from getPackageInfo means the package is absent and yields false.
   */
  public boolean appInstalledOrNot(String uri) {
      PackageManager pManager = _activity.getPackageManager();
      boolean app_installed = false;
      try {
         pManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
         app_installed = true;
         }
      catch (PackageManager.NameNotFoundException e) {
         app_installed = false;
         }
      return app_installed;
      }

	protected abstract AlertDialog showDownloadDialog(Boolean zakonczycProgram);
}
