/*
 * Tests network parameters fetched from parametry_sieci.ini under the web address of a local HTTP
 * server. pobierz starts the fetch and runs the main looper every 20 ms until the callback reports
 * the end, for up to 15 s. A good download is stored without its // comments. If the server is
 * down, the stored file is read; with no file, the defaults of a new ParametrySieci are used. can
 * 0 from the server ends the program with exit code 0 before the login dialog.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.dialogi.Logowanie;
import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;

/** Network parameters: {AdresWWW}/parametry_sieci.ini from the HTTP stand-in, the cache, the defaults. */
@RunWith(RobolectricTestRunner.class)
public class ParametrySieciServiceTest {

	/**
	 * Robolectric's application for the current test, shared by all three tests.
	 */
	final App app = (App) RuntimeEnvironment.getApplication();

	@Test
	public void pobieraPlikBezKomentarzyIZapisujeGo() throws Exception {
		SerwerHttpStandIn vSerwer = new SerwerHttpStandIn();
		vSerwer.start();
		try {
			pobierz(vSerwer.getAdres());
		} finally {
			vSerwer.stop();
		}
		ParametrySieci vParametry = app.parametrySieciService.getParametry();
		assertEquals(1, vParametry.getParametry_ogolne().getCan());
		assertEquals(1, vParametry.getParametry_ogolne().getOkno_wylaczenie_terminala_przycisk_przerwa());
		String vPlik;
		try (FileInputStream vWejscie = app.openFileInput("parametry_sieci.ini")) {
			vPlik = new String(vWejscie.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(vPlik.contains("okno_wylaczenie_terminala_przycisk_przerwa"));
		// Lines of // comments are gone from the stored copy.
		assertFalse(vPlik.contains("//"));
	}

	@Test
	public void bezOdpowiedziCzytaZapisanePotemDomyslne() throws Exception {
		SerwerHttpStandIn vSerwer = new SerwerHttpStandIn();
		vSerwer.start();
		String vAdres = vSerwer.getAdres();
		// Stopped before use, so the address refuses connections.
		vSerwer.stop();
		try (FileOutputStream vWyjscie = app.openFileOutput("parametry_sieci.ini", Context.MODE_PRIVATE)) {
			// A stored copy with can set to 0, which the fetch must fall back to.
			vWyjscie.write("{\"parametry_ogolne\": {\"can\": 0}}".getBytes(StandardCharsets.UTF_8));
		}
		pobierz(vAdres);
		assertEquals(0, app.parametrySieciService.getParametry().getParametry_ogolne().getCan());

		app.deleteFile("parametry_sieci.ini");
		pobierz(vAdres);
		// With no stored copy either, everything equals the defaults.
		assertEquals(new ParametrySieci(), app.parametrySieciService.getParametry());
	}

	@Test
	public void can0KonczyProgramPrzedLogowaniem() throws Exception {
		SerwerHttpStandIn vSerwer = new SerwerHttpStandIn();
		vSerwer.start();
		vSerwer.ustawParametrySieci("{\"parametry_ogolne\": {\"can\": 0}}");
		// The program takes the web address from this system property; it is cleared in finally so
		// it does not carry into other tests.
		System.setProperty("opst.adres_www", vSerwer.getAdres());
		PracaTerminala vPraca = new PracaTerminala(4711);
		try {
			// doLogowania fails because the program ends instead of showing the login dialog.
			assertThrows(AssertionError.class, vPraca::doLogowania);
			assertEquals(Integer.valueOf(0), vPraca.gospodarz.kodZakonczenia);
			assertFalse(ShadowDialog.getLatestDialog() instanceof Logowanie);
		} finally {
			vPraca.zakoncz();
			vSerwer.stop();
			System.clearProperty("opst.adres_www");
		}
	}

	private void pobierz(String adresWWW) throws InterruptedException {
		// A one-element array, so the callback lambda can set it.
		boolean[] vKoniec = {false};
		app.parametrySieciService.pobierz(adresWWW, () -> {
			vKoniec[0] = true;
			return null;
		});
		long vDo = System.currentTimeMillis() + 15000;
		while (!vKoniec[0]) {
			assertTrue("czas minął", System.currentTimeMillis() < vDo);
			// Runs tasks queued on the main looper; under Robolectric they do not run on their
			// own, so anything the fetch posts there would wait forever.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
