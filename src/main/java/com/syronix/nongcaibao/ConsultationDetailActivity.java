/*
 * Hosts the consultation detail fragment and hands it every activity result with its request code
 * and data, so the fragment decides what to refresh.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;

import com.syronix.fragments.FConsultationDetail;

/**
 * 咨询详情：承载 FConsultationDetail，extras id、name、from 作为参数；追问和登录的结果交给它刷新。
 */
public class ConsultationDetailActivity extends BaseFragmentActivity {
	private FConsultationDetail fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = hostFragment(new FConsultationDetail());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.handleActivityResult(requestCode, resultCode, data);
	}
}
