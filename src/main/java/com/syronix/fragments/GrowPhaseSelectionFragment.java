/*
 * Loads the grow-phase list in a background task, shows the titles in a grid, and on a tap opens
 * SoilDataInputActivity with the species id and name from this fragment's arguments plus the
 * tapped phase's id and title. growPhaseData, set in onPostExecute, is the list the click listener
 * indexes into, so the grid only becomes clickable after the load finishes.
 */
package com.syronix.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.syronix.logics.DictionaryLogic;
import com.syronix.models.DictionaryData;
import com.syronix.nongcaibao.R;
import com.syronix.nongcaibao.SoilDataInputActivity;

import java.util.List;

public class GrowPhaseSelectionFragment extends com.syronix.fragment.share.BaseFragment {
	private GridView gridView;
	private ProgressDialog progressDialog;
	private List<DictionaryData> growPhaseData;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_grow_phase_selection, container, false);
		gridView = (GridView) view.findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions match growPhaseData indices, since the title array is built in
				// list order and growPhaseData is assigned before the adapter is set.
				DictionaryData data = growPhaseData.get(position);
				Intent intent = new Intent(getActivity(), SoilDataInputActivity.class);
				Bundle bundle = getArguments();
				intent.putExtra("speciesId", bundle.getString("speciesId"));
				intent.putExtra("speciesName", bundle.getString("speciesName"));
				intent.putExtra("growPhaseId", data.getId());
				intent.putExtra("growPhaseName", data.getTitle());

				startActivity(intent);
			}
		});

		DictionaryOperationTask task = new DictionaryOperationTask();
		// The argument is ignored; doInBackground takes no input from params.
		task.execute("");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	class DictionaryOperationTask extends AsyncTask<String, android.R.integer, List<DictionaryData>> {
		@Override
		protected List<DictionaryData> doInBackground(String... params) {
			// Stays null when the fetch throws; onPostExecute then returns early and the grid
			// stays empty.
			List<DictionaryData> result = null;
			try {
				DictionaryLogic logic = new DictionaryLogic();
				result = logic.getGrowPhases();
			} catch (Exception e) {
				showErrorMessage(getResources().getString(R.string.failed_fetch_grow_data), e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(List<DictionaryData> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// the error has already been reported in doInBackground
			if (result == null) {
				return;
			}
			int n = result.size();
			growPhaseData = result;
			String[] growPhaseTitles = new String[n];

			for (int i = 0; i < result.size(); ++i) {
				DictionaryData phase = result.get(i);
				growPhaseTitles[i] = phase.getTitle();
			}

			// Each cell inflates cell_grow_phase and puts one title into its title_view; an empty
			// list gives an empty grid.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.cell_grow_phase, R.id.title_view, growPhaseTitles);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			// Shown before the fetch and dismissed in onPostExecute, on success and failure alike.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.fetching_grow_data));
			progressDialog.show();
			super.onPreExecute();
		}
	}
}
