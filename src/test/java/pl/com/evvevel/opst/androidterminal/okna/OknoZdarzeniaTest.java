/*
 * Tests the events window. otworzZdarzenia logs in, opens the window from the menu and waits until
 * the server lists terminal 4711 among those with events on. One test sends an event, checks it in
 * the list and in the event archive, then cancels and expects no terminal left with events on. The
 * other makes the server leave the switch-off unanswered once and expects the terminal to send it
 * again.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTSerwer;

/** Events from the menu: the window switches the server's event stream on (0x72) and lists 0x73. */
@RunWith(RobolectricTestRunner.class)
public class OknoZdarzeniaTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void oknoWlaczaStrumienPokazujeZdarzeniaIWylaczaGo() throws Exception {
		OknoZdarzenia okno = otworzZdarzenia();
		Gospodarz gospodarz = praca.gospodarz;
		assertEquals(1, praca.serwer.zdarzenie(0, 5, 7, "Zlecenie wydane"));
		ListView lista = okno.findViewById(R.id.layout_informacja_zdarzenia_LvZdarzenia);
		assertTrue(gospodarz.czekaj(10000, () -> lista.getVisibility() == View.VISIBLE && lista.getAdapter().getCount() == 1));
		assertTrue(Gospodarz.teksty(okno).stream().anyMatch(t -> t.contains("Zlecenie wydane")));
		// The event is also stored in the archive, as exactly one entry.
		assertEquals(1, praca.opst().get_archiwumZdarzenLista().get_Lista().size());

		okno.findViewById(R.id.buttonAnuluj).performClick();
		// The window is closed through the host after the click, before the server's stream state
		// is checked.
		gospodarz.zamknijZakonczone();
		assertTrue(gospodarz.czekaj(10000, () -> praca.serwer.ZdarzeniaWlaczone.isEmpty()));
	}

	@Test
	public void bezPotwierdzeniaWylaczeniaWylaczaPonownie() throws Exception {
		OknoZdarzenia okno = otworzZdarzenia();
		// Set to 1 so one switch-off goes unanswered. The checks below expect the counter back at
		// 0 and the terminal off, so a repeated switch-off got through.
		praca.serwer.BezOdpowiedziNaZdarzenia = 1;
		okno.findViewById(R.id.buttonAnuluj).performClick();
		praca.gospodarz.zamknijZakonczone();
		// The condition never holds, so this only lets up to 5 s pass.
		praca.gospodarz.czekaj(5000, () -> false);
		assertEquals(0, praca.serwer.BezOdpowiedziNaZdarzenia);
		assertFalse(praca.serwer.ZdarzeniaWlaczone.contains(praca.serwer.terminal(4711)));
	}

	private OknoZdarzenia otworzZdarzenia() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
		Gospodarz gospodarz = praca.gospodarz;
		praca.zMenu(R.string.AkcjaMenuInformacjeZdarzenia_NazwaPozycjiMenu);
		assertTrue(gospodarz.czekaj(10000, () -> gospodarz.okno() instanceof OknoZdarzenia));
		TOPSTSerwer serwer = praca.serwer;
		assertTrue(gospodarz.czekaj(10000, () -> serwer.ZdarzeniaWlaczone.contains(serwer.terminal(4711))));
		return (OknoZdarzenia) gospodarz.okno();
	}
}
