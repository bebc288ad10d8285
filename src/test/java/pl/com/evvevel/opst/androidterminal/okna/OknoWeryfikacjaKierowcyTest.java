/*
 * Tests driver verification. Before each test, an HTTP server is started and its address is given
 * to the server as the photo upload address, the front camera is declared present, and the
 * terminal logs in; after each test both are stopped. weryfikacjaIZdjecie sets status 5, waits for
 * the window and camera preview, checks the address and takes the picture. Two tests then press
 * send and check either the uid kept by the server with matching bytes, or a refusal that allows a
 * new picture. Two more check status 6 with a time ahead and status 1.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;
import pl.com.evvevel.utils.OPUtils;

/**
 * Driver verification: the status arriving with the car's zone state (0x45), the window that gets
 * the upload address (function 6), takes the picture with the camera's stand-in, posts the JPEG to
 * the HTTP stand-in and sends the uid back (function 7).
 */
@RunWith(RobolectricTestRunner.class)
public class OknoWeryfikacjaKierowcyTest {

	/**
	 * Created with each test instance, so every test gets its own server, started in start and
	 * stopped in koniec.
	 */
	private final SerwerHttpStandIn http = new SerwerHttpStandIn();
	private PracaTerminala praca;

	@Before
	public void start() throws Exception {
		http.start();
		praca = new PracaTerminala(4711);
		praca.serwer.AdresFotoKierowcy = http.getAdres() + "/foto-kierowcy";
		// The camera preview is checked later, so the front camera is declared present before
		// login.
		shadowOf(praca.gospodarz.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		assertTrue(praca.naPulpit("1234"));
	}

	@After
	public void koniec() {
		praca.zakoncz();
		http.stop();
	}

	@Test
	public void wymaganaWeryfikacjaZdjecieWyslaneUidWracaDoSerwera() {
		OknoWeryfikacjaKierowcy okno = weryfikacjaIZdjecie();
		dotknij(okno, R.id.buttonTak); // "Wyślij zdjęcie"
		// The uid reaches the server only after the upload, so waiting for it also waits for the
		// picture to be posted.
		assertTrue(praca.gospodarz.czekaj(15000, () -> praca.serwer.terminal(4711).UidFotoKierowcy != null));
		String uid = praca.serwer.terminal(4711).UidFotoKierowcy;
		// The bytes the HTTP server keeps under the returned uid must equal the picture the window
		// holds, so the upload carried it unchanged.
		assertArrayEquals(http.Zdjecia.get(uid), okno.getFoto());
		assertTrue(praca.gospodarz.czekaj(5000, () -> Gospodarz.teksty(okno).contains("Odebrano identyfikator zdjęcia. Zaczyna się jego weryfikacja.")));
	}

	@Test
	public void zdjecieDoPowtorzeniaErrorRepeatPozwalaZrobicNowe() {
		// With refusals on, the HTTP server declines the picture. The window must then show the
		// repeat message, disable sending and leave no uid on the server.
		http.ustawOdmoweZdjecia(true);
		OknoWeryfikacjaKierowcy okno = weryfikacjaIZdjecie();
		dotknij(okno, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(15000, () -> Gospodarz.teksty(okno).contains("Zdjęcie nieczytelne, powtórz")));
		assertFalse(okno.findViewById(R.id.buttonTak).isEnabled());
		assertNull(praca.serwer.terminal(4711).UidFotoKierowcy);
		dotknij(okno, R.id.buttonNie); // the camera again, for a new picture
		assertTrue(praca.gospodarz.czekaj(5000, () -> okno.findViewById(R.id.activity_weryfikacja_kierowcy_podglad_kamery).isShown()));
	}

	@Test
	public void weryfikacjaMozliwaPrzyciskOdliczaniaNaPulpicie() {
		// OLE dates count days, so 600 s is 600 / 86400 ≈ 0.00694 of a day, which puts the time
		// ten minutes after now in GMT.
		double zaDziesiecMinut = OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT"))) + 600 / 86400.0;
		praca.serwer.ustawWeryfikacje(4711, 6, zaDziesiecMinut);
		KolorowyPrzycisk przycisk = praca.gospodarz.okno().findViewById(R.id.activity_pulpit_weryfikacja);
		assertTrue(praca.gospodarz.czekaj(15000, () -> przycisk.isShown()));
		// With status 6 and a time ahead, the desktop button must show and its label must begin
		// with the verification text.
		assertTrue(przycisk.getNazwa().toString(), przycisk.getNazwa().toString().startsWith("weryfikacja kierowcy"));
	}

	@Test
	public void weryfikacjaNegatywnaZamykaProgram() {
		// Status 1 must bring up a notice whose first text reports a negative verification.
		praca.serwer.ustawWeryfikacje(4711, 1, 0);
		assertTrue(praca.gospodarz.czekaj(15000, () -> praca.gospodarz.okno() instanceof OknoPowiadomienie));
		assertTrue(Gospodarz.teksty(praca.gospodarz.okno()).get(0).contains("Weryfikacja kierowcy zakończona negatywnie"));
	}

	/** Status 5 opens the required verification; the address comes, the camera shows, the driver takes the picture. */
	private OknoWeryfikacjaKierowcy weryfikacjaIZdjecie() {
		praca.serwer.ustawWeryfikacje(4711, 5, 0);
		assertTrue(praca.gospodarz.czekaj(15000, () -> praca.gospodarz.okno() instanceof OknoWeryfikacjaKierowcy));
		OknoWeryfikacjaKierowcy okno = (OknoWeryfikacjaKierowcy) praca.gospodarz.okno();
		assertTrue(praca.gospodarz.czekaj(15000, () -> okno.findViewById(R.id.activity_weryfikacja_kierowcy_podglad_kamery).isShown()));
		assertEquals(http.getAdres() + "/foto-kierowcy", okno.getUrlDlaFotoWozu());
		// Before the picture, the No button takes it. In the refusal test, the same button goes
		// back to the camera.
		dotknij(okno, R.id.buttonNie); // "Zrób zdjęcie"
		assertTrue(praca.gospodarz.czekaj(5000, () -> okno.findViewById(R.id.activity_weryfikacja_kierowcy_zdjecie).isShown()));
		return okno;
	}

	private void dotknij(OknoWeryfikacjaKierowcy okno, int id) {
		View przycisk = okno.findViewById(id);
		// Waits until the button is shown and enabled, as a user could press it, before clicking.
		assertTrue(praca.gospodarz.czekaj(5000, () -> przycisk.isShown() && przycisk.isEnabled()));
		przycisk.performClick();
	}
}
