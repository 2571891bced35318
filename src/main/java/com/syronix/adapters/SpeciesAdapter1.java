/*
 * Renders each top-level Species as a row with its name and a nested GridView of its children's
 * names. getData turns the children into one map per child under the key title, and a
 * SimpleAdapter binds those maps into the grid cells. A grid cell click maps its position back to
 * the same child list and passes that Species to the optional listener. Each getView inflates a
 * new row and builds a new inner adapter.
 */
package com.syronix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syronix.models.Species;
import com.syronix.nongcaibao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeciesAdapter1 extends BaseAdapter {

	private Context context;
	private List<Species> data;

	public SpeciesAdapter1(Context context, List<Species> data) {
		super();
		this.context = context;
		this.data = data;
	}

	private OnSpeciesAdapter1Listener onSpeciesAdapter1Listener;
	public OnSpeciesAdapter1Listener getOnSpeciesAdapter1Listener() {
		return onSpeciesAdapter1Listener;
	}

	public void setOnSpeciesAdapter1Listener(OnSpeciesAdapter1Listener onSpeciesAdapter1Listener) {
		this.onSpeciesAdapter1Listener = onSpeciesAdapter1Listener;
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
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.cell_species_1, parent, false);
		final Species item = data.get(p);
		
		TextView titleView = (TextView) view.findViewById(R.id.title_view);
		GridView subSpeciesView = (GridView) view.findViewById(R.id.sub_species_view);
		titleView.setText(item.getName());
		// SimpleAdapter pairs keys with ids by index up to the id array's length, so only title is
		// bound, and info and time are never read.
		String[] strings = { "title", "info", "time" };
		int[] ids = { R.id.title_view };
		SimpleAdapter simpleAdapter = new SimpleAdapter(context,
				getData(item), R.layout.cell_species_sub_item, strings,
				ids);
		subSpeciesView.setAdapter(simpleAdapter);
		subSpeciesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
					long id) {
				// Without a listener the click is dropped.
				if (onSpeciesAdapter1Listener != null) {
					// Grid positions match child indices because getData adds one map per child in
					// list order; for children A, B, C, a click at position 2 yields C.
					List<Species> children = item.getChildren();
					onSpeciesAdapter1Listener.speciesItemClicked(children.get(position));
				}
			}
		});
		return view;
	}

	private List<HashMap<String, Object>> getData(Species item) {
		List<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
		// Null children give an empty list, so the grid has no cells and its click handler cannot
		// fire.
		if (item.getChildren() != null) {
			for (Species subSpe : item.getChildren()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("title", subSpe.getName());
				dataList.add(map);
			}
		}
		return dataList;
	}
	
	
	public interface OnSpeciesAdapter1Listener{
		public void speciesItemClicked(Species species);
	}
}
