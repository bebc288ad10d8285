/*
 * Yes/no dialog for the prompt from the central office held in _OPST.getBiezacyDialog(). Each
 * prepare brightens the screen and takes the question text, countdown interval and progress length
 * from that prompt. Yes stops the new-order sound, finishes with 0 and then sends the OK. No only
 * finishes. A timeout stops the sound, sends the timeout notice and finishes.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractPytanieProste;

public class DialogOdCentrali extends AbstractPytanieProste {

	public DialogOdCentrali(Context iContext, int iIdDialogu) {
		super(iContext, iIdDialogu, R.string.Centrala, R.string.Laczenie_z_OPST, 0,
				1000L,
				1L);
	}

	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		_app.RozjasnijEkran();

		UstawCdtInterval(_OPST.getBiezacyDialog().getCzasOczekiwania(), 1L);
		UstawPytanie(_OPST.getBiezacyDialog().getTekst());
		PokazPostep(_OPST.getBiezacyDialog().getCzasOczekiwania());
	}

	@Override
	protected void WybranoTak() {
		_app.StopPlayNoweZlecenie();
		if (mDialogRezultat != null)
			mDialogRezultat.finish(0);
		// The OK is sent after finish, and is sent even when no result listener is set.
		_OPST.DialogOKWyslij();
	}

	@Override
	protected void WybranoNie() {
		if (mDialogRezultat != null)
			mDialogRezultat.finish(0);
	}

	@Override
	protected boolean Timeout() {
		_app.StopPlayNoweZlecenie();
		_OPST.DialogTimeoutWyslij();
		if (mDialogRezultat != null)
			mDialogRezultat.finish(0);
		return true;
	}

}
