/*
 * Hosts the change-password fragment with the launching extras as its arguments. It keeps no
 * reference and forwards no results.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.ChangePasswordFragment;

/**
 * 修改密码：承载 ChangePasswordFragment。
 */
public class ChangePasswordActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new ChangePasswordFragment());
	}
}
