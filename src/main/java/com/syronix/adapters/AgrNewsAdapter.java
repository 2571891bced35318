package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syronix.models.AgrNews;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Market price rows: market, species, price and time of each AgrNews. Row taps are left to the
 * list's own item click listener.
 */
public class AgrNewsAdapter extends DataAdapter<AgrNews> {

	public AgrNewsAdapter(Context context, List<AgrNews> data) {
		super(context, data);
	}

	/**
	 * The same list the caller handed in, so its indexes match the rows.
	 */
	public List<AgrNews> getData() {
		return data;
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.cell_agrnews, parent, false);
		}
		AgrNews news = data.get(p);
		((TextView) v.findViewById(R.id.tv_market)).setText(news.getMarketName());
		((TextView) v.findViewById(R.id.tv_species)).setText(news.getSpeciesName());
		((TextView) v.findViewById(R.id.tv_price)).setText(news.getPrice());
		((TextView) v.findViewById(R.id.tv_time)).setText(news.getDatetime());
		return v;
	}
}
