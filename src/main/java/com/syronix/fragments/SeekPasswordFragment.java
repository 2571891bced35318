/*
 * Drives a two-step password recovery screen: the fetch button checks the mobile number and runs
 * ValidateCodeTask to request a code, and the reset button runs SeekPasswordTask with the number
 * and the typed code. A successful code request starts a Timer whose TimerTask posts the remaining
 * seconds to intervalHandler once a second, and the handler relabels the fetch button until the
 * count reaches zero. Both tasks share one progressDialog, shown in onPreExecute and dismissed in
 * onPostExecute. When the code is accepted, ConfirmPasswordActivity opens with the number held in
 * the mobile field, and the host activity finishes.
 */
package com.syronix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.syronix.nongcaibao.ConfirmPasswordActivity;
import com.syronix.uishare.R;

import java.util.Timer;
import java.util.TimerTask;

public class SeekPasswordFragment extends BaseFragment {
	private TextView mTitleTextView;
	private ImageButton mBtnBack;

	private EditText mobileTextBox;
	private EditText validateCodeTextBox;
	private Button fetchValidateCodeButton;
	private Button resetButton;
	private ProgressDialog progressDialog;

	/**
	 * Set by both click handlers; SeekPasswordTask reads it after the check to pass on to
	 * ConfirmPasswordActivity.
	 */
	private String mobile;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the fragment; the timer thread only sends messages here and never touches the button
	 * itself.
	 */
	private Handler intervalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int interval = msg.getData().getInt("interval");
			// At zero the button gets its normal label back and the timer stops, ending the
			// countdown.
			if (interval <= 0) {
				fetchValidateCodeButton.setText(getResources().getString(R.string.fetch_validate_code));
				timer.cancel();
			} else {
				fetchValidateCodeButton.setText("等待" + String.valueOf(interval) + "秒");
			}
		}
	};

	Timer timer = new Timer();
	/**
	 * Seconds left in the countdown; while above zero, new code requests are refused.
	 */
	int second = 0;
	// Timer定时执行的任务
	TimerTask task = newIntervalTask();

	/**
	 * Each tick sends the current value and then decrements it: starting from 90, the messages
	 * carry 90, 89, ... 0, the last one about 90 seconds after the start, and second ends at -1.
	 */
	private TimerTask newIntervalTask() {
		return new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				Bundle data = new Bundle();
				data.putInt("interval", second);
				message.setData(data);
				intervalHandler.sendMessage(message);
				second--;
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(com.syronix.nongcaibao.R.layout.fragment_seek_password, container, false);

		mTitleTextView = (TextView) view.findViewById(com.syronix.nongcaibao.R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.seek_password));

		mBtnBack = (ImageButton) view.findViewById(com.syronix.nongcaibao.R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SeekPasswordFragment.this.getActivity().finish();
			}
		});

		mobileTextBox = (EditText) view.findViewById(com.syronix.nongcaibao.R.id.mobile_textbox);

		validateCodeTextBox = (EditText) view.findViewById(com.syronix.nongcaibao.R.id.validate_code_textbox);

		fetchValidateCodeButton = (Button) view.findViewById(com.syronix.nongcaibao.R.id.fetch_validate_code_button);

		resetButton = (Button) view.findViewById(com.syronix.nongcaibao.R.id.reset_button);

		mobileTextBox.setHintTextColor(getResources().getColor(R.color.hint_color));
		mobileTextBox.setHint(Html.fromHtml("<small>" + getResources().getString(R.string.input_mobile_fetch_validcode)
				+ "</small>"));

		fetchValidateCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click during the countdown does nothing.
				if (second > 0) {
					return;
				}
				mobile = mobileTextBox.getText().toString();
				if (mobile.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(R.string.must_input_mobile), null);
				} else if (!mobile.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$")) {
					showErrorMessage(
							getResources().getString(com.syronix.nongcaibao.R.string.input_right_mobile),
							null);
				} else {
					ValidateCodeTask task = new ValidateCodeTask();
					task.execute(mobile);
				}
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = mobileTextBox.getText().toString();
				String validateCode = validateCodeTextBox.getText().toString();

				if (mobile.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(R.string.must_input_mobile), null);
				} else if (validateCode.trim().equalsIgnoreCase("")) {
					showErrorMessage(getResources().getString(R.string.must_input_validate_code), null);
				} else {
					SeekPasswordTask task = new SeekPasswordTask();
					task.execute(mobile, validateCode);
				}
			}
		});

		return view;
	}

	class ValidateCodeTask extends AsyncTask<String, android.R.integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			UserLogic logic = new UserLogic();
			try {
				String mobile = params[0];

				// Any non-empty code counts as success; an exception, including the one a null
				// return causes here, yields false and no countdown.
				String validateCode = logic.getValidateCode(mobile, 2);
				if (!validateCode.equals("")) {
					return true;
				}
			} catch (Exception e) {
				showErrorMessage(e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			// timer is null once the fragment is destroyed: no countdown is started then.
			if (result == true && timer != null) {
				SeekPasswordFragment.this.second = 90;
				// a cancelled Timer or an already scheduled TimerTask cannot be scheduled again
				timer.cancel();
				timer = new Timer();
				task = newIntervalTask();
				timer.scheduleAtFixedRate(task, 0, 1000);
			}

			// The dialog is dismissed whether or not the request succeeded.
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SeekPasswordFragment.this.getActivity());

			progressDialog.setMessage(getResources().getString(R.string.fetching_validate_code));
			progressDialog.show();
			super.onPreExecute();
		}
	}

	class SeekPasswordTask extends AsyncTask<String, android.R.integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			UserLogic logic = new UserLogic();
			try {
				String mobile = params[0];
				String validateCode = params[1];

				String result = logic.seekPassword(mobile, validateCode);
				// Success requires an exact match with the right_code string; any other reply text
				// is shown to the user as the error.
				if (result.equals(getActivity().getResources().getString(R.string.right_code))) {
					return true;
				}
				showErrorMessage(result, null);
			} catch (Exception e) {
				showErrorMessage(e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			progressDialog.dismiss();

			// getActivity is checked because the screen may be gone by the time the check returns.
			if (result == true && getActivity() != null) {
				Intent intent = new Intent(SeekPasswordFragment.this.getActivity(), ConfirmPasswordActivity.class);
				intent.putExtra("mobile", mobile);

				SeekPasswordFragment.this.startActivity(intent);
				// Finishing the host removes this screen, so backing out of the confirm screen
				// does not return here.
				SeekPasswordFragment.this.getActivity().finish();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SeekPasswordFragment.this.getActivity());

			progressDialog.setMessage(getResources().getString(com.syronix.nongcaibao.R.string.checking_code));
			progressDialog.show();
			super.onPreExecute();
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops countdown messages already queued, so none relabels the button after destruction.
		intervalHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
