/*
 * Hosts the course search fragment and tells it when a started page returns.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;

import com.syronix.fragments.CourseSearchFragment;

/**
 * 课程搜索：承载 CourseSearchFragment，课程详情的结果交给它。
 */
public class CourseSearchActivity extends BaseFragmentActivity {
	private CourseSearchFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = hostFragment(new CourseSearchFragment());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request and result codes reach the fragment; the returned data intent is
		// dropped here.
		fragment.onHandleActivity(requestCode, resultCode);
	}
}
