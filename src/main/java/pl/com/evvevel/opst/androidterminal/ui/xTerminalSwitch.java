/*
 * Switch styled the same way as xTerminalRadioButton: the dark or light switch style is applied
 * through a ContextThemeWrapper at construction, so a later change of the setting leaves existing
 * instances unchanged.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.view.ContextThemeWrapper;
import android.widget.Switch;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class xTerminalSwitch extends Switch {
    public xTerminalSwitch(App app) {
        super(
                new ContextThemeWrapper(app.getBaseContext(),
                        app.parametry().getCiemnyMotyw()
                                ? R.style.stylSwitchCiemny : R.style.stylSwitchJasny
                )
                , null, 0
        );
    }
}
