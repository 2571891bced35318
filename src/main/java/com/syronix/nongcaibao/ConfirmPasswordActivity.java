/*
 * Checks the two entries on the main thread, then sends the mobile number and new password to
 * UserLogic through an AsyncTask and judges the reply by comparing its text.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.logics.UserLogic;

/**
 * 重设密码：找回密码验证通过后（extra mobile）输入两次新密码，一致后提交，成功即提示并关闭。
 */
public class ConfirmPasswordActivity extends Activity {
	private EditText newPasswordTextBox;
	private EditText surePasswordTextBox;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_confirm_password);
		((TextView) findViewById(R.id.title_name)).setText(R.string.reset_password);
		findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		newPasswordTextBox = (EditText) findViewById(R.id.new_password_textbox);
		surePasswordTextBox = (EditText) findViewById(R.id.sure_password_textbox);
		findViewById(R.id.confirm_password_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the emptiness checks trim. The equality check and the submitted password
				// use the raw text, so surrounding spaces are kept and must match.
				String newPsw = newPasswordTextBox.getText().toString();
				String surePsw = surePasswordTextBox.getText().toString();
				// 与修改密码相同的检查：先判空，再比较两次输入
				if (newPsw.trim().equals("")) {
					showError(getString(R.string.must_input_new_password));
				} else if (surePsw.trim().equals("")) {
					showError(getString(R.string.must_input_sure_password));
				} else if (!surePsw.equals(newPsw)) {
					showError(getString(R.string.two_password_not_equal));
				} else {
					// getStringExtra gives null when the launching intent has no mobile extra, and
					// that null is passed on.
					new ConfirmPasswordTask().execute(getIntent().getStringExtra("mobile"), newPsw);
				}
			}
		});
	}

	private void showError(String message) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.error)).setMessage(message)
				.setPositiveButton(getString(R.string.ok), null).show();
	}

	class ConfirmPasswordTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Held in the activity field so that onPostExecute can dismiss this same dialog.
			progressDialog = new ProgressDialog(ConfirmPasswordActivity.this);
			progressDialog.setMessage(getString(R.string.reseting_password));
			progressDialog.show();
		}

		/** 返回服务器的原始答复（出错时为异常信息） */
		@Override
		protected String doInBackground(String... params) {
			try {
				return new UserLogic().confirmPassword(params[0], params[1]);
			} catch (Exception e) {
				// A failure turns into its message text, which then fails the success comparison
				// and is shown as the error; that message may be null.
				return e.getMessage();
			}
		}

		/** 答复与 reset_password_success 相同才算成功，其它答复作为错误显示 */
		@Override
		protected void onPostExecute(String reply) {
			progressDialog.dismiss();
			// Calling equals on the resource string means a null reply does not throw and counts
			// as failure.
			if (!getString(R.string.reset_password_success).equals(reply)) {
				showError(reply);
			} else {
				// On success, the reply text itself is the toast message.
				Toast.makeText(ConfirmPasswordActivity.this, reply, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
