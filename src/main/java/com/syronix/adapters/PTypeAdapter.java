package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.PType;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Product categories by name; a tap on a row hands its PType to the listener.
 */
public class PTypeAdapter extends BaseAdapter {

	public interface OnPTypeAdapterListener {
		void ptypeClicked(PType pType);
	}

	private Context context;
	private List<PType> data;
	private OnPTypeAdapterListener listener;

	public PTypeAdapter(Context context, List<PType> data, OnPTypeAdapterListener listener) {
		super();
		this.context = context;
		this.data = data;
		this.listener = listener;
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

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.cell_product, parent, false);
		}
		final PType pType = data.get(p);
		((TextView) v.findViewById(R.id.product_name)).setText(pType.getName());
		// Set on every bind so a recycled row reports the item of its current position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.ptypeClicked(pType);
				}
			}
		});
		return v;
	}
}
