/*
 * Opens settings windows from the desktop menu, changes a control, and checks app.parametry() at
 * once. poRestarcieUslugi then checks that a new ParametryService, reading the stored file, gives
 * equal parameters. zMenu logs in at most once per test and waits until the wanted window class is
 * on top. przycisk finds a radio button by its visible label, so the tests depend on the label
 * texts. The language test also checks that the menu item opens the system locale settings and
 * that the choice reaches the client. The last test checks that a burst of 100 writes leaves the
 * last value in the file.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.okna.OknoUstawieniaDzwiekow;
import pl.com.evvevel.opst.androidterminal.okna.OknoUstawieniaJezyka;
import pl.com.evvevel.opst.androidterminal.okna.OknoUstawieniaMowy;
import pl.com.evvevel.opst.androidterminal.okna.OknoUstawieniaNawigacji;
import pl.com.evvevel.opst.androidterminal.okna.OknoUstawieniaStref;

/** The settings windows from the menu: what they set is stored in parametry_v2.ds and read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class ParametryServiceTest {

	private PracaTerminala praca;
	/**
	 * Set only by zalogujNaPulpit, together with praca.
	 */
	private Gospodarz gospodarz;

	@After
	public void koniec() {
		// Null in the test that never logs in.
		if (praca != null)
			praca.zakoncz();
	}

	@Test
	public void dzwiekiWylaczoneIPoziomZapisane() throws Exception {
		Activity okno = zMenu(R.string.AkcjaMenuUstawieniaDzwiekow_NazwaPozycjiMenu, OknoUstawieniaDzwiekow.class);
		((Switch) okno.findViewById(R.id.ustawienia_dzwieki_wlaczone)).performClick();
		((SeekBar) okno.findViewById(R.id.ustawienia_dzwieki_nowe_zlecenie_poziom)).setProgress(3);
		// The click toggles the switch, so it must start out on for this to read false.
		assertFalse(gospodarz.app.parametry().getDzwiekWlaczone());
		assertEquals(3, gospodarz.app.parametry().getDzwiekNoweZleceniePoziom());
		poRestarcieUslugi();
	}

	@Test
	@Config(qualifiers = "pl-rPL")
	public void mowaWylaczonaZapisana() throws Exception {
		Activity okno = zMenu(R.string.AkcjaMenuUstawieniaMowy_NazwaPozycjiMenu, OknoUstawieniaMowy.class);
		((Switch) okno.findViewById(R.id.ustawienia_mowa_wlaczona)).performClick();
		assertFalse(gospodarz.app.parametry().getMowaWlaczona());
		// With speech turned off, powiedzTerminal refuses and returns false.
		assertFalse(gospodarz.app.get_syntezaMowy().powiedzTerminal("Próba", 10));
		poRestarcieUslugi();
	}

	@Test
	public void menuOtwieraUstawieniaSystemuAWybranyJezykJestZapisany() throws Exception {
		zalogujNaPulpit();
		praca.zMenu(R.string.AkcjaMenuUstawieniaJezyka_NazwaPozycjiMenu);
		// The menu item starts the system locale settings; the app's own language window is then
		// opened directly.
		assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(gospodarz.app).getNextStartedActivity().getAction());

		Activity okno = gospodarz.otworz(new Intent(gospodarz.app, OknoUstawieniaJezyka.class));
		// One-second pause so the window is set up before its buttons are clicked.
		gospodarz.czekaj(1000, () -> false);
		przycisk(okno, R.id.ustawienia_jezyk_grupa_jezykow, "English").performClick();
		okno.findViewById(R.id.buttonTak).performClick();
		assertEquals("en-US", gospodarz.app.parametry().getJezyk());
		// The choice is passed to the client's Jezyk as well as stored.
		assertEquals("en-US", praca.opst()._OPSTClient.Jezyk);
		// A reopened window must show the stored choice as checked.
		okno = gospodarz.otworz(new Intent(gospodarz.app, OknoUstawieniaJezyka.class));
		gospodarz.czekaj(1000, () -> false);
		assertTrue(przycisk(okno, R.id.ustawienia_jezyk_grupa_jezykow, "English").isChecked());
		poRestarcieUslugi();
	}

	@Test
	public void nawigacjaISortowanieStrefZapisane() throws Exception {
		Activity okno = zMenu(R.string.AkcjaMenuUstawieniaNawigacja_NazwaPozycjiMenu, OknoUstawieniaNawigacji.class);
		przycisk(okno, R.id.ustawienia_nawigacja_grupa_nawigacji, "Waze").performClick();
		// The value is stored as soon as the button is clicked; Anuluj afterwards does not undo
		// it, as the restart check shows.
		assertEquals(NawigacjaTyp.Waze, gospodarz.app.parametry().getNawigacja());
		okno.findViewById(R.id.buttonAnuluj).performClick();
		// Finished windows are removed, then the test waits for the desktop before opening the
		// next menu item.
		gospodarz.zamknijZakonczone();
		assertTrue(gospodarz.czekaj(10000, () -> gospodarz.okno() instanceof OknoPulpit));

		okno = zMenu(R.string.AkcjaMenuUstawieniaStrefy_NazwaPozycjiMenu, OknoUstawieniaStref.class);
		// The label must match the translated text exactly.
		przycisk(okno, R.id.ustawienia_strefy_grupa_sortowania, "Według numeru strefy głównej").performClick();
		assertEquals(SortowanieStrefTyp.numeruStrefyGlownej, gospodarz.app.parametry().getSortowanieStref());
		okno.findViewById(R.id.buttonAnuluj).performClick();
		gospodarz.zamknijZakonczone();
		assertTrue(gospodarz.czekaj(10000, () -> gospodarz.okno() instanceof OknoPulpit));
		poRestarcieUslugi();
	}

	/** A pinch sets the scale many times a second: the file keeps the last value, not one whose write ended last. */
	@Test
	public void szybkieZmianyZostawiajaWPlikuOstatniaWartosc() throws Exception {
		ParametryService usluga = new ParametryService(RuntimeEnvironment.getApplication());
		// Values 1.01 to 2.0; the last is 1 + 100 / 100.0 = 2.0 exactly.
		for (int i = 1; i <= 100; i++)
			usluga.tmpSetStrefyScaleFaktor(1 + i / 100.0);
		long koniec = System.currentTimeMillis() + 5000;
		// A new service each time, so the file is read again on every check.
		while (new ParametryService(RuntimeEnvironment.getApplication()).getParametry().getStrefyScaleFactor() != 2.0 && System.currentTimeMillis() < koniec)
			Thread.sleep(50); // the writes run on the IO threads, not on the main looper
		Thread.sleep(1000); // the writes still queued end (each truncates the file before it writes)
		// Compared with a delta of 0, since 2.0 is exact.
		assertEquals(2.0, new ParametryService(RuntimeEnvironment.getApplication()).getParametry().getStrefyScaleFactor(), 0);
	}

	private void zalogujNaPulpit() throws Exception {
		praca = new PracaTerminala(4711);
		gospodarz = praca.gospodarz;
		assertTrue(praca.naPulpit("1234"));
	}

	private Activity zMenu(int idNazwy, Class<? extends Activity> klasa) throws Exception {
		// Logs in only on the first call in a test.
		if (praca == null)
			zalogujNaPulpit();
		praca.zMenu(idNazwy);
		assertTrue(gospodarz.czekaj(10000, () -> klasa.isInstance(gospodarz.okno())));
		// One-second pause so the new window is set up.
		gospodarz.czekaj(1000, () -> false);
		return gospodarz.okno();
	}

	private static RadioButton przycisk(Activity okno, int idGrupy, String tekst) {
		RadioGroup grupa = okno.findViewById(idGrupy);
		for (int i = 0; i < grupa.getChildCount(); i++)
			if (((RadioButton) grupa.getChildAt(i)).getText().toString().equals(tekst))
				return (RadioButton) grupa.getChildAt(i);
		// Fails with the missing label in the message.
		throw new AssertionError("brak " + tekst);
	}

	/** What the window set is what a restarted ParametryService reads from parametry_v2.ds. */
	private void poRestarcieUslugi() {
		App app = gospodarz.app;
		// Waits up to 5 s because the writes finish off the test thread; the whole parameter
		// objects must be equal.
		assertTrue(gospodarz.czekaj(5000, () -> new ParametryService(app).getParametry().equals(app.parametry())));
	}
}
