package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.libs.TOPUrzRejestrSerwer;

@RunWith(RobolectricTestRunner.class)
public class OknoStartoweTest {

	private final TOPUrzRejestrSerwer rejestr = new TOPUrzRejestrSerwer();
	private Gospodarz gospodarz;

	@After
	public void koniec() {
		gospodarz.zakoncz();
		rejestr.stop();
		// Both register properties are cleared so later tests in the same JVM do not see this
		// server.
		System.clearProperty("opst.rejestr.adres");
		System.clearProperty("opst.rejestr.port");
	}

	@Test
	public void startZLauncheraRejestrOdmawiaKomunikatINieuprawnionyKoniecProgramu() throws Exception {
		// The server is started with 0 and its port is read back afterwards, so the test does not
		// depend on a fixed free port.
		rejestr.start(0);
		System.setProperty("opst.rejestr.adres", "127.0.0.1");
		System.setProperty("opst.rejestr.port", String.valueOf(rejestr.getPort()));
		gospodarz = new Gospodarz();

		// Opens the same launch intent the package manager reports for the package, so the path is
		// the one a launcher would take.
		gospodarz.otworz(gospodarz.app.getPackageManager().getLaunchIntentForPackage(gospodarz.app.getPackageName()));
		assertTrue(gospodarz.okno() instanceof OknoStartowe);

		assertTrue(gospodarz.czekaj(60000, () -> gospodarz.okno() instanceof OknoPowiadomienie));
		assertTrue(Gospodarz.teksty(gospodarz.okno()).get(0).contains("urządzenie nie jest uprawnione"));
		// The condition never holds, so the result is ignored; the call only lets time pass before
		// the exit code is read.
		gospodarz.czekaj(60000, () -> false);
		assertEquals(Integer.valueOf(0), gospodarz.kodZakonczenia);
	}
}
