/*
 * Shows a status notification after a delay and speaks it. start calls Stop on the delayed
 * trigger, stores the displayed text, spoken text, volume and alarm flag in fields, then calls
 * Start. When the trigger fires, showNotificton builds the notification from those stored fields,
 * posts it and passes the spoken text to speech synthesis.
 */
package pl.com.evvevel.opst.androidterminal.notyfikacje;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.ui.OpoznioneWyzwolenieZdarzenia;

/**
 * Notyfikacja statusu, wyświetlana z opóźnieniem i odczytywana przez syntezator mowy.
 */
public class NotyfikacjaStatus extends AbstractNotyfikacja {

	/**
	 * Written by start before the trigger is started and read by showNotificton when it fires.
	 */
	private String _tekstNotyfikacji;
	private String _tesktNotyfikacjiMowionej;
	int _poziomGlosnosciNotyfikacji;
    private boolean _alarm;

	/**
	 * Opóźnione wyzwolenie wyświetlenia notyfikacji.
	 */
	OpoznioneWyzwolenieZdarzenia _opoznioneWyzwolenieNotyfikacji = new OpoznioneWyzwolenieZdarzenia(2);

	/**
	 * @param app "Główna" klasa Aplikacji.
	 * @param kanalPowiadomien Kanał powiadomień notyfikacji.
	 * @param idNotyfikacji Identyfikator notyfikacji.
	 */
	public NotyfikacjaStatus(App app, String kanalPowiadomien, int idNotyfikacji) {
		// autoCancel is false, and the null colours make the base class take both colours from the
		// app theme.
		super(app, kanalPowiadomien, idNotyfikacji, PendingIntent.getActivity(app, 0,  new Intent(app, OknoPulpit.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE), false, null, null, null);
		_opoznioneWyzwolenieNotyfikacji.setWyzwolenieZdarzeniaListener(this::showNotificton);
	}

	private void showNotificton(){
		_notyfikacja = build(_tekstNotyfikacji,_alarm);
		// The check comes after build, so _notyfikacja is refreshed even without the permission,
		// but then nothing is posted or spoken.
		if (ActivityCompat.checkSelfPermission(_app.getBaseContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
		return;	
		}
		_notificationManager.notify(_idNotyfikacji, _notyfikacja);
		_app.get_syntezaMowy().powiedzStatus(_app.resToString(R.string.Moj_status)+": "+_tesktNotyfikacjiMowionej, _poziomGlosnosciNotyfikacji);
	}
	
	/**
	 * Uruchamia prezentację notyfikacji.
	 */
	@Override
	public void start(String tekst, String tekstMgly, int poziomGlosnosciNotyfikacji, boolean alarm) {
		_opoznioneWyzwolenieNotyfikacji.Stop();
		_tekstNotyfikacji = tekst;
		_tesktNotyfikacjiMowionej = tekstMgly;
		_poziomGlosnosciNotyfikacji = poziomGlosnosciNotyfikacji;
		_alarm = alarm;
		_opoznioneWyzwolenieNotyfikacji.Start();
	}
}
