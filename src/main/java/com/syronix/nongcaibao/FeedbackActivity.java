/*
 * Hosts the feedback fragment with the launching extras as its arguments. It keeps no reference
 * and forwards no results.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragment.share.FragmentFeedback;

/**
 * 意见反馈：承载 FragmentFeedback，保存成功后它关闭本页。
 */
public class FeedbackActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new FragmentFeedback());
	}
}
