/*
 * Cancels a notification through the given NotificationManager a set number of seconds after
 * Start, 30 by default.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.app.NotificationManager;

public class OpoznioneWylaczenieNotyfikacji extends OpoznioneZdarzenie {
	int _idNotyfikacji;
	NotificationManager _notificationManager;
	
	public OpoznioneWylaczenieNotyfikacji(NotificationManager notificationManager) {
		super(30, 30, true);
		_notificationManager = notificationManager;
	}
	
	public void Start(int idNotyfikacji) {
		_idNotyfikacji = idNotyfikacji;
		super.Start();
	}
	
	/**
	 * The new delay overwrites the stored one, so later Start(id) calls also wait this long; only
	 * the id passed last gets cancelled.
	 */
	public void Start(int idNotyfikacji, long sekundyOpoznienia) {
		_idNotyfikacji = idNotyfikacji;
		set_czasOpoznienia(sekundyOpoznienia);
		super.Start();
	}

	@Override
	protected void Timeout() {
		_notificationManager.cancel(_idNotyfikacji);
	}

	@Override
	protected void TickDT(long millisUntilFinished) {
	}
}
