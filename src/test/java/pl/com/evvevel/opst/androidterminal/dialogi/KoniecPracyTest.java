/*
 * Each test starts a local HTTP server whose address goes in the opst.adres_www property, logs
 * terminal 4711 in to the desktop, and opens the end-of-work dialog through
 * OknoPulpit.showAkcjaKoniecPracy. The tests tap one of its buttons and check two results
 * together: the System.exit code Gospodarz recorded and the car status the dispatch server holds.
 * The property is set before PracaTerminala starts the program and cleared only after it ends.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTWozStatus;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;

/** End of work from the desktop's menu: KoniecPracy, break (0x36) or "not working" (0x3C status 1), then switch off. */
@RunWith(RobolectricTestRunner.class)
public class KoniecPracyTest {

	private PracaTerminala praca;
	/** network parameters from the HTTP stand-in's file: the break button allowed */
	private final SerwerHttpStandIn www = new SerwerHttpStandIn();

	@Before
	public void start() throws Exception {
		www.start();
		System.setProperty("opst.adres_www", www.getAdres());
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
	}

	@After
	public void koniec() {
		praca.zakoncz();
		www.stop();
		System.clearProperty("opst.adres_www");
	}

	@Test
	public void niePracujeIWylaczWysylaStatusIKonczyProgram() {
		koniecPracy().findViewById(R.id.wylaczenie_terminala_przycisk_w_domu).performClick();
		// A fixed 30 s run with a condition that never holds, giving the program time to send the
		// status and exit before the exit code is read.
		praca.gospodarz.czekaj(30000, () -> false);
		// kodZakonczenia is an Integer that stays null until System.exit is called
		// (odmowaSerweraZostawiaPrace relies on that), so the expected 0 is boxed too.
		assertEquals(Integer.valueOf(0), praca.gospodarz.kodZakonczenia);
		assertEquals(TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE, praca.serwer.terminal(4711).WozStatus);
	}

	@Test
	public void przerwaWStrefieWysylaNiedyspozycyjnoscIKonczyProgram() {
		// Puts the car in zone 3; the wait confirms the server's answer made it the terminal's own
		// zone before the test expects the break button to be shown and enabled.
		praca.opst().zapisWyslijStandard(3);
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.opst().getNrStrefyWlasnej() == 3));
		KoniecPracy koniecPracy = koniecPracy();
		assertTrue(koniecPracy.findViewById(R.id.wylaczenie_terminala_przycisk_niedyspozycyjny).isShown());
		assertTrue(koniecPracy.findViewById(R.id.wylaczenie_terminala_przycisk_niedyspozycyjny).isEnabled());
		koniecPracy.findViewById(R.id.wylaczenie_terminala_przycisk_niedyspozycyjny).performClick();
		praca.gospodarz.czekaj(30000, () -> false);
		assertEquals(Integer.valueOf(0), praca.gospodarz.kodZakonczenia);
		assertEquals(TOPSTWozStatus.C_WOZSTATUS_PRZERWA_W_PRACY, praca.serwer.terminal(4711).WozStatus);
	}

	@Test
	public void odmowaSerweraZostawiaPrace() {
		KoniecPracy koniecPracy = koniecPracy();
		// the server no longer has the car logged in: it refuses the status
		praca.serwer.terminal(4711).Zalogowany = false;
		koniecPracy.findViewById(R.id.wylaczenie_terminala_przycisk_w_domu).performClick();
		// The refusal appears as text in the same dialog. Afterwards the program has not exited,
		// is still in work mode, and the server keeps the PRACUJE status.
		assertTrue(praca.gospodarz.czekaj(30000, () -> String.join("\n", Gospodarz.teksty(koniecPracy)).contains("Polecenie niewykonane")));
		assertNull(praca.gospodarz.kodZakonczenia);
		assertTrue(praca.gospodarz.app.is_trybPracy_Praca());
		assertEquals(TOPSTWozStatus.C_WOZSTATUS_PRACUJE, praca.serwer.terminal(4711).WozStatus);
	}

	/** Menu -> KoniecPracy, as the desktop's menu action opens it. */
	private KoniecPracy koniecPracy() {
		((OknoPulpit) praca.gospodarz.okno()).showAkcjaKoniecPracy();
		// The dialog opens through the main looper, so the helper waits until it is the latest
		// shown dialog rather than reading it at once.
		assertTrue(praca.gospodarz.czekaj(10000, () -> ShadowDialog.getLatestDialog() instanceof KoniecPracy && ShadowDialog.getLatestDialog().isShowing()));
		return (KoniecPracy) ShadowDialog.getLatestDialog();
	}
}
