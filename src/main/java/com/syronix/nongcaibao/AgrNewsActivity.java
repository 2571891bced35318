/*
 * Hosts the market-news fragment and funnels every result into its handleActivityResult, both from
 * pages it started and from re-delivered intents.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syronix.fragments.AgrNewsFragment;

/**
 * 农产品行情：承载 AgrNewsFragment。时间、省份、品种、市场选择页的结果交给它；
 * 品种页（ProductFragment）以 CLEAR_TOP|SINGLE_TOP 回到本页时，选中的品种经 onNewIntent 交给它。
 */
public class AgrNewsActivity extends BaseFragmentActivity {
	private AgrNewsFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = hostFragment(new AgrNewsFragment());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the new extras rather than
		// the ones that first launched this page.
		setIntent(intent);
		// A re-delivered intent carries no request code, so it is always passed as REQUEST_PRODUCT
		// with RESULT_OK, whatever it contains.
		fragment.handleActivityResult(AgrNewsFragment.REQUEST_PRODUCT, Activity.RESULT_OK, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.handleActivityResult(requestCode, resultCode, data);
	}
}
