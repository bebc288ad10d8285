/*
 * Tests the messages bubble on the desktop. Texts from the dispatch, a message from another car
 * and a voice-contact request all appear in the bubble, newest first, and are archived. The second
 * test checks that each text kind is written to the work log with its message type number.
 */
package pl.com.evvevel.opst.androidterminal.pulpit;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorDoTerminala_0x5C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PrzejdzNaReklamacyjny_0x6A;
import pl.com.evvevel.opst.androidterminal.mess.TUs_TekstOdCentrali_0x69;

@RunWith(RobolectricTestRunner.class)
public class WiadomosciTest {

	/**
	 * Built in the constructor, so each test gets its own terminal; dymek logs in only on first
	 * use.
	 */
	private final PracaTerminala praca;

	public WiadomosciTest() throws Exception {
		praca = new PracaTerminala(4711);
	}

	@After
	public void koniec() {
		praca.zakoncz();
	}

	private TextView dymek() throws Exception {
		// Logs in only when no window is open yet, so a second call reuses the desktop.
		if (praca.gospodarz.okno() == null) {
			assertTrue(praca.naPulpit("1234"));
		}
		return praca.gospodarz.okno().findViewById(R.id.wiadomosciTekst);
	}

	/**
	 * Pushes a dispatch text to terminal 4711 with the given kind constants.
	 */
	private void tekst(int typ, int tekstTyp, String tekst) {
		TUs_TekstOdCentrali_0x69 m = new TUs_TekstOdCentrali_0x69();
		m.setInt(0x10, typ);
		m.setString(0x11, tekst);
		m.setInt(0x14, tekstTyp);
		praca.serwer.push(4711, m);
	}

	/** The type the program gave the message, as its work log notes it. */
	private boolean wLoguTyp(String tekst, int typ) {
		// Entries with no text are skipped. For example, wLoguTyp("Awaria radia", 1) looks for an
		// entry containing "typ: 1, tekst: Awaria radia".
		return praca.gospodarz.app.get_archiwumPracyLista().get_Lista().stream()
				.anyMatch(w -> w.TrescZdarzenia != null && w.TrescZdarzenia.contains("typ: " + typ + ", tekst: " + tekst));
	}

	@Test
	public void wiadomosciOdCentraliIWozuWDymkuNaPulpicie() throws Exception {
		TextView dymek = dymek();
		tekst(TUs_TekstOdCentrali_0x69.C_DO_WOZU, TUs_TekstOdCentrali_0x69.C_TEKST_TYP_POZYTYWNY, "Zjazd do bazy");
		// Dispatch texts must appear in the bubble with the prefix "centrala: ".
		assertTrue(praca.gospodarz.czekaj(10000, () -> dymek.isShown() && dymek.getText().toString().contains("centrala: Zjazd do bazy")));

		TUs_KomunikatorDoTerminala_0x5C odWozu = new TUs_KomunikatorDoTerminala_0x5C();
		odWozu.setInt(0x10, 17);
		odWozu.setInt(0x11, 5);
		odWozu.setString(0x12, "Stoję za tobą");
		praca.serwer.push(4711, odWozu);
		// The bubble shows this message as "17: …", so the value 17 set above becomes its prefix.
		assertTrue(praca.gospodarz.czekaj(10000, () -> dymek.getText().toString().contains("17: Stoję za tobą")));

		// An empty 0x6A message alone must put the voice-contact request into the bubble.
		praca.serwer.push(4711, new TUs_PrzejdzNaReklamacyjny_0x6A());
		assertTrue(praca.gospodarz.czekaj(10000, () -> dymek.getText().toString().contains("Prośba o kontakt głosowy")));
		// the newest on top, the earlier ones kept below
		assertTrue(dymek.getText().toString().indexOf("Prośba") < dymek.getText().toString().indexOf("Zjazd do bazy"));
		// At least three, one per message sent; other entries may also be archived.
		assertTrue(praca.opst().get_archiwumWiadomosciLista().get_Lista().size() >= 3);
	}

	@Test
	public void typyTekstowOdCentrali() throws Exception {
		TextView dymek = dymek();
		tekst(TUs_TekstOdCentrali_0x69.C_OGOLNY, TUs_TekstOdCentrali_0x69.C_TEKST_TYP_NEGATYWNY, "Awaria radia");
		tekst(TUs_TekstOdCentrali_0x69.C_OGLOSZENIE, TUs_TekstOdCentrali_0x69.C_TEKST_TYP_UWAGA, "Ślisko na drogach");
		tekst(TUs_TekstOdCentrali_0x69.C_DO_WOZU, TUs_TekstOdCentrali_0x69.C_TEKST_TYP_INFORMACJA, "Zmiana grafiku");
		// Waits for the last of the three to show before reading the log.
		assertTrue(praca.gospodarz.czekaj(10000, () -> dymek.getText().toString().contains("Zmiana grafiku")));
		// Wiadomosc.TypWiadomosci: 1 negatywny_blad, 2 uwaga_ostrzezenie, 3 tekst_informacyjny
		assertTrue(wLoguTyp("Awaria radia", 1));
		assertTrue(wLoguTyp("Ślisko na drogach", 2));
		assertTrue(wLoguTyp("Zmiana grafiku", 3));
	}
}
