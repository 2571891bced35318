/*
 * Hosts a MyStoreFragment and asks it to reload its data whenever any started activity returns,
 * whatever the request or result code.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;

import com.syronix.fragments.MyStoreFragment;

/**
 * 我的收藏：承载 MyStoreFragment，从咨询详情返回后刷新列表。
 */
public class MyStoreActivity extends BaseFragmentActivity {
	private MyStoreFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the result callback.
		fragment = hostFragment(new MyStoreFragment());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.updateDataSource();
	}
}
