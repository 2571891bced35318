package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of names, one cell each (its layout and the TextView that shows the name); a tap on a row
 * hands its item to clicked. Keeps the list its caller hands it.
 */
abstract class NameListAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> data;
	private int layoutId;
	private int nameId;

	NameListAdapter(Context context, List<T> data, int layoutId, int nameId) {
		super();
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		this.nameId = nameId;
	}

	abstract String getName(T item);

	abstract void clicked(T item);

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

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		final T item = data.get(p);
		((TextView) v.findViewById(nameId)).setText(getName(item));
		// Set on every bind so a recycled row reports the item of its current position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clicked(item);
			}
		});
		return v;
	}
}
