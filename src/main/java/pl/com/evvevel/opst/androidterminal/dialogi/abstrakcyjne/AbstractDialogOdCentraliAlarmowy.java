/*
 * Base for the question dialog shown for a message from the alarm central. przygotujDialog paints
 * it red with a white title and question, hides the title and progress, brightens the screen,
 * takes the text from `_OPST.getBiezacyDialog()` and leaves only a Tak button. startDialogu stops
 * DT, and Back and Nie do nothing. A retry after a failed transmission repeats the Tak path. Tak
 * finishes `_dialogRezultat` with 0, restores the theme colours and sends the OK through `_OPST`.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;

import pl.com.evvevel.opst.androidterminal.R;

abstract public class AbstractDialogOdCentraliAlarmowy extends AbstractPytanieProste {
	public AbstractDialogOdCentraliAlarmowy(Context iContext, int iIdDialogu, int idObrazek) {
		// The title and question are fixed to the Centrala and Laczenie_z_OPST strings, so
		// subclasses choose only the dialog id and image.
		super (iContext, iIdDialogu, R.string.Centrala, R.string.Laczenie_z_OPST, idObrazek, 1000, 1);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		set_opoznieniePrzyciskTak();
		set_opoznieniePrzyciskNie();
		set_opoznieniePrzyciskAnuluj();
	}

	@Override
	protected void wybranoNie() {}

	@Override
	protected void transmisjaNieudanaPrzyciskPonowClick() {
		buttonTakClick();
	}

	@Override
	protected void keyEvent_Back() {}

	@Override
	public void przygotujDialog() {
		super.przygotujDialog();
		ustawTlo(_app.getResources().getColor(R.color.czerwony));
		ustawKolorTytulu(_app.getResources().getColor(R.color.bialy));
		ukryjTytul();
		_app.rozjasnijEkran();
		ukryjPostep();
		ustawPytanie(_OPST.getBiezacyDialog().getTekst());
		ustawKolorPytania(_app.getResources().getColor(R.color.bialy));
		ustawPrzyciskTak(R.string.Tak);
		ukryjPrzyciskNie();
	}

	@Override
	public void startDialogu() {
		stopDT();
	}

	@Override
	protected void wybranoTak() {
		// `_dialogRezultat` may be unset, so finish(0) runs only when a result holder exists.
		if (_dialogRezultat != null) {
			_dialogRezultat.finish(0);
		}
		// Przywrócenie kolorów z tematu aplikacji
		TypedArray a = _context.obtainStyledAttributes(R.styleable.xTerminal_Temat);
		// Colours are read by index from the theme styleable. recycle must come after the last
		// read, because a recycled TypedArray can no longer be used.
		ustawTlo(a.getColor(16,0));
	    ustawKolorPytania(a.getColor(12,0));
	    ustawKolorTytulu(a.getColor(12,0));
	    a.recycle();
		_OPST.dialogOKWyslij();
	}
}
