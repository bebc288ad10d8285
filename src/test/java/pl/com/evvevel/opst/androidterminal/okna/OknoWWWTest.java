/*
 * Tests the web windows. The first test stores network parameters with two forced pages, the first
 * at a port where nothing listens. It fetches them, logs in and checks the fallback text. It then
 * refreshes once a server listens on that port and answers the second page with No, expecting exit
 * code 0. The second test opens the meter-page question from the menu and checks that Yes starts a
 * view intent for the configured address. The third builds the question window directly, recreates
 * it, and checks that Yes still opens the address given in its extras.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;

/** The web windows: a forced page of the network parameters (OknoWWW) and the question before opening a page. */
@RunWith(RobolectricTestRunner.class)
public class OknoWWWTest {

	private PracaTerminala praca;
	/**
	 * Serves the network parameters and the second page; only the first test starts it.
	 */
	private SerwerHttpStandIn serwerWWW;

	/**
	 * Each resource is released only if the test created it, since not every test sets both
	 * fields.
	 */
	@After
	public void koniec() {
		if (praca != null)
			praca.zakoncz();
		if (serwerWWW != null)
			serwerWWW.stop();
	}

	@Test
	public void stronaPoZalogowaniuNieKonczyProgram() throws Exception {
		serwerWWW = new SerwerHttpStandIn();
		serwerWWW.start();
		int zamkniety;
		// Port 0 lets the system pick a free port. Closing the socket at once leaves nothing
		// listening there, so the first page cannot load and must show its fallback text.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			zamkniety = s.getLocalPort();
		}
		// first a page at an address that can't be reached, with its fallback text; then the rules
		serwerWWW.ustawParametrySieci("{\"parametry_ogolne\": {\"can\": 1}, \"strony_www\": ["
				+ "{\"tytul\": \"Komunikat\", \"przymus_uruchamiania\": 1, \"activity\": 1, \"adres_www\": \"http://127.0.0.1:" + zamkniety + "/parametry_sieci.ini\","
				+ " \"akcja_awaryjna\": 1, \"tekst_awaryjny\": \"Strona chwilowo niedostępna\", \"przycisk_tak\": 1},"
				+ " {\"tytul\": \"Regulamin\","
				+ " \"przymus_uruchamiania\": 1, \"activity\": 1, \"adres_www\": \"" + serwerWWW.getAdres() + "/parametry_sieci.ini\","
				+ " \"akcja_awaryjna\": 1, \"przycisk_tak\": 1, \"przycisk_nie\": 1}]}");
		praca = new PracaTerminala(4711);
		Gospodarz gospodarz = praca.gospodarz;
		// the network parameters as an earlier start fetched and kept them
		boolean[] pobrane = {false};
		// The fetch result is waited for before login, so the forced pages are known when the
		// desktop starts.
		gospodarz.app.parametrySieciService.pobierz(serwerWWW.getAdres(), () -> {
			pobrane[0] = true;
			return null;
		});
		assertTrue(gospodarz.czekaj(15000, () -> pobrane[0]));

		assertTrue(praca.zaloguj("1234"));
		assertTrue(gospodarz.czekaj(30000, () -> gospodarz.okno() instanceof OknoWWW));
		OknoWWW awaria = (OknoWWW) gospodarz.okno();
		assertTrue(Gospodarz.teksty(awaria).toString(), Gospodarz.teksty(awaria).contains("Strona chwilowo niedostępna"));
		// the address answers now: Refresh shows the page in place of the fallback text
		SerwerHttpStandIn wznowiony = new SerwerHttpStandIn(zamkniety);
		wznowiony.ustawParametrySieci("{}");
		wznowiony.start();
		try {
			awaria.findViewById(R.id.activity_WWW_przycisk_Odswiez).performClick();
		} finally {
			wznowiony.stop();
		}
		assertTrue(awaria.findViewById(R.id.activity_WWW_WebView).isShown());
		assertFalse(awaria.findViewById(R.id.activity_WWW_Panel_awaryjny).isShown());
		awaria.findViewById(R.id.buttonTak).performClick();
		// The window's result is passed on by hand before waiting for the next OknoWWW, which must
		// be a new instance and not awaria.
		gospodarz.oddajWynik(awaria);
		assertTrue(gospodarz.czekaj(30000, () -> gospodarz.okno() instanceof OknoWWW && gospodarz.okno() != awaria));
		OknoWWW okno = (OknoWWW) gospodarz.okno();
		assertTrue(Gospodarz.teksty(okno).toString(), Gospodarz.teksty(okno).contains("REGULAMIN"));
		okno.findViewById(R.id.buttonNie).performClick();
		gospodarz.oddajWynik(okno);
		// The condition never holds, so this only lets the program run for up to 10 s before the
		// exit code is read.
		gospodarz.czekaj(10000, () -> false);
		// After No on the second page, the exit code must be set to 0 rather than left null.
		assertEquals(Integer.valueOf(0), gospodarz.kodZakonczenia);
	}

	@Test
	public void taksometrPytaOStroneITakJaOtwiera() throws Exception {
		praca = new PracaTerminala(4711);
		Gospodarz gospodarz = praca.gospodarz;
		assertTrue(praca.naPulpit("1234"));
		praca.zMenu(R.string.AkcjaMenuTaksometr_Lapka_NazwaPozycjiMenu);
		assertTrue(gospodarz.czekaj(10000, () -> gospodarz.okno() instanceof OknoOtwarcieStronyWWW));
		assertTrue(Gospodarz.teksty(gospodarz.okno()).contains("Taksometr można pobrać na stronie:"));
		gospodarz.okno().findViewById(R.id.buttonTak).performClick();
		// Robolectric records the started activity on the application instead of opening it, so
		// the intent's action and address can be checked.
		Intent strona = shadowOf(gospodarz.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, strona.getAction());
		assertEquals("https://example.com/taksometr", strona.getDataString());
	}

	@Test
	public void poOdtworzeniuOknaTakOtwieraStrone() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OknoOtwarcieStronyWWW.class)
				.putExtra("pytanie", "Otworzyć stronę?").putExtra("stronaWWW", "https://example.com/strona");
		// recreate() destroys and rebuilds the activity, so Yes must still find the address after
		// the rebuild.
		OknoOtwarcieStronyWWW okno = Robolectric.buildActivity(OknoOtwarcieStronyWWW.class, intent).setup().recreate().get();
		okno.findViewById(R.id.buttonTak).performClick();
		assertEquals("https://example.com/strona", shadowOf(okno).getNextStartedActivity().getDataString());
	}
}
