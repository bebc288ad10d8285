/*
 * Editing dialog base that passes 0 as iCdt_interval to AbstractEdycyjnyDialog and adds nothing
 * else.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;

abstract public class AbstractEdycyjnyNiezanikajacyDialog extends AbstractEdycyjnyDialog {

	/**
	 * Tworzony dialog edycyjny NIEZANIKAJĄCY.
	 */
	public AbstractEdycyjnyNiezanikajacyDialog(Context iContext, int iIdDialogu, int idTytul, boolean edycjaJednopolowa, int layoutTresc) {
		super(iContext, iIdDialogu, idTytul, edycjaJednopolowa, layoutTresc, 0);
	}

}
