/*
 * Confirmation dialog with 0 in place of a title resource that, on Tak, ends the program through
 * the hosting Pulpit. The context given to the constructor must be a Pulpit, or the cast in
 * WybranoTak throws.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractProsteNiePytanieProste;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;

public class KoniecPracy extends AbstractProsteNiePytanieProste {
	
	public KoniecPracy(final Context iContext, final int iIdDialogu) {
		super(iContext, iIdDialogu, 0,
				R.string.Czy_zakonczyc_program,
				R.drawable.menu_koniec_pracy,
				15, 1);
	}
	
	@Override
	protected void WybranoTak() {
		((Pulpit) context).KoniecProgramu();
	}
	
}
