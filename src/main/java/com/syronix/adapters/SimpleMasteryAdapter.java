/*
 * Shows each Mastery name in a row, highlights the selected one, and reports clicks through
 * OnMasterySelectionListener. Each bind inflates a new row instead of reusing the recycled view. A
 * click stores the mastery, notifies the listener, then refreshes the list so the highlight moves
 * to the clicked row.
 */
package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.Mastery;
import com.syronix.nongcaibao.R;

import java.util.List;

public class SimpleMasteryAdapter extends BaseAdapter {

	private Context context;
	private List<Mastery> data;
	private Mastery selectedMastery;

	public void setSelectedMastery(Mastery selectedMastery) {
		this.selectedMastery = selectedMastery;
	}

	public SimpleMasteryAdapter(Context context, List<Mastery> data) {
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.cell_simple_mastery, parent,
				false);
		final Mastery mastery = data.get(p);
		TextView titleView = (TextView) view.findViewById(R.id.mastery_name);
		titleView.setText(mastery.getName());
		// Reference comparison: only the very instance held in the list, or passed to
		// setSelectedMastery, is highlighted.
		if (selectedMastery == mastery) {
			view.setBackgroundResource(com.syronix.uishare.R.drawable.list_view_bk_selection);
		} else {
			view.setBackgroundResource(com.syronix.uishare.R.drawable.list_view_bk);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the listener runs, so the listener and the refresh that follows
				// both see the new selection.
				selectedMastery = mastery;
				if (listener != null) {
					listener.selectMastery(selectedMastery);
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	public interface OnMasterySelectionListener {
		public void selectMastery(Mastery mastery);
	}

	/**
	 * Optional; when null, clicks only move the highlight.
	 */
	private OnMasterySelectionListener listener;

	public void setOnMasterySelectionListener(
			OnMasterySelectionListener onMasterySelectionListener) {
		this.listener = onMasterySelectionListener;
	}

}
