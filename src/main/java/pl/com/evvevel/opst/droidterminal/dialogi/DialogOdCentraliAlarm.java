/*
 * Shows a red-backgrounded alarm message whose text comes from OPST's current dialog, with one
 * centred Tak button and no progress bar. The countdown is stopped at start, and the noweZlecenie
 * jingle plays until Tak is pressed. Tak then stops the sound, finishes any waiting result with 0,
 * restores a black background and reports OK through OPST's DialogOKWyslij.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractPytanieProste;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;

public class DialogOdCentraliAlarm extends AbstractPytanieProste {

	public DialogOdCentraliAlarm(final Context iContext, final int iIdDialogu) {
		super(iContext, iIdDialogu,
				R.string.Centrala,
				R.string.Laczenie_z_OPST,
				R.drawable.dialog_alarm,
				1000, 1);
	}

	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		UstawTlo(_app.getResources().getColor(R.color.czerwony));
		_app.Play(Jingle.RodzajeJingli.noweZlecenie);
		_app.RozjasnijEkran();
		UstawPytanie(_OPST.getBiezacyDialog().getTekst());
		UkryjPostep();
		UkryjPrzyciskNie();
		UkryjPrzyciskAnuluj();
		UstawPrzyciskTak(AbstractDialog.PolozeniePrzycisku.centralny, R.string.Tak);
	}

	@Override
	public void StartDialogu() {
		// Stops the countdown as soon as the dialog starts, so the alarm does not close on its own
		// and stays until acknowledged.
		StopDT();
	}

	@Override
	protected void WybranoTak() {
		_app.StopPlayNoweZlecenie();
		// No result may be waiting, hence the null check before finish(0).
		if (mDialogRezultat != null) {
			mDialogRezultat.finish(0);
		}
		UstawTlo(_app.getResources().getColor(R.color.czarny));
		_OPST.DialogOKWyslij();
	}

	@Override
	protected void WybranoNie() {
	}

}
