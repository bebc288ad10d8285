/*
 * Dialog window hosting the language settings fragment, with the no button hidden. Confirming
 * calls zastosuj on that fragment and then closes the dialog.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.fragmenty.FragmentUstawieniaJezyka;
import pl.com.evvevel.opst.androidterminal.okna.abstrakcyjne.AbstractOknoDialogowe;

public class OknoUstawieniaJezyka extends AbstractOknoDialogowe {
	/**
	 * Kept so buttonTakClick reaches the same fragment instance that ustawieniaPoczatkowe set as
	 * content.
	 */
	private FragmentUstawieniaJezyka _fragment;

	@Override
	protected void buttonAnulujClick() {

	}

	@Override
	protected void buttonTakClick() {
		_fragment.zastosuj();
		zamknijDialog();
	}

	@Override
	protected void buttonNieClick() {

	}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {

	}

	@Override
	protected void ustawieniaPoczatkowe() {
		_fragment = new FragmentUstawieniaJezyka();
		ustawFragmentTresci( _fragment );
		ustawTytul( R.string.OknoUstawieniaJezyka_Naglowek );
		ukryjPrzyciskNie();
		ustawPrzyciskTak( R.string.OknoUstawieniaJezyka_Przycisk_TAK );
		// The confirm button carries its own label but starts disabled.
		wylaczPrzyciskTak();

	}

}
