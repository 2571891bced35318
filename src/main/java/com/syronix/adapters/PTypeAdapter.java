package com.syronix.adapters;

import android.content.Context;

import com.syronix.models.PType;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Product categories by name; a tap on a row hands its PType to the listener.
 */
public class PTypeAdapter extends NameListAdapter<PType> {

	public interface OnPTypeAdapterListener {
		void ptypeClicked(PType pType);
	}

	private OnPTypeAdapterListener listener;

	public PTypeAdapter(Context context, List<PType> data, OnPTypeAdapterListener listener) {
		super(context, data, R.layout.cell_product, R.id.product_name);
		this.listener = listener;
	}

	@Override
	String getName(PType pType) {
		return pType.getName();
	}

	@Override
	void clicked(PType pType) {
		if (listener != null) {
			listener.ptypeClicked(pType);
		}
	}
}
