/*
 * Binds SimpleCellModel items to cell_main_function cells, reusing a recycled cell when the grid
 * supplies one and setting its icon and caption from resource ids held in the model.
 */
package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.adapter.share.SimpleCellModel;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Function icons for a GridView: each cell shows the model's image and title resources.
 */
public class IconListAdapter extends DataAdapter<SimpleCellModel> {

	public IconListAdapter(Context context, List<SimpleCellModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		// Only a missing view is inflated; a recycled one already has both children and just gets
		// new values below.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.cell_main_function, parent, false);
		}
		SimpleCellModel item = data.get(p);
		ImageView image = (ImageView) v.findViewById(R.id.image_view);
		TextView title = (TextView) v.findViewById(R.id.title_view);
		image.setImageResource(item.getImgResId());
		// setText with an int looks the id up as a string resource, so getTitleResId must name a
		// string resource or the lookup throws.
		title.setText(item.getTitleResId());
		return v;
	}
}
