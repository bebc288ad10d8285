package pl.com.evvevel.opst.androidterminal.notyfikacje;

import android.app.PendingIntent;
import android.content.Intent;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;

/**
 * Notyfikacja komunikatu informacyjnego.
 */
public class NotyfikacjaInformacja extends NotyfikacjaZanikajaca {

	/**
	 * @param app "Główna" klasa Aplikacji.
	 * @param kanalPowiadomien Kanał powiadomień notyfikacji.
	 * @param idNotyfikacji Identyfikator notyfikacji.
	 */
	public NotyfikacjaInformacja(App app, String kanalPowiadomien, int idNotyfikacji) {
		// Tapping opens OknoPulpit, and NEW_TASK is needed for a launch from outside an activity.
		// Theme colours apply because both colour arguments are null.
		super(app, kanalPowiadomien, idNotyfikacji, PendingIntent.getActivity(app, 0, new Intent(app, OknoPulpit.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE), true, R.drawable.akcja_menu_informacje, null, null);
	}

	/**
	 * @param tekst Tekst wyświetlony na notyfikacji. Null - domyślny tekst.
	 * @param tekstMgly Tekst wyświetlony przez syntezator mowy.
	 * @param poziomGlosnosciNotyfikacji Poziom głośności.
	 * @param alarm Czy traktować jak alarm.
	 */
	@Override
	public void start(String tekst, String tekstMgly, int poziomGlosnosciNotyfikacji, boolean alarm) {
		// The speech text and volume are passed on, but the fading base ignores them.
		super.start(tekst, tekstMgly, poziomGlosnosciNotyfikacji, alarm);
	}
}
