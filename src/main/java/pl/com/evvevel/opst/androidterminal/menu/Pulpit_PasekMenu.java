/*
 * Ties the generic menu bar to the pulpit_pasek_menu layout and its three button ids, given in
 * slot order 1 to 3; the container and dimming flag are passed to the superclass in swapped order.
 */
package pl.com.evvevel.opst.androidterminal.menu;

import android.view.ViewGroup;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOkno;

public class Pulpit_PasekMenu extends PasekMenu {

	Pulpit_PasekMenu(App iApp, AbstractOkno iOkno, boolean iPrzygaszanie, ViewGroup iKontenerMenu) {
		super(iApp,
				iOkno,
				iKontenerMenu,
				iPrzygaszanie,
				R.layout.pulpit_pasek_menu,
				R.id.pulpit_pasek_menu_przycisk_1,
				R.id.pulpit_pasek_menu_przycisk_2,
				R.id.pulpit_pasek_menu_przycisk_3);
	}

}
