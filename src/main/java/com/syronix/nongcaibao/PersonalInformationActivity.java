/*
 * Hosts a PersonalInformationFragment and forwards every activity result to its
 * handleActivityResult with the request code, result code and data.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;

import com.syronix.fragments.PersonalInformationFragment;

/**
 * 个人信息：承载 PersonalInformationFragment，相册、拍照和裁剪的结果交给它处理。
 */
public class PersonalInformationActivity extends BaseFragmentActivity {
	private PersonalInformationFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = hostFragment(new PersonalInformationFragment());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Called for every result, including cancelled ones and ones with null data, so the
		// fragment must handle both.
		fragment.handleActivityResult(requestCode, resultCode, data);
	}
}
