/*
 * Keeps the `_liczbaZlecenTerminowych` count as a state. Its description and status-bar name are
 * formatted with that count, and the state is shown on the status bar only while the count is
 * above zero.
 */
package pl.com.evvevel.opst.androidterminal.stany;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class StanLiczbaZlecenTerminowych extends Stan {

	Integer _liczbaZlecenTerminowych = 0;

	public StanLiczbaZlecenTerminowych(App app) {
		super(app, R.string.StanLiczbaZlecenTerminowych_Opis, R.string.StanLiczbaZlecenTerminowych_NazwaPelna, R.string.StanLiczbaZlecenTerminowych_NazwaNaPaskuStanu, false);
	}

	/**
	 * Returns true only when the new value differs from the stored one. Visibility is recomputed
	 * only then: going from 0 to 3 makes the state visible and returns true, while 3 to 3 returns
	 * false and leaves visibility as it was.
	 */
	public boolean set_liczbaZlecenTerminowych(Integer liczbaZlecenTerminowych) {
		if (!_liczbaZlecenTerminowych.equals(liczbaZlecenTerminowych)) {
			_liczbaZlecenTerminowych = liczbaZlecenTerminowych;
			set_widocznyNaPaskuStanu(liczbaZlecenTerminowych > 0);
			return true;
		}
		return false;
	}

	@Override
	public String get_opis() {
		// The resource is treated as a format string whose argument is the current count, so the
		// text is rebuilt on every call.
		return _app.getString(get_opisId(), _liczbaZlecenTerminowych);
	};

	@Override
	public String get_nazwaNaPaskuStanu() {
		return _app.getString(get_nazwaNaPaskuStanuId(), _liczbaZlecenTerminowych);
	};

	@Override
	public Integer get_ikonaId() {
		return get_ikonaId(R.attr.ikonaZleceniaTerminowe);
	};

}
