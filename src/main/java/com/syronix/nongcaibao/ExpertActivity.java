/*
 * Hosts the ExpertList fragment in the shared container and reuses the instance the fragment
 * manager restores after recreation, rather than adding a second one. Back presses are routed
 * through doBack to the fragment, and resume and pause are reported to the Umeng analytics agent.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.syronix.fragments.ExpertList;
import com.umeng.analytics.MobclickAgent;

public class ExpertActivity extends BaseFragmentActivity  implements BaseFragmentActivity.OnBackPressedListener{
	ExpertList fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		setOnBackPressedListener(this);
		FragmentManager fragmentManager = getSupportFragmentManager();

		fragment = (ExpertList) fragmentManager.findFragmentById(R.id.detail_fragment);
		
		if (fragment == null){
			fragment = new ExpertList();
			fragmentManager.beginTransaction()
				.add(R.id.detail_fragment, fragment)
				.commit();		
		}	
	}

	@Override
	public Boolean doBack() {
		// Both branches of onCreate assign fragment, so the delegation has a target here.
		return fragment.doBack();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
