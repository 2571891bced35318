/*
 * Binds a list of CourseType entries to single-line rows that show each name, and tracks one
 * selected entry. A row click stores its entry as the selection, tells the registered listener,
 * then calls notifyDataSetChanged so every visible row redraws its background. Callers can preset
 * the selection with setSelectedType, or set isSecondList to give every row the selected
 * background.
 */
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

public class PlantCouresAdapter extends BaseAdapter {

	private Context context;
	private List<CourseType> data;
	private CourseType selectedType;
	private Boolean isSecondList = false;

	public Boolean getIsSecondList() {
		return isSecondList;
	}

	public void setIsSecondList(Boolean isSecondList) {
		this.isSecondList = isSecondList;
	}

	public PlantCouresAdapter(Context context, List<CourseType> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public void setSelectedType(CourseType type) {
		this.selectedType = type;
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
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		TextView titleView = null;
		// A recycled row keeps its TextView in its tag, so only newly inflated rows pay for
		// findViewById.
		if (v == null) {
			v = inflater.inflate(R.layout.cell_simple_species, parent, false);
			titleView = (TextView) v.findViewById(R.id.species_name);
			v.setTag(titleView);
		} else {
			titleView = (TextView) v.getTag();
		}
		final CourseType type = data.get(p);
		titleView.setText(type.getName());
		if (isSecondList) {
			v.setBackgroundResource(com.syronix.uishare.R.drawable.list_view_bk_selection);
		} else {
			// Compared by reference: an equal but distinct CourseType instance passed to
			// setSelectedType is not highlighted.
			if (selectedType == type) {
				v.setBackgroundResource(com.syronix.uishare.R.drawable.list_view_bk_selection);
			} else {
				v.setBackgroundResource(com.syronix.uishare.R.drawable.list_view_bk);
			}
		}
		// A new listener is attached on each bind so that a recycled row reports the entry it now
		// shows, not the one it was first inflated for.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedType = type;
				if (listener != null) {
					listener.selected(selectedType);
				}
				// The refresh runs after the listener so the redraw reflects the new selection
				// even if the listener reads the adapter.
				notifyDataSetChanged();
			}
		});
		return v;
	}

	public interface OnItemSelectionlistener {
		public void selected(CourseType type);
	}

	private OnItemSelectionlistener listener;

	public void setOnItemSelectionlistener(
			OnItemSelectionlistener onItemselectionlistener) {
		this.listener = onItemselectionlistener;
	}
}
