package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

/**
 * Menu item starting the taximeter for a fare taken off the street (łapka), with no order.
 */
public class AkcjaMenuTaksometr_Lapka extends AbstractAkcjaMenu {
	public AkcjaMenuTaksometr_Lapka(App app) {
		super(app, R.string.AkcjaMenuTaksometr_Lapka_Opis, R.string.AkcjaMenuTaksometr_Lapka_NazwaPozycjiMenu, false);
		set_ikonaId(R.drawable.akcja_menu_lapka);
	}
}
