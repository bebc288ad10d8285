/*
 * Offers to download a newer terminal version, putting the version taken from the work parameters
 * into the question. Tak is handled in buttonTakClick rather than WybranoTak. It replaces the
 * question, starts the update through the app, restarts the countdown and hides the buttons, so
 * the dialog stays up with the new text until it times out.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractProsteNiePytanieProste;

public class NowaWersjaDoPobrania extends AbstractProsteNiePytanieProste {

	public NowaWersjaDoPobrania(final Context iContext, final int iIdDialogu) {
		super(iContext, iIdDialogu,
				R.string.Uaktualnienie,
				R.string.Czy_pobrac_nowa_wersje_terminala,
				R.drawable.dialog_nowa_wersja_do_pobrania,
				15, 1);
	}
	
	@Override
	protected void buttonTakClick() {
		UstawPytanie(_app.ResToString(R.string.System_pobierze_uaktualnienie_i_powiadomi_o_dalszych_krokach));
		_app.Aktualizacja();
		RestartDT();
		UkryjRamkePrzyciskow();
	}
	
	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		// The question resource is used as a format string, so it needs a placeholder for the
		// version value.
		UstawPytanie(String.format(_app.ResToString(R.string.Czy_pobrac_nowa_wersje_terminala), _app.get_parametryPracy().get_VerDoPobrania()));
	}

	@Override
	protected void WybranoTak() {
	}

}
