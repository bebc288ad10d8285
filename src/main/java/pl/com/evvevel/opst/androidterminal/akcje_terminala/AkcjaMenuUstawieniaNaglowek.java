/*
 * Builds a menu action from the app and its _Opis and _NazwaPozycjiMenu string resources, then
 * assigns a drawable icon.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuUstawieniaNaglowek extends AbstractAkcjaMenu {
	public AkcjaMenuUstawieniaNaglowek(App app) {
		// Passes true as the last flag, like AkcjaMenuInformacjeNaglowek, while the other menu
		// actions here pass false.
		super(app, R.string.AkcjaMenuUstawieniaNaglowek_Opis, R.string.AkcjaMenuUstawieniaNaglowek_NazwaPozycjiMenu,
				true);
		set_ikonaId(R.drawable.akcja_menu_ustawienia);
	}
}
