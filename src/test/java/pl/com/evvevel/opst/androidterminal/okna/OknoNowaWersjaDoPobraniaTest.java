/*
 * Exercises the program update against an HTTP server run by the test. The update service, reached
 * through the system property topaktualizacja.url, answers the login screen, which then shows a
 * new-version button. OknoNowaWersjaDoPobrania downloads the package and offers to install it.
 * start sets the property and a customer id before each test, and koniec ends the terminal, stops
 * the server and clears the property. dotknij turns the end of the program, thrown as
 * Gospodarz.KoniecProgramu, into kodZakonczenia so that tests can assert the exit code.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.Logowanie;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;

/** Program update: the update service's stand-in, Logowanie's button, OknoNowaWersjaDoPobrania. */
@RunWith(RobolectricTestRunner.class)
public class OknoNowaWersjaDoPobraniaTest {

	private final SerwerHttpStandIn http = new SerwerHttpStandIn();
	private PracaTerminala praca;

	@Before
	public void start() throws Exception {
		http.start();
		// Set before PracaTerminala is created, so the terminal made on the next line sees it.
		System.setProperty("topaktualizacja.url", http.getAdres() + "/x-aktualizacja");
		praca = new PracaTerminala(4711);
		// the customer id stored at an earlier login
		praca.gospodarz.app.parametryService.tmpSetOpstId(17);
	}

	@After
	public void koniec() {
		praca.zakoncz();
		http.stop();
		System.clearProperty("topaktualizacja.url");
	}

	@Test
	public void nowszaWersjaPrzyciskWLogowaniuPobieraIOtwieraInstalator() throws Exception {
		OknoNowaWersjaDoPobrania okno = oknoZLogowania();
		assertTrue(Gospodarz.teksty(okno).toString(), Gospodarz.teksty(okno).get(0)
				.startsWith("Czy pobrać nową wersję terminala: 1.0.1?\n\nxTerminal 1.0.1 dla SN 4711 (teraz 1.0.0.0)"));
		// Yes starts the download; the test then waits up to 15 s for the finished text.
		dotknij(okno, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(15000, () -> Gospodarz.teksty(okno).contains("Pobieranie ukończone")));
		ProgressBar postep = okno.findViewById(R.id.ramkaDialogowPasekPostepu);
		// A completed download leaves the progress bar at 100.
		assertEquals(100, postep.getProgress());
		File plik = new File(okno.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xTerminal.apk");
		// The bytes on disk must equal the served file exactly. The file is saved as xTerminal.apk
		// in the app's external downloads folder.
		assertArrayEquals(http.plikAplikacji(), Files.readAllBytes(plik.toPath()));

		dotknij(okno, R.id.buttonNie); // "Zainstaluj"
		// The installer intent is a VIEW of the package-archive type that points at the file
		// through the app's content provider, not through a file path.
		Intent instalator = shadowOf(praca.gospodarz.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, instalator.getAction());
		assertEquals("application/vnd.android.package-archive", instalator.getType());
		assertEquals("content://pl.com.evvevel.opst.droidterminal.provider/pobrane/xTerminal.apk", instalator.getData().toString());
		// Installing ends the program with code 0, which dotknij caught.
		assertEquals(Integer.valueOf(0), praca.gospodarz.kodZakonczenia);
	}

	@Test
	public void pustyPlikToBladPobierania() throws Exception {
		// A zero-byte package: the window reports the error, and no file is left behind.
		http.ustawPlikAplikacji(new byte[0]);
		OknoNowaWersjaDoPobrania okno = oknoZLogowania();
		dotknij(okno, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(15000, () -> Gospodarz.teksty(okno).contains("Pobieranie błąd")));
		assertFalse(new File(okno.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xTerminal.apk").exists());
	}

	@Test
	public void uslugaOdmawiaBrakPrzyciskuNowejWersji() throws Exception {
		// The service refuses. The update info then holds "403", and the login screen's button
		// stays GONE.
		http.ustawOdmoweAktualizacji(true);
		Logowanie logowanie = praca.doLogowania();
		// The text starts empty and is filled once the service answers, so non-empty means the
		// answer arrived.
		assertTrue(praca.gospodarz.czekaj(15000, () -> !praca.gospodarz.app.getAktualizacja().getAktualizacjaInfo().getInformacjeONowejWersji().isEmpty()));
		assertEquals("403", praca.gospodarz.app.getAktualizacja().getAktualizacjaInfo().getInformacjeONowejWersji());
		assertEquals(View.GONE, logowanie.findViewById(R.id.layout_logowanie_Przycisk_nowa_wersja_terminala).getVisibility());
	}

	@Test
	public void logowanieZaStaraWersjaWymagaAktualizacjiNieKonczyProgram() throws Exception {
		// The server demands a version above the running one. After the PIN, the update window
		// opens with the mandatory wording and the terminal stays logged out.
		praca.serwer.NajnizszaWersjaProgramu = 100010;
		Logowanie logowanie = praca.doLogowania();
		((EditText) logowanie.findViewById(R.id.logowaniePIN)).setText("1234");
		OknoNowaWersjaDoPobrania okno = czekajNaOkno();
		assertTrue(Gospodarz.teksty(okno).get(0).startsWith("Niezbędna jest nowa wersja terminala: 1.0.1"));
		assertFalse(praca.opst().isZalogowany());
		// No ends the program with code 0 instead of returning to login.
		dotknij(okno, R.id.buttonNie);
		assertEquals(Integer.valueOf(0), praca.gospodarz.kodZakonczenia);
	}

	/** Logowanie shows the newer version's button; the driver taps it. */
	private OknoNowaWersjaDoPobrania oknoZLogowania() throws Exception {
		Logowanie logowanie = praca.doLogowania();
		KolorowyPrzycisk przycisk = logowanie.findViewById(R.id.layout_logowanie_Przycisk_nowa_wersja_terminala);
		// The button shows only once the update service has answered, hence the wait of up to 15
		// s.
		assertTrue(praca.gospodarz.czekaj(15000, () -> przycisk.getVisibility() == View.VISIBLE));
		assertEquals("Nowa wersja terminala: 1.0.1", przycisk.getNazwa().toString());
		// The click goes to the button's inner frame view, as with the other KolorowyPrzycisk taps
		// in these tests.
		przycisk.findViewById(R.id.przycisk_kolorowy_ramka).performClick();
		return czekajNaOkno();
	}

	private OknoNowaWersjaDoPobrania czekajNaOkno() {
		assertTrue(praca.gospodarz.czekaj(15000, () -> praca.gospodarz.okno() instanceof OknoNowaWersjaDoPobrania));
		return (OknoNowaWersjaDoPobrania) praca.gospodarz.okno();
	}

	/** Taps the button once it is shown and active (the window's buttons wait two seconds). */
	private void dotknij(OknoNowaWersjaDoPobrania okno, int id) {
		View przycisk = okno.findViewById(id);
		assertTrue(praca.gospodarz.czekaj(5000, () -> przycisk.isShown() && przycisk.isEnabled()));
		try {
			przycisk.performClick();
		} catch (Gospodarz.KoniecProgramu k) {
			praca.gospodarz.kodZakonczenia = k.kod;
		}
	}
}
