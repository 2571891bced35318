/*
 * Supplies NameListAdapter with each Market's name for its cell_province_city row and forwards row
 * taps to the listener given at construction.
 */
package com.syronix.adapters;

import android.content.Context;

import com.syronix.models.Market;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Markets by name; a tap on a row hands its Market to the listener.
 */
public class MarketAdapter extends NameListAdapter<Market> {

	public interface OnMarketAdapterListener {
		void marketClicked(Market market);
	}

	private OnMarketAdapterListener listener;

	public MarketAdapter(Context context, List<Market> data, OnMarketAdapterListener listener) {
		super(context, data, R.layout.cell_province_city, R.id.province_name);
		// May be null, in which case clicked ignores taps.
		this.listener = listener;
	}

	@Override
	String getName(Market market) {
		return market.getName();
	}

	@Override
	void clicked(Market market) {
		if (listener != null) {
			listener.marketClicked(market);
		}
	}
}
