/*
 * Shows the test result and fertilizing description for the species and grow phase passed in the
 * arguments.
 */
package com.syronix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syronix.nongcaibao.R;

/**
 * 检测结果及施肥配方
 *
 */
public class FertilizeSolution extends com.syronix.fragment.share.BaseFragment {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_solution, container, false);
		TextView descriptionView = (TextView) view.findViewById(R.id.description_view);
		// The format resource receives speciesName, then growPhaseName, then a fixed third string,
		// in that order.
		descriptionView.setText(String.format(getResources().getString(R.string.fertilization_resultion_desc),
				getArguments().getString("speciesName"),
				getArguments().getString("growPhaseName"),
				"\ufffd\ufffd\u04b6"));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
