package pl.com.evvevel.opst.androidterminal.ui;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /** Generates a value suitable for use in setId, delegating to View.generateViewId. */
    public static int generateViewId() {
        // View.generateViewId needs API level 17 or later.
        return View.generateViewId();
    }
}
