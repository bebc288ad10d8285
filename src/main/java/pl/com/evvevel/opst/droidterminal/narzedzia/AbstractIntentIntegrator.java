package pl.com.evvevel.opst.droidterminal.narzedzia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractIntentIntegrator {

    protected Activity _activity;
    /** Package names of the apps to look for, in order of preference. */
    protected List<String> targetApplications;

    public AbstractIntentIntegrator(Activity iActivity) {
        _activity = iActivity;
    }

    protected abstract AlertDialog showDownloadDialog(final Boolean showDialog);

    /**
     * Lists all activities that handle the given intent and returns the first package
     * from targetApplications found among them.
     *
     * @return The package name of the app that handles the intent, or null if not found.
     */
    protected String findTargetAppPackage(Intent intent) {
        PackageManager pm = _activity.getPackageManager();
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

    protected static List<String> list(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    /**
     * Sprawdza, czy aplikacja jest zainstalowana na urządzeniu
     */
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = _activity.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
