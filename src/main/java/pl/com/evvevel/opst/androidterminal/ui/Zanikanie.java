/*
 * Plays one of two fade-out animations loaded from resources on a view and, when it ends, sets the
 * view to GONE and calls an optional OnPoZanikaniuListener. Both animations share the same
 * listener logic through setAnimationListener. A flag keeps a second animation from starting while
 * one is running.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pl.com.evvevel.opst.androidterminal.R;

public class Zanikanie {
    private Animation _zanikanie_lewo;
    private Animation _zanikanie_prawo;
    private View _view;
    private boolean _zanikanieStarted=false;

    private OnPoZanikaniuListener poZanikaniuListener=null;

    public void setOnPoZanikaniuListener(OnPoZanikaniuListener l) {
        poZanikaniuListener=l;
    }
    
    public Zanikanie(Context context, View iView) {
        _view=iView;

        _zanikanie_lewo = AnimationUtils.loadAnimation(context, R.anim.disappear_lewo);
        _zanikanie_prawo = AnimationUtils.loadAnimation(context, R.anim.disappear_prawo);

        setAnimationListener(_zanikanie_lewo);
        setAnimationListener(_zanikanie_prawo);
    }

    /**
     * The started flag is set in onAnimationStart rather than in StartZanikanie, so it blocks new
     * calls only once the animation has actually begun.
     */
    private void setAnimationListener(Animation zanikanieAnimation) {
        zanikanieAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                _zanikanieStarted=true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _view.setVisibility(View.GONE);
                _zanikanieStarted=false;
                if(poZanikaniuListener!=null) poZanikaniuListener.OnPoZanikaniu();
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
        if (_view==null) return;
        if (_zanikanieStarted) return;
        // After a run ends the view is GONE, so further calls do nothing until other code makes it
        // VISIBLE again.
        if (_view.getVisibility()!=View.VISIBLE) return;
        _view.startAnimation(iAnimation);
    }

    public interface OnPoZanikaniuListener {
        void OnPoZanikaniu();
    }
}
