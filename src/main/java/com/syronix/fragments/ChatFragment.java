/*
 * Fragment whose whole view is a static inflated layout; it keeps no state and wires no listeners.
 */
package com.syronix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.nongcaibao.R;

/**
 * “聊”标签页：HomeTabsActivity 选中时启动外部聊天应用或提供下载，本页只占位。
 */
public class ChatFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_chat, container, false);
	}
}
