/*
 * Base for adapters that feed a non-scrolling layout. Subclasses build one view per position, and
 * the count and item lookups treat a null list as empty.
 */
package com.syronix.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Adapter for LinearLayoutForListView: one view per list entry, built by getView(position).
 */
public abstract class LinearLayoutBaseAdapter {
	protected Context context;
	protected List<? extends Object> list;

	public LinearLayoutBaseAdapter(Context context, List<? extends Object> list) {
		this.context = context;
		this.list = list;
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(context);
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		// With a non-null list, an out-of-range position throws, as List.get does.
		return list != null ? list.get(position) : null;
	}

	public abstract View getView(int position);
}
