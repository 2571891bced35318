/*
 * Hosts the diagnosis room fragment and keeps a reference to it so it can be refreshed.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;

import com.syronix.fragments.DiagnoseRoom;

/**
 * 专家诊室：承载 DiagnoseRoom，extras id、name 作为参数；从咨询、详情或登录返回后刷新列表。
 */
public class DiagnoseRoomActivity extends BaseFragmentActivity {
	private DiagnoseRoom fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = hostFragment(new DiagnoseRoom());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes on every result, whatever the request code, even when the user cancelled.
		fragment.updateDataSource();
	}
}
