package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syronix.models.Species;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Top-level species for the custom-made species picker. Each row shows the name in big_type; the
 * screen fills and toggles the row's small_type panel (closed here) and its toggle arrow itself.
 */
public class CustomMadeAdapter extends DataAdapter<Species> {

	public CustomMadeAdapter(Context context, List<Species> data) {
		super(context, data);
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		// A new row each time: a recycled one could still hold another species' open panel.
		View view = LayoutInflater.from(context).inflate(R.layout.cell_custom_made, parent, false);
		TextView name = (TextView) view.findViewById(R.id.big_type);
		name.setText(data.get(p).getName());
		return view;
	}
}
