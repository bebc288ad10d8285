/*
 * Dialog window whose whole content is a new FragmentUstawieniaMowy under the speech-settings
 * heading; all four button overrides here are empty.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.fragmenty.FragmentUstawieniaMowy;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogoweZamknij;

public class OknoUstawieniaMowy extends AbstractOknoDialogoweZamknij {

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
		// Only the fragment and the title are set for this window.
		ustawFragmentTresci( new FragmentUstawieniaMowy() );
		ustawTytul( R.string.OknoUstawieniaMowy_Naglowek );
	}

}
