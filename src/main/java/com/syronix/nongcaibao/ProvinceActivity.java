/*
 * Hosts a ProvinceCityFragment through hostFragment; the activity reads no extras and sets no
 * result itself.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.ProvinceCityFragment;

/**
 * 选择省份：承载 ProvinceCityFragment，它读 extra currentProvince 并返回 id、name。
 */
public class ProvinceActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new ProvinceCityFragment());
	}
}
