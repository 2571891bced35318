/*
 * Shows an entry panel; a tap anywhere on it opens SpeciesListActivity with no extras.
 */
package com.syronix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syronix.fragment.share.BaseFragment;
import com.syronix.nongcaibao.R;
import com.syronix.nongcaibao.SpeciesListActivity;

public class TestSoilAndLeaf extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_test_soil_leaf,
				container, false);
		
		LinearLayout testSoilLeaf = (LinearLayout)view.findViewById(R.id.test_soil_leaf_container);
		// Marked clickable so that the whole container, not just a child view, answers taps with
		// the listener below.
		testSoilLeaf.setClickable(true);
		testSoilLeaf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestSoilAndLeaf.this.getActivity(), SpeciesListActivity.class);
				TestSoilAndLeaf.this.getActivity().startActivity(intent);				
			}
		});

		return view;
	}

}
