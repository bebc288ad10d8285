/*
 * Dims a view and brightens it again using one animation resource, played forward to dim and in
 * reverse to brighten. Each animation's listener tracks whether that animation is running, so
 * Przygas and Rozjasnij do nothing while their own animation is still playing. When brightening
 * ends the view is dimmed again, unless SkasujPrzygaszanie was called first; in that case the one
 * re-dim is skipped and the flag is reset.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import pl.com.evvevel.opst.droidterminal.R;

public class Przygaszanie {
	private View _view;
	private Animation _przygaszanie;
	private Animation _rozjasnianie;
	private boolean _przygaszanieStarted = false;
	private boolean _rozjasnianieStarted = false;
	private boolean _skasowanoPrzygaszanie = false;

	public Przygaszanie(View iView) {
		super();
		_view = iView;
		_przygaszanie = AnimationUtils.loadAnimation(iView.getContext(),
				R.anim.przygaszanie);
		_rozjasnianie = AnimationUtils.loadAnimation(iView.getContext(),
				R.anim.przygaszanie);
		// Brightening runs the dimming animation backwards, ending at full brightness.
		final Interpolator przygaszanieInterpolator = _rozjasnianie.getInterpolator();
		_rozjasnianie.setInterpolator(new Interpolator() {
			@Override
			public float getInterpolation(float input) {
				// With no interpolator on the loaded animation, linear progress is used; for
				// example input 0.25 yields 0.75.
				return 1f - (przygaszanieInterpolator != null
						? przygaszanieInterpolator.getInterpolation(input) : input);
			}
		});

		_przygaszanie.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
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
				// Clearing the flag here means later brightenings dim again.
				if (_skasowanoPrzygaszanie) {
					_skasowanoPrzygaszanie = false;
				} else {
					Przygas();
				}
			}
		});
	}

	public void Rozjasnij() {
		if (_view != null && !_rozjasnianieStarted) {
			_view.startAnimation(_rozjasnianie);
			// setFillAfter keeps the final frame after the animation ends, so the view stays
			// dimmed or bright instead of snapping back.
			_rozjasnianie.setFillAfter(true);
		}
	}

	public void Przygas() {
		if (_view != null && !_przygaszanieStarted) {
			_view.startAnimation(_przygaszanie);
			_przygaszanie.setFillAfter(true);
		}
	}

	public void SkasujPrzygaszanie() {
		_skasowanoPrzygaszanie = true;
		_view.clearAnimation();
	}

}
