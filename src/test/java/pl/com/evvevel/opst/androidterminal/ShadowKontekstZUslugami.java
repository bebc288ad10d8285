package pl.com.evvevel.opst.androidterminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's startForegroundService as on a phone: the program's own service is created and started
 * (onCreate, onStartCommand), and a later bind reaches its binder. Robolectric's own shadow only
 * records the intent. Named in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowKontekstZUslugami extends ShadowContextImpl {

	@Implementation
	@Override
	protected ComponentName startForegroundService(Intent intent) {
		ComponentName nazwa = super.startForegroundService(intent);
		if (nazwa != null && RuntimeEnvironment.getApplication().getPackageName().equals(nazwa.getPackageName())) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> klasa = (Class<? extends Service>) Class.forName(nazwa.getClassName());
				Service usluga = Robolectric.buildService(klasa, intent).create().startCommand(0, 1).get();
				shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(nazwa, usluga.onBind(intent));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return nazwa;
	}
}
