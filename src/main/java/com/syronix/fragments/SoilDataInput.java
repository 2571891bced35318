/*
 * Shows a form whose button opens FertilizeSolutionActivity, passing on the species and
 * growth-phase ids and names from the arguments this fragment was created with.
 */
package com.syronix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syronix.fragment.share.BaseFragment;
import com.syronix.nongcaibao.FertilizeSolutionActivity;
import com.syronix.nongcaibao.R;

public class SoilDataInput extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_soil_data_input,
				container, false);

		Button fetchFertilizeSolutionButton = (Button) view
				.findViewById(R.id.fetch_fertilize_solution_button);
		fetchFertilizeSolutionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SoilDataInput.this.getActivity(),
						FertilizeSolutionActivity.class);
				
				// The fragment must have been given arguments, because the bundle is read without
				// a null check. A missing key is passed on as a null extra.
				Bundle bundle = SoilDataInput.this.getArguments();
				
				intent.putExtra("speciesId", bundle.getString("speciesId"));
				intent.putExtra("speciesName", bundle.getString("speciesName"));
				intent.putExtra("growPhaseId", bundle.getString("growPhaseId"));
				intent.putExtra("growPhaseName", bundle.getString("growPhaseName"));
				
				SoilDataInput.this.getActivity().startActivity(intent);
			}
		});

		return view;
	}
}
