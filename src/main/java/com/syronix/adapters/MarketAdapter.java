package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.Market;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Markets by name; a tap on a row hands its Market to the listener.
 */
public class MarketAdapter extends BaseAdapter {

	public interface OnMarketAdapterListener {
		void marketClicked(Market market);
	}

	private Context context;
	private List<Market> data;
	private OnMarketAdapterListener listener;

	public MarketAdapter(Context context, List<Market> data, OnMarketAdapterListener listener) {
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
		final Market market = data.get(p);
		((TextView) v.findViewById(R.id.province_name)).setText(market.getName());
		// Set on every bind so a recycled row reports the item of its current position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.marketClicked(market);
				}
			}
		});
		return v;
	}
}
