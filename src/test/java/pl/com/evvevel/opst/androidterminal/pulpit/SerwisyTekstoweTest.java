/*
 * Tests text services on the desktop crawl and the unread icon. Service 5 shows at once with the
 * icon hidden. Service 0, sent while service 5 is on, waits as unread with the icon shown. It then
 * appears in the crawl as timed orders by slot, and the icon hides.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Serwis_0x3D;

@RunWith(RobolectricTestRunner.class)
public class SerwisyTekstoweTest {

	private final PracaTerminala praca;

	/**
	 * JUnit builds a new instance per test, so each test gets its own terminal, and the field can
	 * be final.
	 */
	public SerwisyTekstoweTest() throws Exception {
		praca = new PracaTerminala(4711);
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	/**
	 * Pushes a text service with the given number and text to terminal 4711.
	 */
	private void serwis(int numer, String tekst) {
		TUs_Serwis_0x3D m = new TUs_Serwis_0x3D();
		m.setInt(0x10, numer);
		m.setString(0x11, tekst);
		praca.serwer.push(4711, m);
	}

	@Test
	public void serwisyWPrzewijaniuNaPulpicieIIkonaNieprzeczytanych() throws Exception {
		assertTrue(praca.naPulpit("1234"));
		Activity pulpit = praca.gospodarz.okno();
		TextView przewijanie = pulpit.findViewById(R.id.serwisyTekstowe);
		View ikona = pulpit.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_ikona_aktualizacja_serwisow_tekstowych);
		assertEquals(View.GONE, ikona.getVisibility());

		serwis(5, "Objazd na moście");
		// the crawl shows it at once: nothing unread
		assertTrue(praca.gospodarz.czekaj(10000, () -> przewijanie.getText().toString().equals("Objazd na moście")));
		assertEquals(View.GONE, ikona.getVisibility());

		// service 0: timed orders from 14:30 in 30-minute slots, zone 12: 2 in the first, more than 9 in the fourth;
		// it waits for the crawl of service 5 to end: one unread, the icon shows
		serwis(0, "Od 14:30 co 30min 012 2 0 0 ! 0 0 0 0");
		assertTrue(praca.gospodarz.czekaj(10000, () -> ikona.getVisibility() == View.VISIBLE));
		assertEquals(1, praca.opst().getListaSerwisow().stream().filter(s -> !s.is_przeczytany()).count());

		// Up to 90 s, since service 0 only shows after the crawl of service 5 ends.
		assertTrue(praca.gospodarz.czekaj(90000, () -> przewijanie.getText().toString().startsWith("ZLECENIA CZASOWE")));
		String tekst = przewijanie.getText().toString();
		// Slots start at 14:30 and step by 30 minutes. The first value, 2, belongs to 14:30-15:00,
		// and the fourth, !, to 16:00-16:30, where it reads as more than 9.
		assertTrue(tekst, tekst.contains("14:30-15:00") && tekst.contains("strefa 12 = 2"));
		assertTrue(tekst, tekst.contains("16:00-16:30") && tekst.contains("strefa 12 > 9"));
		// slots with no orders are left out
		assertFalse(tekst, tekst.contains("15:00-15:30"));
		// Once service 0 has been shown, nothing is unread and the icon hides again.
		assertTrue(praca.gospodarz.czekaj(2000, () -> ikona.getVisibility() == View.GONE));
	}
}
