/*
 * A successful-result panel that shows a command's outcome as HTML in a description field and
 * tints the field red on failure. It also gives a copy button a pressed highlight and, after each
 * result, copies that result's raw text.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.transmisja;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.utils.OPUtils;

public class TransmisjaUdana extends Transmisja {
    private final View _poleOpisu;
    private final TextView _opis;
    protected Locale _locale;
    private final ImageButton _btnKopiujDoSchowka;

    public TransmisjaUdana(Context iContext, View iRamka, TextView iNaglowek, TextView iOpis, View iPoleOpisu,
                           ImageButton btnKopiujDoSchowska) {
        super(iContext, iRamka, iNaglowek);
        _poleOpisu = iPoleOpisu;
        _opis = iOpis;
        _locale = Locale.getDefault();

        _btnKopiujDoSchowka = btnKopiujDoSchowska;
        // Gray while pressed and transparent on release or cancel. Returning false lets the click
        // listener still fire.
        _btnKopiujDoSchowka.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    _btnKopiujDoSchowka.setBackgroundColor(Color.GRAY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    _btnKopiujDoSchowka.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            return false;
        });
    }

    /**
     * An empty description gives a bold upper-case "done" or "not done" label, and a non-null
     * description is appended below it. A non-empty description is shown alone between double
     * breaks, for example "a\nb" gives "<br /><br />a<br />b<br /><br />". Failure also makes the
     * background red and the text white.
     */
    public void odebranoWynikRozkazu(String iOpisWyniku, boolean iWynik) {
        String s = "";
        boolean bialaCzcionka = false;
        if (iWynik) {
            if (OPUtils.isEmpty(iOpisWyniku)) {
                s = "<br /><b>" + _context.getString(R.string.Wykonano).toUpperCase(_locale) + "</b><br />";
            }
            ustawKolorStatusStanTransmisji(R.color.przezroczysty);
        } else {
            if (OPUtils.isEmpty(iOpisWyniku)) {
                s = "<br /><b>" + _context.getString(R.string.Nie_wykonano).toUpperCase(_locale) + "</b><br />";
            }
            ustawKolorStatusStanTransmisji(R.color.czerwony);
            bialaCzcionka=true;
        }
        if (OPUtils.isEmpty(s)) {
            s = "<br /><br />" + iOpisWyniku.trim().replaceAll("\n", "<br />") + "<br /><br />";
        } else if (iOpisWyniku != null) {
            s += "<br />" + iOpisWyniku.trim().replaceAll("\n", "<br />") + "<br />";
        }
        if(bialaCzcionka) {
            ustawOpis("<font color=#ffffff>" + s + "</font>");
        } else {
            ustawOpis(s);
        }
        // Set again on each result, so the button copies the latest plain description, not the
        // HTML shown.
        _btnKopiujDoSchowka.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager)
                    _context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Nota", iOpisWyniku);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(_context, _context.getResources().getString(R.string.Skopiowano_tekst_do_schowka), Toast.LENGTH_SHORT).show();
        });
    }

    private void ustawKolorStatusStanTransmisji(int iIdKolor) {
        _poleOpisu.setBackgroundColor(_context.getResources().getColor(iIdKolor));
    }

    protected void ustawOpis(String s) {
        ustawText(_opis, s);
    }
}
