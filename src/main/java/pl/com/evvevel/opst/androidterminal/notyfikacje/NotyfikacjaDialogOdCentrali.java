package pl.com.evvevel.opst.androidterminal.notyfikacje;

import android.app.PendingIntent;
import android.content.Intent;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoDialogOdCentrali;
import pl.com.evvevel.opst.androidterminal.okna.OknoDialogOdCentraliAkcjaRatownicza;
import pl.com.evvevel.opst.androidterminal.okna.OknoDialogOdCentraliAlarm;
import pl.com.evvevel.utils.OPUtils;

/**
 * Notyfikacja bieżącego dialogu od centrali.
 */
public final class NotyfikacjaDialogOdCentrali extends NotyfikacjaZanikajaca {

	/**
	 * @param app "Główna" klasa Aplikacji.
	 * @param kanalPowiadomien Kanał powiadomień notyfikacji.
	 * @param idNotyfikacji Identyfikator notyfikacji.
	 */
	public NotyfikacjaDialogOdCentrali(App app, String kanalPowiadomien, int idNotyfikacji) {
		// No click action is set here; start() sets it on each call from the current dialog's
		// type.
		super(app, kanalPowiadomien, idNotyfikacji, null, true, R.drawable.dialog_pytanie_proste, null, null);
	}

	/**
	 * Dobiera okno otwierane po kliknięciu notyfikacji na podstawie typu dialogu
	 * (1 - alarm, 6 - akcja ratownicza, pozostałe - zwykły dialog).
	 */
	private Intent podajIntentDialogu(int typDialogu) {
		final Intent intent;
		switch (typDialogu) {
		case 1:
			intent = new Intent(_app, OknoDialogOdCentraliAlarm.class);
			break;

		case 6:
			intent = new Intent(_app, OknoDialogOdCentraliAkcjaRatownicza.class);
			break;

		default:
			intent = new Intent(_app, OknoDialogOdCentrali.class);
			break;
		}
		// This flag is needed because the activity is launched from a notification, outside any
		// activity task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * @param tekst Treść komunikatu. Pusty - tekst bieżącego dialogu.
	 * @param alarm Czy traktować jak alarm.
	 * @param sekundyOpoznienia Czas po którym zostanie wygaszona. 0 - czas oczekiwania bieżącego dialogu.
	 */
	@Override
	public void start(String tekst, boolean alarm, long sekundyOpoznienia) {
        // A current dialog must exist; it is read here and again below for its wait time and text.
        Intent intent = podajIntentDialogu(_app.getOPST().getBiezacyDialog().getTypDialogu());
    	_builder.setContentIntent(PendingIntent.getActivity(_app, 0, intent, PendingIntent.FLAG_IMMUTABLE));

    	if (sekundyOpoznienia>0) {
			super.start(tekst, alarm, sekundyOpoznienia);
		} else {
			// A zero or negative delay uses the current dialog's wait time.
			super.start(tekst, alarm, _app.getOPST().getBiezacyDialog().getCzasOczekiwania());
		}
		//region Utwórz obiekt notyfikacji
		if (OPUtils.isEmpty(tekst)) {
			_notyfikacja = build(_app.getOPST().getBiezacyDialog().getTekst(),alarm);
		} else {
			_notyfikacja = build(tekst,alarm);
		}
		// super.start has already posted once with the raw text. Cancelling before reposting makes
		// this a fresh notification rather than an update.
		_notificationManager.cancel(_idNotyfikacji);
		_notificationManager.notify(_idNotyfikacji, _notyfikacja);
		//endregion
	}

	/**
	 * @param tekst Treść komunikatu. Pusty - tekst bieżącego dialogu.
	 * @param tekstMgly Nieużywany.
	 * @param poziomGlosnosciNotyfikacji Nieużywany.
	 * @param alarm Czy traktować jak alarm.
	 */
	@Override
	public void start(String tekst, String tekstMgly, int poziomGlosnosciNotyfikacji, boolean alarm) {
		start(tekst, alarm, 0);
	}

	/**
	 * @param alarm Czy traktować jak alarm.
	 */
	public void start(boolean alarm) {
		// This uses a fixed 10-second fade and the current dialog's text.
		start(null, alarm, 10);
	}
}
