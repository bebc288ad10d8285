/*
 * Covers the start of work when the dispatcher marks the car as not working. Each test reaches the
 * desktop in the @Before step, then calls niePracuje to push a parameter set and a 0x44 status
 * from the server. In the first two tests the start-screen flag is set, so OknoStatusuNiePracuje
 * appears: tapping "Pracuje" returns to OknoPulpit and sets the server's status to PRACUJE, while
 * giving no answer ends the program with code 0 and leaves NIE_PRACUJE. In the third test the flag
 * is absent, so the desktop stays and its StartPraca dialog sends the status.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.StartPraca;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTWozStatus;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStatus_0x44;
import pl.com.evvevel.utils.OPUtils;

/** Start of work: the car is "not working", the driver taps "Pracuje" or the desktop's StartPraca (0x3C status 0). */
@RunWith(RobolectricTestRunner.class)
public class OknoStatusuNiePracujeTest {

	/**
	 * Created fresh for each test and already logged in to the desktop with "1234" before the test
	 * body runs.
	 */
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
	public void pracujeWysylaStatusIOtwieraPulpit() {
		niePracuje(true);
		// The status window appears only after the pushed messages have been handled, so the test
		// polls for it instead of checking right away.
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoStatusuNiePracuje));
		View pracuje = praca.gospodarz.okno().findViewById(R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(10000, () -> pracuje.isShown() && pracuje.isEnabled()));
		assertTrue(Gospodarz.teksty(praca.gospodarz.okno()).contains("Pracuje"));
		pracuje.performClick();

		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPulpit));
		// The result is checked on the server's record for terminal 4711 as well as on the screen,
		// proving the status was really sent.
		assertEquals(TOPSTWozStatus.C_WOZSTATUS_PRACUJE, praca.serwer.terminal(4711).WozStatus);
	}

	@Test
	public void bezOdpowiedziKierowcyKoniecProgramu() {
		niePracuje(true);
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoStatusuNiePracuje));
		// The condition never holds, so the call only lets the wait run out; the exit code and the
		// unchanged server status are read afterwards.
		praca.gospodarz.czekaj(60000, () -> false);
		assertEquals(Integer.valueOf(0), praca.gospodarz.kodZakonczenia);
		assertEquals(TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE, praca.serwer.terminal(4711).WozStatus);
	}

	@Test
	public void startPracyZMenuPulpituWysylaStatus() {
		niePracuje(false);
		// Without the start-screen flag no window change marks that the status has arrived, so the
		// test waits on the terminal's own car status instead.
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.opst().getStatusWozu() == TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE));
		((OknoPulpit) praca.gospodarz.okno()).showAkcjaStartPraca();
		// The dialog is found through Robolectric's latest-dialog record and must be both of type
		// StartPraca and showing before its button is used.
		assertTrue(praca.gospodarz.czekaj(10000, () -> ShadowDialog.getLatestDialog() instanceof StartPraca && ShadowDialog.getLatestDialog().isShowing()));
		View tak = ShadowDialog.getLatestDialog().findViewById(R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(10000, () -> tak.isShown() && tak.isEnabled()));
		tak.performClick();

		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.opst().getStatusWozu() == TOPSTWozStatus.C_WOZSTATUS_PRACUJE));
		assertEquals(TOPSTWozStatus.C_WOZSTATUS_PRACUJE, praca.serwer.terminal(4711).WozStatus);
		// Checked after the status change, to confirm that starting work from the menu leaves the
		// desktop in place.
		assertTrue(praca.gospodarz.okno() instanceof OknoPulpit);
	}

	/** The dispatcher sets the car "not working"; with ekranStartowy the desktop gives way to the status window. */
	private void niePracuje(boolean ekranStartowy) {
		TUs_ParamServer_0x0C parametry = new TUs_ParamServer_0x0C();
		// The distance flag is always set and the start-screen flag is added only when asked; with
		// ekranStartowy false the second operand is 0, so only the distance flag is set.
		parametry.setInt(0x11, TUs_ParamServer_0x0C.CB_PARAMFLAGA_WYMAGANE_PRZEKROCZENIE_DYSTANSU | (ekranStartowy ? TUs_ParamServer_0x0C.CB_PARAMFLAGA_EKRAN_STARTOWY_GDY_WOZ_W_DOMU : 0));
		parametry.setInt(0x12, 30);
		praca.serwer.push(4711, parametry);
		// The server's record is set as well as pushed, so its stored status already reads
		// NIE_PRACUJE before the terminal answers.
		praca.serwer.terminal(4711).WozStatus = TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE;
		TUs_WozStatus_0x44 status = new TUs_WozStatus_0x44();
		status.setInt(0x10, TOPSTWozStatus.C_WOZSTATUS_NIE_PRACUJE);
		// The status is stamped with the current time in GMT, converted to an OLE date for the
		// 0x44 message.
		status.setOleDateTime(0x12, OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT"))));
		praca.serwer.push(4711, status);
	}
}
