/*
 * Loads the species list once for each view. onCreateView starts SpeciesOperationTask: its
 * onPreExecute shows a progress dialog, doInBackground fetches through SpeciesLogic, and
 * onPostExecute dismisses the dialog and builds a fresh SpeciesAdapter1 over the result. Tapping a
 * species opens GrowPhaseActivity with that species' id and name.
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
import android.widget.ListView;

import com.syronix.adapters.SpeciesAdapter1;
import com.syronix.fragment.share.BaseFragment;
import com.syronix.logics.SpeciesLogic;
import com.syronix.models.Species;
import com.syronix.nongcaibao.GrowPhaseActivity;
import com.syronix.nongcaibao.R;

import java.util.List;

public class SpeciesList extends BaseFragment {
	
	private ListView speciesListView;
	private ProgressDialog progressDialog;
	/**
	 * Kept so onDestroyView can cancel the load this view started.
	 */
	private SpeciesOperationTask task;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_species, container, false);
		
		speciesListView = (ListView)view.findViewById(R.id.speciesGrid);

		task = new SpeciesOperationTask();
		// doInBackground does not read the empty-string argument.
		task.execute("");

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// A load still running when the view goes is cancelled, and its dialog closed with it.
		task.cancel(true);
		progressDialog.dismiss();
		super.onDestroyView();
	}
	
	class SpeciesOperationTask extends AsyncTask<String, android.R.integer, List<Species>> {

		@Override
		protected List<Species> doInBackground(String... params) {
			// On failure the error is shown and null is returned; onPostExecute still builds the
			// adapter from that null.
			List<Species> species = null;
			try {
				SpeciesLogic logic = new SpeciesLogic();
				species = logic.getSpecies();
			} catch (Exception ex) {
				showErrorMessage(getResources().getString(R.string.failed_fetch_species_category), ex);
			}
			return species;
		}

		@Override
		protected void onPostExecute(List<Species> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
		
			// A new adapter and listener are created for each load rather than refilling an
			// existing one.
			SpeciesAdapter1 adapter = new SpeciesAdapter1(getActivity(), result);
        	adapter.setOnSpeciesAdapter1Listener(new SpeciesAdapter1.OnSpeciesAdapter1Listener() {
				
				@Override
				public void speciesItemClicked(Species item) {
					Intent intent = new Intent(SpeciesList.this.getActivity(), GrowPhaseActivity.class);
					// The tapped species' id and name go to GrowPhaseActivity as extras.
					intent.putExtra("speciesId", item.getId());
					intent.putExtra("speciesName", item.getName());
					SpeciesList.this.startActivity(intent);
				}
			});
        	speciesListView.setAdapter(adapter);
        	adapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SpeciesList.this.getActivity());
			progressDialog.setMessage(getResources()
					.getString(R.string.fetching_species_category));
			progressDialog.show();
			super.onPreExecute();
		}
	}
}
