package com.syronix.adapters;

import android.content.Context;

import com.syronix.models.CourseType;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Course types of the marketing college; a tap on a row hands its type to the listener.
 */
public class MarketCourseAdapter extends NameListAdapter<CourseType> {

	public interface OnMarketSelectionListener {
		void selectMarket(CourseType courseType);
	}

	private OnMarketSelectionListener listener;

	public MarketCourseAdapter(Context context, List<CourseType> data) {
		super(context, data, R.layout.cell_simple_species, R.id.species_name);
	}

	public void setOnMarketSelectionListener(OnMarketSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	String getName(CourseType courseType) {
		return courseType.getName();
	}

	@Override
	void clicked(CourseType courseType) {
		if (listener != null) {
			listener.selectMarket(courseType);
		}
	}
}
