/*
 * Shows Species names in rows with one highlighted selection. A click stores the species, notifies
 * the listener, then refreshes the list. Each bind inflates a fresh row. With isSecondList true,
 * every row is drawn with the selected background whatever selectedSpecies holds; otherwise only
 * the matching instance is highlighted.
 */
package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syronix.models.Species;
import com.syronix.nongcaibao.R;

import java.util.List;

public class SimpleSpeciesAdapter extends BaseAdapter {

	private Context context;
	private List<Species> data;

	/**
	 * Defaults to false, so rows show per-item selection until a caller opts in.
	 */
	private Boolean isSecondList = false;

	public Boolean getIsSecondList() {
		return isSecondList;
	}

	public void setIsSecondList(Boolean isSecondList) {
		this.isSecondList = isSecondList;
	}

	private Species selectedSpecies;

	public void setSelectedSpecies(Species selectedSpecies) {
		this.selectedSpecies = selectedSpecies;
	}

	public SimpleSpeciesAdapter(Context context, List<Species> data) {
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
		View view = inflater.inflate(R.layout.cell_simple_species, parent,
				false);
		final Species species = data.get(p);
		TextView titleView = (TextView) view.findViewById(R.id.species_name);
		titleView.setText(species.getName());
		if (isSecondList) {
			view.setBackgroundResource(com.syronix.uishare.R.drawable.list_view_bk_selection);
		} else {
			// Identity check, so a Species equal in content but a different object does not match.
			if (selectedSpecies == species) {
				view.setBackgroundResource(com.syronix.uishare.R.drawable.list_view_bk_selection);
			} else {
				view.setBackgroundResource(com.syronix.uishare.R.drawable.list_view_bk);
			}
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Updated before the listener runs, so the listener sees the new selection and the
				// redraw that follows shows it.
				selectedSpecies = species;
				if (listener != null) {
					listener.selected(selectedSpecies);
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	public interface OnItemSelectionlistener {
		public void selected(Species species);
	}

	/**
	 * Optional; when null, a click still moves the highlight.
	 */
	private OnItemSelectionlistener listener;

	public void setOnItemSelectionlistener(
			OnItemSelectionlistener onItemselectionlistener) {
		this.listener = onItemselectionlistener;
	}

}
