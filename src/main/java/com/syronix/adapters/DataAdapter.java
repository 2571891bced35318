package com.syronix.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows over the list its caller hands it (kept, not copied), one row an item.
 */
abstract class DataAdapter<T> extends BaseAdapter {

	final Context context;
	final List<T> data;

	DataAdapter(Context context, List<T> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
