package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.Province;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Provinces by name; a tap on a row hands its Province to the listener.
 */
public class ProvinceAdapter extends BaseAdapter {

	public interface OnProvinceAdapterListener {
		void provinceClicked(Province province);
	}

	private Context context;
	private List<Province> data;
	private OnProvinceAdapterListener listener;

	public ProvinceAdapter(Context context, List<Province> data, OnProvinceAdapterListener listener) {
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
			v = LayoutInflater.from(context).inflate(R.layout.cell_province_city, parent, false);
		}
		final Province province = data.get(p);
		((TextView) v.findViewById(R.id.province_name)).setText(province.getName());
		// Set on every bind so a recycled row reports the item of its current position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.provinceClicked(province);
				}
			}
		});
		return v;
	}
}
