/*
 * Hosts a PTypeFragment through hostFragment; the activity adds no logic beyond that.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.PTypeFragment;

/**
 * 选择品种大类：承载 PTypeFragment。
 */
public class PTypeActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new PTypeFragment());
	}
}
