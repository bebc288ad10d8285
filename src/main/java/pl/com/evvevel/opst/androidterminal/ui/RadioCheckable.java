/*
 * Checkable extended with registration of listeners that are told the view and its new state on
 * each check change.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.view.View;
import android.widget.Checkable;

public interface RadioCheckable extends Checkable {

    public interface OnCheckedChangeListener {

        void onCheckedChanged(View view, boolean isChecked);
    }

    void addOnCheckChangeListener(OnCheckedChangeListener onCheckedChangeListener);
    void removeOnCheckChangeListener(OnCheckedChangeListener onCheckedChangeListener);
}
