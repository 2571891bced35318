/*
 * Inflates a layout and at once starts CustomHomeActivity from onCreateView. If the host activity
 * implements BackHandleListener it is kept, and its toHome runs on every onStart, including the
 * first one after creation and the one when CustomHomeActivity is left.
 */
package com.syronix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.nongcaibao.CustomHomeActivity;
import com.syronix.nongcaibao.R;

public class CustomMadeFragment extends com.syronix.fragment.share.BaseFragment{
	/**
	 * Stays null when the host does not implement the interface, and onStart then does nothing.
	 */
	private BackHandleListener back;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat, container,
				false);
		
		Intent intent = new Intent(getActivity(), CustomHomeActivity.class);
		getActivity().startActivity(intent);
		
		if (getActivity() instanceof BackHandleListener) {
			back = (BackHandleListener) getActivity();
		} 
		
		return view;
	}
	
	@Override
	public void onStart() {	
		super.onStart();
		
		if(back != null)
			back.toHome();
	}
	
	/**
	 * Implemented by the host activity to be told, on each onStart of this fragment, to return to
	 * its home state.
	 */
	public interface BackHandleListener{
		public void toHome();
	}
}
