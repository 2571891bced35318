/*
 * Hosts a SearchFragment through hostFragment and adds no behaviour of its own.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.SearchFragment;

/**
 * 搜索专家和咨询：承载 SearchFragment。
 */
public class SearchActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new SearchFragment());
	}
}
