package pl.com.evvevel.opst.androidterminal.notyfikacje;

import android.app.PendingIntent;
import android.content.Intent;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;

/**
 * Notyfikacja nowej wiadomości tekstowej.
 */
public class NotyfikacjaWiadomosc extends NotyfikacjaZanikajaca {

	/**
	 * @param app "Główna" klasa Aplikacji.
	 * @param kanalPowiadomien Kanał powiadomień notyfikacji.
	 * @param idNotyfikacji Identyfikator notyfikacji.
	 */
	public NotyfikacjaWiadomosc(App app, String kanalPowiadomien, int idNotyfikacji) {
		// These fixed colours override the theme: a niebieski background and bialy text for every
		// non-alarm build. Alarm builds still switch to white on red.
		super(app, kanalPowiadomien, idNotyfikacji, PendingIntent.getActivity(app, 0,  new Intent(app, OknoPulpit.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE), true, R.drawable.ic_akcja_menu_nowy_sms,app.getResources().getColor(R.color.niebieski),app.getResources().getColor(R.color.bialy));
	}
}
