/*
 * Dialog window whose whole content is a new FragmentUstawieniaDzwiekow under the sound-settings
 * heading; all four button overrides here are empty.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.fragmenty.FragmentUstawieniaDzwiekow;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogoweZamknij;

public class OknoUstawieniaDzwiekow extends AbstractOknoDialogoweZamknij {

	@Override
	protected void buttonAnulujClick() {

	}

	@Override
	protected void buttonTakClick() {

	}

	@Override
	protected void buttonNieClick() {

	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {

	}

	@Override
	protected void ustawieniaPoczatkowe() {
		// The fragment is set before the title, and nothing else in this window is configured.
		ustawFragmentTresci( new FragmentUstawieniaDzwiekow() );
		ustawTytul( R.string.OknoUstawieniaDzwiekow_Naglowek );
	}

}
