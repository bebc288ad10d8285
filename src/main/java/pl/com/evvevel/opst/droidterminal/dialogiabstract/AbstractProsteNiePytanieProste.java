/*
 * Yes/no question dialog whose WybranoNie just dismisses it, so subclasses only need to implement
 * WybranoTak.
 */
package pl.com.evvevel.opst.droidterminal.dialogiabstract;

import android.content.Context;

public abstract class AbstractProsteNiePytanieProste extends AbstractPytanieProste {

	public AbstractProsteNiePytanieProste(Context iContext, int iIdDialogu, int idTytul, int idPytanie, int idObrazek, long iCdt_interval, long iCdt_divider){
		super(iContext,  iIdDialogu,idTytul, idPytanie, idObrazek,iCdt_interval, iCdt_divider);	
	}
	
	@Override
	protected void WybranoNie() {
		dismiss();
	}
}
