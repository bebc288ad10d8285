/*
 * Wraps a payment button on the desktop window, showing it only while enabled and while OPST knows
 * at least one payment command id. The order set through setObiektZlecenia is passed to the
 * payment screen on click.
 */
package pl.com.evvevel.opst.androidterminal.reklamacje;

import android.view.View;
import android.widget.ImageButton;

import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public class PrzyciskPlatnosc {
	boolean _aktywny = false;
	ArchiwaliumZlecenie _zlecenie = null;
	OPST _OPST;
	ImageButton button;
	public PrzyciskPlatnosc(OPST iOPST, OknoPulpit iPulpit, int idPrzycisku) {
		_OPST = iOPST;
		button = (ImageButton) iPulpit.findViewById(idPrzycisku);
		// The order is read at click time, so it is the one set most recently, or null if none was
		// set.
		button.setOnClickListener(v -> iPulpit.showPlatnosc(_zlecenie));
	}
	
	public void set_aktywny(boolean aktywny) {
		_aktywny = aktywny;
		ustawAktwynosc();
	}
	
	public void setObiektZlecenia(ArchiwaliumZlecenie iZlecenie) {
		_zlecenie = iZlecenie;
	}
	
	public void ustawAktwynosc() {
		// Because && binds tighter than ||, the button hides when all three ids are null or when
		// the button is inactive.
		if ((_OPST.get_identyfikatoryPolecenPlatnosci().IdGotowka == null) &&
			(_OPST.get_identyfikatoryPolecenPlatnosci().IdBezgotowka == null) &&
			(_OPST.get_identyfikatoryPolecenPlatnosci().IdBezgotowkaQRCode == null) || !_aktywny) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
		}
	}
	
}
