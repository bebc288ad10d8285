/*
 * Builds a menu action from the app, two string resources and a false flag, and picks its icon
 * from the app's theme parameter.
 */
package pl.com.evvevel.opst.androidterminal.akcje_terminala;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class AkcjaMenuInformacjeZdarzenia extends AbstractAkcjaMenu {
	public AkcjaMenuInformacjeZdarzenia(App app) {
		super(
				app,
				R.string.AkcjaMenuInformacjeZdarzenia_Opis,
				R.string.AkcjaMenuInformacjeZdarzenia_NazwaPozycjiMenu,
				false);

		// A true getCiemnyMotyw() picks the _styl_ciemny drawable and false picks _styl_jasny; the
		// value is read once here, so a later change needs a new instance.
		set_ikonaId(app.parametry().getCiemnyMotyw() ? R.drawable.zlecenia_w_strefie_styl_ciemny
				: R.drawable.zlecenia_w_strefie_styl_jasny);
	}
}
