/*
 * Gives fragments one way to show errors, even from background threads. showErrorMessage puts the
 * text in a Message bundle under the key message, and errHandler shows it in an alert dialog. The
 * handler is tied to the looper of the thread that creates the fragment, so the dialog appears on
 * that thread, normally the main one.
 */
package com.syronix.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.syronix.nongcaibao.R;

public  abstract class BaseFragment extends Fragment {
	
	protected Handler errHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.error))
					.setMessage(msg.getData().getString("message"))
					.setPositiveButton(getString(R.string.ok),
							null).create();
			dialog.show();
		}
	};

	protected void showErrorMessage(String msg, Exception ex) {
		Message message = new Message();
		Bundle data = new Bundle();
		data.putString("message", msg);
		message.setData(data);
		errHandler.sendMessage(message);
	}

	/**
	 * The dialog text is the exception's own message, which can be null for some exceptions.
	 */
	protected void showErrorMessage(Exception ex) {
		Message message = new Message();
		Bundle data = new Bundle();
		data.putString("message", ex.getMessage());
		message.setData(data);
		errHandler.sendMessage(message);
	}
}
