/*
 * Stand-in for RadiusMarkerClusterer of osmdroid's bonus pack (org.osmdroid.bonuspack): the bonus
 * pack is published on JitPack only, no registry the build reaches serves it. Written from its caller
 * (ui/Mapa, the cars layer) on osmdroid's own Overlay and Marker: an overlay holding markers that
 * groups those lying within a radius (in screen pixels) of a group's first marker. A group of one is
 * drawn as its marker and takes the marker's taps; a larger group is drawn as the cluster icon with
 * the number of markers on it, at their mean position. Groups are formed anew when the zoom changes,
 * on invalidate() (after markers were added or removed) and when the number of markers changed;
 * above the maximum clustering zoom every marker stands alone.
 */
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

public class RadiusMarkerClusterer extends Overlay {

	private final ArrayList<Marker> markery = new ArrayList<>();
	private final ArrayList<ArrayList<Marker>> grupy = new ArrayList<>();
	private boolean grupyNieaktualne = true;
	private double zoomGrup = -1;
	private int liczbaZgrupowanych = 0;

	private Bitmap ikona;
	private int promien = 100;
	private double maksZoomGrupowania = 17;
	private final Paint farbaTekstu = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Point punkt = new Point();

	public RadiusMarkerClusterer(Context context) {
		super();
		farbaTekstu.setColor(Color.WHITE);
		farbaTekstu.setFakeBoldText(true);
		farbaTekstu.setTextAlign(Paint.Align.CENTER);
		farbaTekstu.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/** The icon of a group of two or more markers. */
	public void setIcon(Bitmap icon) {
		ikona = icon;
	}

	/** Markers closer than this many pixels to a group's first marker join that group. */
	public void setRadius(int radius) {
		promien = radius;
		grupyNieaktualne = true;
	}

	/** Above this zoom level the markers are not grouped. */
	public void setMaxClusteringZoomLevel(int zoom) {
		maksZoomGrupowania = zoom;
		grupyNieaktualne = true;
	}

	/** The markers themselves; a caller changing the list calls invalidate() afterwards. */
	public ArrayList<Marker> getItems() {
		return markery;
	}

	public void add(Marker marker) {
		markery.add(marker);
	}

	/** The groups are formed anew at the next drawing. */
	public void invalidate() {
		grupyNieaktualne = true;
	}

	private void grupuj(Projection pj) {
		grupy.clear();
		boolean grupowac = pj.getZoomLevel() <= maksZoomGrupowania;
		ArrayList<Point> pierwsze = new ArrayList<>();
		for (Marker m : markery) {
			Point p = pj.toPixels(m.getPosition(), null);
			ArrayList<Marker> grupa = null;
			if (grupowac) {
				for (int i = 0; i < grupy.size(); i++) {
					Point q = pierwsze.get(i);
					double dx = p.x - q.x, dy = p.y - q.y;
					if (dx * dx + dy * dy <= (double) promien * promien) {
						grupa = grupy.get(i);
						break;
					}
				}
			}
			if (grupa == null) {
				grupa = new ArrayList<>();
				grupy.add(grupa);
				pierwsze.add(p);
			}
			grupa.add(m);
		}
		zoomGrup = pj.getZoomLevel();
		liczbaZgrupowanych = markery.size();
		grupyNieaktualne = false;
	}

	@Override
	public void draw(Canvas canvas, Projection pj) {
		if (!isEnabled()) return;
		// A list cleared or changed without invalidate() is caught by its size.
		if (grupyNieaktualne || zoomGrup != pj.getZoomLevel() || liczbaZgrupowanych != markery.size()) grupuj(pj);
		for (ArrayList<Marker> grupa : grupy) {
			if (grupa.size() == 1) {
				grupa.get(0).draw(canvas, pj);
				continue;
			}
			// Markers move between groupings (animation), so the group stands at their mean position now.
			long sx = 0, sy = 0;
			for (Marker m : grupa) {
				pj.toPixels(m.getPosition(), punkt);
				sx += punkt.x;
				sy += punkt.y;
			}
			float x = sx / (float) grupa.size(), y = sy / (float) grupa.size();
			// The canvas turns with the map; the icon and its number stay upright.
			canvas.save();
			canvas.rotate(-pj.getOrientation(), x, y);
			if (ikona != null) canvas.drawBitmap(ikona, x - ikona.getWidth() / 2f, y - ikona.getHeight() / 2f, null);
			canvas.drawText(String.valueOf(grupa.size()), x, y - (farbaTekstu.ascent() + farbaTekstu.descent()) / 2f, farbaTekstu);
			canvas.restore();
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
		if (!isEnabled()) return false;
		// The marker drawn last lies on top, so it is asked first.
		for (int i = grupy.size() - 1; i >= 0; i--) {
			ArrayList<Marker> grupa = grupy.get(i);
			if (grupa.size() == 1 && grupa.get(0).onSingleTapConfirmed(e, mapView)) return true;
		}
		return false;
	}

	@Override
	public void onDetach(MapView mapView) {
		for (Marker m : markery) m.onDetach(mapView);
	}
}
