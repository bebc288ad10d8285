/*
 * Base fragment that copies the host activity, its App and the OPST object into fields on attach.
 * It also turns changes in the visibility hint into calls to onPokazany and onUkryty.
 */
package pl.com.evvevel.opst.droidterminal.fragmenty;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.okna.OknoAbstract;

public abstract class AbstractFragment extends Fragment {
	protected View _rootView;
	protected OPST _OPST;
	protected App _app;
	protected OknoAbstract _okno;
	
	public void setParametryGlowne()
	{
		// These casts throw ClassCastException unless the activity is an OknoAbstract and its
		// application is an App.
		_okno = (OknoAbstract)getActivity();
		_app = (App)_okno.getApplication();
		_OPST = _app.getOPST();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		setParametryGlowne();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// A hint change made while the fragment is not visible, for instance before its view
		// exists, produces no callback.
		if(isVisible()) {
			if(!isVisibleToUser) {
				onUkryty();
			} else {
				onPokazany();
			}
		}
	}
	protected abstract void onPokazany();
	protected abstract void onUkryty();
}
