/*
 * Hosts a SeekPasswordFragment through hostFragment; the activity itself holds no state or logic.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.SeekPasswordFragment;

/**
 * 找回密码：承载 SeekPasswordFragment，验证码通过后它打开 ConfirmPasswordActivity。
 */
public class SeekPasswordActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new SeekPasswordFragment());
	}
}
