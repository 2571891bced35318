package com.syronix.fragment.share;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.syronix.uishare.R;

/**
 * The {@code BaseFragment} class provide base functionality such as error message handling in the application.
 * 
 */
public abstract class BaseFragment extends Fragment {

    protected Handler errHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// a task may report after its screen is gone: there is nothing to show the error on
			if (getActivity() == null) {
				return;
			}
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.error))
					.setMessage(msg.getData().getString("message"))
					.setPositiveButton(getString(R.string.ok), null)
					.create();
			dialog.show();
		}
    	
    };
    
    public void showErrorMessage( String msg,  Exception ex ) {
    	Message message = new Message();
    	Bundle data = new Bundle();
		data.putString("message", msg);
	
		message.setData(data);
		errHandler.sendMessage(message);                
    }
    
    public void showErrorMessage( Exception ex ) {
    	Message message = new Message();
    	Bundle data = new Bundle();
		data.putString("message", ex.getMessage());
	
		message.setData(data);
		errHandler.sendMessage(message);                
    }
}
