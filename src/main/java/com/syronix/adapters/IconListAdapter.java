package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.adapter.share.SimpleCellModel;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Function icons for a GridView: each cell shows the model's image and title resources.
 */
public class IconListAdapter extends BaseAdapter {

	private Context context;
	private List<SimpleCellModel> data;

	public IconListAdapter(Context context, List<SimpleCellModel> data) {
		super();
		this.context = context;
		this.data = data;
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
			v = LayoutInflater.from(context).inflate(R.layout.cell_main_function, parent, false);
		}
		SimpleCellModel item = data.get(p);
		ImageView image = (ImageView) v.findViewById(R.id.image_view);
		TextView title = (TextView) v.findViewById(R.id.title_view);
		image.setImageResource(item.getImgResId());
		title.setText(item.getTitleResId());
		return v;
	}
}
