package pl.com.evvevel.opst.androidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractDialogOdCentraliAlarmowy;

/**
 * Dialog o alarmie
 */
public class DialogOdCentraliAlarm extends AbstractDialogOdCentraliAlarmowy {

	/**
	 * Konstruktor.
	 *
	 * @param iContext      kontekst okna, z którego wywoływany jest dialog
	 * @param iIdDialogu    id dialogu
	 */
	public DialogOdCentraliAlarm(Context iContext, int iIdDialogu) {
		// Both choice handlers below do nothing, so this class only supplies its icon to the base
		// alarm dialog.
		super(iContext,iIdDialogu, R.drawable.dialog_alarm);
	}

	@Override
	protected void wybranoPotwierdzamNIE() {}

	@Override
	protected void wybranoWybieramTAK() {}
}
