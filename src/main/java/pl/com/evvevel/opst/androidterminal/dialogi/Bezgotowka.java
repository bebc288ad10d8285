/*
 * Dialog built on ReklamacjaZparametrami that fills its labelled fields from an
 * ArchiwaliumZlecenie order and the current GPS position. PrzygotujDialog stores the order, runs
 * the base preparation and then may override the amount.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;
import android.widget.EditText;

import java.util.Locale;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.gps.AdresMapa;
import pl.com.evvevel.opst.androidterminal.pulpit.ZlecenieBiezace;

public class Bezgotowka extends ReklamacjaZparametrami {
	ArchiwaliumZlecenie _zlecenie;
	EditText _kwota;

	public Bezgotowka(Context context, int kolor) {
		super(context, kolor);
	}

	public void PrzygotujDialog(int nazwaReklamacjiId, boolean _edytowalny, ArchiwaliumZlecenie zlecenie, int cena) {
		// The order is stored before the base preparation because getIdZlecenie and
		// UstawWartoscPoczatkowa below read it.
		_zlecenie = zlecenie;
		super.PrzygotujDialog(nazwaReklamacjiId, _edytowalny);
		// This runs after the base preparation so _kwota already refers to the amount field if one
		// was set up; e.g. cena 0 leaves the CenaZaKurs value, while cena 2500 writes 2500.
		UstawWartoscKwoty(cena);
	}

	@Override
	protected int getIdZlecenie() {
		return _zlecenie.IdZlecenie;
	}

	public void UstawWartoscKwoty(int cena) {
		if (cena > 0) {
			KwotaTextChange(_kwota, String.valueOf(cena));
		}
	}

	@Override
	protected void UstawWartoscPoczatkowa(EditText pole, String etykieta, String wartoscPrzekazana) {
		String wartoscPocz = wartoscPrzekazana;
		// Labels are matched case-insensitively in the default locale against the Karta, Skad and
		// Dokad strings.
		if (etykieta.toLowerCase(Locale.getDefault()).equals(this._context.getString(R.string.Karta).toLowerCase(Locale.getDefault())))
			wartoscPocz = _zlecenie.FirmaKarta.trim();
		else {

			if (etykieta.toLowerCase(Locale.getDefault()).equals(this._context.getString(R.string.Skad).toLowerCase(Locale.getDefault()))) {
				wartoscPocz = ZlecenieBiezace.podajAdresWJednejLinii(_zlecenie);
			} else if (etykieta.toLowerCase(Locale.getDefault()).equals(this._context.getString(R.string.Dokad).toLowerCase(Locale.getDefault()))) {
				// For Dokad the current GPS position is reverse-geocoded into "city, street"; if
				// the geocoder returns null, the passed value stays.
				AdresMapa adresMapa = this._app.get_geocoder().getAdresMapaForLatLong(this._OPST.get_GPS().GpsN(),this._OPST.get_GPS().GpsE());
				if (adresMapa != null)
					wartoscPocz = adresMapa.getCity() + ", " + adresMapa.getStreet();
			}
		}

		// The amount field is remembered in _kwota and filled from the order's CenaZaKurs; every
		// other field gets its initial value as both text and tag.
		if (etykieta.toLowerCase(Locale.getDefault()).equals(this._context.getString(R.string.Kwota).toLowerCase(Locale.getDefault()))) {
			_kwota = pole;
			KwotaTextChange(_kwota, String.valueOf(_zlecenie.CenaZaKurs));
		} else {
			pole.setText(wartoscPocz);
			pole.setTag(wartoscPocz);
		}
	}

}
