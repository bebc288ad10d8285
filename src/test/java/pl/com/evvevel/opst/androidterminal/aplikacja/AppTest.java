/*
 * Before each test, runs terminal 4711 to the desktop with PIN 1234. The tests then check the
 * foreground status notification and that a system locale change reaches the dispatch server as a
 * language tag. The default Locale is JVM-wide, so it is saved when the instance is built and
 * restored after each test.
 */
package pl.com.evvevel.opst.androidterminal.aplikacja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;

/** App's parts of the working session: the foreground service with its notification, the locale receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private PracaTerminala praca;
	/**
	 * Captured when JUnit builds the instance, before any test changes the default, so koniec can
	 * put it back.
	 */
	private final Locale jezyk = Locale.getDefault();

	@Before
	public void start() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
	}

	@After
	public void koniec() {
		Locale.setDefault(jezyk);
		praca.zakoncz();
	}

	@Test
	public void pulpitUruchamiaUslugeZPowiadomieniemStatusu() {
		NotificationManager powiadomienia = (NotificationManager) praca.gospodarz.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted asynchronously, so the test waits up to 10 s for id 1001
		// before reading it.
		assertTrue(praca.gospodarz.czekaj(10000, () -> shadowOf(powiadomienia).getNotification(1001) != null));
		assertEquals(5, powiadomienia.getNotificationChannels().size());
		Notification status = shadowOf(powiadomienia).getNotification(1001);
		assertEquals("xTerminal_Status", status.getChannelId());
		assertTrue((status.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0);
		assertEquals(R.layout.notyfikacja_mala, status.contentView.getLayoutId());
		assertEquals(R.layout.notyfikacja_duza, status.bigContentView.getLayoutId());
	}

	@Test
	public void zmianaJezykaSystemuWysylaTagDoSerwera() {
		// Setting the default alone notifies nothing; the ACTION_LOCALE_CHANGED broadcast below is
		// what reaches the program. Germany's locale gives the tag de-DE, which the server must
		// then hold for terminal 4711.
		Locale.setDefault(Locale.GERMANY);
		praca.gospodarz.app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		assertTrue(praca.gospodarz.czekaj(30000, () -> "de-DE".equals(praca.serwer.terminal(4711).Jezyk)));
	}
}
