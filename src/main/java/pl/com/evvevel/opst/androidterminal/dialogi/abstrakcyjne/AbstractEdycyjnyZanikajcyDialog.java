/*
 * Editing dialog base that passes 15 as iCdt_interval to AbstractEdycyjnyDialog and adds nothing
 * else.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;

abstract public class AbstractEdycyjnyZanikajcyDialog extends AbstractEdycyjnyDialog {

	/**
	 * Tworzony dialog edycyjny ZANIKAJĄCY.
	 */
	public AbstractEdycyjnyZanikajcyDialog(Context iContext, int iIdDialogu, int idTytul, boolean edycjaJednopolowa, int layoutTresc) {
		super(iContext, iIdDialogu, idTytul, edycjaJednopolowa, layoutTresc, 15);
	}

}
