/*
 * Runs as an Android service that is both bound and started, and keeps itself in the foreground
 * with a status notification built by NotyfikacjaStatus. onCreate logs to the application's work
 * archive, builds the notification under id 1001 and calls startForeground, so the notification
 * exists before any start request is handled. Clients bind, take the instance from the binder,
 * then call pokazStatusy to update the notification or wylacz to stop. onStartCommand records the
 * latest start id, which wylacz later passes to stopSelfResult.
 */
package pl.com.evvevel.opst.androidterminal.aplikacja;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.widget.Toast;

import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjeTerminalaCallbacks;
import pl.com.evvevel.opst.androidterminal.notyfikacje.NotyfikacjaStatus;

public class xTerminalService extends Service {
	private final IBinder _binder = new xTerminalServiceBinder();
	public class xTerminalServiceBinder extends Binder {
		public xTerminalService getServiceInstance() {
			return xTerminalService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return _binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private int _startId;
	private AkcjeTerminalaCallbacks _app;

	@Override
    public void onCreate() {
        super.onCreate();
        ((App)getApplication()).get_archiwumPracyLista().dodajWpis_TYP_KOD("xTerminalService.onCreate", "", "");
		_notyfikacjaStatus = new NotyfikacjaStatus((App)getApplication(), "xTerminal_Status", 1001);
		Notification notyfikacja = _notyfikacjaStatus.build();
		if(Build.VERSION.SDK_INT>=30) {
		    // Android 11+ wymaga podania typu usługi pierwszoplanowej
		    startForeground(1001, notyfikacja, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC | ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
		} else {
		    startForeground(1001, notyfikacja);
		}
    }
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the most recent id is kept, and stopSelfResult stops the service only when this id
        // matches the newest start request.
        _startId = startId;
        provideBackgrounds();
		// START_REDELIVER_INTENT makes the system restart the service and resend the last intent
		// if the process is killed.
		return START_REDELIVER_INTENT;
    }
    
    @Override
    public void onDestroy() {
        ((App)getApplication()).get_archiwumPracyLista().dodajWpis_TYP_KOD("xTerminalService.onDestroy", "", "");
        Toast.makeText(this, "xTerminalService off", Toast.LENGTH_LONG).show();
    }

    public void wylacz() {
        ((App)getApplication()).get_archiwumPracyLista().dodajWpis_TYP_KOD("xTerminalService.wylacz", "", "");
		stopSelfResult(_startId);
    }

    public void rejestracjaAplikacji(App iAplikacja) {
		_app = iAplikacja;
    }

    public void provideBackgrounds() {
		// Permits every operation, including disk and network access, on the calling thread; when
		// reached from onStartCommand that thread is the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
    
	private NotyfikacjaStatus _notyfikacjaStatus;
	
	/**
	 * Relies on _notyfikacjaStatus having been created in onCreate, so it must not be called
	 * before the service is created.
	 */
	public void pokazStatusy(String iStatus, String iStatusMowiony, int iPoziomGlosnoscNotyfikacji) {
		_notyfikacjaStatus.start(iStatus, iStatusMowiony, iPoziomGlosnoscNotyfikacji, false);
	}

}
