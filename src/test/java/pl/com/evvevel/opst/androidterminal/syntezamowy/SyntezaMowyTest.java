/*
 * Tests speech on a phone set to Polish. After login, a speech engine with Polish is registered
 * and reported ready, and a dispatch text is then spoken. With speech switched off nothing is
 * spoken, and an empty utterance returns false.
 */
package pl.com.evvevel.opst.androidterminal.syntezamowy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.mess.TUs_TekstOdCentrali_0x69;
import pl.com.evvevel.opst.androidterminal.narzedzia.Parametry;

/** A phone set to Polish: the program speaks only then. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pl-rPL")
public class SyntezaMowyTest {

	private PracaTerminala praca;
	/**
	 * Shadow of the program's speech instance; set in zalogujZSyntezatorem and read by both tests.
	 */
	private ShadowTextToSpeech tts;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	/** Logged in; the phone has a speech engine with Polish, which reports itself ready. */
	private void zalogujZSyntezatorem() throws Exception {
		// Uses 4731, and tekstOdCentrali pushes to the same number.
		praca = new PracaTerminala(4731);
		assertTrue(praca.zaloguj("1234"));
		ComponentName silnik = new ComponentName("com.google.android.tts", "com.google.android.tts.Silnik");
		ShadowPackageManager pm = shadowOf(praca.gospodarz.app.getPackageManager());
		// The engine is registered as a service answering the speech service intent, so the
		// package manager can find it.
		pm.addServiceIfNotPresent(silnik);
		pm.addIntentFilterForService(silnik, new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE));
		ShadowTextToSpeech.addLanguageAvailability(new Locale("pl", "PL"));
		// Takes the last speech instance created so far, the one the program made during login, so
		// this must run after zaloguj. onInit with SUCCESS then reports it ready.
		tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	private void tekstOdCentrali(String tekst) {
		TUs_TekstOdCentrali_0x69 m = new TUs_TekstOdCentrali_0x69();
		m.setInt(0x10, 0);
		m.setString(0x11, tekst);
		praca.serwer.push(4731, m);
	}

	@Test
	public void tekstOdCentraliCzytanyNaGlos() throws Exception {
		zalogujZSyntezatorem();
		tekstOdCentrali("Proszę podjechać pod dworzec");
		assertTrue(praca.gospodarz.czekaj(10000, () -> tts.getSpokenTextList().stream().anyMatch(t -> t.contains("Proszę podjechać pod dworzec"))));
	}

	@Test
	public void wylaczonaMowaNicNieCzytaAPustaWypowiedzNieJestSukcesem() throws Exception {
		zalogujZSyntezatorem();
		// An empty text, with 10 and null, must return false.
		assertFalse(praca.gospodarz.app.get_syntezaMowy().powiedzWzbudzonaUI("", 10, null));

		// mowaWlaczona is private, so reflection switches speech off on the running program's
		// parameters.
		Field mowa = Parametry.class.getDeclaredField("mowaWlaczona");
		mowa.setAccessible(true);
		mowa.set(praca.gospodarz.app.parametry(), false);
		tekstOdCentrali("Proszę podjechać pod dworzec");
		// Waits for the message itself to arrive, so the empty spoken list below means speech
		// stayed off, not that the text had not come yet.
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.opst().get_Wiadomosci().get_Wiadomosci() != null));
		assertTrue(tts.getSpokenTextList().isEmpty());
	}
}
