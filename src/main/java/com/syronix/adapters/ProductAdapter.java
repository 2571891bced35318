package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.Product;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Products by name; a tap on a row hands its Product to the listener.
 */
public class ProductAdapter extends BaseAdapter {

	public interface OnProductAdapterListener {
		void productClicked(Product product);
	}

	private Context context;
	private List<Product> data;
	private OnProductAdapterListener listener;

	public ProductAdapter(Context context, List<Product> data, OnProductAdapterListener listener) {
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
		final Product product = data.get(p);
		((TextView) v.findViewById(R.id.product_name)).setText(product.getName());
		// Set on every bind so a recycled row reports the item of its current position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.productClicked(product);
				}
			}
		});
		return v;
	}
}
