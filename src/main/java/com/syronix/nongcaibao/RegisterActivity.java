/*
 * Hosts a RegisterFragment through hostFragment; the activity itself adds no further logic.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;

import com.syronix.fragments.RegisterFragment;

/**
 * 注册：承载 RegisterFragment，注册并登录成功后由它返回 RESULT_OK。
 */
public class RegisterActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new RegisterFragment());
	}
}
