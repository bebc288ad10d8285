/*
 * Keeps one checked child by listening to each RadioCheckable child as it is added. A check stores
 * that child's id and unchecks the previously stored id. An uncheck of the stored child clears the
 * stored id, and every change then goes to the optional listener. _checkedId is NO_ID while
 * nothing is checked.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout giving single choice over its RadioCheckable children (ObrazkowyRadioButton):
 * checking one unchecks the one checked before, and every change goes to the listener.
 */
public class ObrazkowyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(View radioGroup, View radioButton, boolean isChecked, int checkedId);
	}

	private int _checkedId = View.NO_ID;
	private OnCheckedChangeListener _onCheckedChangeListener;
	private final RadioCheckable.OnCheckedChangeListener _sluchaczPrzyciskow = this::zmianaPrzycisku;

	public ObrazkowyRadioGroup(Context context) {
		super(context);
	}

	public ObrazkowyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof RadioCheckable) {
			// The group tracks children by id and finds them again with findViewById, so each
			// child without one gets a unique generated id.
			if (child.getId() == View.NO_ID) child.setId(View.generateViewId());
			((RadioCheckable) child).addOnCheckChangeListener(_sluchaczPrzyciskow);
		}
		super.addView(child, index, params);
	}

	private void zmianaPrzycisku(View przycisk, boolean isChecked) {
		if (isChecked) {
			int poprzedni = _checkedId;
			_checkedId = przycisk.getId();
			// Unchecking the previous button comes back here with isChecked false. Its id no
			// longer equals _checkedId, so the new id stays stored. The second test skips a button
			// that is checked again.
			if (poprzedni != View.NO_ID && poprzedni != _checkedId) ustawZaznaczenie(poprzedni, false);
		} else if (przycisk.getId() == _checkedId) {
			_checkedId = View.NO_ID;
		}
		if (_onCheckedChangeListener != null)
			_onCheckedChangeListener.onCheckedChanged(this, przycisk, isChecked, przycisk.getId());
	}

	private void ustawZaznaczenie(int id, boolean checked) {
		View v = findViewById(id);
		if (v instanceof RadioCheckable) ((RadioCheckable) v).setChecked(checked);
	}

	public void clearCheck() {
		// With nothing checked there is no id to look up, so the call does nothing.
		if (_checkedId != View.NO_ID) ustawZaznaczenie(_checkedId, false);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		_onCheckedChangeListener = listener;
	}
}
