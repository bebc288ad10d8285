/*
 * Pushes dispatcher dialog messages of type 0x6B into a logged-in terminal under Robolectric, then
 * checks which window opens and which replies of type 0x6D the server records. Each test calls
 * pytanie to push a question and wait for its window, presses buttons through nacisnij, and reads
 * the answer codes back with odpowiedzi, matched by the question id set in field 0x10. One test
 * also withdraws a question with message 0x6C. The terminal for serial 4711 is made once per test
 * instance and ended in koniec after every test.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.mess.TUs_DialogOdCentrali_0x6B;
import pl.com.evvevel.opst.androidterminal.mess.TUs_DialogOdCentrali_Przerwij_0x6C;

@RunWith(RobolectricTestRunner.class)
public class OknoDialogOdCentraliTest {

	/**
	 * JUnit 4 makes a new instance for each test, so each test starts with a terminal of its own.
	 */
	private final PracaTerminala praca;

	public OknoDialogOdCentraliTest() throws Exception {
		praca = new PracaTerminala(4711);
	}

	@After
	public void koniec() {
		// Runs after every test, also one that failed, so no terminal outlives its test.
		praca.zakoncz();
	}

	/** The dispatcher's question 0x6B reaches the logged-in desktop; returns the window it opens. */
	private Activity pytanie(int id, int rodzaj, int typ, int czas, String odpowiedzi, Class<?> okno) throws Exception {
		// Logs in only on the first call of a test; later questions in the same test reuse the
		// desktop that is already open.
		if (praca.gospodarz.okno() == null) {
			assertTrue(praca.naPulpit("1234"));
		}
		TUs_DialogOdCentrali_0x6B m = new TUs_DialogOdCentrali_0x6B();
		// The id in field 0x10 is what odpowiedzi later matches replies by. The value in 0x11
		// governs how long the window waits: with 3, the last question of
		// odpowiedziNieOKWyborICzasMinal closes on its own.
		m.setInt(0x10, id);
		m.setInt(0x11, czas);
		m.setString(0x12, "Czy możesz podjechać na Dworcową?");
		// Newline-separated answers: the list question below passes three lines here and gets
		// three rows.
		m.setString(0x13, odpowiedzi);
		m.setInt(0x14, rodzaj);
		m.setInt(0x16, typ);
		praca.serwer.push(4711, m);
		// Waits for a window of the class the caller names, so the same helper serves the plain,
		// alarm and rescue-action windows.
		assertTrue(praca.gospodarz.czekaj(10000, () -> okno.isInstance(praca.gospodarz.okno())));
		Activity a = praca.gospodarz.okno();
		// The question text may be set after the window appears, so it is polled; on failure the
		// message lists the texts that were found.
		assertTrue(Gospodarz.teksty(a).toString(), praca.gospodarz.czekaj(3000, () -> Gospodarz.teksty(a).contains("Czy możesz podjechać na Dworcową?")));
		return a;
	}

	private List<String> odpowiedzi(int id) {
		// The field 0x11 of each matching 0x6D is the answer code. A result equal to a one-element
		// list therefore also proves that exactly one reply was sent for that id.
		return praca.serwer.terminal(4711).Odebrane.stream().filter(m -> m._TypKomunikatu() == 0x6D && m.getInt(0x10) == id)
				.map(m -> m.getString(0x11)).collect(Collectors.toList());
	}

	private void nacisnij(Activity okno, int przycisk) {
		View v = okno.findViewById(przycisk);
		// A button may be hidden or disabled just after the window opens, so it waits up to 5 s
		// before the click.
		assertTrue(praca.gospodarz.czekaj(5000, () -> v.isShown() && v.isEnabled()));
		PracaTerminala.kliknij(v);
	}

	@Test
	public void takNieOdpowiedzTakIdzieRazBezOdpowiedziCzasu() throws Exception {
		Activity okno = pytanie(31, TUs_DialogOdCentrali_0x6B.C_RODZAJ_PYTANIE, TUs_DialogOdCentrali_0x6B.C_TYP_TAK_NIE, 30, "", OknoDialogOdCentrali.class);
		assertTrue(Gospodarz.teksty(okno).containsAll(List.of("Tak", "Nie")));
		nacisnij(okno, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(60000, okno::isFinishing));
		// Equality with a one-element list shows that no second reply, such as one for a lapsed
		// time, followed the button.
		assertEquals(List.of("T"), odpowiedzi(31));
	}

	@Test
	public void odpowiedziNieOKWyborICzasMinal() throws Exception {
		Activity okno = pytanie(32, TUs_DialogOdCentrali_0x6B.C_RODZAJ_PYTANIE, TUs_DialogOdCentrali_0x6B.C_TYP_TAK_NIE, 30, "", OknoDialogOdCentrali.class);
		nacisnij(okno, R.id.buttonNie);
		assertTrue(praca.gospodarz.czekaj(10000, () -> !odpowiedzi(32).isEmpty()));
		// This wait matters: pytanie accepts any window of the expected class that shows the same
		// question text, so an earlier window still on screen would be returned again.
		assertTrue(praca.gospodarz.czekaj(30000, okno::isFinishing));

		okno = pytanie(33, TUs_DialogOdCentrali_0x6B.C_RODZAJ_PYTANIE, TUs_DialogOdCentrali_0x6B.C_TYP_OK, 30, "", OknoDialogOdCentrali.class);
		nacisnij(okno, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(10000, () -> !odpowiedzi(33).isEmpty()));
		assertTrue(praca.gospodarz.czekaj(30000, okno::isFinishing));

		okno = pytanie(34, TUs_DialogOdCentrali_0x6B.C_RODZAJ_PYTANIE, TUs_DialogOdCentrali_0x6B.C_TYP_LISTA, 30, "Za 5 minut\nZa 10 minut\nNie dam rady", OknoDialogOdCentrali.class);
		ListView lista = okno.findViewById(R.id.dialogOdCentraliListaOdpowiedziDoWyboru);
		assertEquals(3, lista.getAdapter().getCount());
		// Clicks the second row (position 1); the code asserted for id 34 below is "1", the row's
		// index.
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
		nacisnij(okno, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(10000, () -> !odpowiedzi(34).isEmpty()));
		assertTrue(praca.gospodarz.czekaj(30000, okno::isFinishing));

		// A waiting time of 3 and no button pressed: the window must finish by itself within 20 s.
		okno = pytanie(35, TUs_DialogOdCentrali_0x6B.C_RODZAJ_PYTANIE, TUs_DialogOdCentrali_0x6B.C_TYP_TAK_NIE, 3, "", OknoDialogOdCentrali.class);
		assertTrue(praca.gospodarz.czekaj(20000, okno::isFinishing));
		// A condition that never holds makes czekaj a one-second pause, time for the last reply to
		// reach the server.
		praca.gospodarz.czekaj(1000, () -> false);

		// Expected codes: Nie gives "N", the OK type "O", the list row its index, and the
		// unanswered question "@".
		assertEquals(List.of("N"), odpowiedzi(32));
		assertEquals(List.of("O"), odpowiedzi(33));
		assertEquals(List.of("1"), odpowiedzi(34));
		assertEquals(List.of("@"), odpowiedzi(35));
	}

	@Test
	public void centralaWycofujePytanieOknoZamknieteBezOdpowiedzi() throws Exception {
		Activity okno = pytanie(41, TUs_DialogOdCentrali_0x6B.C_RODZAJ_PYTANIE, TUs_DialogOdCentrali_0x6B.C_TYP_TAK_NIE, 60, "", OknoDialogOdCentrali.class);
		TUs_DialogOdCentrali_Przerwij_0x6C przerwij = new TUs_DialogOdCentrali_Przerwij_0x6C();
		// The withdrawal names the question by the same id in field 0x10.
		przerwij.setInt(0x10, 41);
		praca.serwer.push(4711, przerwij);
		assertTrue(praca.gospodarz.czekaj(10000, okno::isFinishing));
		// The window finishes, yet no 0x6D reply for id 41 is recorded.
		assertEquals(List.of(), odpowiedzi(41));
	}

	@Test
	public void alarmIAkcjaRatowniczaPotwierdzaneO() throws Exception {
		// The rodzaj value selects the window class: the alarm kind opens
		// OknoDialogOdCentraliAlarm and the rescue-action kind
		// OknoDialogOdCentraliAkcjaRatownicza, both with a waiting time of 0.
		Activity okno = pytanie(51, TUs_DialogOdCentrali_0x6B.C_RODZAJ_ALARM, TUs_DialogOdCentrali_0x6B.C_TYP_OK, 0, "", OknoDialogOdCentraliAlarm.class);
		nacisnij(okno, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(10000, () -> !odpowiedzi(51).isEmpty()));
		okno = pytanie(52, TUs_DialogOdCentrali_0x6B.C_RODZAJ_AKCJA_RATUNKOWA, TUs_DialogOdCentrali_0x6B.C_TYP_OK, 0, "", OknoDialogOdCentraliAkcjaRatownicza.class);
		nacisnij(okno, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(10000, () -> !odpowiedzi(52).isEmpty()));
		// Both kinds answer with "O", the same code as the plain OK question.
		assertEquals(List.of("O"), odpowiedzi(51));
		assertEquals(List.of("O"), odpowiedzi(52));
	}
}
