/*
 * Runs a real TOPSTClient against TOPSTSerwer on a local port. The client logs in with a pin, asks
 * to join zone 5, and the 0x31 answer and the car status must both show first place. The anonymous
 * client overrides RecvAckMessage to keep the acknowledgement of the 0x30 request in fWynikZapisu.
 * Nothing advances by itself: czekaj calls ProcessMessages every 20 ms until its condition holds,
 * and fails after 15 s.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import pl.com.evvevel.opst.androidterminal.gps.GPS_Droid;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_0x30;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_Wynik_0x31;
import pl.com.evvevel.utils.TOPUsMessage;

/** The terminal's client against the dispatch server's stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TOPSTClientTest {

	/**
	 * Null until the acknowledgement of a 0x30 request arrives; other acknowledgements are
	 * ignored.
	 */
	TOPUsMessage fWynikZapisu;

	@Test
	public void terminalLogujeSiePinemIZapisujeDoStrefyNaPierwszaPozycje() throws Throwable {
		TOPSTSerwer vSerwer = new TOPSTSerwer();
		// Port 0 lets the system pick a free port, read back with getPort.
		vSerwer.start(0);
		Context vContext = RuntimeEnvironment.getApplication();
		TOPSTClient vKlient = new TOPSTClient() {
			@Override
			protected void RecvAckMessage(TOPUsMessage iAckMessage, TOPUsMessage iReqMessage) {
				if (iReqMessage instanceof TUs_ZapiszDoStrefy_0x30)
					fWynikZapisu = iAckMessage;
			}
		};
		try {
			vKlient.OPSTContext = vContext;
			// Location permissions are granted before the client's GPS_Droid is built and opened.
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
			vKlient.Gps = new GPS_Droid(vContext);
			vKlient.Gps.Open();
			vKlient.Jezyk = "pl";
			vKlient.Haslo = "1234";
			// as after a positive registry answer: serial number and server address
			vKlient.Identyfikator = 4711;
			// The server is given as one host:port string built from the chosen port.
			vKlient.PobierzAdresyOPSTZRejestru("127.0.0.1:" + vSerwer.getPort());
			vKlient.Open();

			czekaj(vKlient, vKlient::Zalogowany);
			assertTrue(vKlient.NumerWozu() > 0);

			vKlient.AskMessageAndNil(new TUs_ZapiszDoStrefy_0x30(5, TUs_ZapiszDoStrefy_0x30.C_JAKO_STANDARD, 0));
			// Waits for both the acknowledgement and the car status to show zone 5.
			czekaj(vKlient, () -> fWynikZapisu != null && vKlient.WozStatus().NrStrefy() == 5);

			TUs_ZapiszDoStrefy_Wynik_0x31 vWynik = (TUs_ZapiszDoStrefy_Wynik_0x31) fWynikZapisu;
			assertEquals(0, vWynik.WynikOperacji_0x02);
			assertEquals(5, vWynik.NrStref_0x10);
			assertEquals(1, vWynik.Pozycja_0x11);
			assertEquals(1, vKlient.WozStatus().PozycjaWStrefie());
		} finally {
			// Closed in reverse order of setup: client, then GPS, then server, even when an
			// assertion failed.
			vKlient.Close();
			vKlient.Gps.Close();
			vSerwer.stop();
		}
	}

	static void czekaj(TOPSTClient iKlient, BooleanSupplier iWarunek) throws InterruptedException {
		long vKoniec = System.currentTimeMillis() + 15000;
		while (!iWarunek.getAsBoolean()) {
			// Fails with a message once the 15 s deadline has passed.
			assertTrue("czas minął", System.currentTimeMillis() < vKoniec);
			iKlient.ProcessMessages();
			Thread.sleep(20);
		}
	}
}
