/*
 * Drives the login dialog against the local dispatch server with terminal serial 4711. The first
 * test checks three things: the network spinner lists every address the program holds, a two-digit
 * PIN neither shows the confirm button nor logs in, and a four-digit PIN is sent and opens the
 * desktop. The second test gives the server a terminal entry expecting another PIN and checks the
 * refusal text and the button layout.
 */
package pl.com.evvevel.opst.androidterminal.dialogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTSerwer;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;

/** The login dialog: the server list, the PIN typed by the driver, the server's 0x41. */
@RunWith(RobolectricTestRunner.class)
public class LogowanieTest {

	private final PracaTerminala praca;

	/**
	 * PracaTerminala is built in the constructor, not in doLogowania, so a test can change
	 * praca.serwer before the program starts; JUnit makes a new instance for every test.
	 */
	public LogowanieTest() throws Exception {
		praca = new PracaTerminala(4711);
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void pinWyslanyNaSerwerZListyOtwieraPulpit() throws Exception {
		Logowanie logowanie = praca.doLogowania();
		assertEquals(praca.opst().get_ipAddresy().size(), ((Spinner) logowanie.findViewById(R.id.logowanieSiec)).getAdapter().getCount());
		// a short PIN: nothing to send
		((EditText) logowanie.findViewById(R.id.logowaniePIN)).setText("12");
		// Gives the dialog a second to react to the short PIN before checking that nothing was
		// offered or sent.
		praca.gospodarz.czekaj(1000, () -> false);
		assertFalse(logowanie.findViewById(R.id.buttonTak).isShown());
		assertFalse(praca.opst().isZalogowany());
		((EditText) logowanie.findViewById(R.id.logowaniePIN)).setText("1234");

		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPulpit));
		assertTrue(praca.serwer.terminal(4711).Zalogowany);
		assertEquals("1234", praca.serwer.terminal(4711).Pin);
	}

	@Test
	public void blednyPinPokazujePowodOdmowy() throws Exception {
		TOPSTSerwer.TTerminal terminal = new TOPSTSerwer.TTerminal();
		terminal.Pin = "9999";
		// Keyed opst.4711 for serial 4711: the asserts below expect this entry, holding PIN 9999,
		// to be the one the typed 1234 is checked against and left not logged in.
		praca.serwer.Terminale.put("opst.4711", terminal);
		Logowanie logowanie = praca.doLogowania();
		((EditText) logowanie.findViewById(R.id.logowaniePIN)).setText("1234");

		assertTrue(praca.gospodarz.czekaj(30000, () -> String.join("\n", Gospodarz.teksty(logowanie)).contains("Nieprawidłowy PIN")));
		// Anuluj shows in the button row below the result panel
		View przyciski = logowanie.findViewById(R.id.include_ramkaDialogowPrzyciski);
		// The two views' bounds exist only after layout, so the comparison sits inside the wait
		// and is retried until both are shown and placed.
		View wynik = logowanie.findViewById(R.id.ramkaDialogowTransmisjaUdana);
		assertTrue(praca.gospodarz.czekaj(5000, () -> przyciski.findViewById(R.id.buttonAnuluj).isShown()
				&& wynik.isShown() && wynik.getBottom() <= przyciski.getTop()));
		assertFalse(praca.opst().isZalogowany());
		assertFalse(terminal.Zalogowany);
	}
}
