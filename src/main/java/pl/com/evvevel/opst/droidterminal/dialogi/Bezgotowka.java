/*
 * Complaint-with-parameters form filled in from an archived order. PrzygotujDialog stores the
 * order before running the inherited prepare, so getIdZlecenie and UstawWartoscPoczatkowa can read
 * it afterwards. Each field is matched by comparing its label, case-insensitively, with the Karta,
 * Skad, Dokad and Kwota strings. The Kwota field is remembered, so an initial amount above 0 can
 * replace the order's price once the prepare finishes.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.widget.EditText;

import java.util.Locale;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.droidterminal.gps.AdresMapa;

public class Bezgotowka extends ReklamacjaZparametrami {

	public Bezgotowka(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu);
	}
	ArchiwaliumZlecenie _zlecenie;

	public void PrzygotujDialog(int iId, boolean iCzyReklamacja, ArchiwaliumZlecenie iZlecenie, int iWartoscPoczatkowa) {
		_zlecenie = iZlecenie;
		super.PrzygotujDialog(iId, iCzyReklamacja);
		// This runs after the inherited prepare, so _kwota can already hold the Kwota field. An
		// amount of 0 or less keeps the price taken from CenaZaKurs.
		UstawWartoscKwoty(iWartoscPoczatkowa);
	}

	@Override
	protected int getIdZlecenie() {
		return _zlecenie.IdZlecenie;
	}

	EditText _kwota;

	public void UstawWartoscKwoty(int iKwota) {
		if(iKwota > 0)
			KwotaTextChange(_kwota, String.valueOf(iKwota));
	}

	@Override
	protected void UstawWartoscPoczatkowa(EditText iPole, String iNazwa, String iWwartoscPoczatkowa) {
		String wartosc = iWwartoscPoczatkowa;
		if (iNazwa.toLowerCase(Locale.getDefault()).equals(context.getString(R.string.Karta).toLowerCase(Locale.getDefault()))) {
				wartosc = _zlecenie.FirmaKarta.trim();
			} else if (iNazwa.toLowerCase(Locale.getDefault()).equals(context.getString(R.string.Skad).toLowerCase(Locale.getDefault()))) {
					// Example: Ulica "Polna " with UlicaNr 12 gives "Polna 12".
					wartosc = _zlecenie.Ulica.trim()+" "+_zlecenie.UlicaNr;
			} else if (iNazwa.toLowerCase(Locale.getDefault()).equals(context.getString(R.string.Dokad).toLowerCase(Locale.getDefault()))) {
				// Dokad is reverse-geocoded from the current GPS position. A null address keeps
				// the initial value that was passed in.
				AdresMapa adres = _app.get_geocoder().getAdresMapaForLatLong(_OPST.get_GPS().GpsN(), _OPST.get_GPS().GpsE());
				if (adres != null)
					wartosc = adres.getStreet();
			}
		// The Kwota field goes through KwotaTextChange with the order's CenaZaKurs. Every other
		// field gets the chosen value as both its text and its tag.
		if (iNazwa.toLowerCase(Locale.getDefault()).equals(context.getString(R.string.Kwota).toLowerCase(Locale.getDefault()))) {
			_kwota = iPole;
			KwotaTextChange(iPole, String.valueOf(_zlecenie.CenaZaKurs));
		} else {
			iPole.setText(wartosc);
			iPole.setTag(wartosc);
		}
	}
}
