/*
 * Hosts a ProductFragment through hostFragment; the activity itself adds no logic.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.ProductFragment;

/**
 * 选择品种：承载 ProductFragment，它读 extra pid，选中后回到 AgrNewsActivity。
 */
public class ProductActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new ProductFragment());
	}
}
