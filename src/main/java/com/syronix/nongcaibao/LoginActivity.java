/*
 * Hosts the Login fragment, giving it the register and password-recovery screens to open, and
 * passes every activity result on to that fragment.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;

import com.syronix.fragment.share.Login;

/**
 * 登录：承载 Login（注册页 RegisterActivity，找回密码页 SeekPasswordActivity），extra "from" 作为参数传入（缺省为农户登录）。
 */
public class LoginActivity extends BaseFragmentActivity {
	private Login fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that onActivityResult can forward results to the fragment.
		fragment = hostFragment(new Login(RegisterActivity.class, SeekPasswordActivity.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.handleActivityResult(requestCode, resultCode, data);
	}
}
