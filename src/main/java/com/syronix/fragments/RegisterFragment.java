/*
 * A registration form that validates input, requests an SMS validate code for a mobile number,
 * submits the account and then tries to log in with it. The fetch button starts ValidateCodeTask.
 * On success a Timer ticks once a second into intervalHandler, which shows the countdown held in
 * second on the button until it reaches zero. RegiesterTask sends the form through UserLogic and,
 * on success, ends the activity with RESULT_OK. Both tasks share progressDialog, which is created
 * in onPreExecute and dismissed in onPostExecute.
 */
package com.syronix.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syronix.fragment.share.BaseFragment;
import com.syronix.logics.UserLogic;
import com.syronix.models.Register;
import com.syronix.uishare.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterFragment extends BaseFragment {
	private TextView mTitleTextView;
	private ImageButton mBtnBack;
	
	private EditText userNameTextBox;
	private EditText passwordTextBox;
	private EditText mobileTextBox;
	private EditText validateCodeTextBox;

	private Button fetchValidateCodeButton;
	private Button regiesterButton;

	private ProgressDialog progressDialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
	 * the main thread. This lets ticks from the timer thread update the button here.
	 */
	private Handler intervalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int interval = msg.getData().getInt("interval");
			// At zero or below, the label returns to its original text and the timer stops.
			// Starting from 90, the labels run from 90 down to 1, and the tick carrying 0 restores
			// the label.
			if (interval <= 0) {
				fetchValidateCodeButton.setText(getResources().getString(
						R.string.fetch_validate_code));
				timer.cancel();
			} else {
				fetchValidateCodeButton.setText("等待" + String.valueOf(interval)
						+ "秒");
			}
		}
	};

	/**
	 * Replaced after each successful code fetch and cancelled in onDestroy.
	 */
	Timer timer = new Timer();

	/**
	 * Seconds left before another code may be requested, where 0 or less means a request is
	 * allowed. The timer thread decrements it and the fetch click handler reads it.
	 */
	int second = 0;
	TimerTask task = createIntervalTask();

	// Counts down the seconds until a new validate code may be requested
	private TimerTask createIntervalTask() {
		return new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				Bundle data = new Bundle();
				// The current value is sent before it is decremented, so the first tick, at delay
				// 0, shows the full count.
				data.putInt("interval", second);
				message.setData(data);
				intervalHandler.sendMessage(message);
				// After the tick carrying 0, second ends at -1, which the fetch button also treats
				// as allowed.
				second--;
			}
		};
	}

	String vcode;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layout and view ids come from the nongcaibao R class, while strings and colors use the
		// imported uishare R.
		View view = inflater.inflate(com.syronix.nongcaibao.R.layout.fragment_regiester, container, false);

		mTitleTextView = (TextView) view.findViewById(com.syronix.nongcaibao.R.id.title_name);
		mTitleTextView.setText(this.getResources().getString(R.string.register));
		
		mBtnBack = (ImageButton) view.findViewById(com.syronix.nongcaibao.R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		userNameTextBox = (EditText) view.findViewById(com.syronix.nongcaibao.R.id.user_name_textbox);
		passwordTextBox = (EditText) view.findViewById(com.syronix.nongcaibao.R.id.password_textbox);
		mobileTextBox = (EditText) view.findViewById(com.syronix.nongcaibao.R.id.mobile_textbox);
		validateCodeTextBox = (EditText) view
				.findViewById(com.syronix.nongcaibao.R.id.validate_code_textbox);

		fetchValidateCodeButton = (Button) view
				.findViewById(com.syronix.nongcaibao.R.id.fetch_validate_code_button);
		regiesterButton = (Button) view.findViewById(com.syronix.nongcaibao.R.id.register_button);

		userNameTextBox.setHintTextColor(getResources().getColor(
				R.color.hint_color));
		mobileTextBox.setHintTextColor(getResources().getColor(
				R.color.hint_color));
		// Html.fromHtml turns the small tag into styled text, so the hint renders smaller than
		// typed input.
		userNameTextBox.setHint(Html.fromHtml("<small>"
				+ getResources().getString(R.string.input_name_to_resevation)
				+ "</small>"));
		mobileTextBox.setHint(Html
				.fromHtml("<small>"
						+ getResources().getString(
								R.string.input_mobile_fetch_validcode)
						+ "</small>"));

		fetchValidateCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps while the countdown is still running.
				if (second > 0)
					return;

				String mobile = mobileTextBox.getText().toString();
				// A blank number stops here. A non-blank one must match the pattern: an optional
				// 0, 86 or 17951 prefix, then an 11-digit number whose leading three digits fall
				// in the listed groups.
				if (mobile.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(
							R.string.must_input_mobile), null);
					return;
				} else if (!mobile
						.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
					showErrorMessage(getResources().getString(
							com.syronix.nongcaibao.R.string.input_right_mobile), null);
					return;
				}

				ValidateCodeTask task = new ValidateCodeTask();
				task.execute(mobile);
			}
		});

		regiesterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = userNameTextBox.getText().toString();
				String password = passwordTextBox.getText().toString();
				String mobile = mobileTextBox.getText().toString();
				String validateCode = validateCodeTextBox.getText().toString();

				// Fields are checked in the order name, password, mobile, code, and only the first
				// blank one is reported; the mobile pattern is not rechecked here.
				if (userName.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(
							com.syronix.nongcaibao.R.string.must_input_user_name), null);
					return;
				}

				if (password.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(
							com.syronix.nongcaibao.R.string.must_input_password), null);
					return;
				}

				if (mobile.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(
							R.string.must_input_mobile), null);
					return;
				}

				if (validateCode.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(
							R.string.must_input_validate_code), null);
					return;
				}

				RegiesterTask task = new RegiesterTask();
				task.execute(userName, password, mobile, validateCode);
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		// Stops the countdown so that no tick reaches intervalHandler after the fragment is
		// destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	// 获取短信验证码
	class ValidateCodeTask extends AsyncTask<String, android.R.integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean result = false;

			UserLogic userLogic = new UserLogic();
			try {
				// The returned code is stored in vcode, and any exception marks the request as
				// failed.
				vcode = userLogic.getValidateCode(params[0], 1);
				result = true;

			} catch (Exception e) {
				showErrorMessage(e);
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			if (result) {
				// The countdown starts at 90 only after the code request succeeded, so a failed
				// request leaves the button usable at once.
				second = 90;
				// A cancelled Timer or an already scheduled TimerTask cannot be reused
				if (timer != null)
					timer.cancel();
				timer = new Timer();
				task = createIntervalTask();
				// The first tick runs immediately, then one runs every 1000 ms.
				timer.scheduleAtFixedRate(task, 0, 1000);
			}

			// Dismissed whether or not the fetch succeeded.
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(
					R.string.fetching_validate_code));
			progressDialog.show();
			super.onPreExecute();
		}
	}

	class RegiesterTask extends AsyncTask<String, android.R.integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean result = false;

			UserLogic userLogic = new UserLogic();

			try {
				Register register = new Register();
				register.setUserName(params[0]);
				register.setPassword(params[1]);
				register.setMobile(params[2]);
				register.setValidateCode(params[3]);

				// A failed registration throws here and skips the login below.
				userLogic.register(register);

				// 注册成功后尝试登录
				try {
					userLogic.login(register.getMobile(),
							register.getPassword(), true); // 自动登陆
				} catch (Exception e) {
				}

				result = true;
			} catch (Exception e) {
				showErrorMessage(e);
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			progressDialog.dismiss();

			if (result) {

				// Returns the activity's own launching intent as the result data.
				getActivity().setResult(Activity.RESULT_OK,
						getActivity().getIntent());
				getActivity().finish();
			}
		}

		@Override
		protected void onPreExecute() {
			// Replaces the shared progressDialog; onPostExecute dismisses whichever dialog the
			// field holds at that point.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(
					R.string.registering));
			progressDialog.show();
			super.onPreExecute();
		}

	}

}
