/*
 * An in-progress transmission panel with a status line and a centre icon inside the progress
 * circle. Status text goes through the base ustawText, so an empty status hides the line.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.transmisja;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.utils.OPUtils;

public class TransmisjaWToku extends Transmisja{

    private TextView _status;
    private ImageView _ikonaWKolkuPostepu;
    protected Locale _locale;

    public TransmisjaWToku(Context iContext, View iRamka, TextView iNaglowek, TextView iStatus, ImageView iIkonaWKolkuPostepu) {
        super(iContext, iRamka, iNaglowek);
        _status = iStatus;
        _ikonaWKolkuPostepu = iIkonaWKolkuPostepu;
        _locale = Locale.getDefault();
    }

    /**
     * An empty string hides the status view instead of showing blank text.
     */
    public void skasujStatus() {
        ustawStatus("");
    }

    /**
     * A given description is shown as is. Otherwise the lower-cased confirmation string is shown,
     * using the locale captured at construction.
     */
    public void potwierdzonyOdbiorRozkazu(String iOpis) {
        if (!OPUtils.isEmpty(iOpis)){
            ustawStatus(iOpis);
        } else {
            ustawStatus(_context.getString(R.string.Potwierdzony_odbior).toLowerCase(_locale));
        }
    }

    protected void ustawStatus(String s) {
        ustawText(_status, s);
    }

    public void ustawSrodekKolka(Drawable iSrodekKolka) {
        _ikonaWKolkuPostepu.setImageDrawable(iSrodekKolka);
    }
}
