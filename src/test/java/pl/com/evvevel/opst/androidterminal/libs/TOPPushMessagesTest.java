/*
 * Logs terminal 4711 in while the server hands out a push access string at login. It then waits up
 * to 15 s for the server's record of that terminal to hold a non-empty push id. The id must equal
 * the one the app stored in its parameters.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;

/** Push registration: the access in the login's 0x0C, the push service's stand-in, the id in 0x0E. */
@RunWith(RobolectricTestRunner.class)
public class TOPPushMessagesTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void dostepFirebaseRejestrujeIdKtoreNastepne0x0EDajeSerwerowi() throws Exception {
		praca = new PracaTerminala(4711);
		praca.serwer.DostepPush = "xterminal\nfirebase\nKLUCZ-4711";
		assertTrue(praca.zaloguj("1234"));
		assertTrue(praca.gospodarz.czekaj(15000, () -> !praca.serwer.terminal(4711).PushId.isEmpty()));
		assertEquals(praca.gospodarz.app.parametry().getPushMessagesId(), praca.serwer.terminal(4711).PushId);
	}
}
