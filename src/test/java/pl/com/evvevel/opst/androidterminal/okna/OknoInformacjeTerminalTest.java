/*
 * Opens the terminal information window, checks the texts it shows, then switches the terminal to
 * a second dispatch server through the window's server spinner. The second TOPSTSerwer is started
 * with 0 and its port read back with getPort. It is added to the address list after login, so the
 * test can check that opening the window alone logs in nowhere: the session object on the first
 * server is unchanged and the second server knows no terminal 4711. koniec stops both the terminal
 * and the second server.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTSerwer;
import pl.com.evvevel.utils.TOPUdpSerwer;

/** Terminal information from the menu: fleet, car, licence, version; the server list. */
@RunWith(RobolectricTestRunner.class)
public class OknoInformacjeTerminalTest {

	private PracaTerminala praca;
	private final TOPSTSerwer drugiSerwer = new TOPSTSerwer();

	@After
	public void koniec() {
		praca.zakoncz();
		drugiSerwer.stop();
	}

	@Test
	public void pokazujeDaneTerminalaAWyborSerweraLogujeDoDrugiego() throws Exception {
		praca = new PracaTerminala(4711);
		drugiSerwer.start(0);
		assertTrue(praca.naPulpit("1234"));
		Gospodarz gospodarz = praca.gospodarz;
		// the registry's list of dispatch servers: the one in use and a second one
		praca.opst()._OPSTClient.PobierzAdresyOPSTZRejestru("127.0.0.1:" + praca.serwer.getPort() + ";127.0.0.1:" + drugiSerwer.getPort());
		TOPUdpSerwer.TSesja sesja = praca.serwer.terminal(4711).Sesja;

		praca.zMenu(R.string.AkcjaMenuInformacjeTerminal_NazwaPozycjiMenu);
		assertTrue(gospodarz.czekaj(10000, () -> gospodarz.okno() instanceof OknoInformacjeTerminal));
		// A condition that never holds makes this a two-second pause while the window fills in its
		// texts.
		gospodarz.czekaj(2000, () -> false);
		List<String> teksty = Gospodarz.teksty(gospodarz.okno());
		assertTrue(teksty.toString(), teksty.contains("INFORMACJE O TERMINALU"));
		assertTrue(teksty.toString(), teksty.contains("Nr wozu: 1"));
		assertTrue(teksty.toString(), teksty.contains("Flota: TAXI"));
		assertTrue(teksty.toString(), teksty.contains(gospodarz.app.getWersjaProgramuString()));
		// opening the window logs in again nowhere
		assertSame(sesja, praca.serwer.terminal(4711).Sesja);
		assertEquals(null, drugiSerwer.terminal(4711));

		Spinner serwery = gospodarz.okno().findViewById(R.id.informacjaSiec);
		assertEquals(View.VISIBLE, serwery.getVisibility());
		// Selecting index 1 must log in on the second server. The wait checks both sides, and
		// get_idAktualnyIPAddress then reports 1.
		serwery.setSelection(1);
		assertTrue(gospodarz.czekaj(30000, () -> drugiSerwer.terminal(4711) != null && drugiSerwer.terminal(4711).Zalogowany));
		assertTrue(gospodarz.czekaj(10000, () -> praca.opst().isZalogowany()));
		assertEquals(1, praca.opst().get_idAktualnyIPAddress());
	}
}
