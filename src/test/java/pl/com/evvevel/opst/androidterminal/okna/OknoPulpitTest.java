package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;

/** The open desktop gets the intents App starts it with (SINGLE_TOP: onNewIntent). */
@RunWith(RobolectricTestRunner.class)
public class OknoPulpitTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void intencjaDoOtwartegoPulpituJestObsluzona() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.zaloguj("1234"));
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPulpit));

		praca.gospodarz.app.startOknoPulpit(praca.gospodarz.app.resToString(R.string.AKCJA_DIALOG_OD_CENTRALI), null);
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoDialogOdCentrali));
	}
}
