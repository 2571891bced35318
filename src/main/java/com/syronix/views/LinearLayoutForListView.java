package com.syronix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows every entry of a LinearLayoutBaseAdapter, without scrolling of its own,
 * so it can sit inside a ScrollView or a list row. Vertical unless the layout says otherwise.
 */
public class LinearLayoutForListView extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClicked(View v, Object item, int position);
	}

	private LinearLayoutBaseAdapter adapter;
	private OnItemClickListener onItemClickListener;

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "orientation", VERTICAL));
	}

	/**
	 * Replaces all child views with one view per adapter entry.
	 */
	public void setAdapter(LinearLayoutBaseAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View view = adapter.getView(i);
			// The listener is read at click time, so it may be set before or after the adapter.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClicked(v,
								LinearLayoutForListView.this.adapter.getItem(position), position);
					}
				}
			});
			addView(view);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
