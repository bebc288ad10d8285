/*
 * Pairs the latest Wiadomosc with a styled Spanned text of messages. The constructor creates an
 * empty Wiadomosc, so get_OstatniaWiadomosc returns a non-null object until a null is set.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

import android.text.Spanned;

public class ListaWiadomosci {
	public Wiadomosc get_OstatniaWiadomosc() {
		return _OstatniaWiadomosc;
	}
	public void set_OstatniaWiadomosc(Wiadomosc _OstatniaWiadomosc) {
		this._OstatniaWiadomosc = _OstatniaWiadomosc;
	}
	public Spanned get_Wiadomosci() {
		return _Wiadomosci;
	}
	public void set_Wiadomosci(Spanned _Wiadomosci) {
		this._Wiadomosci = _Wiadomosci;
	}
	private Wiadomosc _OstatniaWiadomosc;
	private Spanned _Wiadomosci;
	public ListaWiadomosci() {
		_OstatniaWiadomosc = new Wiadomosc();
	}

}
