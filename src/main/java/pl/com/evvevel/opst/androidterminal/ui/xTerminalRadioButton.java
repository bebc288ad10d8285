/*
 * Radio button whose style is fixed at construction: a ContextThemeWrapper applies the dark or
 * light style according to app.parametry().getCiemnyMotyw(), with no attributes and no default
 * style attribute.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatRadioButton;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class xTerminalRadioButton extends AppCompatRadioButton {

    public xTerminalRadioButton(App app) {
        super(
                new ContextThemeWrapper(app.getBaseContext(),
                        app.parametry().getCiemnyMotyw()
                                ? R.style.stylRadioButtonCiemny : R.style.stylRadioButtonJasny
                )
                , null, 0
        );
    }

}
