/*
 * Fills each cell_product row's product_name text with the Product's name through NameListAdapter,
 * and passes a tapped row's Product to the listener fixed at construction.
 */
package com.syronix.adapters;

import android.content.Context;

import com.syronix.models.Product;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Products by name; a tap on a row hands its Product to the listener.
 */
public class ProductAdapter extends NameListAdapter<Product> {

	public interface OnProductAdapterListener {
		void productClicked(Product product);
	}

	private OnProductAdapterListener listener;

	public ProductAdapter(Context context, List<Product> data, OnProductAdapterListener listener) {
		super(context, data, R.layout.cell_product, R.id.product_name);
		this.listener = listener;
	}

	@Override
	String getName(Product product) {
		return product.getName();
	}

	@Override
	void clicked(Product product) {
		if (listener != null) {
			// A null listener makes taps do nothing.
			listener.productClicked(product);
		}
	}
}
