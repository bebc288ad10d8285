/*
 * Checks the terminal's GPS path three ways on one made-up track. First, phone fixes reach the
 * test server as 0x43 messages carrying a moving flag. Second, the odometer sends an order's route
 * in 0x76 packets until the course ends. Third, TxGps, driven directly, gives the averaged
 * position, zone, distance and start of motion. All three use pozycja for their second-by-second
 * fixes. jedz feeds the running terminal one fix per real second, while the last test calls
 * gps.forceRefresh and xGps.oblicz by hand after each fix.
 */
package pl.com.evvevel.opst.androidterminal.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTClient;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Drogomierz_Pakiet_0x76;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tresc_0x64;
import pl.com.evvevel.utils.OPBytes;
import pl.com.evvevel.utils.TOPGps;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.TOPUsMessage;

@RunWith(RobolectricTestRunner.class)
public class TxGpsTest {

	/**
	 * Starting point of every track, in degrees of latitude (N) and longitude (E).
	 */
	private static final double C_N = 52.2297, C_E = 21.0122;
	private PracaTerminala praca;

	@After
	public void koniec() {
		// Null when the test failed before the terminal was built.
		if (praca != null)
			praca.zakoncz();
	}

	/** The phone's GPS reports the car at second i of the track: standing 6 s, then 15 m/s north. */
	private static Location pozycja(long t0, int i) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		// Seconds of driving so far: 0 for i up to 6, so i = 16 gives 10 s.
		int jazda = Math.max(0, i - 6);
		// 111200 m per degree of latitude, 15 m per driving second: i = 16 gives 150 / 111200,
		// about 0.00135 degrees north of the start.
		l.setLatitude(C_N + jazda * 15 / 111200.0);
		l.setLongitude(C_E);
		l.setAccuracy(5);
		l.setSpeed(jazda > 0 ? 15 : 0);
		// One fix per second after t0, so the fixes' times step by 1000 ms.
		l.setTime(t0 + i * 1000L);
		return l;
	}

	private void jedz(int odSekundy, int doSekundy) {
		LocationManager lm = (LocationManager) praca.gospodarz.app.getSystemService(Context.LOCATION_SERVICE);
		// t0 is moved back so that the fix for second odSekundy is stamped with the current time,
		// and later fixes keep pace with the one-second pauses.
		long t0 = System.currentTimeMillis() - odSekundy * 1000L;
		for (int i = odSekundy; i < doSekundy; i++) {
			shadowOf(lm).simulateLocation(pozycja(t0, i));
			// The condition never holds, so this is a plain one-second wait before the next fix.
			praca.gospodarz.czekaj(1000, () -> false);
		}
	}

	private List<TOPUsMessage> odebrane(int typ) {
		List<TOPUsMessage> wynik = new ArrayList<>();
		// Copies the matches while holding the list's own monitor, so the loop does not run at the
		// same time as any code that changes the list under that same lock.
		synchronized (praca.serwer.PozycjeIDrogomierz) {
			for (TOPUsMessage m : praca.serwer.PozycjeIDrogomierz)
				if (m._TypKomunikatu() == typ)
					wynik.add(m);
		}
		return wynik;
	}

	private static OPBytes blokGps(TOPUsMessage m) {
		// Copies struct 4 to offset 0 of a 32-byte buffer, so the offsets used by the tests index
		// the GPS block directly.
		OPBytes b = new OPBytes(32);
		b.setData(0, m.getStruct(4));
		return b;
	}

	@Test
	public void pozycjeZGpsTelefonuIdaDoSerweraZFlagaWozRuszyl() throws Exception {
		// Each test uses its own terminal number.
		praca = new PracaTerminala(4713);
		assertTrue(praca.zaloguj("1234"));
		// 6 s standing, then 10 s at 15 m/s, which is 150 m north.
		jedz(0, 16);

		List<TOPUsMessage> pozycje = odebrane(0x43);
		assertFalse(pozycje.isEmpty());
		// blok GPS (wartość 4): szerokość od bajtu 1, długość od 5 (1e-7 stopnia), flagi w bajcie 11
		OPBytes ostatnia = blokGps(pozycje.get(pozycje.size() - 1));
		assertEquals(C_E, ostatnia.getInt(5) / 1e7, 1e-6);
		// 0.0005 degrees is about 56 m, so the last position must lie well past the standing
		// point; the last fix is about 0.00135 degrees north.
		assertTrue(ostatnia.getInt(1) / 1e7 > C_N + 0.0005);
		assertEquals(4, ostatnia.getByte(11) & 4); // wóz jedzie
		// The first position comes from the standing part, so its flag must be clear.
		assertEquals(0, blokGps(pozycje.get(0)).getByte(11) & 4);
	}

	@Test
	public void drogomierzWysylaTraseZleceniaAzDoKoncaKursu() throws Exception {
		praca = new PracaTerminala(4714);
		assertTrue(praca.zaloguj("1234"));
		TUs_Zlecenie_Tresc_0x64 zlecenie = new TUs_Zlecenie_Tresc_0x64();
		// Order id 77 goes into field 0x10 and onto the server's record for this terminal, so
		// starting order 77 finds it.
		zlecenie.setInt(0x10, 77);
		praca.serwer.terminal(4714).Zlecenie = zlecenie;

		assertTrue(praca.opst().startZleceniaWyslij(77));
		// 24 s of track: 18 s of driving, 270 m of route to record.
		jedz(0, 24);
		assertTrue(praca.opst().koniecKursuWyslij(77));
		// Waits up to 25 s for a 0x76 packet marked as the last one.
		assertTrue(praca.gospodarz.czekaj(25000, () -> odebrane(0x76).stream().anyMatch(m -> ((TUs_Drogomierz_Pakiet_0x76) m).czyKoniec)));

		// więcej niż jeden pakiet: po potwierdzeniu pierwszego idą następne
		List<TOPUsMessage> pakiety = odebrane(0x76);
		assertTrue(pakiety.size() >= 2);
		int punkty = 0;
		for (TOPUsMessage m : pakiety) {
			assertEquals(77, ((TUs_Drogomierz_Pakiet_0x76) m).IdZlecenie_0x10);
			punkty += ((TUs_Drogomierz_Pakiet_0x76) m).Dane_0x30.RecordCount();
		}
		// The route points of all packets together must number at least five.
		assertTrue(punkty >= 5);
		// Once the course is over, the odometer no longer holds an order id (0).
		assertEquals(0, praca.opst()._OPSTClient.xGPS.getDrogomierz().getIdZlecenie());
	}

	/** A zone (Typ 0) given as the dispatch server sends it: a square of +-0.005 degrees round the start. */
	private static TDO_Obszary strefa(int id) throws Throwable {
		TOPStreamWriter w = new TOPStreamWriter();
		// Section 1 holds one zone record: type 0 in field 0, the name in 1, the id in 2, and the
		// bounding box x0, y0, x1, y1 in 16 to 19, with x as longitude.
		w.BeginSection(1);
		w.NewRecord();
		w.setInt(0, 0);
		w.setString(1, "Centrum");
		w.setInt(2, id);
		int x0 = TOPGps.GpsToInt_opst(C_E - 0.005), x1 = TOPGps.GpsToInt_opst(C_E + 0.005);
		int y0 = TOPGps.GpsToInt_opst(C_N - 0.005), y1 = TOPGps.GpsToInt_opst(C_N + 0.005);
		w.setInt(16, x0);
		w.setInt(17, y0);
		w.setInt(18, x1);
		w.setInt(19, y1);
		w.BeginSection(2);
		// Corner points in order around the square, written as a section nested inside the zone
		// record.
		int[][] rogi = { { x0, y0 }, { x1, y0 }, { x1, y1 }, { x0, y1 } };
		for (int[] r : rogi) {
			w.NewRecord();
			w.setInt(0, r[0]);
			w.setInt(1, r[1]);
		}
		w.EndSection();
		w.EndSection();
		// The written bytes are read back through TDO_Obszary.fromStream, the same path as a list
		// that comes from the server.
		TOPStreamReader r = new TOPStreamReader();
		r.setStream(w.getStreamCopy(), false);
		TDO_Obszary o = new TDO_Obszary();
		o.WersjaListy = 1;
		o.fromStream(r);
		return o;
	}

	@Test
	public void usrednionaPozycjaStrefaDystansIRuszenieNaZmyslonejTrasie() throws Throwable {
		Context kontekst = RuntimeEnvironment.getApplication();
		// Permission is granted before GPS_Droid is built and opened.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) kontekst.getSystemService(Context.LOCATION_SERVICE);
		GPS_Droid gps = new GPS_Droid(kontekst);
		gps.Open();
		// An empty subclass that never connects; it is only passed to oblicz.
		TOPSTClient klient = new TOPSTClient() {
		};
		TDO_Obszary obszary = strefa(7);
		TxGps xGps = new TxGps();
		// Zone checks are switched on; the later assertion relies on this to get zone 7.
		xGps.getStanWObszarach().setSystemWlaczony(true);
		long t0 = System.currentTimeMillis();

		// Fixes 0 to 5, all at the start point and at speed 0.
		for (int i = 0; i < 6; i++) {
			shadowOf(lm).simulateLocation(pozycja(t0, i));
			gps.forceRefresh();
			xGps.oblicz(klient, gps, obszary);
		}
		// pięć dobrych pomiarów z rzędu: GPS dobry, wóz stoi w strefie 7
		assertTrue(xGps.isGpsOk());
		assertTrue(xGps.getPositionAvg().getStoi());
		assertEquals(7, xGps.getStanWObszarach().jakaStrefa());
		assertFalse(xGps.getWozRuszyl().getWozJedzie());
		assertFalse(xGps.getDystansChwilowy().isOk());

		// True if the moving flag came on while the 200 m distance was not yet reached, that is,
		// start of motion is detected at the shorter 50 m threshold.
		boolean ruszylPrzed200m = false;
		for (int i = 6; i < 40; i++) {
			shadowOf(lm).simulateLocation(pozycja(t0, i));
			gps.forceRefresh();
			xGps.oblicz(klient, gps, obszary);
			if (xGps.getWozRuszyl().getWozJedzie() && !xGps.getDystansChwilowy().isOk())
				ruszylPrzed200m = true;
			// At i = 10 the fix is 60 m north, about 0.00054 degrees; the average must trail it by
			// more than 0.0002 degrees, about 22 m.
			if (i == 10) {
				// 4 s jazdy: średnia pozycja zostaje za pomiarem, prędkość rośnie powoli
				assertTrue(xGps.getPositionAvg().getY() < pozycja(t0, i).getLatitude() - 0.0002);
				assertTrue(xGps.getPositionAvg().getSpeed() < 10);
			}
		}
		// ponad 50 m: wóz ruszył; ponad 200 m w ostatnich pomiarach: dystans chwilowy osiągnięty;
		// średnia dogoniła pomiar: 54 km/h
		assertTrue(ruszylPrzed200m);
		// The loop ends at i = 39, after 33 s of driving, about 495 m.
		assertTrue(xGps.getWozRuszyl().getWozJedzie());
		assertTrue(xGps.getDystansChwilowy().isOk());
		assertFalse(xGps.getPositionAvg().getStoi());
		// 15 m/s × 3.6 = 54 km/h.
		assertEquals(54, xGps.getPositionAvg().getSpeed(), 0.5);
	}
}
