/*
 * Each test builds a terminal numbered 4711 and logs it in with "1234" so that it reaches the
 * desktop. It then pushes a server message and polls gospodarz.czekaj until a notification window
 * shows, an exit code is set or the server records a confirmation. The last test instead
 * back-dates the cached registry answer through reflection on private fields.
 */
package pl.com.evvevel.opst.androidterminal.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.libs.TOPUrzRejestr;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Reset_0x3F;
import pl.com.evvevel.opst.androidterminal.mess.TUs_TestLacznosciZTerminalem_0x6E;
import pl.com.evvevel.opst.androidterminal.okna.OknoPowiadomienie;

/** The server's reset (0x3F) and link test (0x6E), and the expiry of the cached registry answer. */
@RunWith(RobolectricTestRunner.class)
public class OPSTTest {

	private PracaTerminala praca;

	@Before
	public void start() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void resetPracaNaInnymUrzadzeniuKonczyProgramZKomunikatem() {
		reset(1);
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPowiadomienie));
		assertTrue(Gospodarz.teksty(praca.gospodarz.okno()).contains("Rozpoczęto pracę na innym urządzeniu"));
		// The condition never holds, so this wait only lets time pass, up to its limit, before the
		// exit code is read.
		praca.gospodarz.czekaj(60000, () -> false);
		assertEquals(Integer.valueOf(0), praca.gospodarz.kodZakonczenia);
	}

	@Test
	public void resetZRestartemUruchamiaProgramPonownie() {
		reset(2);
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPowiadomienie));
		assertTrue(Gospodarz.teksty(praca.gospodarz.okno()).contains("System nakazał restart terminala"));
		praca.gospodarz.czekaj(60000, () -> false);
		// Unlike reason 1, which must end with code 0, reason 2 must leave exit code 2.
		assertEquals(Integer.valueOf(2), praca.gospodarz.kodZakonczenia);
	}

	@Test
	public void testLacznosciMaOdpowiedz() {
		praca.serwer.push(4711, new TUs_TestLacznosciZTerminalem_0x6E());
		// Passes once any message of type 0x6E appears in the server's Potwierdzone list within 30
		// s.
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.serwer.Potwierdzone.stream().anyMatch(m -> m._TypKomunikatu() == 0x6E)));
	}

	@Test
	public void uprawnieniaStarszeNiz14DniKonczaProgram() throws Exception {
		// the cached registry answer (what is_urzadzenieJestUprawnione read) was made 15 days ago
		OPST opst = praca.opst();
		Field rejestr = OPST.class.getDeclaredField("_UrzRejestr");
		rejestr.setAccessible(true);
		Field data = TOPUrzRejestr.class.getDeclaredField("fReq_DataUtworzenia");
		data.setAccessible(true);
		// The date is a double in the same units as CzasSystemowy, so subtracting 15 moves it 15
		// units back, which the test expects to count as expired.
		data.setDouble(rejestr.get(opst), opst._OPSTClient.CzasSystemowy() - 15);
		// The flag is raised only after the date is changed, so the check it requests reads the
		// back-dated value.
		opst._koniecznyTestPrzeterminowaniaUprawnien = true;

		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPowiadomienie));
		// Joining the texts makes this a substring test across all of them, unlike the reset
		// tests, where one text must equal the whole message.
		assertTrue(String.join("\n", Gospodarz.teksty(praca.gospodarz.okno())).contains("przeterminowane uprawnienia"));
	}

	private void reset(int powod) {
		TUs_Reset_0x3F reset = new TUs_Reset_0x3F();
		// Field 0x10 carries the reason, and 4711 matches the terminal built in start.
		reset.setInt(0x10, powod);
		praca.serwer.push(4711, reset);
	}
}
