/*
 * Hosts a MarketInfoFragment through hostFragment; the activity itself holds no state or logic.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.MarketInfoFragment;

/**
 * 市场详情：承载 MarketInfoFragment，它读 extra marketId。
 */
public class MarketInfoActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new MarketInfoFragment());
	}
}
