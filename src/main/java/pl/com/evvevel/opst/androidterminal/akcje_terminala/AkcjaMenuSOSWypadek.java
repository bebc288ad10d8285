/*
 * Builds the menu entry by passing its description and menu-name string resources, with a false
 * flag, to AbstractAkcjaMenu and then setting its icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

/**
 * Menu item opening the SOS accident window (OknoSOSWypadek).
 */
public class AkcjaMenuSOSWypadek extends AbstractAkcjaMenu {
	public AkcjaMenuSOSWypadek(App app) {
		super(app, R.string.AkcjaMenuSOSWypadek_Opis, R.string.AkcjaMenuSOSWypadek_NazwaPozycjiMenu, false);
		set_ikonaId(R.drawable.ic_akcja_menu_sos_wypadek);
	}
}
