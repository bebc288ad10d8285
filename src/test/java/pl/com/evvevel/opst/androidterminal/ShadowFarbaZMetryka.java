package pl.com.evvevel.opst.androidterminal;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Paint's ascent() and descent() as on a phone (a font has height): Robolectric's legacy shadow
 * gives font metrics through getFontMetricsInt but 0 here, so a text drawn into a bitmap of that
 * height (osmdroid's Marker.setTextIcon) fails. These return the shadow's own metrics. For the tests
 * that name it in @Config(shadows).
 */
@Implements(Paint.class)
public class ShadowFarbaZMetryka extends ShadowPaint {

	private static Paint.FontMetricsInt metryka() {
		Paint.FontMetricsInt m = new Paint.FontMetricsInt();
		nGetFontMetricsInt(0, m);
		return m;
	}

	@Implementation
	protected float ascent() {
		return metryka().ascent;
	}

	@Implementation
	protected float descent() {
		return metryka().descent;
	}
}
