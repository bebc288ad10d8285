package pl.com.evvevel.opst.androidterminal.dialogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AkcjaMenuArchiwumZlecen;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwaliumZlecenie;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTZlecenie;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.TOPUsMessage;

/**
 * Settling an order: Rozliczenie (amount, means of payment) and ObslugaRozliczenia (the form of the
 * server's complaint, sent as 0x38, its result 0x3A shown in the form), with the dispatch server's
 * stand-in and the HTTP stand-in answering the reverse geocoding.
 */
@RunWith(RobolectricTestRunner.class)
public class RozliczenieTest {

	private PracaTerminala praca;
	/**
	 * Answers the reverse geocoding: dodajMiejsce maps 52.2297, 21.0122 to Marszałkowska 10 in
	 * Warszawa, and the system property points the geocoder at this server.
	 */
	private final SerwerHttpStandIn http = new SerwerHttpStandIn();
	private OknoPulpit pulpit;
	/**
	 * Archived order 501; its street, card and price are what the form and the amount field are
	 * expected to show.
	 */
	private ArchiwaliumZlecenie zlecenie;

	@Before
	public void zalogowany() throws Exception {
		http.start();
		http.dodajMiejsce(52.2297, 21.0122, "Marszałkowska", "10", "Warszawa");
		System.setProperty("droidgeocoder.url", http.getAdres() + "/geocode/json");
		praca = new PracaTerminala(4711);
		assertTrue(praca.naPulpit("1234"));
		pulpit = (OknoPulpit) praca.gospodarz.okno();
		zlecenie = new ArchiwaliumZlecenie(praca.gospodarz.app, new TOPSTZlecenie());
		zlecenie.IdZlecenie = 501;
		zlecenie.Ulica = "Puławska";
		zlecenie.UlicaNr = "12";
		// The trailing space is dropped on the way to the form, so the tests expect "KARTA-77".
		zlecenie.FirmaKarta = "KARTA-77 ";
		// Shown in the amount field's tag as "2350" when the archive leads to settlement.
		zlecenie.CenaZaKurs = 2350;
		zlecenie.Status = 2;
		praca.opst().get_archiwumZlecenLista().add(zlecenie);
	}

	@After
	public void koniec() {
		praca.zakoncz();
		http.stop();
		System.clearProperty("droidgeocoder.url");
	}

	@Test
	public void kwotaKartaFormularzWypelnionyWyslany0x38IWynik0x3AWFormularzu() throws Throwable {
		reklamacje(true, true);
		pulpit.showPlatnosc(zlecenie); // as the order panel's payment button (PrzyciskPlatnosc) does
		Rozliczenie rozliczenie = (Rozliczenie) dialog(Rozliczenie.class);
		((EditText) rozliczenie.findViewById(R.id.layout_rozliczenie_kwota)).setText("45,50");
		// The first buttonNie accepts the amount; the second one, after a means of payment is
		// touched, opens the form.
		nacisnij(rozliczenie, R.id.buttonNie);
		dotknij(rozliczenie.findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_kartaBezgotowkowa_numer));
		nacisnij(rozliczenie, R.id.buttonNie);

		Dialog formularz = dialog(ObslugaRozliczenia.class);
		LinearLayout pola = formularz.findViewById(R.id.reklamacjaZparametramiParametry);
		// Field 2 (Dokąd) is filled from the geocoder, which may answer late, so the test waits
		// for it; field 0 holds the card and field 1 (Skąd) the order's street.
		assertTrue(praca.gospodarz.czekaj(15000, () -> "Warszawa, Marszałkowska 10".equals(tekst(pola, 2))));
		assertEquals("KARTA-77", tekst(pola, 0));
		assertTrue(tekst(pola, 1).contains("Puławska"));
		assertEquals("4550", pola.getChildAt(3).getTag());
		nacisnij(formularz, R.id.buttonTak);

		assertTrue(praca.gospodarz.czekaj(15000, () -> formularz.findViewById(R.id.reklamacja_z_parametrami_wynik_polecenia).getVisibility() == View.VISIBLE));
		// The card-number command 14 goes with order 501 in field 0x13, and parameter i goes in
		// struct 0x20 + i, for example Kwota at index 3 in 0x23.
		TOPUsMessage wyslana = praca.serwer.Reklamacje.get(0);
		assertEquals(14, wyslana.getInt(0x10));
		assertEquals(501, wyslana.getInt(0x13));
		assertEquals("KARTA-77", new String(wyslana.getStruct(0x20), StandardCharsets.UTF_8));
		assertEquals("4550", new String(wyslana.getStruct(0x23), StandardCharsets.UTF_8));
		assertTrue(Gospodarz.teksty(formularz).get(0).contains("Przyjęto reklamację do zlecenia 501: KARTA-77"));
	}

	@Test
	public void taksometrStartujeZeZleceniemAJegoPowrotOtwieraRozliczenie() throws Throwable {
		reklamacje(true, false);
		// Registers a launchable activity under the taximeter package from resources, so the
		// taximeter button has an app to start.
		ComponentName taksometr = new ComponentName(app().getString(R.string.xTaksometr_GN_PACKAGE), "Taksometr");
		ShadowPackageManager pakiety = shadowOf(app().getPackageManager());
		pakiety.addActivityIfNotPresent(taksometr);
		pakiety.addIntentFilterForActivity(taksometr, filtr(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
		pulpit.findViewById(R.id.zlecenieTrescPelnaPrzyciskTaksometr).performClick();
		// The taximeter is started with the order id, price and pickup address as extras.
		Intent start = shadowOf(app()).peekNextStartedActivity();
		assertEquals(taksometr, start.getComponent());
		assertTrue(start.hasExtra("orderId") && start.hasExtra("price") && start.hasExtra("pickUp_address"));

		// the taximeter's answer: the order settled at 4.35, addressed by action to this program
		Intent powrot = new Intent(app().getString(R.string.AKCJA_ROZLICZENIE_ZLECENIA)).setPackage(app().getPackageName())
				.putExtra("orderId", 501).putExtra("price", 4.35).putExtra("payment", 2);
		// Resolves which of this app's activities handles the settlement action, then opens that
		// activity as the taximeter's answer would.
		ResolveInfo okno = app().getPackageManager().resolveActivity(powrot, PackageManager.MATCH_DEFAULT_ONLY);
		praca.gospodarz.otworz(powrot.setClassName(app(), okno.activityInfo.name));
		Dialog rozliczenie = dialog(Rozliczenie.class);
		assertEquals("435", rozliczenie.findViewById(R.id.layout_rozliczenie_kwota).getTag());
	}

	@Test
	public void archiwumZlecenTakProwadziDoRozliczenia() throws Throwable {
		reklamacje(true, false);
		ListView menu = pulpit.findViewById(R.id.menu_lista_akcji);
		int pozycja = 0;
		// Scans the desktop menu adapter for the archive action, because its position is not
		// fixed.
		while (!(menu.getAdapter().getItem(pozycja) instanceof AkcjaMenuArchiwumZlecen))
			pozycja++;
		menu.performItemClick(null, pozycja, pozycja);
		Dialog archiwum = dialog(ArchiwumZlecen.class);
		ListView lista = archiwum.findViewById(R.id.layoutArchiwum_lista);
		// The archive lists exactly the one order added in zalogowany.
		assertEquals(1, lista.getCount());
		lista.performItemClick(null, 0, 0);
		nacisnij(archiwum, R.id.buttonTak);
		Dialog rozliczenie = dialog(Rozliczenie.class);
		assertEquals("2350", rozliczenie.findViewById(R.id.layout_rozliczenie_kwota).getTag());
	}

	@Test
	public void kartaQrSkanerWpisujeKodWPoleIKodIdzieDoSerwera() throws Throwable {
		reklamacje(false, true);
		// Registers a scanner activity for the SCAN action, so that IntentIntegrator finds an app
		// to start.
		ComponentName skaner = new ComponentName("com.google.zxing.client.android", "Skaner");
		ShadowPackageManager pakiety = shadowOf(app().getPackageManager());
		pakiety.addActivityIfNotPresent(skaner);
		pakiety.addIntentFilterForActivity(skaner, filtr("com.google.zxing.client.android.SCAN", Intent.CATEGORY_DEFAULT));
		pulpit.showPlatnosc(zlecenie);
		Rozliczenie rozliczenie = (Rozliczenie) dialog(Rozliczenie.class);
		nacisnij(rozliczenie, R.id.buttonNie);
		// Only the cash and QR commands were sent, so the card-number option is hidden.
		assertEquals(View.GONE, rozliczenie.findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_kartaBezgotowkowa_numer).getVisibility());
		dotknij(rozliczenie.findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_kartaBezgotowkowa_qrcode));
		nacisnij(rozliczenie, R.id.buttonNie);

		Dialog formularz = dialog(ObslugaRozliczenia.class);
		// the scanner app answers the request IntentIntegrator started
		shadowOf(pulpit).receiveResult(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT)
				.setPackage(skaner.getPackageName()), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-5501"));
		LinearLayout pola = formularz.findViewById(R.id.reklamacjaZparametramiParametry);
		// The form shows a fixed label where the code would go, while the scanned "QR-5501" itself
		// is sent in struct 0x20 of command 15.
		assertEquals("ODCZYTANO KARTĘ", tekst(pola, 0));
		nacisnij(formularz, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(15000, () -> !praca.serwer.Reklamacje.isEmpty()));
		assertEquals(15, praca.serwer.Reklamacje.get(0).getInt(0x10));
		assertEquals("QR-5501", new String(praca.serwer.Reklamacje.get(0).getStruct(0x20), StandardCharsets.UTF_8));
	}

	@Test
	public void gotowkaFormularzBezPolaKwotaPrzyjmujeWynik() throws Throwable {
		// Only the cash command exists, and its form has just Uwagi and no Kwota field.
		reklamacje(false, false);
		pulpit.showPlatnosc(zlecenie);
		Rozliczenie rozliczenie = (Rozliczenie) dialog(Rozliczenie.class);
		nacisnij(rozliczenie, R.id.buttonNie);
		dotknij(rozliczenie.findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_gotowka));
		nacisnij(rozliczenie, R.id.buttonNie);
		Dialog formularz = dialog(ObslugaRozliczenia.class);
		nacisnij(formularz, R.id.buttonTak);
		assertTrue(praca.gospodarz.czekaj(15000, () -> formularz.findViewById(R.id.reklamacja_z_parametrami_wynik_polecenia).getVisibility() == View.VISIBLE));
		// Cash is sent as command id -1.
		assertEquals(-1, praca.serwer.Reklamacje.get(0).getInt(0x10));
	}

	@Test
	public void kwotaPustaWstrzymujeDalejZbytDlugaZostajePoprzednia() throws Throwable {
		reklamacje(true, false);
		pulpit.showPlatnosc(zlecenie);
		Rozliczenie rozliczenie = (Rozliczenie) dialog(Rozliczenie.class);
		EditText kwota = rozliczenie.findViewById(R.id.layout_rozliczenie_kwota);
		kwota.setText("");
		// An empty amount disables buttonNie, so the settlement cannot go on.
		assertFalse(widoczny(rozliczenie.getWindow().getDecorView(), R.id.buttonNie).isEnabled());
		kwota.setText("1234567");
		// Adding an eighth digit leaves the tag at the previous seven-digit value "1234567", and
		// that value is what reaches the Kwota field.
		kwota.setText(kwota.getText() + "8");
		assertEquals("1234567", kwota.getTag());
		nacisnij(rozliczenie, R.id.buttonNie);
		dotknij(rozliczenie.findViewById(R.id.layout_rozliczenie_narzedzie_platnicze_kartaBezgotowkowa_numer));
		nacisnij(rozliczenie, R.id.buttonNie);
		LinearLayout pola = dialog(ObslugaRozliczenia.class).findViewById(R.id.reklamacjaZparametramiParametry);
		assertEquals("1234567", pola.getChildAt(3).getTag());
	}

	/**
	 * REKLAMACJE as the server sends it: cash (-1) with the form Uwagi only, card number (14) with
	 * Karta, Skąd, Dokąd, Kwota, and if asked card by QR code (15) with Kod QR, Kwota.
	 */
	private void reklamacje(boolean iKartaNumer, boolean iKartaQr) throws Throwable {
		TOPStreamWriter w = new TOPStreamWriter();
		w.BeginSection(0);
		polecenie(w, -1, "Gotówka", new Object[] { 1, "Uwagi" });
		if (iKartaNumer)
			polecenie(w, 14, "Karta", new Object[] { 1, "Karta", 1, "Skąd", 1, "Dokąd", 2, "Kwota" });
		if (iKartaQr)
			polecenie(w, 15, "Karta QR", new Object[] { 6, "Kod QR", 2, "Kwota" });
		w.EndSection();
		praca.serwer.ustawDane("REKLAMACJE", 3, w.getStreamCopy());
		praca.serwer.wyslijDane(4711, "REKLAMACJE");
		assertTrue(praca.gospodarz.czekaj(15000, () -> praca.opst().get_identyfikatoryPolecenPlatnosci().IdGotowka != null));
	}

	/**
	 * Writes one command record with a nested parameter section; the array holds pairs of type and
	 * label, and parameter i/2 gets an empty default. For example,
	 * {1,"Karta",1,"Skąd",1,"Dokąd",2,"Kwota"} gives indices 0 to 3, with Kwota at 3.
	 */
	private static void polecenie(TOPStreamWriter w, int iId, String iNazwa, Object[] iParametry) throws Throwable {
		w.NewRecord();
		w.setInt(0, iId);
		w.setString(1, iNazwa);
		w.BeginSection(0);
		for (int i = 0; i < iParametry.length; i += 2) {
			w.NewRecord();
			w.setInt(0, i / 2);
			w.setInt(1, (Integer) iParametry[i]);
			w.setString(2, (String) iParametry[i + 1]);
			w.setString(3, "");
		}
		w.EndSection();
	}

	private App app() {
		return praca.gospodarz.app;
	}

	private static IntentFilter filtr(String iAkcja, String iKategoria) {
		IntentFilter f = new IntentFilter(iAkcja);
		f.addCategory(iKategoria);
		return f;
	}

	/**
	 * Waits for the app's current dialog to be an instance of klasa and showing; if it is not, the
	 * failure message names the dialog that is there.
	 */
	private Dialog dialog(Class<?> klasa) {
		assertTrue("brak okna " + klasa.getSimpleName() + ", jest " + praca.gospodarz.app.getDialog(), praca.gospodarz.czekaj(15000,
				() -> klasa.isInstance(praca.gospodarz.app.getDialog()) && ((Dialog) praca.gospodarz.app.getDialog()).isShowing()));
		return (Dialog) praca.gospodarz.app.getDialog();
	}

	/** Taps the shown button with this id once it is enabled (the dialogs enable theirs late). */
	private void nacisnij(Dialog iDialog, int iId) {
		// A one-element array lets the lambda hand back the button it found.
		View[] przycisk = new View[1];
		assertTrue(praca.gospodarz.czekaj(15000, () -> (przycisk[0] = widoczny(iDialog.getWindow().getDecorView(), iId)) != null && przycisk[0].isEnabled()));
		przycisk[0].performClick();
		// A 200 ms pause so that the click's effects can follow before the next step.
		praca.gospodarz.czekaj(200, () -> false);
	}

	/**
	 * Searches the view tree depth first and skips any subtree that is not VISIBLE, so a hidden
	 * view with the same id is never returned.
	 */
	private static View widoczny(View v, int iId) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v.getId() == iId)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View w = widoczny(((ViewGroup) v).getChildAt(i), iId);
				if (w != null)
					return w;
			}
		return null;
	}

	/**
	 * Sends a down event and, 50 ms later, an up event at (1, 1), for views that respond to touch
	 * rather than to performClick.
	 */
	private void dotknij(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		praca.gospodarz.czekaj(200, () -> false);
	}

	private static String tekst(LinearLayout pola, int i) {
		return ((EditText) pola.getChildAt(i)).getText().toString();
	}
}
