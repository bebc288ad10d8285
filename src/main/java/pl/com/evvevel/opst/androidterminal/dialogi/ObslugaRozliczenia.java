/*
 * Prefills a settlement dialog, built on the parameterised complaint form, from an order and the
 * vehicle's position. Each form field is matched by name, compared in lower case under the default
 * locale: the card field gets the order's card, the "from" field the order's address on one line,
 * and the "to" field the reverse-geocoded current GPS position. The amount field gets the order's
 * fare and is remembered in _kwota, so przygotujDialog can then replace it with a positive initial
 * value passed in. _kwota is reset first so a field from an earlier form is not reused.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.widget.EditText;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.gps.AdresMapa;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;

public class ObslugaRozliczenia extends ReklamacjaZparametrami {

	public ObslugaRozliczenia(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu);
	}

	public void przygotujDialog(ArchiwaliumZlecenie iZlecenie,Integer iId,Integer iWartoscPoczatkowa) {
		_kwota = null;
		// Logs the dialog opening with the order's address in the work archive.
		_app.get_archiwumPracyLista().dodajWpis_TYP_KOD("ObslugaRozliczenia.przygotujDialog", MojeZleceniaBiezace.podajAdresWJednejLinii(iZlecenie));	
		super.przygotujDialog(iZlecenie,iId,true);
		// Runs after the form is built, so a passed amount replaces the fare already filled in.
		ustawWartoscKwoty(iWartoscPoczatkowa);
	}	

	EditText _kwota;
	
	public void ustawWartoscKwoty(Integer iKwota) {
		// Null or non-positive keeps the amount from CenaZaKurs; a form without a Kwota field has
		// nothing to set.
		if (iKwota ==null || _kwota ==null) return;
		if (iKwota >0) 
			kwotaTextChange(_kwota,String.valueOf(iKwota));
	}
	
	@Override
	protected void ustawWartoscPoczatkowa(EditText iPole,String iNazwa,String iWwartoscPoczatkowa) {
		String w=iWwartoscPoczatkowa;		
		if (iNazwa.toLowerCase(Locale.getDefault()).equals(_context.getString(R.string.MojeZleceniaBiezace_Karta).toLowerCase(Locale.getDefault()))) 
			w=get_zlecenie().FirmaKarta.trim();
		else if (iNazwa.toLowerCase(Locale.getDefault()).equals(_context.getString(R.string.Skad).toLowerCase(Locale.getDefault()))) 
			w= MojeZleceniaBiezace.podajAdresWJednejLinii(get_zlecenie());
		else if (iNazwa.toLowerCase(Locale.getDefault()).equals(_context.getString(R.string.Dokad).toLowerCase(Locale.getDefault()))) { 		
			AdresMapa a = _app.get_geocoder().getAdresMapaForLatLong(_OPST.get_GPS().GpsN(), _OPST.get_GPS().GpsE()); 
			// If geocoding returns null, the field keeps the supplied initial value.
			if (a!=null) w= a.getCity()+", "+a.getStreet();
		}
		if (iNazwa.toLowerCase(Locale.getDefault()).equals(_context.getString(R.string.Kwota).toLowerCase(Locale.getDefault()))) {
			// The amount field is formatted by kwotaTextChange and gets no tag, unlike the other
			// fields.
			_kwota = iPole;
			kwotaTextChange(iPole,String.valueOf(get_zlecenie().CenaZaKurs));
		} else {
			iPole.setText(w);
			iPole.setTag(w);
		}
	}
}
