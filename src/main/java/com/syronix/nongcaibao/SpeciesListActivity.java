/*
 * Hosts a SpeciesList fragment through hostFragment and adds no behaviour of its own.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.SpeciesList;

/**
 * 作物列表：承载 SpeciesList，选中后打开生育期选择。
 */
public class SpeciesListActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new SpeciesList());
	}
}
