/*
 * Extends ListView so that a touch ending where pointToPosition finds no row also calls a
 * listener. Every touch still goes on to the normal ListView handling.
 */
package com.syronix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that also reports a tap on its blank space, where no item is.
 */
public class ListViewWithNoItemClick extends ListView {

	public interface OnNoItemClickListener {
		void onNoItemClicked();
	}

	private OnNoItemClickListener onNoItemClickListener;

	public ListViewWithNoItemClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnNoItemClickListener(OnNoItemClickListener onNoItemClickListener) {
		this.onNoItemClickListener = onNoItemClickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_UP, so a drag that ends in blank space also counts. Header and
		// footer rows have positions and do not count as blank.
		if (ev.getAction() == MotionEvent.ACTION_UP && onNoItemClickListener != null
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			onNoItemClickListener.onNoItemClicked();
		}
		return super.onTouchEvent(ev);
	}
}
