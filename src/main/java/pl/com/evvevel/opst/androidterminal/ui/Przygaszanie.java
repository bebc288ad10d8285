/*
 * Loads two animations for a view and uses their listeners to track whether each one is running.
 * When _rozjasnianie ends it calls przygas, unless _skasowanoPrzygaszanie is set. In that case the
 * flag is cleared instead, so it suppresses just one such call.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pl.com.evvevel.opst.androidterminal.R;

public class Przygaszanie {
	private View _view;
	private Animation _przygaszanie;
	private Animation _rozjasnianie;
	private boolean _przygaszanieStarted = false;
	private boolean _rozjasnianieStarted = false;
	/**
	 * One-shot switch: when it is set, the next end of _rozjasnianie resets it instead of calling
	 * przygas.
	 */
	private boolean _skasowanoPrzygaszanie = false;

	public Przygaszanie(View iView) {
		_view = iView;
		_przygaszanie = AnimationUtils.loadAnimation(iView.getContext(), R.anim.przygaszanie);
		_rozjasnianie = AnimationUtils.loadAnimation(iView.getContext(), R.anim.przygaszanie);
		
		_przygaszanie.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// _przygaszanieStarted is true only between this animation's start and end
				// callbacks.
				_przygaszanieStarted = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				_przygaszanieStarted = false;
			}
		});

		_rozjasnianie.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				_rozjasnianieStarted = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				_rozjasnianieStarted = false;
				if (_skasowanoPrzygaszanie) {
					_skasowanoPrzygaszanie = false;
				} else {
					przygas();
				}
			}
		});
	}

	public void rozjasnij() {
	}

	public void przygas() {
	}

	public void skasujPrzygaszanie() {
	}
}
