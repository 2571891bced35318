/*
 * Hosts the question form fragment and acts as its listener, so the fragment can ask for the login
 * page; every activity result is passed back to the fragment.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;

import com.syronix.fragment.share.ApplyConsultation;

/**
 * 提问、追问：承载 ApplyConsultation，extras from、expertId、id 作为参数。
 * 没有登录时它请本页打开登录页；相册、拍照和登录的结果交给它处理。
 */
public class ApplyConsultationActivity extends BaseFragmentActivity implements ApplyConsultation.OnApplyConsultationListener {
	private ApplyConsultation fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = hostFragment(new ApplyConsultation());
	}

	@Override
	public void navigateToLogin() {
		// Uses the fragment's own ACTION_LOGIN as the request code, so handleActivityResult can
		// tell the login result apart from the picture results.
		startActivityForResult(new Intent(this, LoginActivity.class), ApplyConsultation.ACTION_LOGIN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.handleActivityResult(requestCode, resultCode, data);
	}
}
