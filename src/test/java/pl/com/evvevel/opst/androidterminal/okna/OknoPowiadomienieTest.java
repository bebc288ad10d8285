/*
 * Shows two notices in a row on the logged-in desktop. The second is shown in the same
 * OknoPowiadomienie window, which then closes by itself and leaves the desktop current, with no
 * end of the program recorded.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;

/** Notices: App.startOknoPowiadomieniaShow opens OknoPowiadomienie, which closes itself after its time. */
@RunWith(RobolectricTestRunner.class)
public class OknoPowiadomienieTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void powiadomieniePokazaneNastepneWTymSamymOknieZamykaSiePoCzasie() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));

		praca.gospodarz.app.startOknoPowiadomieniaShow("Pierwsze powiadomienie", 0);
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.gospodarz.okno() instanceof OknoPowiadomienie));
		Activity okno = praca.gospodarz.okno();
		assertTrue(Gospodarz.teksty(okno).contains("Pierwsze powiadomienie"));

		praca.gospodarz.app.startOknoPowiadomieniaShow("Drugie powiadomienie", 0);
		// The second notice replaces the text of the open window rather than starting another one;
		// assertSame confirms that no new window was opened.
		assertTrue(praca.gospodarz.czekaj(10000, () -> Gospodarz.teksty(okno).contains("Drugie powiadomienie")));
		assertSame(okno, praca.gospodarz.okno());

		// Up to 60 s for the window to finish on its own. kodZakonczenia still null shows the
		// program was not ended.
		assertTrue(praca.gospodarz.czekaj(60000, okno::isFinishing));
		assertTrue(praca.gospodarz.okno() instanceof OknoPulpit);
		assertNull(praca.gospodarz.kodZakonczenia);
	}
}
