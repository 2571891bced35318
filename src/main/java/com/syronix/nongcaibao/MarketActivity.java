/*
 * Hosts a MarketFragment through hostFragment and adds no behaviour of its own; the fragment does
 * the reading and returning.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.MarketFragment;

/**
 * 选择市场：承载 MarketFragment，它读 extra provinceId 并返回 marketId、marketName。
 */
public class MarketActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new MarketFragment());
	}
}
