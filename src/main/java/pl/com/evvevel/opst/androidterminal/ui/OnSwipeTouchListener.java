package pl.com.evvevel.opst.androidterminal.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that recognises swipes. Subclasses call super.onTouch with every event and
 * override the onSwipe methods they need; a fling longer than C_MIN_DYSTANS pixels and faster
 * than C_MIN_PREDKOSC pixels a second calls the one of its main direction.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
	private static final int C_MIN_DYSTANS = 100;
	private static final int C_MIN_PREDKOSC = 100;

	private GestureDetector _detektor;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (_detektor == null) _detektor = new GestureDetector(v.getContext(), new DetektorGestow());
		return _detektor.onTouchEvent(event);
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}

	private final class DetektorGestow extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null) return false;
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			if (Math.abs(dx) > Math.abs(dy)) {
				if (Math.abs(dx) < C_MIN_DYSTANS || Math.abs(velocityX) < C_MIN_PREDKOSC) return false;
				if (dx > 0) onSwipeRight(); else onSwipeLeft();
			} else {
				if (Math.abs(dy) < C_MIN_DYSTANS || Math.abs(velocityY) < C_MIN_PREDKOSC) return false;
				if (dy > 0) onSwipeBottom(); else onSwipeTop();
			}
			return true;
		}
	}
}
