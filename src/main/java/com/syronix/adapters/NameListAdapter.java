package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list of names, one cell each (its layout and the TextView that shows the name); a tap on a row
 * hands its item to clicked.
 */
abstract class NameListAdapter<T> extends DataAdapter<T> {

	private int layoutId;
	private int nameId;

	NameListAdapter(Context context, List<T> data, int layoutId, int nameId) {
		super(context, data);
		this.layoutId = layoutId;
		this.nameId = nameId;
	}

	abstract String getName(T item);

	abstract void clicked(T item);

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
