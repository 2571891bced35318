package com.syronix.adapters;

import android.content.Context;

import com.syronix.models.CourseType;
import com.syronix.nongcaibao.R;

import java.util.List;

/**
 * Course types of the management college; a tap on a row hands its type to the listener.
 */
public class ManageCourseAdapter extends NameListAdapter<CourseType> {

	public interface OnManageSelectionListener {
		void selectManage(CourseType courseType);
	}

	private OnManageSelectionListener listener;

	public ManageCourseAdapter(Context context, List<CourseType> data) {
		super(context, data, R.layout.cell_simple_species, R.id.species_name);
	}

	public void setOnManageSelectionListener(OnManageSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	String getName(CourseType courseType) {
		return courseType.getName();
	}

	@Override
	void clicked(CourseType courseType) {
		if (listener != null) {
			listener.selectManage(courseType);
		}
	}
}
