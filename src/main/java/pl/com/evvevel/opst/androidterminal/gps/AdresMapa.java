package pl.com.evvevel.opst.androidterminal.gps;

import android.location.Address;

/**
 * City and street of an address that DroidGeocoder found: the city stands in the admin area, the
 * street in address line 0 and its number, when known, in line 1.
 */
public class AdresMapa {
	private final String _miasto;
	private final String _ulica;

	public AdresMapa(Address adres) {
		_miasto = adres.getAdminArea();
		String nr = adres.getAddressLine(1);
		_ulica = adres.getAddressLine(0) + (nr == null ? "" : " " + nr);
	}

	public String getCity() {
		return _miasto;
	}

	public String getStreet() {
		return _ulica;
	}
}
