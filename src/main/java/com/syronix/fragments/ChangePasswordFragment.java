/*
 * Changes the logged-in user's password. The save button checks the three fields on the main
 * thread and only then starts ChangePasswordTask with the old password, the new password and the
 * user id. The task posts failures through the base fragment's error message. On success it shows
 * a dialog, and either its button or its dismissal closes the host activity.
 */
package com.syronix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syronix.logics.UserLogic;
import com.syronix.models.ChangePassword;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Global;

/**
 * Extends com.syronix.fragment.share.BaseFragment, not the BaseFragment in this package.
 */
public class ChangePasswordFragment extends com.syronix.fragment.share.BaseFragment{
	private EditText oldPasswordTextBox;
	private EditText newPasswordTextBox;
	private EditText surePasswordTextBox;
	private Button saveButton;
	private TextView mTitleTextView;
	private ImageButton mBtnBack;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_password, container, false);
		this.oldPasswordTextBox = (EditText) view.findViewById(R.id.old_password_textbox);
		this.newPasswordTextBox = (EditText) view.findViewById(R.id.new_password_textbox);
		this.surePasswordTextBox = (EditText) view.findViewById(R.id.sure_password_textbox);
		this.saveButton = (Button) view.findViewById(R.id.save_button);
		
		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.title_activity_change_password));
		
		mBtnBack = (ImageButton)view.findViewById(R.id.imgbtn_back); 
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getActivity().finish();
            }
        });
		

		this.saveButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String oldPsw = oldPasswordTextBox.getText().toString();
				String newPsw = newPasswordTextBox.getText().toString();
				String surePsw = surePasswordTextBox.getText().toString();
				// A blank or spaces-only field fails its check. The checks run in order and stop
				// at the first failure, so only one message appears.
				if(oldPsw.trim().equalsIgnoreCase("")){
					showErrorMessage(getResources().getString(R.string.must_input_old_password), null);
					return;
				}
				if(newPsw.trim().equalsIgnoreCase("")){
					showErrorMessage(getResources().getString(R.string.must_input_new_password), null);
					return;
				}
				if(surePsw.trim().equalsIgnoreCase("")){
					showErrorMessage(getResources().getString(R.string.must_input_sure_password), null);
					return;
				}
				// The two new passwords are compared untrimmed and case-sensitively, so entries
				// that differ only in spaces or letter case are rejected.
				if(!surePsw.equals(newPsw)){
					showErrorMessage(getResources().getString(R.string.two_password_not_equal), null);
					return;
				}
				// Parameters are read by position: index 0 is the old password, 1 the new one and
				// 2 the user id.
				new ChangePasswordTask().execute(oldPsw, newPsw, Global.getLoginUser().getId());
			}
			
		});
		return view;
	}
	
	 class ChangePasswordTask extends AsyncTask<String, android.R.integer, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			UserLogic logic = new UserLogic();
			// Stays true unless changePassword throws, so any call that returns without an
			// exception counts as success.
			Boolean success = true;
			try{
				ChangePassword model = new ChangePassword();
				model.setOldPassword(params[0]);
				model.setNewPassword(params[1]);
				model.setUserId(params[2]);
				logic.changePassword(model);
				
			}catch(Exception e){
				showErrorMessage(e);
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Nothing is shown here on failure, because doInBackground has already posted the
			// error.
			if(result){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(R.string.change_password_success));
				builder.setNegativeButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				});
				AlertDialog dialog = builder.show();
				// Closing the dialog any other way, such as with the back key, also finishes the
				// host activity.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						getActivity().finish();
					}
				});
			}
		}
		
	}
}
