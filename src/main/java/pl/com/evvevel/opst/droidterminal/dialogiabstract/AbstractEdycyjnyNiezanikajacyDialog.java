/*
 * Editing dialog with countdown interval 0, so StartDialogu and RestartDT start no timer and
 * nothing expires.
 */
package pl.com.evvevel.opst.droidterminal.dialogiabstract;

import android.content.Context;

public abstract class AbstractEdycyjnyNiezanikajacyDialog extends AbstractEdycyjnyDialog {
  
	public AbstractEdycyjnyNiezanikajacyDialog(Context iContext, int iIdDialogu, int idTytul, int layoutTresc) {
		super(iContext, iIdDialogu, idTytul, layoutTresc, 0);
	}
}
