/*
 * Fragment that only inflates a static layout as its view, with no state or listeners of its own.
 */
package com.syronix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.nongcaibao.R;

/**
 * “卖”标签页：功能正在完善，HomeTabsActivity 选中时提示“敬请期待”。
 */
public class SellFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		return inflater.inflate(R.layout.fragment_chat, container, false);
	}
}
