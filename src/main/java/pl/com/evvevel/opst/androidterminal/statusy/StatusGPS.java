/*
 * Status that adds an optional accuracy value to `Status`. It uses one color pair for both themes
 * and the same text for the description and the map description.
 */
package pl.com.evvevel.opst.androidterminal.statusy;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StatusGPS extends Status {

	private Long _dokladnosc = null;

	public StatusGPS(App app, int kolorCzcionki, int kolorTla, int opisId, int nazwaPelnaId, int nazwaNaPaskuStatusowymId, boolean widocznyNaPaskuStatusowym) {
		// Each color is passed twice and `opisId` is passed twice, so the dark-theme colors equal
		// the light ones and `get_opisMapa` returns the same text as `get_opis`.
		super(app, kolorCzcionki, kolorTla, kolorCzcionki, kolorTla, opisId, opisId, nazwaPelnaId, nazwaNaPaskuStatusowymId, widocznyNaPaskuStatusowym);
	}

	public Long get_dokladnosc() {
		return _dokladnosc;
	}

	/**
	 * `Objects.equals` compares null safely on either side. The method returns true only on an
	 * actual change: null to 5 gives true, while 5 to 5 gives false.
	 */
	public boolean set_dokladnosc(Long dokladnosc) {
		if (!java.util.Objects.equals(_dokladnosc, dokladnosc)) {
			_dokladnosc = dokladnosc;
			return true;
		} else
			return false;
	}

}
