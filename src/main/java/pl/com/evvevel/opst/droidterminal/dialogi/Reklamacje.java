/*
 * Shows the complaint list and passes a chosen complaint id either to direct sending or to an
 * editing step. PrzygotujDialog refreshes the list from the current complaints each time the
 * dialog is prepared.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.droidterminal.reklamacje.AdapterListaReklamacji;

public class Reklamacje extends AbstractReklamacje {
	public Reklamacje(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.Reklamacje, new AdapterListaReklamacji(iContext));
	}
	
	@Override
	protected void WyslijReklamacje(int iId) {
		_OPST.ReklamacjaWyslij(iId);
	}
	
	@Override
	protected void OtworzEdycjeReklamacji(int iId) {
		if (mDialogRezultat != null) {
			// With no result receiver nothing happens; one branch finishes with code 22 and an
			// archive built from the current order, the other with code 12 and no object.
			if (_OPST.isIdReklamacjiBezgotowka(iId)) {
				mDialogRezultat.finish(22, iId, "", new ArchiwaliumZlecenie(_OPST.getZlecenie()));			} else {
				mDialogRezultat.finish(12, iId, "", null);			}
		}
	}
	
	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		aktualizacjaListy(_OPST.getReklamacje());
	}
}
