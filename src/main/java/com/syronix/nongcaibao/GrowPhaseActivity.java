/*
 * Hosts GrowPhaseSelectionFragment and passes it the species id and name from the launching
 * intent.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.syronix.fragments.GrowPhaseSelectionFragment;

public class GrowPhaseActivity extends BaseFragmentActivity {
	private GrowPhaseSelectionFragment fragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionStyle();
		setContentView(R.layout.activity_fragment_container);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragment = (GrowPhaseSelectionFragment) fragmentManager
				.findFragmentById(R.id.detail_fragment);
		// The fragment manager restores the fragment together with its arguments after recreation,
		// so arguments are built only for a fresh instance. Missing extras become null values in
		// the bundle.
		if (fragment == null) {
			fragment = new GrowPhaseSelectionFragment();
			Bundle args = new Bundle();
			args.putString("speciesId",getIntent().getStringExtra("speciesId"));
			args.putString("speciesName",getIntent().getStringExtra("speciesName"));
			fragment.setArguments(args);
			fragmentManager.beginTransaction()
					.add(R.id.detail_fragment, fragment).commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
