/*
 * Base for the transmission status panels. It holds the frame view, the context and a header
 * TextView, makes the frame visible and clears the header when constructed. Subclasses write every
 * text through ustawText, so empty strings hide their view and any other string is rendered as
 * HTML.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.transmisja;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import pl.com.evvevel.utils.OPUtils;

public class Transmisja {
    protected View _ramka;
    protected Context _context;
    private TextView _naglowek;

    public Transmisja(Context iContext, View iRamka, TextView iNaglowek) {
        _ramka = iRamka;
        _context = iContext;
        _ramka.setVisibility(View.VISIBLE);
        _naglowek = iNaglowek;
        _naglowek.setText("");
    }

    /**
     * true shows the frame and false removes it from layout with GONE, not INVISIBLE.
     */
    public void setVisibility(Boolean iVisibility) {
        if (iVisibility) {
            _ramka.setVisibility(View.VISIBLE);
        } else {
            _ramka.setVisibility(View.GONE);
        }
    }

    public void ustawTytul(String iTytul) {
        ustawText(_naglowek, iTytul);
    }

    /**
     * Each call sets visibility again, so a view hidden by an empty string reappears once it gets
     * text.
     */
    protected void ustawText(TextView t, String s) {
        if (OPUtils.isEmpty(s)) {
            t.setVisibility(View.GONE);
        } else {
            t.setVisibility(View.VISIBLE);
            t.setText(Html.fromHtml(s));
        }
    }
}
