package pl.com.evvevel.opst.androidterminal.notyfikacje;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.ui.OpoznioneWylaczenieNotyfikacji;

/**
 * Abstrakcyjna klasa systemowej notyfikacji, która po upływie pewnego czasu zanika.
 */
public abstract class NotyfikacjaZanikajaca extends AbstractNotyfikacja {

	/**
	 * This removes the posted notification after a delay and is shared by every start() call of
	 * this instance.
	 */
	private OpoznioneWylaczenieNotyfikacji _opoznioneWylaczenieNotyfikacji;

	/**
	 * @param app "Główna" klasa Aplikacji.
	 * @param kanalPowiadomien Kanał powiadomień notyfikacji.
	 * @param idNotyfikacji Identyfikator notyfikacji.
	 * @param notificationIntent {@link PendingIntent} definiujący akcję po kliknięciu notyfikacji.
	 * @param autoCancel Czy notyfikacja ma być automatycznie zamykana.
	 * @param iidIkony Id zasobu z ikoną.
	 * @param kolorTlaDomyslny Kolor tła notyfikacji. Null - kolor domyślny.
	 * @param kolorCzcionkiDomyslny Kolor czcionki notyfikacji. Null - kolor domyślny.
	 */
	public NotyfikacjaZanikajaca(App app, String kanalPowiadomien, int idNotyfikacji, PendingIntent notificationIntent, boolean autoCancel, Integer iidIkony, Integer kolorTlaDomyslny, Integer kolorCzcionkiDomyslny) {
		super(app, kanalPowiadomien, idNotyfikacji, notificationIntent, autoCancel, iidIkony, kolorTlaDomyslny, kolorCzcionkiDomyslny);
		// This uses the platform NotificationManager, not the compat wrapper held in the base
		// class.
		_opoznioneWylaczenieNotyfikacji = new OpoznioneWylaczenieNotyfikacji( (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * @param tekst Tekst wyświetlony na klasycznej notyfikacji systemowej, po czym zostaje wygaszona. Null - domyślny tekst.
	 * @param alarm Czy traktować jak alarm.
	 * @param sekundyOpoznienia Czas po którym zostanie wygaszona. 0 - domyślny czas.
	 */
	public void start(String tekst, boolean alarm, long sekundyOpoznienia) {
		// The fade timer starts before posting. A positive value is the delay in seconds; anything
		// else uses the timer's own default.
		if (sekundyOpoznienia>0) {
			_opoznioneWylaczenieNotyfikacji.Start(_idNotyfikacji, sekundyOpoznienia);
		} else {
			_opoznioneWylaczenieNotyfikacji.Start(_idNotyfikacji);
		}
		_notyfikacja = build(tekst,alarm);
		// Posting with the same id replaces any earlier notification of this instance.
		_notificationManager.notify(_idNotyfikacji, _notyfikacja);
	}

	/**
	 * @param tekst Tekst wyświetlony na klasycznej notyfikacji systemowej, po czym zostaje wygaszona. Null - domyślny tekst.
	 * @param tekstMgly Nieużywany.
	 * @param poziomGlosnosciNotyfikacji Nieużywany.
	 * @param alarm Czy traktować jak alarm.
	 */
	@Override
	public void start(String tekst, String tekstMgly, int poziomGlosnosciNotyfikacji, boolean alarm) {
		// Zero selects the default fade delay, and the speech text and volume are ignored.
		start(tekst, alarm, 0);
	}
}
