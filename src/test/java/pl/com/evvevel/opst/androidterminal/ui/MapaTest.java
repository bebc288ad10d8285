package pl.com.evvevel.opst.androidterminal.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.bonuspack.clustering.RadiusMarkerClusterer;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.robolectric.RobolectricTestRunner;

import pl.com.evvevel.opst.androidterminal.PracaTerminala;
import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;

@RunWith(RobolectricTestRunner.class)
public class MapaTest {

	private PracaTerminala praca;

	@After
	public void koniec() {
		praca.zakoncz();
		System.clearProperty("mapa.kafle_url");
	}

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

	private static boolean mojWozNa(MapView mapa, double n, double e) {
		for (Overlay o : mapa.getOverlays())
			if (o instanceof FolderOverlay)
				for (Overlay m : ((FolderOverlay) o).getItems())
					if (m instanceof Marker && Math.abs(((Marker) m).getPosition().getLatitude() - n) < 1e-5
							&& Math.abs(((Marker) m).getPosition().getLongitude() - e) < 1e-5)
						return true;
		return false;
	}

	@Test
	public void mapaWPaneluStrefBezKafliZWarstwamiIWlasnymWozem() throws Exception {
		System.setProperty("mapa.kafle_url", "http://127.0.0.1:9/xmap/tile?type=%d&x=%d&y=%d&scale=%d");
		praca = new PracaTerminala(4751);
		assertTrue(praca.naPulpit("1234"));
		OknoPulpit pulpit = (OknoPulpit) praca.gospodarz.okno();

		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(52.2297);
		l.setLongitude(21.0122);
		l.setAccuracy(5);
		LocationManager lm = (LocationManager) praca.gospodarz.app.getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < 3; i++) {
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
			praca.gospodarz.czekaj(1000, () -> false);
		}

		assertTrue(pulpit.showAkcjaPokazStrefy());
		pulpit.findViewById(R.id.ramka_widoku_przelacznik_typu_widoku_3).performClick();
		MapView mapa = znajdzMape(pulpit.getWindow().getDecorView());
		assertTrue(mapa != null);
		assertTrue(praca.gospodarz.czekaj(15000, () -> mapa.isShown() && mojWozNa(mapa, 52.2297, 21.0122)
				&& mapa.getOverlays().stream().anyMatch(o -> o instanceof ScaleBarOverlay)));
		assertTrue(mapa.getOverlays().stream().anyMatch(o -> o instanceof RadiusMarkerClusterer));
	}
}
