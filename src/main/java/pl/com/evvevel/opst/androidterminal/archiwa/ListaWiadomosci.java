/*
 * Pairs the most recent Wiadomosc with a Spanned rendering of messages, as plain get/set state
 * with no logic.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import android.text.Spanned;

public class ListaWiadomosci {


    /**
     * Starts as an empty Wiadomosc, so the getter is non-null until a caller stores null;
     * _Wiadomosci starts as null.
     */
    private Wiadomosc _OstatniaWiadomosc = new Wiadomosc();
    private Spanned _Wiadomosci;

    public Wiadomosc get_OstatniaWiadomosc() {
        return _OstatniaWiadomosc;
    }

    public void set_OstatniaWiadomosc(Wiadomosc iOstatniaWiadomosc) {
        _OstatniaWiadomosc = iOstatniaWiadomosc;
    }

    public Spanned get_Wiadomosci() {
        return _Wiadomosci;
    }

    public void set_Wiadomosci(Spanned _Wiadomosci) {
        this._Wiadomosci = _Wiadomosci;
    }

}
