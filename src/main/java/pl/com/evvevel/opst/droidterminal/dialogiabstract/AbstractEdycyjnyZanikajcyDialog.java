/*
 * Editing dialog with a 15-second countdown of one 15-second tick, after which Timeout decides
 * whether it closes.
 */
package pl.com.evvevel.opst.droidterminal.dialogiabstract;

import android.content.Context;

public abstract class AbstractEdycyjnyZanikajcyDialog extends AbstractEdycyjnyDialog {
  
	public AbstractEdycyjnyZanikajcyDialog(Context iContext, int iIdDialogu, int idTytul, int layoutTresc) {
		super(iContext, iIdDialogu, idTytul, layoutTresc, 15);
	}
}
