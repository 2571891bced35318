package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.CourseType;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Course types of the marketing college; a tap on a row hands its type to the listener.
 */
public class MarketCourseAdapter extends BaseAdapter {

	public interface OnMarketSelectionListener {
		void selectMarket(CourseType courseType);
	}

	private Context context;
	private List<CourseType> data;
	private OnMarketSelectionListener listener;

	public MarketCourseAdapter(Context context, List<CourseType> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public void setOnMasterySelectionListener(OnMarketSelectionListener listener) {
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
			v = LayoutInflater.from(context).inflate(R.layout.cell_simple_species, parent, false);
		}
		final CourseType courseType = data.get(p);
		((TextView) v.findViewById(R.id.species_name)).setText(courseType.getName());
		// Set on every bind so a recycled row reports the item of its current position.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.selectMarket(courseType);
				}
			}
		});
		return v;
	}
}
