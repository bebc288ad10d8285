/*
 * Header row for a menu: inflates a layout into this LinearLayout and exposes a separator and a
 * framed name label, each of which can be shown or hidden.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.utils.OPUtils;

public class xTerminalNaglowekMenu extends LinearLayout {
    View _separator;
    View _ramka_nazwy;
    AppCompatTextView _nazwa;

    public xTerminalNaglowekMenu(App app) {
        this(app, null);
    }

    public xTerminalNaglowekMenu(App app, AttributeSet attrs) {
        // Built from the application's base context rather than an activity, so the inflated views
        // take their theme from that context.
        super(app.getBaseContext(), attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.menu_naglowek, this);

        _separator=findViewById(R.id.menu_naglowek_separator);
        _ramka_nazwy=findViewById(R.id.menu_naglowek_ramka);
        _nazwa=findViewById(R.id.menu_naglowek_nazwa);
    }

    public void setSeparator(Boolean widzialny) {
        // Unboxes the argument, so null throws NullPointerException.
        if(widzialny) {
            _separator.setVisibility(VISIBLE);
        } else {
            _separator.setVisibility(GONE);
        }
    }

    public void setNazwa(Integer nazwaId) {
        // Zero is treated as no resource and hides the frame; while hidden, _nazwa keeps its
        // previous text.
        if (nazwaId==null || nazwaId==0) {
            _ramka_nazwy.setVisibility(GONE);
        } else {
            _ramka_nazwy.setVisibility(VISIBLE);
            _nazwa.setText(nazwaId);
        }
    }

    public void setNazwa(String nazwa) {
        if (OPUtils.isEmpty(nazwa)) {
            _ramka_nazwy.setVisibility(GONE);
        } else {
            _ramka_nazwy.setVisibility(VISIBLE);
            _nazwa.setText(nazwa);
        }
    }

}
