/*
 * Checks how the navigation window hands off to an outside navigation app: the URI and package the
 * implicit ACTION_VIEW intent carries for each navigation type, and the notice shown when no app
 * is installed. zalogujZNawigacja writes the chosen type into the Parametry field by reflection
 * after login. zainstaluj registers an activity with Robolectric's package manager so that an
 * intent of its scheme resolves. Started intents are drained from the shadow application's queue:
 * uruchomionaPoza takes the first without a component, and otworzOknoNawigacji the first aimed at
 * OknoNawigacja, which it opens.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.narzedzia.NawigacjaTyp;
import pl.com.evvevel.opst.androidterminal.narzedzia.Parametry;

@RunWith(RobolectricTestRunner.class)
public class OknoNawigacjaTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	/** Logs in with the navigation app chosen in the settings. */
	private void zalogujZNawigacja(NawigacjaTyp typ) throws Exception {
		praca = new PracaTerminala(4721);
		assertTrue(praca.zaloguj("1234"));
		Field nawigacja = Parametry.class.getDeclaredField("nawigacja");
		nawigacja.setAccessible(true);
		// Writes the private field directly, bypassing any setter; later tests in this file change
		// it the same way between calls.
		nawigacja.set(praca.gospodarz.app.parametry(), typ);
	}

	/** The outside app is on the phone: an activity of the package that views URIs of the scheme. */
	private void zainstaluj(String pakiet, String schemat) {
		// Only the component's existence matters; its ".Start" class is never launched.
		ComponentName cn = new ComponentName(pakiet, pakiet + ".Start");
		ShadowPackageManager pm = shadowOf(praca.gospodarz.app.getPackageManager());
		pm.addActivityIfNotPresent(cn);
		IntentFilter filtr = new IntentFilter(Intent.ACTION_VIEW);
		filtr.addCategory(Intent.CATEGORY_DEFAULT);
		// With the DEFAULT category and this scheme, an implicit VIEW intent of that scheme
		// resolves to the package.
		filtr.addDataScheme(schemat);
		pm.addIntentFilterForActivity(cn, filtr);
	}

	/** The intent the program started for an outside app (implicit: no component of its own). */
	private Intent uruchomionaPoza() {
		Intent intent;
		// getNextStartedActivity removes each intent it returns, so explicit intents skipped here
		// are gone for later calls; null when the queue is empty.
		while ((intent = shadowOf(praca.gospodarz.app).getNextStartedActivity()) != null)
			if (intent.getComponent() == null)
				return intent;
		return null;
	}

	/** Opens the navigation window the program started (without waiting, so the outside intent stays recorded). */
	private void otworzOknoNawigacji() {
		Intent intent;
		// Intents before the navigation window's are discarded. The loop stops right after that
		// window's intent, so the outside intent it starts later stays queued for uruchomionaPoza.
		while ((intent = shadowOf(praca.gospodarz.app).getNextStartedActivity()) != null)
			if (intent.getComponent() != null && OknoNawigacja.class.getName().equals(intent.getComponent().getClassName())) {
				praca.gospodarz.otworz(intent);
				return;
			}
	}

	private static void dotknij(View v) {
		// Down and up share one time at point (1, 1), so the view sees a tap rather than a long
		// press; this reaches views that react to touch rather than to performClick.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void nawigacjaDoCeluZleceniaOtwieraWazeZeWspolrzednymiCelu() throws Exception {
		zalogujZNawigacja(NawigacjaTyp.Waze);
		zainstaluj("com.waze", "waze");
		// A start and a target with coordinates: the window asks where to go, with Yes disabled
		// until an address is chosen.
		praca.gospodarz.app.startOknoNawigacja("Marszałkowska 1", 52.2297, 21.0122, "Lotnisko Chopina", 52.1672, 20.9679);
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.gospodarz.okno() instanceof OknoNawigacja));
		OknoNawigacja okno = (OknoNawigacja) praca.gospodarz.okno();
		assertTrue(Gospodarz.teksty(okno).contains(okno.getString(R.string.Dokad)));
		assertTrue(!okno.findViewById(R.id.buttonTak).isEnabled());

		// Touching the target address enables Yes; the intent then carries the target's
		// coordinates, 52.1672 and 20.9679, not the start's.
		dotknij(okno.findViewById(R.id.layout_nawigacja_adres_docelowy));
		okno.findViewById(R.id.buttonTak).performClick();

		Intent intent = uruchomionaPoza();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("waze://?ll=52.1672,20.9679&navigate=no", intent.getDataString());
		assertTrue(okno.isFinishing());
	}

	@Test
	public void adresDlaKazdegoProgramuNawigacji() throws Exception {
		zalogujZNawigacja(NawigacjaTyp.Google);
		// Several apps are installed at once, so each type must pick its own. The columns below
		// are the type name, the expected package and the URI; a null package leaves the intent to
		// be resolved by its scheme alone.
		zainstaluj("com.google.android.apps.maps", "http");
		zainstaluj("com.waze", "waze");
		zainstaluj("pl.naviexpert.market", "geo");
		zainstaluj("pl.aqurat.automapa", "geo");
		String[][] oczekiwane = {
				{ "Google", "com.google.android.apps.maps", "http://maps.google.com/maps?daddr=52.2297, 21.0122" },
				{ "Waze", null, "waze://?ll=52.2297,21.0122&navigate=no" },
				{ "NaviExpert", "pl.naviexpert.market", "geo:52.2297,21.0122" },
				{ "AutoMapa", "pl.aqurat.automapa", "geo:52.2297,21.0122" } };
		Field nawigacja = Parametry.class.getDeclaredField("nawigacja");
		nawigacja.setAccessible(true);
		for (String[] o : oczekiwane) {
			// valueOf requires the first column to match an enum constant's name exactly.
			nawigacja.set(praca.gospodarz.app.parametry(), NawigacjaTyp.valueOf(o[0]));
			// bez celu: okno od razu otwiera nawigację do miejsca startu
			praca.gospodarz.app.startOknoNawigacja("Marszałkowska 1", 52.2297, 21.0122, null, 0, 0);
			otworzOknoNawigacji();
			Intent intent = uruchomionaPoza();
			assertNotNull(o[0], intent);
			assertEquals(o[0], o[2], intent.getDataString());
			assertEquals(o[0], o[1], intent.getPackage());
		}
		// tylko adres, bez współrzędnych
		nawigacja.set(praca.gospodarz.app.parametry(), NawigacjaTyp.Google);
		// Zero coordinates: the address is sent instead, percent-encoded as UTF-8, so "ł" becomes
		// %C5%82 and the space %20.
		praca.gospodarz.app.startOknoNawigacja("Marszałkowska 1", 0, 0, null, 0, 0);
		otworzOknoNawigacji();
		assertEquals("http://maps.google.com/maps?daddr=Marsza%C5%82kowska%201", uruchomionaPoza().getDataString());
	}

	@Test
	public void brakProgramuNawigacjiPowiadomienie() throws Exception {
		zalogujZNawigacja(NawigacjaTyp.Waze);
		// Nothing is registered in this test, so instead of an outside intent the window shows a
		// notice naming the chosen type.
		praca.gospodarz.app.startOknoNawigacja("Marszałkowska 1", 52.2297, 21.0122, null, 0, 0);
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.gospodarz.okno() instanceof OknoPowiadomienie));
		assertTrue(Gospodarz.teksty(praca.gospodarz.okno()).contains("Brak programu nawigacja Waze"));
	}
}
