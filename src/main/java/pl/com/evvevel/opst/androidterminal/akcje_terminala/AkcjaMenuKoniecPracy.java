/*
 * Builds a menu action from the app, its _Opis and _NazwaPozycjiMenu string resources and a false
 * flag, then assigns a drawable icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuKoniecPracy extends AbstractAkcjaMenu {
	public AkcjaMenuKoniecPracy(App app) {
		super(app, R.string.AkcjaMenuKoniecPracy_Opis, R.string.AkcjaMenuKoniecPracy_NazwaPozycjiMenu, false);
		set_ikonaId(R.drawable.ic_akcja_menu_koniec_pracy);
	}
}
