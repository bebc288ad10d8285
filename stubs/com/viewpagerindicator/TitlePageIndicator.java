/*
 * Stand-in for TitlePageIndicator of the ViewPagerIndicator library (com.viewpagerindicator): the
 * registry serves it (2.4.1) only as an apklib, a source bundle built for the old support-library
 * ViewPager, which the build can neither use nor bind to androidx.viewpager. Written from its callers
 * (okna/OknoUstawienia, okna/OknoInformacja, dialogi/Informacja): a title strip bound to a ViewPager.
 * It shows the current page's title (getPageTitle of the pager's adapter) in the middle, bold and
 * underlined, and the titles of the pages beside it at the left and right edges, dimmer; it follows
 * the pager's page changes, and a tap on the left or right third of the strip turns to the page on
 * that side. android:textSize and android:textColor of the layout are honoured (default 18 sp and the
 * theme's primary text colour).
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends View {

	private ViewPager pager;
	private final Paint farba = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int kolor;
	private final GestureDetector gesty;

	private final ViewPager.OnPageChangeListener sluchacz = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			invalidate();
		}
	};

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attributes are in ascending id order, as obtainStyledAttributes needs.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
				android.R.attr.textColorPrimary, android.R.attr.textSize, android.R.attr.textColor});
		farba.setTextSize(a.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
		kolor = a.getColor(2, a.getColor(0, Color.WHITE));
		a.recycle();
		farba.setTextAlign(Paint.Align.CENTER);
		gesty = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (pager == null) return false;
				int trzecia = getWidth() / 3;
				if (e.getX() < trzecia) pager.setCurrentItem(pager.getCurrentItem() - 1);
				else if (e.getX() > getWidth() - trzecia) pager.setCurrentItem(pager.getCurrentItem() + 1);
				return true;
			}
		});
	}

	public void setViewPager(ViewPager viewPager) {
		if (pager != null) pager.removeOnPageChangeListener(sluchacz);
		pager = viewPager;
		pager.addOnPageChangeListener(sluchacz);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = farba.getFontMetrics();
		int wysokosc = (int) Math.ceil(fm.descent - fm.ascent) * 2 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wysokosc, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		if (adapter == null || adapter.getCount() == 0) return;
		int biezaca = pager.getCurrentItem();
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
				- (farba.ascent() + farba.descent()) / 2f;

		farba.setColor(kolor);
		farba.setFakeBoldText(true);
		farba.setUnderlineText(true);
		farba.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(tytul(adapter, biezaca), getWidth() / 2f, y, farba);

		farba.setColor(Color.argb(Color.alpha(kolor) / 2, Color.red(kolor), Color.green(kolor), Color.blue(kolor)));
		farba.setFakeBoldText(false);
		farba.setUnderlineText(false);
		if (biezaca > 0) {
			farba.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(tytul(adapter, biezaca - 1), getPaddingLeft(), y, farba);
		}
		if (biezaca < adapter.getCount() - 1) {
			farba.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(tytul(adapter, biezaca + 1), getWidth() - getPaddingRight(), y, farba);
		}
	}

	private static String tytul(PagerAdapter adapter, int pozycja) {
		CharSequence t = adapter.getPageTitle(pozycja);
		return t == null ? "" : t.toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gesty.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
