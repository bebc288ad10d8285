/*
 * Makes a radio button square by taking the size each axis would get by default and setting both
 * sides to the smaller one.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Context;
import androidx.appcompat.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class KwadratowyRadioButton extends AppCompatRadioButton {
	public KwadratowyRadioButton(final Context context) {
		super(context);
	}

	public KwadratowyRadioButton(final Context context, final AttributeSet attr) {
		super(context, attr);
	}

	public KwadratowyRadioButton(final Context context, final AttributeSet attr, final int i) {
		super(context, attr, i);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// Example: a default size of 120 by 80 gives 80 by 80, which fits inside both.
		final int min = w > h ? h : w;
		setMeasuredDimension(min, min);
	}

}
