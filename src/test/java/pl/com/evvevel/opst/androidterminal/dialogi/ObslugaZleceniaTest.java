package pl.com.evvevel.opst.androidterminal.dialogi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTWozStatus;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezaceTest;
import pl.com.evvevel.utils.TOPStreamWriter;

/** The ride's steps through ObslugaZlecenia and its Yes/No dialogs, against the dispatch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObslugaZleceniaTest {

	/**
	 * Step buttons in the order obsluga() reports them, so every expected list in the tests must
	 * follow this order, for example no-client before start-of-ride.
	 */
	static final int[] C_KROKI = { R.id.obsluga_zlecenia_PrzyciskStartZlecenia, R.id.obsluga_zlecenia_PrzyciskNaMiejscu,
			R.id.obsluga_zlecenia_PrzyciskBrakKlienta, R.id.obsluga_zlecenia_PrzyciskStartKursu, R.id.obsluga_zlecenia_PrzyciskKoniecKursu };

	PracaTerminala praca;
	/**
	 * Desktop window that each test gets from MojeZleceniaBiezaceTest.zlecenie; the helpers read
	 * buttons and order text from it.
	 */
	OknoPulpit pulpit;

	@Before
	public void start() throws Exception {
		praca = new PracaTerminala(4711);
		// Every test starts with the fleet allowing order statuses; the test that expects no
		// enabled step overwrites this with 0 before creating the order.
		praca.serwer.AkcjeFloty = TOPSTWozStatus.CB_AKCJE_STATUSOWOSC_ZLECENIA;
	}

	@After
	public void koniec() {
		// Runs after every test, so each test gets a harness of its own.
		praca.zakoncz();
	}

	/** Opens "Obsługa zlecenia" from the bottom bar; gives the step buttons that are enabled. */
	List<Integer> obsluga() {
		// Button 2 of the desktop's bottom bar opens the order-handling dialog.
		kliknij(pulpit.findViewById(R.id.pulpit_pasek_menu_przycisk_2));
		assertTrue(praca.gospodarz.czekaj(5000, () -> ShadowDialog.getLatestDialog() instanceof ObslugaZlecenia && ShadowDialog.getLatestDialog().isShowing()));
		Dialog d = ShadowDialog.getLatestDialog();
		// Keeps the C_KROKI ids whose buttons in the latest dialog are enabled, in C_KROKI order;
		// an empty list means no step can be taken.
		return Arrays.stream(C_KROKI).filter(id -> d.findViewById(id).isEnabled()).boxed().collect(Collectors.toList());
	}

	void kliknij(View iPrzycisk) {
		// Coloured buttons take the click on their frame child; a plain view with no such child is
		// clicked itself.
		View v = iPrzycisk.findViewById(R.id.przycisk_kolorowy_ramka);
		(v != null ? v : iPrzycisk).performClick();
	}

	/** Taps the step, answers Yes, and waits for the stand-in to get 0x3C with the status and order id. */
	void krok(int iPrzycisk, Class<?> iDialog, int iStatus) {
		// Expects the order-handling dialog to be the latest one, so obsluga() must run before
		// each krok.
		Dialog obsluga = ShadowDialog.getLatestDialog();
		kliknij(obsluga.findViewById(iPrzycisk));
		assertTrue(praca.gospodarz.czekaj(5000, () -> iDialog.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
		Dialog pytanie = ShadowDialog.getLatestDialog();
		View tak = pytanie.findViewById(R.id.buttonTak);
		// The Yes button may become visible and enabled after the dialog shows, so the test waits
		// for both before tapping.
		assertTrue(praca.gospodarz.czekaj(10000, () -> tak.isShown() && tak.isEnabled()));
		// Counts the messages already received, so that the wait below matches only a 0x3C sent
		// after this tap and not one from an earlier step.
		int vIle = praca.serwer.terminal(praca.nrSeryjny).Odebrane.size();
		tak.performClick();
		// The status goes in field 0x10 and the order id 700 in field 0x11; for example, the step
		// to the pickup place must send status 3.
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(praca.nrSeryjny).Odebrane.stream().skip(vIle)
				.anyMatch(m -> m._TypKomunikatu() == 0x3C && m.getInt(0x10) == iStatus && m.getInt(0x11) == 700)));
		// The question dialog must close once the status has gone out, before the next step opens
		// the dialog again.
		assertTrue(praca.gospodarz.czekaj(10000, () -> !pytanie.isShowing()));
	}

	String tresc() {
		return ((TextView) pulpit.findViewById(R.id.zlecenieTrescPelnaTresc)).getText().toString();
	}

	@Test
	public void przejazdOdStartuDoKoncaKursu() throws Exception {
		pulpit = MojeZleceniaBiezaceTest.zlecenie(praca, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_NOWE_ZLECENIE, 0,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_DOJAZD_DO_ZLECENIA, 30);
		assertEquals(List.of(R.id.obsluga_zlecenia_PrzyciskStartZlecenia), obsluga());
		krok(R.id.obsluga_zlecenia_PrzyciskStartZlecenia, StartZlecenia.class, 2);
		assertTrue(praca.gospodarz.czekaj(10000, () -> tresc().contains("Dojazd do zlecenia")));

		assertEquals(List.of(R.id.obsluga_zlecenia_PrzyciskNaMiejscu), obsluga());
		krok(R.id.obsluga_zlecenia_PrzyciskNaMiejscu, NaMiejscu.class, 3);
		assertTrue(praca.gospodarz.czekaj(10000, () -> tresc().contains("Na miejscu")));

		// At the pickup place two steps are open at once, and the ride is started rather than
		// reported as no-client.
		assertEquals(List.of(R.id.obsluga_zlecenia_PrzyciskBrakKlienta, R.id.obsluga_zlecenia_PrzyciskStartKursu), obsluga());
		krok(R.id.obsluga_zlecenia_PrzyciskStartKursu, StartKursu.class, 5);
		assertTrue(praca.gospodarz.czekaj(10000, () -> tresc().contains("Kurs realizowany")));

		assertEquals(List.of(R.id.obsluga_zlecenia_PrzyciskKoniecKursu), obsluga());
		krok(R.id.obsluga_zlecenia_PrzyciskKoniecKursu, KoniecKursu.class, 6);
		// After the end of the ride the order stops being carried out, and the desktop hides both
		// its map and the order's mini strip.
		assertTrue(praca.gospodarz.czekaj(10000, () -> !praca.opst().getZlecenie().czyZlecenieRealizowane()));
		assertTrue(praca.gospodarz.czekaj(5000, () -> !pulpit.findViewById(R.id.zlecenieTrescPelnaMapa).isShown()
				&& !pulpit.findViewById(R.id.layout_moje_zlecenia_mini_ref).isShown()));
	}

	@Test
	public void naMiejscuKrokiWedlugFlagZlecenia_BrakKlientaWysylaStatus4() throws Exception {
		// A change of an order already at the place with the no-client action leaves only the
		// no-client step enabled, and that step sends status 4.
		pulpit = MojeZleceniaBiezaceTest.zlecenie(praca, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_ZMIANA, TUs_Zlecenie_Tresc_0x64.C_STATUS_NA_MIEJSCU,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_BRAK_KLIENTA, 30);
		assertEquals(List.of(R.id.obsluga_zlecenia_PrzyciskBrakKlienta), obsluga());
		krok(R.id.obsluga_zlecenia_PrzyciskBrakKlienta, BrakKlienta.class, 4);
		assertTrue(praca.gospodarz.czekaj(10000, () -> tresc().contains("Brak klienta")));
	}

	@Test
	public void bezStatusowosciZlecenWeFlocieZadenKrokNieJestAktywny() throws Exception {
		// With no fleet actions the same new order as in the full ride enables no step at all.
		praca.serwer.AkcjeFloty = 0;
		pulpit = MojeZleceniaBiezaceTest.zlecenie(praca, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_NOWE_ZLECENIE, 0,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_DOJAZD_DO_ZLECENIA, 30);
		assertEquals(List.of(), obsluga());
	}

	@Test
	public void telefonDoKlientaWysylaOdRazuReklamacjeMinus2() throws Throwable {
		// Builds a complaint list with one record, id -2 named "Telefon do klienta", which the
		// terminal reads as allowing a call to the client.
		TOPStreamWriter w = new TOPStreamWriter();
		w.BeginSection(1);
		w.NewRecord();
		w.setInt(0, -2);
		w.setString(1, "Telefon do klienta");
		w.EndSection();
		praca.serwer.ustawDane("REKLAMACJE", 1, w.getStreamCopy());
		pulpit = MojeZleceniaBiezaceTest.zlecenie(praca, TUs_Zlecenie_Tresc_0x64.C_TYPOBSLUGI_NOWE_ZLECENIE, 0,
				TUs_Zlecenie_Tresc_0x64.C_STATUS_AKCJA_DOJAZD_DO_ZLECENIA, 30);
		// The list is sent only once the order exists, and the test waits until the terminal
		// reports that calling back is allowed.
		praca.serwer.wyslijDane(praca.nrSeryjny, "REKLAMACJE");
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.opst().czyMoznaOdzwoniacDoKlienta()));
		// Called only to open the dialog; the list of enabled steps is not needed here.
		obsluga();
		kliknij(ShadowDialog.getLatestDialog().findViewById(R.id.obsluga_zlecenia_PrzyciskTelDoKlienta));
		// The phone button sends complaint 0x38 with id -2 and order 700 straight away, with no
		// Yes dialog in between.
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(praca.nrSeryjny).Odebrane.stream()
				.anyMatch(m -> m._TypKomunikatu() == 0x38 && m.getInt(0x10) == -2 && m.getInt(0x13) == 700)));
	}
}
