/*
 * Drives the main desktop OknoPulpit of a logged-in terminal through its status dialog, menu, zone
 * list, zone panel, clock and GPS bar, and checks both the screen and what the server records.
 * pulpitZeStrefami builds each test's starting point: it puts other cars into zones on the server
 * before login and waits until the zone list has one row per argument. Dialogs are found through
 * ShadowDialog.getLatestDialog, so each helper waits until the newest dialog has the expected
 * class and is showing before touching it. Messages the server pushes (0x44, 0x45, 0x0C) carry the
 * centre's changes, and the recorded 0x30 messages are read back to check zone sign-ins.
 */
package pl.com.evvevel.opst.androidterminal.okna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devsmart.android.ui.HorizontalListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.com.evvevel.opst.androidterminal.Gospodarz;
import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.akcje_terminala.AbstractAkcjaTerminala;
import pl.com.evvevel.opst.androidterminal.dialogi.KoniecPracy;
import pl.com.evvevel.opst.androidterminal.dialogi.KoniecPrzerwy;
import pl.com.evvevel.opst.androidterminal.dialogi.Przerwa;
import pl.com.evvevel.opst.androidterminal.dialogi.Wypis;
import pl.com.evvevel.opst.androidterminal.dialogi.ZlecenieZLapki;
import pl.com.evvevel.opst.androidterminal.dialogi.ZmianaStatusu;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTSerwer;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTWozStatus;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ParamServer_0x0C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStatus_0x44;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStrefa_0x45;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_0x30;
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametryService;
import pl.com.evvevel.opst.androidterminal.narzedzia.WidokStrefyTyp;
import pl.com.evvevel.opst.androidterminal.ui.KolorowyPrzycisk;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPUsMessage;

@RunWith(RobolectricTestRunner.class)
public class OknoPulpitTest {

	/**
	 * Created by pulpitZeStrefami in each test and ended in koniec.
	 */
	private PracaTerminala praca;
	/**
	 * The desktop current right after login. dzienNocOtwieraPulpitZDrugimMotywem compares it with
	 * the one that replaces it.
	 */
	private OknoPulpit pulpit;

	@After
	public void koniec() {
		praca.zakoncz();
	}

	/** Logs in with other cars (numbers 7, 8...) already in the given zones; waits for the desktop and its zone list. */
	private void pulpitZeStrefami(int... strefy) throws Exception {
		praca = new PracaTerminala(4711);
		// Numbers start at 7: the first extra car is 7 and the second 8. The terminal's own car
		// then lands behind them, so with car 7 in zone 3 it gets position 2.
		int nr = 7;
		for (int strefa : strefy) {
			TOPSTSerwer.TTerminal inny = new TOPSTSerwer.TTerminal();
			inny.NumerWozu = nr++;
			inny.Strefa = strefa;
			// One queue per zone number, created on first use, so cars given the same zone share a
			// list.
			praca.serwer.Kolejki.computeIfAbsent(strefa, k -> new ArrayList<>()).add(inny);
		}
		assertTrue(praca.naPulpit("1234"));
		pulpit = (OknoPulpit) praca.gospodarz.okno();
		ListView lista = pulpit.findViewById(R.id.listaStref);
		// The list is filled after login, hence the wait; with no arguments an empty list is
		// expected.
		assertTrue(praca.gospodarz.czekaj(10000, () -> lista.getAdapter().getCount() == strefy.length));
	}

	private Dialog dialog() {
		// The most recently created dialog, even one already dismissed, which is why callers also
		// check isShowing.
		return ShadowDialog.getLatestDialog();
	}

	/** A tap, or a long press where the network parameters ask for one (the dialogs' lower buttons). */
	private void klik(View widok) {
		if (widok instanceof KolorowyPrzycisk) // the tap lands on its frame
			widok = widok.findViewById(R.id.przycisk_kolorowy_ramka);
		// The long click is tried only if performClick reports that no click listener handled the
		// view.
		assertTrue(widok.performClick() || widok.performLongClick());
		// A condition that never holds makes this a fixed 300 ms pause after every tap.
		praca.gospodarz.czekaj(300, () -> false);
	}

	private String tekst(int id) {
		return ((TextView) pulpit.findViewById(id)).getText().toString();
	}

	/** Opens the status dialog from the desktop's sign-in button. */
	private ZmianaStatusu zmianaStatusu() {
		klik(pulpit.findViewById(R.id.wybranaStrefaPrzyciskZapis));
		assertTrue(praca.gospodarz.czekaj(5000, () -> dialog() instanceof ZmianaStatusu && dialog().isShowing()));
		return (ZmianaStatusu) dialog();
	}

	/** Waits for the dialog of the class to show and taps its Yes button. */
	private void tak(Class<? extends Dialog> klasa) {
		assertTrue(praca.gospodarz.czekaj(5000, () -> klasa.isInstance(dialog()) && dialog().isShowing()));
		klik(dialog().findViewById(R.id.buttonTak));
	}

	private boolean widoczny(int id) {
		return pulpit.findViewById(id).isShown();
	}

	@Test
	public void zapisDoStrefyZListyPulpituWysylaZapisIPokazujeMiejsce() throws Exception {
		pulpitZeStrefami(3);

		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskZapisDoStrefy));
		// The number 3 is already filled in, without typing, from the desktop's zone.
		assertEquals("3", ((TextView) dialog().findViewById(R.id.zmiana_statusu_NrStrefy)).getText().toString());
		tak(ZmianaStatusu.class);

		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(4711).Strefa == 3));
		// The answer names zone 3 and position 2, behind car 7.
		assertTrue(praca.gospodarz.czekaj(5000, () -> ((TextView) dialog().findViewById(R.id.transmisja_udana_opis)).getText().toString()
				.trim().equals("Zapisano wóz do strefy 3 na pozycję 2")));
		// The desktop's own-zone text takes the form "str.<zone>-poz.<position>".
		assertTrue(praca.gospodarz.czekaj(5000, () -> tekst(R.id.textStatusWozu).equals("str.3-poz.2")));
	}

	/** Signed into zone 3 behind car 7; the centre's settings add the action bits given. */
	private void zapisanyDoStrefy3(int akcjeDodatkowe) throws Exception {
		pulpitZeStrefami(3);
		// Set before the sign-in, so the bits are in place for every later reply in the test.
		praca.serwer.AkcjeDodatkowe = akcjeDodatkowe;
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskZapisDoStrefy));
		tak(ZmianaStatusu.class);
		// The dialog must also have closed; otherwise the next zmianaStatusu would return this
		// same dialog.
		assertTrue(praca.gospodarz.czekaj(10000, () -> tekst(R.id.textStatusWozu).equals("str.3-poz.2") && !dialog().isShowing()));
	}

	@Test
	public void wypisZeStrefyWysylaWypisICzysciStrefeWlasna() throws Exception {
		zapisanyDoStrefy3(0);
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskWypis));
		tak(Wypis.class);
		// Zone 0 on the server means no zone; the desktop's own-zone text is then empty.
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(4711).Strefa == 0 && tekst(R.id.textStatusWozu).isEmpty()));
		// A plain sign-out records no łapka ride.
		assertTrue(praca.serwer.KursyZLapki.isEmpty());
	}

	@Test
	public void wypisGdyCentralaPytaOLapkeNieWysylaSamWypis() throws Exception {
		// With CB_AKCJE_CZY_KURS_Z_LAPKI_GDY_WYPIS, the Wypis dialog first asks about a łapka
		// ride.
		zapisanyDoStrefy3(TOPSTWozStatus.CB_AKCJE_CZY_KURS_Z_LAPKI_GDY_WYPIS);
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskWypis));
		assertTrue(praca.gospodarz.czekaj(5000, () -> dialog() instanceof Wypis && dialog().isShowing()));
		assertEquals("Czy na pewno: łapka?", ((TextView) dialog().findViewById(R.id.pytanieProstePytanie)).getText().toString());
		// the server refuses the first wypis: the retry repeats the wypis, not the łapka
		praca.serwer.Odrzucane.add(0x32);
		// No declines the łapka ride and goes on to the sign-out, which the server now refuses.
		klik(dialog().findViewById(R.id.buttonNie));
		View ponow = dialog().findViewById(R.id.transmisja_nieudana_przycisk_ponow);
		// The retry button appears once the transmission fails, within 20 s.
		assertTrue(praca.gospodarz.czekaj(20000, ponow::isShown));
		// Cleared before the retry, so the repeated sign-out is accepted.
		praca.serwer.Odrzucane.clear();
		klik(ponow);
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(4711).Strefa == 0 && tekst(R.id.textStatusWozu).isEmpty()));
		// Still no ride recorded: the retry repeated only the sign-out.
		assertTrue(praca.serwer.KursyZLapki.isEmpty());
	}

	@Test
	public void lapkaWysylaStatusRealizacjiBezZlecenia() throws Exception {
		pulpitZeStrefami(3);
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskLapka));
		tak(ZlecenieZLapki.class);
		// Exactly one ride, recorded under the terminal's own car number.
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.KursyZLapki.size() == 1));
		assertEquals(Integer.valueOf(praca.serwer.terminal(4711).NumerWozu), praca.serwer.KursyZLapki.get(0));
	}

	@Test
	public void przerwaIKoniecPrzerwyZmieniajaStatusNaPulpicie() throws Exception {
		zapisanyDoStrefy3(0);
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskPrzerwa));
		tak(Przerwa.class);
		// Both the server's WozStatus and the desktop's status bar, which must show "PRZERWA",
		// have to change.
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(4711).WozStatus == TOPSTWozStatus.C_WOZSTATUS_PRZERWA_W_PRACY
				&& widoczny(R.id.layout_pulpit_status_wozu) && tekst(R.id.layout_pulpit_status_wozu).contains("PRZERWA")));

		// the same button of the status dialog now ends the break
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskPrzerwa));
		// KoniecPrzerwy opens in place of Przerwa while the break lasts.
		tak(KoniecPrzerwy.class);
		// Back to PRACUJE, the status bar hidden and the dialog closed.
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(4711).WozStatus == TOPSTWozStatus.C_WOZSTATUS_PRACUJE
				&& !widoczny(R.id.layout_pulpit_status_wozu) && !dialog().isShowing()));

		// a second break in a row: the end of the first gave back the actions of work
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskPrzerwa));
		tak(Przerwa.class);
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(4711).WozStatus == TOPSTWozStatus.C_WOZSTATUS_PRZERWA_W_PRACY));
	}

	@Test
	public void dzienNocOtwieraPulpitZDrugimMotywem() throws Exception {
		// No other cars, so the zone list is empty.
		pulpitZeStrefami();
		boolean ciemny = praca.gospodarz.app.parametry().getCiemnyMotyw();
		// The switch opens a new desktop in the other theme; the wait below needs a desktop other
		// than the old one.
		pulpit.przelaczDzienNoc();
		praca.gospodarz.zamknijZakonczone();
		assertTrue(praca.gospodarz.czekaj(5000, () -> praca.gospodarz.okno() instanceof OknoPulpit && praca.gospodarz.okno() != pulpit));
		assertEquals(!ciemny, praca.gospodarz.app.parametry().getCiemnyMotyw());
		TypedValue tlo = new TypedValue(), noweTlo = new TypedValue();
		pulpit.getTheme().resolveAttribute(android.R.attr.windowBackground, tlo, true);
		praca.gospodarz.okno().getTheme().resolveAttribute(android.R.attr.windowBackground, noweTlo, true);
		// The two themes resolve windowBackground to different data: tlo from the old desktop,
		// noweTlo from the new one.
		assertNotEquals(tlo.data, noweTlo.data);
	}

	@Test
	public void stanWlasnyZaStatusemIStrefaOdCentrali() throws Exception {
		pulpitZeStrefami(3);
		// work status from the login's 0x44 (no distance to cover: plain "Pracuje")
		assertEquals("Pracuje", praca.opst().getBiezacyStatus().get_statusPracyWozu().get_nazwaPelna());

		TUs_WozStatus_0x44 status = new TUs_WozStatus_0x44();
		status.setInt(0x10, TOPSTWozStatus.C_WOZSTATUS_ZAWIESZONY);
		// The status time is the current GMT time, converted to an OLE date.
		status.setOleDateTime(0x12, OPUtils.DateToOleDateTime(new GregorianCalendar(TimeZone.getTimeZone("GMT"))));
		praca.serwer.push(4711, status);
		// The desktop's status bar shows the suspension.
		assertTrue(praca.gospodarz.czekaj(5000, () -> widoczny(R.id.layout_pulpit_status_wozu)
				&& tekst(R.id.layout_pulpit_status_wozu).equals("mój status: ZAWIESZONY")));
		// a suspended car's bar keeps only the menu
		assertFalse(Gospodarz.teksty(pulpit).contains("Zmiana statusu"));
		assertFalse(Gospodarz.teksty(pulpit).contains("Pokaż strefy"));

		TUs_WozStrefa_0x45 strefa = new TUs_WozStrefa_0x45();
		// Zone 5 and position 1, which the own-zone text below shows as "str.5-poz.1".
		strefa.setInt(0x10, 5);
		strefa.setInt(0x11, 1);
		praca.serwer.push(4711, strefa);
		assertTrue(praca.gospodarz.czekaj(5000, () -> tekst(R.id.textStatusWozu).equals("str.5-poz.1")));
		// first in the zone: in the alarm colour
		assertEquals(pulpit.getColor(R.color.color_alarm_foreground), ((TextView) pulpit.findViewById(R.id.textStatusWozu)).getCurrentTextColor());
	}

	@Test
	public void przyciskiZmianyStatusuZaBitamiAkcji() throws Exception {
		pulpitZeStrefami(3);
		ZmianaStatusu zmiana = zmianaStatusu();
		// out of a zone the server forbids sign-out (bit 0x02 set) and allows dyspozycyjny, słupek, łapka (bits set)
		assertTrue(zmiana.findViewById(R.id.zmiana_statusu_PrzyciskZapisDoStrefy).isEnabled());
		assertFalse(zmiana.findViewById(R.id.zmiana_statusu_PrzyciskWypis).isEnabled());
		assertTrue(zmiana.findViewById(R.id.zmiana_statusu_PrzyciskDyspozycyjny).isEnabled());
		assertTrue(zmiana.findViewById(R.id.zmiana_statusu_PrzyciskZapisJakoSlup).isEnabled());
		// Break is disabled outside a zone; przerwaIKoniecPrzerwyZmieniajaStatusNaPulpicie presses
		// it after a sign-in.
		assertFalse(zmiana.findViewById(R.id.zmiana_statusu_PrzyciskPrzerwa).isEnabled());
	}

	@Test
	public void zapisJakoSlupekWysylaRodzajZapisu() throws Exception {
		pulpitZeStrefami(3);
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskZapisJakoSlup));
		tak(ZmianaStatusu.class);
		// the answer shows, then the dialog fades
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.terminal(4711).Strefa == 3 && !dialog().isShowing()));
		assertEquals("Zapisano wóz na słupie w strefie 3 na pozycję 2", ((TextView) dialog().findViewById(R.id.transmisja_udana_opis)).getText().toString().trim());
		// The server records the sign-in kind as a sign-in at the stand.
		assertEquals(TOPSTWozStatus.C_STREFASTATUS_ZAPISANY_JAKO_SLUPEK, praca.serwer.terminal(4711).StrefaStatus);
	}

	@Test
	public void dyspozycyjnyWysylaPromienPracy() throws Exception {
		pulpitZeStrefami(3);
		ZmianaStatusu zmiana = zmianaStatusu();
		klik(zmiana.findViewById(R.id.zmiana_statusu_PrzyciskDyspozycyjny));
		// The radius starts at 1000 m, and one Plus step adds 500 m.
		assertEquals("1000 m", ((TextView) zmiana.findViewById(R.id.zmiana_statusu_PromienPracy)).getText().toString());
		klik(zmiana.findViewById(R.id.zmiana_statusu_PromienPracy_Plus));
		assertEquals("1500 m", ((TextView) zmiana.findViewById(R.id.zmiana_statusu_PromienPracy)).getText().toString());
		tak(ZmianaStatusu.class);
		assertTrue(praca.gospodarz.czekaj(10000, () -> praca.serwer.PromienPracy.containsKey(praca.serwer.terminal(4711).NumerWozu)
				&& praca.opst().isDyspozycyjny()));
		// The server keeps the radius under the car's number: 1500 after one Plus step.
		assertEquals(Integer.valueOf(1500), praca.serwer.PromienPracy.get(praca.serwer.terminal(4711).NumerWozu));
		// the success, which has no description, shows as one: the success panel names the dialog
		assertTrue(praca.gospodarz.czekaj(5000, () -> ((TextView) dialog().findViewById(R.id.transmisja_udana_naglowek)).getText().length() > 0));
		assertEquals(TOPSTWozStatus.C_STREFASTATUS_DYSPOZYCYJNY, praca.serwer.terminal(4711).StrefaStatus);
	}

	/** The last zone sign-in (0x30) the stand-in received. */
	private TOPUsMessage ostatniZapis() {
		List<TOPUsMessage> odebrane = praca.serwer.terminal(4711).Odebrane;
		// Walks back from the newest, so the last of several sign-ins is returned; null if there
		// is none.
		for (int i = odebrane.size() - 1; i >= 0; i--)
			if (odebrane.get(i)._TypKomunikatu() == 0x30)
				return odebrane.get(i);
		return null;
	}

	/** The zone and kind the last sign-in (0x30) carried; the own-zone text the desktop then shows. */
	private void zapisano(int strefa, int jak, String statusWozu) {
		// Each call scans the list again; both calls see the same last 0x30.
		assertEquals(strefa, ostatniZapis().getInt(0x10));
		assertEquals(jak, ostatniZapis().getInt(0x11));
		assertTrue(praca.gospodarz.czekaj(5000, () -> tekst(R.id.textStatusWozu).equals(statusWozu)));
	}

	/** The status dialog's button, Wyślij; waits for the answer's text in the dialog. */
	private void zapisz(int przycisk, String nrStrefy, String odpowiedz) {
		ZmianaStatusu zmiana = zmianaStatusu();
		klik(zmiana.findViewById(przycisk));
		// null keeps the pre-filled zone; an empty string clears it, which the GPS test relies on
		// for a sign-in by position.
		if (nrStrefy != null)
			((EditText) zmiana.findViewById(R.id.zmiana_statusu_NrStrefy)).setText(nrStrefy);
		tak(ZmianaStatusu.class);
		// The answer text is polled because it arrives only after the server has replied.
		assertTrue(praca.gospodarz.czekaj(10000, () -> ((TextView) dialog().findViewById(R.id.transmisja_udana_opis)).getText().toString()
				.trim().equals(odpowiedz)));
	}

	@Test
	public void zapisPoGpsDoStrefyWKtorejObszarzeStoiWoz() throws Exception {
		pulpitZeStrefami(3);
		// Zone 3 gets a triangle and zone 4 a square spanning 52.22–52.24 N and 21.00–21.02 E,
		// which contains 52.2297, 21.0122.
		praca.serwer.ustawObszar(0, 3, "Strefa 3", new double[] { 52.19, 20.99 }, new double[] { 52.19, 21.01 }, new double[] { 52.21, 21.00 });
		praca.serwer.ustawObszar(0, 4, "Strefa 4", new double[] { 52.22, 21.00 }, new double[] { 52.22, 21.02 },
				new double[] { 52.24, 21.02 }, new double[] { 52.24, 21.00 });
		gps(5, 3); // the phone stands at 52.2297 N, 21.0122 E: in zone 4's area
		// an empty zone number: by GPS
		zapisz(R.id.zmiana_statusu_PrzyciskZapisDoStrefy, "", "Zapisano wóz do strefy 4 na pozycję 1");
		// A sign-in by GPS sends zone 0 in field 0x10. The server places the car in zone 4 at
		// position 1, since no other car is there.
		zapisano(0, TUs_ZapiszDoStrefy_0x30.C_JAKO_STANDARD, "str.4-poz.1");
	}

	@Test
	public void dojazdDoStrefyZapisujeJakoDojezdzajacy() throws Exception {
		pulpitZeStrefami(3);
		zapisz(R.id.zmiana_statusu_PrzyciskDojazdDoStrefy, null, "Zapisano wóz jako dojeżdżający do strefy 3 na pozycję 2");
		// A car driving to a zone shows the text prefixed with "<-".
		zapisano(3, TUs_ZapiszDoStrefy_0x30.C_JAKO_DOJAZD, "<-str.3-poz.2");
	}

	@Test
	public void kursemDoStrefyZapisujeJadacegoZKlientem() throws Exception {
		pulpitZeStrefami(3);
		zapisz(R.id.zmiana_statusu_KursemDoStrefy, "5", "Zapisano wóz jako jadący kursem do strefy 5");
		// A ride to zone 5 shows the "DzK-" prefix; field 0x12 of the sign-in is 0.
		zapisano(5, TUs_ZapiszDoStrefy_0x30.C_JAKO_KURSEM_DO, "DzK-str.5-poz.1");
		assertEquals(0, ostatniZapis().getInt(0x12));
	}

	@Test
	public void menuZamykaSieSamoPoSwoimCzasie() throws Exception {
		pulpitZeStrefami();
		// Menu button 3 opens the action list, which must hide again within 15 s with no input.
		klik(pulpit.findViewById(R.id.pulpit_pasek_menu_przycisk_3));
		ListView menu = pulpit.findViewById(R.id.menu_lista_akcji);
		assertTrue(praca.gospodarz.czekaj(5000, () -> menu.isShown()));
		assertTrue(praca.gospodarz.czekaj(15000, () -> !menu.isShown()));
	}

	@Test
	public void dotkniecieStrefyPoPrzestawieniuPodgladuWybieraTeSamaStrefe() throws Exception {
		// Zone 1 holds car 7 and zone 3 holds car 8.
		pulpitZeStrefami(1, 3);
		ListView lista = pulpit.findViewById(R.id.listaStref);
		// the driver signs into zone 2: the preview (sorted) becomes 1, 2, 3; the list keeps its rows: 1, 3, 2
		ZmianaStatusu zmiana = zmianaStatusu();
		klik(zmiana.findViewById(R.id.zmiana_statusu_PrzyciskZapisDoStrefy));
		((EditText) zmiana.findViewById(R.id.zmiana_statusu_NrStrefy)).setText("2");
		tak(ZmianaStatusu.class);
		assertTrue(praca.gospodarz.czekaj(10000, () -> lista.getAdapter().getCount() == 3 && !dialog().isShowing()));

		// Row position 1 shows zone 3 in the list's order 1, 3, 2, so the observed zone must be 3,
		// not the preview's second zone 2.
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
		// the observed zone's cars: car 8 waits in zone 3
		HorizontalListView wozy = pulpit.findViewById(R.id.wybranaStrefaWozy);
		// Car 8 is the one waiting in zone 3, proving which zone is observed.
		assertEquals("8", ((TextView) wozy.getAdapter().getView(0, null, wozy).findViewById(R.id.lista_stref_wiersz_listy_woz_nrWozu)).getText().toString());
		assertEquals("3", ((TextView) zmianaStatusu().findViewById(R.id.zmiana_statusu_NrStrefy)).getText().toString());
		// Closes the status dialog before the long press below opens a new one.
		dialog().cancel();
		praca.gospodarz.czekaj(300, () -> false);

		// a long press on zone 2's row opens the status dialog for zone 2
		lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getAdapter().getView(2, null, lista), 2, 2);
		assertTrue(praca.gospodarz.czekaj(5000, () -> dialog() instanceof ZmianaStatusu && dialog().isShowing()));
		assertEquals("2", ((TextView) dialog().findViewById(R.id.zmiana_statusu_NrStrefy)).getText().toString());
	}

	@Test
	public void panelStrefZWidokiemMiniZapamietanymWParametrach() throws Exception {
		pulpitZeStrefami(3);
		klik(pulpit.findViewById(R.id.pulpit_pasek_menu_przycisk_2)); // "Pokaż strefy"
		assertTrue(praca.gospodarz.czekaj(5000, () -> pulpit.is_StrefyWidokWidoczny() && pulpit.findViewById(R.id.widok_strefy_lista).isShown()));
		pulpit.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_2).performClick(); // a radio button: checks itself
		assertTrue(praca.gospodarz.czekaj(5000, () -> pulpit.findViewById(R.id.widok_strefy_mini_lista_wozow).isShown()));
		// what a restart reads back from the parameters file
		assertTrue(praca.gospodarz.czekaj(5000, () -> new ParametryService(pulpit).getParametry().getStrefyTypWidoku() == WidokStrefyTyp.MINI_STREFA));
		klik(pulpit.findViewById(R.id.pulpit_pasek_menu_przycisk_2));
		// A second press of the same button hides the panel.
		assertTrue(praca.gospodarz.czekaj(5000, () -> !pulpit.is_StrefyWidokWidoczny()));
	}

	/** Two fingers on the view, moving apart from one distance to the other (px) in ten steps, then lifted. */
	private static void szczypniecie(View widok, float od, float doOdleglosci) {
		// Events go straight to the view's listener taken from the shadow, bypassing touch
		// dispatch.
		View.OnTouchListener dotyk = shadowOf(widok).getOnTouchListener();
		MotionEvent.PointerProperties[] palce = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] miejsca = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			palce[i].id = i;
			palce[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		long t0 = SystemClock.uptimeMillis();
		// Shifting pointer index 1 into the action makes POINTER_DOWN and POINTER_UP refer to the
		// second finger.
		int drugi = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int[] akcje = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | drugi, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | drugi, MotionEvent.ACTION_UP };
		// Thirteen events: step 0 DOWN, 1 POINTER_DOWN, 2–10 MOVE, 11 POINTER_UP and 12 UP; the
		// index formula gives 0, 1, 2 (nine times), 3 and 4.
		for (int krok = 0; krok <= 12; krok++) {
			int akcja = akcje[Math.min(krok, 2) + Math.max(0, krok - 10)];
			// Steps 0 and 1 hold the start distance. From step 2 the distance moves (step − 1)/9
			// of the way and reaches the end at step 10, e.g. 300 to 450 gives 350 at step 4.
			float odleglosc = od + (doOdleglosci - od) * Math.max(0, Math.min(krok - 1, 9)) / 9;
			// The fingers sit symmetric around x = 400 at y = 300, so their gap equals the
			// distance.
			miejsca[0].x = 400 - odleglosc / 2;
			miejsca[1].x = 400 + odleglosc / 2;
			miejsca[0].y = miejsca[1].y = 300;
			// DOWN and UP report a single pointer, the others both fingers.
			int ile = (akcja == MotionEvent.ACTION_DOWN || akcja == MotionEvent.ACTION_UP) ? 1 : 2;
			// Event times step 20 ms apart from the first DOWN.
			MotionEvent e = MotionEvent.obtain(t0, t0 + krok * 20, akcja, ile, palce, miejsca, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
			dotyk.onTouch(widok, e);
			// Each event is recycled once the listener has used it.
			e.recycle();
		}
	}

	@Test
	public void szczypniecieZmieniaSkalePaneluStrefZapamietanaWParametrach() throws Exception {
		pulpitZeStrefami(3);
		klik(pulpit.findViewById(R.id.pulpit_pasek_menu_przycisk_2)); // "Pokaż strefy"
		RecyclerView lista = pulpit.findViewById(R.id.widok_strefy_lista);
		assertTrue(praca.gospodarz.czekaj(5000, () -> lista.isShown() && lista.getAdapter().getItemCount() == 1));
		float rozmiar = rozmiarNumeruStrefy(lista);

		// Spreads the fingers from 300 px to 450 px.
		szczypniecie(lista, 300, 450);
		// larger, at most 450/300 (the detector starts past its slop); what a restart reads back from the parameters file
		double skala = praca.gospodarz.app.parametry().getStrefyScaleFactor();
		assertTrue("skala " + skala, skala > 1.2 && skala <= 1.5);
		assertTrue(praca.gospodarz.czekaj(5000, () -> new ParametryService(pulpit).getParametry().getStrefyScaleFactor() == skala));
		// The bound number's text size must be the old size times the scale, within 0.01.
		assertEquals(rozmiar * skala, rozmiarNumeruStrefy(lista), 0.01);
	}

	/** The text size of the zone number in the list's first row as the adapter binds it. */
	@SuppressWarnings("unchecked")
	private static float rozmiarNumeruStrefy(RecyclerView lista) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) lista.getAdapter();
		// Creates and binds a fresh holder for row 0, without layout, so the size reflects the
		// adapter's current scale.
		RecyclerView.ViewHolder wiersz = adapter.createViewHolder(lista, adapter.getItemViewType(0));
		adapter.bindViewHolder(wiersz, 0);
		return ((TextView) wiersz.itemView.findViewById(R.id.lista_stref_wiersz_listy_NumerStrefy)).getTextSize();
	}

	/** Car 9 of another terminal joins zone 5: the stand-in sends the zone view to the terminals watching it. */
	private void innyWozWStrefie5() {
		TOPSTSerwer.TTerminal inny = new TOPSTSerwer.TTerminal();
		inny.NumerWozu = 9;
		inny.Strefa = 5;
		praca.serwer.Kolejki.computeIfAbsent(5, k -> new ArrayList<>()).add(inny);
		// Sends the zone view out now, so the desktop updates without waiting.
		praca.serwer.rozeslijPodgladStref();
	}

	@Test
	public void licznikZlecenDoWydaniaZnikaGdyCentralaUkrywaSumy() throws Exception {
		pulpitZeStrefami(3);
		// Two orders in zone 3; the counter below must show "2".
		praca.serwer.ZleceniaWStrefach.put(3, 2);
		innyWozWStrefie5();
		TextView licznik = pulpit.findViewById(R.id.pulpit_pasek_glownych_informacji_pomocniczych_liczba_zlecen_w_strefach);
		assertTrue(praca.gospodarz.czekaj(5000, () -> licznik.getVisibility() == View.VISIBLE && licznik.getText().toString().equals("2")));

		TUs_ParamServer_0x0C parametry = new TUs_ParamServer_0x0C();
		// The second flag hides the order sums; the first flag is also set in the same field 0x11.
		parametry.setInt(0x11, TUs_ParamServer_0x0C.CB_PARAMFLAGA_WYMAGANE_PRZEKROCZENIE_DYSTANSU | TUs_ParamServer_0x0C.CB_PARAMFLAGA_NIE_WYSWIETLAJ_SUMY_ZLECEN);
		parametry.setInt(0x12, 30);
		praca.serwer.push(4711, parametry);
		assertTrue(praca.gospodarz.czekaj(5000, () -> !praca.opst().isWyswietlajSumeZlecen()));
		// The counter changes only with the next zone view, hence a second broadcast.
		praca.serwer.rozeslijPodgladStref();
		assertTrue(praca.gospodarz.czekaj(5000, () -> licznik.getVisibility() != View.VISIBLE));
	}

	@Test
	public void menuKoniecPracyPrzyciskPrzerwyZaStanemWozu() throws Exception {
		pulpitZeStrefami(3);
		// The break button in the end-of-work dialog stays disabled while the car is in no zone.
		Button przerwa = koniecPracyZMenu().findViewById(R.id.wylaczenie_terminala_przycisk_niedyspozycyjny);
		assertFalse(przerwa.isEnabled()); // not in a zone
		// Cancels this dialog first, so the next dialog found is the status dialog.
		dialog().cancel();
		klik(zmianaStatusu().findViewById(R.id.zmiana_statusu_PrzyciskZapisDoStrefy));
		tak(ZmianaStatusu.class);
		assertTrue(praca.gospodarz.czekaj(10000, () -> tekst(R.id.textStatusWozu).equals("str.3-poz.2") && !dialog().isShowing()));
		assertTrue(koniecPracyZMenu().findViewById(R.id.wylaczenie_terminala_przycisk_niedyspozycyjny).isEnabled());
	}

	/** The menu button on the bar, then the menu's "Koniec pracy" item. */
	private Dialog koniecPracyZMenu() {
		klik(pulpit.findViewById(R.id.pulpit_pasek_menu_przycisk_3));
		ListView menu = pulpit.findViewById(R.id.menu_lista_akcji);
		assertTrue(praca.gospodarz.czekaj(5000, () -> menu.isShown()));
		// The item is found by its menu name; if none matched, -1 would reach getView and fail the
		// test.
		int pozycja = -1;
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (((AbstractAkcjaTerminala) menu.getAdapter().getItem(i)).get_nazwaPozycjiMenu().equals("Koniec pracy"))
				pozycja = i;
		menu.performItemClick(menu.getAdapter().getView(pozycja, null, menu), pozycja, pozycja);
		assertTrue(praca.gospodarz.czekaj(5000, () -> dialog() instanceof KoniecPracy && dialog().isShowing()));
		return dialog();
	}

	/** The open desktop gets the intents App starts it with (SINGLE_TOP: onNewIntent). */
	@Test
	public void intencjaDoOtwartegoPulpituJestObsluzona() throws Exception {
		pulpitZeStrefami();
		// The desktop is started again with the centre-dialog action. It is delivered to the open
		// desktop, which opens OknoDialogOdCentrali.
		praca.gospodarz.app.startOknoPulpit(praca.gospodarz.app.resToString(R.string.AKCJA_DIALOG_OD_CENTRALI), null);
		assertTrue(praca.gospodarz.czekaj(30000, () -> praca.gospodarz.okno() instanceof OknoDialogOdCentrali));
	}

	@Test
	public void zegarZCzasuSerweraAPoUtracieLacznosciSerwerNiedostepny() throws Exception {
		pulpitZeStrefami();
		// the stand-in's time is the current GMT time
		assertTrue(praca.gospodarz.czekaj(5000, () -> widoczny(R.id.layout_zegar_zegar)
				&& tekst(R.id.textViewGodzina).equals(praca.gospodarz.app.get_Czas(new Date()))));
		assertFalse(widoczny(R.id.layout_zegar_serwer_niedostepny));

		// Stopping the server cuts the link; within 60 s the clock gives way to the unavailable
		// indicator.
		praca.serwer.stop();
		// "server down" with the server's number
		assertTrue(praca.gospodarz.czekaj(60000, () -> widoczny(R.id.layout_zegar_serwer_niedostepny)));
		assertFalse(widoczny(R.id.layout_zegar_zegar));
		// Server number 1 is the server the terminal used.
		assertEquals("1", tekst(R.id.layout_zegar_id_serwera));
	}

	/** The phone reports the same position with this accuracy once a second, for the given seconds. */
	private void gps(float dokladnosc, int sekundy) {
		LocationManager lm = (LocationManager) praca.gospodarz.app.getSystemService(Context.LOCATION_SERVICE);
		// One fix per second at the same position, each followed by a one-second pause.
		for (int i = 0; i < sekundy; i++) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(52.2297);
			l.setLongitude(21.0122);
			l.setAccuracy(dokladnosc);
			// The fix is stamped with the current time, as a fresh reading.
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
			praca.gospodarz.czekaj(1000, () -> false);
		}
	}

	@Test
	public void niezmienionaDuzaNiedokladnoscGpsNieOdswiezaPulpitu() throws Exception {
		pulpitZeStrefami();
		// The first 4 s at 212 m set the accuracy the bar shows.
		gps(212, 4);
		assertTrue(praca.gospodarz.czekaj(5000, () -> tekst(R.id.layout_pasek_statusowy_dokladnosc_GPS).equals("212 m")));
		int[] odswiezenia = { 0 };
		// Registered only after the accuracy has settled; it counts every GPS status broadcast
		// from then on.
		LocalBroadcastManager.getInstance(praca.gospodarz.app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context kontekst, Intent intencja) {
				odswiezenia[0]++;
			}
		}, new IntentFilter(praca.gospodarz.app.resToString(R.string.AKCJA_ZMIANA_STATUSU_GPS)));
		gps(212, 4);
		// Four more fixes with unchanged accuracy must send no broadcast at all.
		assertEquals(0, odswiezenia[0]);
	}

	@Test
	public void ikonaIDokladnoscGpsZPozycjiTelefonu() throws Exception {
		pulpitZeStrefami();
		ImageView ikona = pulpit.findViewById(R.id.imageStatusGPS);
		// Two accuracies, one on each side of the icon threshold.
		for (float dokladnosc : new float[] { 6, 212 }) {
			// Sends up to eight one-second fixes until the bar shows the rounded accuracy, e.g. 6
			// shows as "6 m".
			for (int i = 0; i < 8 && !(widoczny(R.id.layout_pasek_statusowy_dokladnosc_GPS)
					&& tekst(R.id.layout_pasek_statusowy_dokladnosc_GPS).equals(Math.round(dokladnosc) + " m")); i++)
				gps(dokladnosc, 1);
			assertEquals(Math.round(dokladnosc) + " m", tekst(R.id.layout_pasek_statusowy_dokladnosc_GPS));
			assertTrue(ikona.getVisibility() == View.VISIBLE);
			// Below 10 m the gps_ok icon is expected, otherwise gps_niedokladny: 6 m gives gps_ok,
			// 212 m the other.
			assertEquals(dokladnosc < 10 ? R.drawable.gps_ok : R.drawable.gps_niedokladny, shadowOf(ikona.getDrawable()).getCreatedFromResId());
		}
	}
}
