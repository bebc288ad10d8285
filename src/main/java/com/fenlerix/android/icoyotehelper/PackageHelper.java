/*
 * Tells whether a given package has a broadcast receiver registered for an intent action.
 */
package com.fenlerix.android.icoyotehelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

class PackageHelper {

	/**
	 * Queries receivers for the bare action and returns true for the first one whose package
	 * matches theirPackage, ignoring case. No match gives false.
	 */
	public static boolean isAppHandleIntent(Context ctx, String theirPackage, String action) {
		boolean isAppInstalled = false;
		PackageManager packageManager = ctx.getPackageManager();
		Intent i = new Intent(action);
		List<ResolveInfo> resolveInfo = packageManager.queryBroadcastReceivers(i, 0);
		if (resolveInfo.size() > 0) {
			for (ResolveInfo info : resolveInfo) {
				if (info.activityInfo.packageName.equalsIgnoreCase(theirPackage)) {
					isAppInstalled = true;
					break;
				}
			}
		}
		return isAppInstalled;
	}

}
