/*
 * Stand-in for the AutoFitEditText library (com.autofit.et.lib): no registry that the build reaches
 * serves it (it is published on JitPack only). Written from its callers (dialogi/Rozliczenie,
 * dialogi/Platnosc): an edit field whose text shrinks to fit the field. The text size given in the
 * layout is the largest size; each change of the text or of the field's size picks the largest size
 * (down to 8 sp) at which the text fits the width (on one line unless the field is multi-line text) and the
 * height.
 * setEnableSizeCache(true) remembers the size found for each text until the field's size changes.
 */
package com.autofit.et.lib;

import android.content.Context;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.HashMap;

public class AutoFitEditText extends AppCompatEditText {

	private final float maksRozmiar;
	private final float minRozmiar;
	private final TextPaint farba = new TextPaint();
	private final HashMap<String, Float> pamiecRozmiarow = new HashMap<>();
	private boolean pamiecWlaczona = true;

	public AutoFitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		maksRozmiar = getTextSize();
		minRozmiar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
		dopasujRozmiar();
	}

	/** With the cache on, a text seen before gets its size without a new search. */
	public void setEnableSizeCache(boolean enable) {
		pamiecWlaczona = enable;
		pamiecRozmiarow.clear();
		dopasujRozmiar();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		dopasujRozmiar();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		pamiecRozmiarow.clear();
		dopasujRozmiar();
	}

	private void dopasujRozmiar() {
		// onTextChanged runs inside the TextView constructor, before the sizes are set.
		if (maksRozmiar <= 0) return;
		int szerokosc = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int wysokosc = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		if (szerokosc <= 0 || wysokosc <= 0) return;

		String tekst = getText() == null ? "" : getText().toString();
		Float rozmiar = pamiecWlaczona ? pamiecRozmiarow.get(tekst) : null;
		if (rozmiar == null) {
			// Binary search over whole pixels for the largest size that fits.
			float dolny = minRozmiar, gorny = maksRozmiar;
			if (miesciSie(tekst, gorny, szerokosc, wysokosc)) {
				dolny = gorny;
			} else {
				while (gorny - dolny > 1f) {
					float srodek = (dolny + gorny) / 2f;
					if (miesciSie(tekst, srodek, szerokosc, wysokosc)) dolny = srodek;
					else gorny = srodek;
				}
			}
			rozmiar = dolny;
			if (pamiecWlaczona) pamiecRozmiarow.put(tekst, rozmiar);
		}
		if (rozmiar != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, rozmiar);
	}

	private boolean miesciSie(String tekst, float rozmiar, int szerokosc, int wysokosc) {
		farba.set(getPaint());
		farba.setTextSize(rozmiar);
		// Only a text field with the multi-line flag wraps; a number field stays on one line.
		int typ = getInputType();
		boolean wieleLinii = (typ & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
				&& (typ & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
		if (!wieleLinii || getMaxLines() == 1) {
			float wysokoscLinii = farba.getFontMetrics(null) * getLineSpacingMultiplier() + getLineSpacingExtra();
			return farba.measureText(tekst) <= szerokosc && wysokoscLinii <= wysokosc;
		}
		StaticLayout uklad = new StaticLayout(tekst, farba, szerokosc, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		return uklad.getHeight() <= wysokosc && (getMaxLines() < 0 || uklad.getLineCount() <= getMaxLines());
	}
}
