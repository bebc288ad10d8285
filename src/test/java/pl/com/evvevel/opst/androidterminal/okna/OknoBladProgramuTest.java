/*
 * Throws an unchecked exception in a new thread after login and follows the crash path. The
 * program must end with exit code 10 and add a work-log entry that holds the exception's string.
 * It must start OknoBladProgramu, whose second text starts with the stack trace. The send button
 * starts a chooser around an ACTION_SEND email with that same text, and the close button finishes
 * the window.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** The crash window: an uncaught exception, ExceptionHandler, the work log, OknoBladProgramu. */
@RunWith(RobolectricTestRunner.class)
public class OknoBladProgramuTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void nieobsluzonyWyjatekWLoguIOknieBleduWyslijEmailZamknij() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.zaloguj("1234"));
		Thread watek = new Thread(() -> {
			throw new IllegalStateException("Błąd w wątku programu");
		});
		watek.start();
		// join makes sure the thread, and so its uncaught-exception handling, is over before the
		// checks.
		watek.join();

		assertEquals(Integer.valueOf(10), praca.gospodarz.kodZakonczenia);
		// Copied into a new list before it is streamed.
		List<ArchiwaliumPracy> log = new ArrayList<>(praca.gospodarz.app.get_archiwumPracyLista().get_Lista());
		assertTrue(log.stream().anyMatch(wpis -> "java.lang.IllegalStateException: Błąd w wątku programu".equals(wpis.EtykietaZdarzenia)));
		// the system starts the window the handler asked for in the program's new process
		Activity okno = praca.gospodarz.otworz(shadowOf(praca.gospodarz.app).getNextStartedActivity());
		assertTrue(okno instanceof OknoBladProgramu);
		// The second text view holds the error report.
		String blad = Gospodarz.teksty(okno).get(1);
		assertTrue(blad, blad.startsWith("java.lang.IllegalStateException: Błąd w wątku programu\n\tat "));

		okno.findViewById(R.id.activity_blad_programu_wyslij).performClick();
		// The started intent is a chooser; the email itself is inside it under EXTRA_INTENT.
		Intent email = shadowOf(okno).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[]{"serwis@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(blad, email.getStringExtra(Intent.EXTRA_TEXT));

		okno.findViewById(R.id.activity_blad_programu_zamknij).performClick();
		assertTrue(okno.isFinishing());
	}
}
