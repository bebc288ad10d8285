/*
 * Opens the work-log window from the menu and checks its three filter boxes and the e-mail it
 * sends. A second test checks that ArchiwumPracyLista uploads its entries to an HTTP server named
 * by the system property archiwumpracy.xlog_url. Entries come from the login itself (label
 * OPST.logowanie(0)) and from two exceptions added directly. etykiety reads the labels of the rows
 * the adapter holds after filtering. koniec ends the terminal, stops the HTTP server if a test
 * started one and clears the property, so none of them carry into later tests.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumPracy;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwumPracyLista;
import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;

/** The work log from the menu: entries under their filters, sent by e-mail; the upload to the log server. */
@RunWith(RobolectricTestRunner.class)
public class OknoInformacjeLogPracyTest {

	private PracaTerminala praca;
	/**
	 * Only the upload test sets it; it stays null otherwise, which koniec checks before stopping.
	 */
	private SerwerHttpStandIn serwerLogow;

	@After
	public void koniec() {
		praca.zakoncz();
		if (serwerLogow != null)
			serwerLogow.stop();
		System.clearProperty("archiwumpracy.xlog_url");
	}

	@Test
	public void filtryPokazujaKazdyTypRazIWysylkaEmailem() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
		Gospodarz gospodarz = praca.gospodarz;
		ArchiwumPracyLista log = gospodarz.app.get_archiwumPracyLista();
		// Two entry types that the filters tell apart: the unhandled exception shows under the
		// second box alone, the handled one under the third.
		log.dodajWpis_TYP_EXCEPTION_UNHANDLED("Wyjatek A", "");
		log.dodajWpis_TYP_EXCEPTION_HANDLED("Wyjatek B", "");

		praca.zMenu(R.string.AkcjaMenuInformacjeLogPracy_NazwaPozycjiMenu);
		assertTrue(gospodarz.czekaj(10000, () -> gospodarz.okno() instanceof OknoInformacjeLogPracy));
		OknoInformacjeLogPracy okno = (OknoInformacjeLogPracy) gospodarz.okno();
		ListView lista = okno.findViewById(R.id.layoutArchiwum_lista);
		CheckBox ui = okno.findViewById(R.id.layoutArchiwum_filtr1), bledy = okno.findViewById(R.id.layoutArchiwum_filtr2),
				kod = okno.findViewById(R.id.layoutArchiwum_filtr3);
		// The first box starts checked, and opening the window from the menu has itself been
		// logged as an entry.
		assertTrue(gospodarz.czekaj(5000, () -> ui.isChecked() && etykiety(lista).contains("Informacje log pracy")));

		// Unchecking the first box and checking the second leaves exactly the unhandled exception.
		ui.performClick();
		bledy.performClick();
		assertTrue(gospodarz.czekaj(5000, () -> etykiety(lista).equals(List.of("Wyjatek A"))));
		// Swapping the second box for the third shows the handled exception and the login entry,
		// and hides the unhandled one.
		bledy.performClick();
		kod.performClick();
		assertTrue(gospodarz.czekaj(5000, () -> etykiety(lista).contains("Wyjatek B")));
		assertTrue(etykiety(lista).toString(), !etykiety(lista).contains("Wyjatek A") && etykiety(lista).contains("OPST.logowanie(0)"));

		// Yes starts an outer intent whose EXTRA_INTENT holds the ACTION_SEND e-mail; its body
		// carries the unhandled exception's text even though the current filter hides that entry.
		okno.findViewById(R.id.buttonTak).performClick();
		Intent wybor = shadowOf(gospodarz.app).getNextStartedActivity();
		Intent email = wybor.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("serwis@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Wyjątek nieobsłużony: Wyjatek A"));
	}

	@Test
	public void wpisyWysylaneNaSerwerLogow() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.zaloguj("1234"));
		serwerLogow = new SerwerHttpStandIn();
		serwerLogow.start();
		// Set after login and before the upload thread is woken below.
		System.setProperty("archiwumpracy.xlog_url", serwerLogow.getAdres());
		ArchiwumPracyLista log = praca.gospodarz.app.get_archiwumPracyLista();
		// the thread's own way to send at once (in place of its first 120 s wait): an interruption
		Field watek = ArchiwumPracyLista.class.getDeclaredField("_thread");
		// The private field is read by reflection.
		watek.setAccessible(true);
		((Thread) watek.get(log)).interrupt();

		// Up to 20 s for the first file to arrive; its name is the map key.
		assertTrue(praca.gospodarz.czekaj(20000, () -> !serwerLogow.Logi.isEmpty()));
		String nazwa = serwerLogow.Logi.keySet().iterator().next();
		// The name must begin with "sn", contain "-w1-" and end in ".log".
		assertTrue(nazwa, nazwa.matches("sn.*-w1-.*\\.log"));
		assertTrue(serwerLogow.Logi.get(nazwa).contains("Kod: OPST.logowanie(0)"));
		// Every login entry must reach Status 0 once the upload is done; the wait allows for the
		// list being updated after the server's reply.
		assertTrue(praca.gospodarz.czekaj(5000, () -> log.get_Lista().stream().filter(w -> w.EtykietaZdarzenia.startsWith("OPST.logowanie")).allMatch(w -> w.Status == 0)));
	}

	private static List<String> etykiety(ListView lista) {
		List<String> etykiety = new ArrayList<>();
		// Casts each adapter item to ArchiwaliumPracy; only rows that passed the current filters
		// are read.
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			etykiety.add(((ArchiwaliumPracy) lista.getAdapter().getItem(i)).EtykietaZdarzenia);
		return etykiety;
	}
}
