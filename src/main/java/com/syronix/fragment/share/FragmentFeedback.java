/*
 * Sends the feedback text typed on this screen to the server on a background task. The save button
 * checks the text, builds a Feedback carrying the logged-in user's id and starts
 * FeedbackOperationTask. That task shows a progress dialog on the main thread, calls FeedbackLogic
 * off it, then dismisses the dialog and closes the hosting activity when the save succeeded. The
 * dialog is held in a field that the task's steps before and after the background work both use.
 */
package com.syronix.fragment.share;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syronix.logics.FeedbackLogic;
import com.syronix.models.Feedback;
import com.syronix.uishare.R;
import com.syronix.utils.Global;

public class FragmentFeedback extends BaseFragment {
	EditText contentView;
	private TextView mTitleTextView;
	private ImageButton mBtnBack;
	private TextView saveBtn;
	protected ProgressDialog progressDialog;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_feedback, container,
				false);
		contentView = (EditText) view.findViewById(R.id.content_textbox);

		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.feedback));
		mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);

		// Back finishes the whole hosting activity, not just this fragment.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		saveBtn = (TextView) view.findViewById(R.id.saveBtn);
		saveBtn.setVisibility(View.VISIBLE);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveFeedback();
			}

		});

		return view;
	}

	public void SaveFeedback() {
		Feedback feedback = new Feedback();
		String content = contentView.getText().toString();
		// Only a non-empty text is sent; the text is not trimmed, so a box holding only spaces
		// still counts as content.
		if (!""
				.equals((content)) && null != content) {
			feedback.setContent(content);
			// With no logged-in user the feedback is sent with a null user id.
			feedback.setUserId(Global.getLoginUser() != null ? Global
					.getLoginUser().getId() : null);
			new FeedbackOperationTask().execute(feedback);
		}else{
			showErrorMessage(getResources().getString(R.string.content_not_null), null);
		}

	}

	class FeedbackOperationTask extends
			AsyncTask<Feedback, android.R.integer, Boolean> {

		@Override
		protected Boolean doInBackground(Feedback... params) {
			boolean result = false;
			try {
				FeedbackLogic feedbackLogic = new FeedbackLogic();
				feedbackLogic.AddFeedback(params[0]);
				result = true;
			} catch (Exception e) {
				// Any exception, including one thrown by FeedbackLogic, leaves result false.
				showErrorMessage(
						getResources().getString(R.string.fail_save_feedback),
						e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The screen may be gone by now, and its dialog with it.
			if (getActivity() == null) {
				return;
			}
			progressDialog.dismiss();
			// A false result closes the dialog but keeps the screen open with the typed text still
			// in the box.
			if (result == true) {
				getActivity().finish();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the dialog already exists when
			// onPostExecute dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(
					R.string.saving_feedback));
			progressDialog.show();
			super.onPreExecute();
		}

	}

}
