/*
 * Each test points the map's tile URL template at the local host, then builds its own terminal
 * with its own number, which is why there is no shared setup. mapaWPaneluStref logs in, feeds
 * three GPS fixes a second apart, opens the zones panel's map view and finds the MapView by
 * searching the window's views. The helpers read the map's overlays: mojWozNa looks for a marker
 * at a position, and wozyNaMapie turns the clusterer's markers into a sorted string that can be
 * compared whole.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.ShadowFarbaZMetryka;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;

@RunWith(RobolectricTestRunner.class)
public class MapaTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
		// Clearing the property keeps one test's tile URL from reaching the next.
		System.clearProperty("mapa.kafle_url");
	}

	/**
	 * Depth-first in child order, returning the first MapView found, or null when the tree holds
	 * none.
	 */
	private static MapView znajdzMape(View v) {
		if (v instanceof MapView)
			return (MapView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				MapView m = znajdzMape(((ViewGroup) v).getChildAt(i));
				if (m != null)
					return m;
			}
		return null;
	}

	/**
	 * Only markers held directly inside a FolderOverlay are checked, each within 1e-5 degrees of
	 * both coordinates.
	 */
	private static boolean mojWozNa(MapView mapa, double n, double e) {
		for (Overlay o : mapa.getOverlays())
			if (o instanceof FolderOverlay)
				for (Overlay m : ((FolderOverlay) o).getItems())
					if (m instanceof Marker && Math.abs(((Marker) m).getPosition().getLatitude() - n) < 1e-5
							&& Math.abs(((Marker) m).getPosition().getLongitude() - e) < 1e-5)
						return true;
		return false;
	}

	/**
	 * Logs in (the stand-in set up by the test), the phone's GPS reports the own car at 52.2297 N,
	 * 21.0122 E heading east for three seconds, and the driver opens the zones panel's MAPA view.
	 */
	private MapView mapaWPaneluStref() throws Exception {
		assertTrue(praca.naPulpit("1234"));
		OknoPulpit pulpit = (OknoPulpit) praca.gospodarz.okno();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(52.2297);
		l.setLongitude(21.0122);
		l.setAccuracy(5);
		l.setBearing(90);
		LocationManager lm = (LocationManager) praca.gospodarz.app.getSystemService(Context.LOCATION_SERVICE);
		// Each fix gets a fresh timestamp so it is newer than the last, and the never-true
		// condition makes each wait last up to one second.
		for (int i = 0; i < 3; i++) {
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
			praca.gospodarz.czekaj(1000, () -> false);
		}
		assertTrue(pulpit.showAkcjaPokazStrefy());
		pulpit.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_3).performClick();
		// May be null; the first test asserts that a map was found.
		return znajdzMape(pulpit.getWindow().getDecorView());
	}

	@Test
	public void mapaWPaneluStrefBezKafliZWarstwamiIWlasnymWozem() throws Exception {
		System.setProperty("mapa.kafle_url", "http://127.0.0.1:9/xmap/tile?type=%d&x=%d&y=%d&scale=%d");
		// The property is set before the terminal is created, and each test uses a different
		// terminal number.
		praca = new PracaTerminala(4751);
		MapView mapa = mapaWPaneluStref();
		assertTrue(mapa != null);
		// Waits up to 15 s for three things together: the map is shown, a marker sits at the fed
		// GPS position, and a scale bar is present.
		assertTrue(praca.gospodarz.czekaj(15000, () -> mapa.isShown() && mojWozNa(mapa, 52.2297, 21.0122)
				&& mapa.getOverlays().stream().anyMatch(o -> o instanceof ScaleBarOverlay)));
		assertTrue(mapa.getOverlays().stream().anyMatch(o -> o instanceof RadiusMarkerClusterer));
		// the driver follows the own car: the map turns so that its heading (east) points up
		praca.gospodarz.okno().findViewById(R.id.layout_mapa_sledz_zmiany_polozenia).performClick();
		// With the east bearing of 90 fed earlier, 360 - 90 = 270 is the orientation expected.
		assertTrue(praca.gospodarz.czekaj(5000, () -> mapa.getMapOrientation() == 270f));
	}

	private static String wozyNaMapie(MapView mapa) {
		StringBuilder s = new StringBuilder();
		for (Overlay o : mapa.getOverlays())
			if (o instanceof RadiusMarkerClusterer)
				((RadiusMarkerClusterer) o).getItems().stream()
						.sorted(java.util.Comparator.comparing(Marker::getId))
						.forEach(m -> s.append(String.format(java.util.Locale.ROOT, "%s@%.4f,%.4f;", m.getId(),
								m.getPosition().getLatitude(), m.getPosition().getLongitude())));
		return s.toString();
	}

	@Test
	@Config(shadows = ShadowFarbaZMetryka.class) // car markers draw their number into a bitmap of the font's height
	public void strefyIWozyZSerweraNaMapieWozyOdswiezaneCo5s() throws Exception {
		System.setProperty("mapa.kafle_url", "http://127.0.0.1:9/xmap/tile?type=%d&x=%d&y=%d&scale=%d");
		praca = new PracaTerminala(4752);
		praca.serwer.PokazujWozyNaMapie = true;
		// Four corners are given here, yet five points are expected below, so the ring holds the
		// first corner again at its end. Index 2 is the third corner, 52.231, 21.014.
		praca.serwer.ustawObszar(0, 5, "Centrum", new double[] { 52.228, 21.010 }, new double[] { 52.228, 21.014 },
				new double[] { 52.231, 21.014 }, new double[] { 52.231, 21.010 });
		praca.serwer.ustawObszar(1, 6, "Dworzec", new double[] { 52.229, 21.011 }, new double[] { 52.229, 21.012 },
				new double[] { 52.230, 21.012 });
		praca.serwer.Wozy.put(17, new double[] { 52.2300, 21.0130 });
		praca.serwer.Wozy.put(23, new double[] { 52.2290, 21.0110 });
		// Car 40 is the only car far from the fed position, and it must not appear in the expected
		// string.
		praca.serwer.Wozy.put(40, new double[] { 52.5000, 21.5000 });
		MapView mapa = mapaWPaneluStref();
		// the map opens where it was laid out; the driver taps "find me" to bring the own car into view
		praca.gospodarz.okno().findViewById(R.id.layout_mapa_znajdzMnie).performClick();
		// far car 40 lies outside the radius the map asks for
		assertTrue(wozyNaMapie(mapa), praca.gospodarz.czekaj(15000,
				() -> wozyNaMapie(mapa).equals("17@52.2300,21.0130;23@52.2290,21.0110;")));

		// The polygons are reached through the label overlay, and that overlay's polygon folder
		// must itself also be on the map.
		Mapa.WarstwaEtykietPolygonow etykiety = (Mapa.WarstwaEtykietPolygonow) mapa.getOverlays().stream()
				.filter(o -> o instanceof Mapa.WarstwaEtykietPolygonow).findFirst().get();
		List<Overlay> strefy = etykiety._warstwaPolygonow.getItems();
		assertTrue(mapa.getOverlays().contains(etykiety._warstwaPolygonow));
		assertEquals(2, strefy.size());
		assertEquals("5", ((Polygon) strefy.get(0)).getId());
		assertEquals(praca.gospodarz.app.getString(R.string.Strefa) + " 5", ((Polygon) strefy.get(0)).getTitle());
		// The first polygon is expected to carry the Strefa title and the second the Podstrefa
		// title, each followed by its number.
		assertEquals(praca.gospodarz.app.getString(R.string.Podstrefa) + " 6", ((Polygon) strefy.get(1)).getTitle());
		assertEquals(5, ((Polygon) strefy.get(0)).getActualPoints().size());
		assertEquals(52.231, ((Polygon) strefy.get(0)).getActualPoints().get(2).getLatitude(), 1e-5);
		assertEquals(21.014, ((Polygon) strefy.get(0)).getActualPoints().get(2).getLongitude(), 1e-5);

		// the next request, 5 s on, brings the server's change: 23 moved, 17 gone, 31 came
		praca.serwer.Wozy.remove(17);
		praca.serwer.Wozy.put(23, new double[] { 52.2295, 21.0125 });
		praca.serwer.Wozy.put(31, new double[] { 52.2280, 21.0100 });
		// Timed from here, the change must show within 7000 ms, which leaves room for the 5 s
		// period plus delay.
		long start = System.currentTimeMillis();
		assertTrue(wozyNaMapie(mapa), praca.gospodarz.czekaj(15000,
				() -> wozyNaMapie(mapa).equals("23@52.2295,21.0125;31@52.2280,21.0100;")));
		assertTrue(System.currentTimeMillis() - start < 7000);
	}
}
