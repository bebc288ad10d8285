/*
 * Plays one of two disappearing animations, left or right, on a view. When the animation ends, the
 * view is set to GONE and the optional OnPoZanikaniuListener is notified. Both animations share a
 * single running flag, so only one can run at a time.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pl.com.evvevel.opst.droidterminal.R;

public class Zanikanie {
	private View _view;
	private Animation _zanikanie_lewo;
	private Animation _zanikanie_prawo;
	private OnPoZanikaniuListener poZanikaniuListener = null;
	private boolean _zanikanieStarted = false;

	public interface OnPoZanikaniuListener {
		void OnPoZanikaniu();
	}

	public void setOnPoZanikaniuListener(OnPoZanikaniuListener l) {
		poZanikaniuListener = l;
	}


	public Zanikanie(View iView) {
		super();
		_view = iView;
		_zanikanie_lewo = AnimationUtils.loadAnimation(iView.getContext(),
				R.anim.disappear_lewo);
		_zanikanie_prawo = AnimationUtils.loadAnimation(iView.getContext(),
				R.anim.disappear_prawo);
		setAnimationListener(_zanikanie_lewo);
		setAnimationListener(_zanikanie_prawo);
	}

	private void setAnimationListener(Animation iAnimation) {
		iAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				_zanikanieStarted = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				_view.setVisibility(View.GONE);
				_zanikanieStarted = false;
				if (poZanikaniuListener != null) {
					poZanikaniuListener.OnPoZanikaniu();
				}
			}
		});
	}

	public void ZanikaniePrawo() {
		StartZanikanie(_zanikanie_prawo);
	}

	public void ZanikanieLewo() {
		StartZanikanie(_zanikanie_lewo);
	}

	private void StartZanikanie(Animation iAnimation) {
		// Calls are ignored while an animation runs or when the view is not VISIBLE. After one run
		// leaves the view GONE, it must be made visible again before another can start.
		if (_view != null && !_zanikanieStarted
				&& _view.getVisibility() == View.VISIBLE) {
			_view.startAnimation(iAnimation);
		}
	}

}
