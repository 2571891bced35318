/*
 * Fills each cell_province_city row's province_name text with the Province's name through
 * NameListAdapter, and passes a tapped row's Province to the listener.
 */
package com.syronix.adapters;

import android.content.Context;

import com.syronix.models.Province;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Provinces by name; a tap on a row hands its Province to the listener.
 */
public class ProvinceAdapter extends NameListAdapter<Province> {

	public interface OnProvinceAdapterListener {
		void provinceClicked(Province province);
	}

	private OnProvinceAdapterListener listener;

	public ProvinceAdapter(Context context, List<Province> data, OnProvinceAdapterListener listener) {
		super(context, data, R.layout.cell_province_city, R.id.province_name);
		// Set once here; there is no setter, so the listener can only be chosen when the adapter
		// is built.
		this.listener = listener;
	}

	@Override
	String getName(Province province) {
		return province.getName();
	}

	@Override
	void clicked(Province province) {
		if (listener != null) {
			listener.provinceClicked(province);
		}
	}
}
