/*
 * Hosts the FertilizeSolution fragment and forwards the species and growth-phase ids and names it
 * received as intent extras into the fragment's arguments.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.syronix.fragments.FertilizeSolution;

public class FertilizeSolutionActivity extends BaseFragmentActivity{
	
	private FertilizeSolution fragment;
	
	// 设置顶部条样式，加载布局，获取fragment管理器，获取fragment，如果为空->创建并加到管理器
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionStyle();
		setContentView(R.layout.activity_fragment_container);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragment = (FertilizeSolution) fragmentManager.findFragmentById(R.id.detail_fragment);
		// Arguments are set only when the fragment is new; after recreation, the restored fragment
		// keeps the arguments it was created with.
		if (fragment == null) {
			// 创建
			fragment = new FertilizeSolution();
			Bundle args = new Bundle();
			// 设置参数：品种id，品种名称，生育期id，生育期名称
			args.putString("speciesId", getIntent().getStringExtra("speciesId"));
			args.putString("speciesName", getIntent().getStringExtra("speciesName"));
			args.putString("growPhaseId", getIntent().getStringExtra("growPhaseId"));
			args.putString("growPhaseName", getIntent().getStringExtra("growPhaseName"));
			fragment.setArguments(args);
			fragmentManager
				.beginTransaction()
				.add(R.id.detail_fragment, fragment)
				.commit();
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calling super lets the support FragmentActivity pass results on to the fragments that
		// started the request.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
