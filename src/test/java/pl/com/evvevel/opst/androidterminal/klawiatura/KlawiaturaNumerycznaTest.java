/*
 * Tests spoken input in the login dialog and the parsers that turn Polish number words into
 * digits. The helper sets the app's recognition-available flag through reflection and then opens
 * the login dialog. The tests click the microphone and deliver results through Robolectric's
 * ShadowSpeechRecognizer. A correct dictated pin fills the field and logs in. An empty result
 * leaves the field empty and brings the keypad back. Amounts come out as digit strings in grosze.
 */
package pl.com.evvevel.opst.androidterminal.klawiatura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.dialogi.Logowanie;
import pl.com.evvevel.opst.androidterminal.parsery.ParserTekstNaLiczbyInt;
import pl.com.evvevel.opst.androidterminal.parsery.ParserTekstNaLiczbyWalutowy;
import pl.com.evvevel.opst.androidterminal.rozpoznawaniemowy.RozpoznawanieMowy;

@RunWith(RobolectricTestRunner.class)
public class KlawiaturaNumerycznaTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		// Null when building the terminal failed.
		if (praca != null)
			praca.zakoncz();
	}

	/**
	 * The login dialog with its numeric keypad, on a phone with speech recognition (the App asks
	 * for it when it starts, before the test could list a recognition service).
	 */
	private Logowanie logowanieZRozpoznawaniemMowy() throws Exception {
		praca = new PracaTerminala(4741);
		// The field is private, so it is set by reflection on the app's own instance before
		// doLogowania builds the dialog; the microphone visibility check depends on it.
		Field dostepne = RozpoznawanieMowy.class.getDeclaredField("_dostepneRozpoznawanieMowy");
		dostepne.setAccessible(true);
		dostepne.set(praca.gospodarz.app.get_rozpoznawanieMowy(), true);
		return praca.doLogowania();
	}

	private static Bundle wynik(String... teksty) {
		Bundle b = new Bundle();
		// Alternatives go under the key the recognition listener reads, in the order given.
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(teksty)));
		return b;
	}

	@Test
	public void pinPodyktowanySlownieLoguje() throws Exception {
		Logowanie logowanie = logowanieZRozpoznawaniemMowy();
		View mikrofon = logowanie.findViewById(R.id.banMowa);
		assertEquals(View.VISIBLE, mikrofon.getVisibility());
		mikrofon.performClick();
		ShadowSpeechRecognizer rozpoznawanie = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

		// Two alternatives; the field must take the first one, "1234".
		rozpoznawanie.triggerOnResults(wynik("jeden dwa trzy cztery", "jeden dwa trzy"));
		assertEquals("1234", ((EditText) logowanie.findViewById(R.id.logowaniePIN)).getText().toString());
		// No key is pressed, so the dictated pin alone must lead to login within 30 s.
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.opst().isZalogowany()));
		// The server got the same pin.
		assertEquals("1234", praca.serwer.terminal(4741).Pin);
	}

	@Test
	public void pustyWynikRozpoznawaniaZostawiaPoleIWracaKlawisze() throws Exception {
		Logowanie logowanie = logowanieZRozpoznawaniemMowy();
		logowanie.findViewById(R.id.banMowa).performClick();
		// While it is listening, the keypad is hidden.
		assertEquals(View.GONE, logowanie.findViewById(R.id.layout_klawiatura_numeryczna).getVisibility());

		// A result with no alternatives at all.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(wynik());
		assertEquals("", ((EditText) logowanie.findViewById(R.id.logowaniePIN)).getText().toString());
		assertEquals(View.VISIBLE, logowanie.findViewById(R.id.layout_klawiatura_numeryczna).getVisibility());
	}

	@Test
	public void liczbySlowneNaCyfry() {
		App app = (App) RuntimeEnvironment.getApplication();
		ParserTekstNaLiczbyInt liczby = new ParserTekstNaLiczbyInt(app);
		assertEquals("25", liczby.parsuj("dwadzieścia pięć"));
		assertEquals("125", liczby.parsuj("sto dwadzieścia pięć"));
		assertEquals("999", liczby.parsuj("dziewięćset dziewięćdziesiąt dziewięć"));
		// Words that are not numbers are skipped.
		assertEquals("12", liczby.parsuj("strefa dwanaście"));
		ParserTekstNaLiczbyWalutowy kwoty = new ParserTekstNaLiczbyWalutowy(app);
		// Złote and grosze together: 25 zł 50 gr gives 2550.
		assertEquals("2550", kwoty.parsuj("dwadzieścia pięć złotych pięćdziesiąt groszy"));
		// Digits with the currency abbreviation: 15 zł gives 1500 grosze.
		assertEquals("1500", kwoty.parsuj("15 zł"));
		assertEquals("1900", kwoty.parsuj("dziewiętnaście złotych"));
	}
}
