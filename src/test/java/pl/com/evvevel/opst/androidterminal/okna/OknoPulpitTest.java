package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorDoTerminala_0x5C;

/** The open desktop gets the intents App sends to it (SINGLE_TOP: onNewIntent). */
@RunWith(RobolectricTestRunner.class)
public class OknoPulpitTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	@Test
	public void wiadomoscDyspozytoraDocieraDoOtwartegoPulpitu() throws Exception {
		praca = new PracaTerminala(4711);
		assertTrue(praca.zaloguj("1234"));
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoPulpit));
		TUs_KomunikatorDoTerminala_0x5C wiadomosc = new TUs_KomunikatorDoTerminala_0x5C();
		wiadomosc.setInt(0x10, 0);
		wiadomosc.setInt(0x11, 1);
		wiadomosc.setString(0x12, "Proszę o kontakt z centralą");
		praca.serwer.push(4711, wiadomosc);

		assertTrue(praca.gospodarz.czekaj(30000, () -> String.join("\n", Gospodarz.teksty(praca.gospodarz.okno())).contains("Proszę o kontakt z centralą")));
	}
}
