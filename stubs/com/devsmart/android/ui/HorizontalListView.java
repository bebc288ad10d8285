/*
 * Stand-in for HorizontalListView of the devsmart library (com.devsmart.android.ui): no registry
 * serves it. Written from its caller (strefy/StrefaObserwowana): a horizontal list of an adapter's
 * views. Each item is laid out at its own width and the list's height, side by side from the left;
 * a drag scrolls the row, a tap on an item calls the OnItemClickListener with its position. The views
 * are made anew when the adapter reports a change or the list changes size.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private boolean zmianaDanych = true;
	/** How far the row is scrolled to the left, in pixels. */
	private int przesuniecie = 0;
	private int szerokoscWiersza = 0;

	private final DataSetObserver obserwator = new DataSetObserver() {
		@Override
		public void onChanged() {
			zmianaDanych = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final GestureDetector gesty;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gesty = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				przewin((int) dx);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return kliknij((int) e.getX());
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter nowy) {
		if (adapter != null) adapter.unregisterDataSetObserver(obserwator);
		adapter = nowy;
		if (adapter != null) adapter.registerDataSetObserver(obserwator);
		przesuniecie = 0;
		obserwator.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height the list is as high as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View v = adapter.getView(0, null, this);
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int wysokosc = v.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
				wysokosc = Math.min(wysokosc, MeasureSpec.getSize(heightMeasureSpec));
			setMeasuredDimension(getMeasuredWidth(), wysokosc);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!zmianaDanych && !changed) return;
		zmianaDanych = false;
		removeAllViewsInLayout();
		szerokoscWiersza = 0;
		if (adapter == null) return;

		int wysokosc = bottom - top - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, this);
			LayoutParams lp = v.getLayoutParams();
			if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(v, -1, lp, true);
			int szerokoscSpec = lp.width >= 0
					? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			v.measure(szerokoscSpec, MeasureSpec.makeMeasureSpec(wysokosc, MeasureSpec.EXACTLY));
			v.layout(x, getPaddingTop(), x + v.getMeasuredWidth(), getPaddingTop() + wysokosc);
			x += v.getMeasuredWidth();
		}
		szerokoscWiersza = x + getPaddingRight();

		// The row keeps its scroll, within the new bounds.
		int poprzednie = przesuniecie;
		przesuniecie = 0;
		przewin(poprzednie);
	}

	private void przewin(int dx) {
		int nowe = Math.max(0, Math.min(przesuniecie + dx, szerokoscWiersza - getWidth()));
		int krok = nowe - przesuniecie;
		if (krok == 0) return;
		for (int i = 0; i < getChildCount(); i++) getChildAt(i).offsetLeftAndRight(-krok);
		przesuniecie = nowe;
		invalidate();
	}

	/** The children stand in adapter order, so a child's index is its position. */
	private boolean kliknij(int x) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (x >= v.getLeft() && x < v.getRight()) {
				return performItemClick(v, i, adapter.getItemId(i));
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gestures are read before the children see the event, so a clickable item does not stop
		// the row from scrolling.
		boolean gest = gesty.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || gest;
	}
}
