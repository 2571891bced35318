/*
 * Shows the product type list with an extra leading entry titled with the all_experts string. A
 * tap either returns the choice to the calling activity or opens the product screen. PTypeTask
 * loads the types in the background and rebuilds the list the adapter was created on. The task
 * handle is kept so that onDestroyView can cancel it. Taps reach ptypeClicked because this
 * fragment passes itself to the adapter as its listener.
 */
package com.syronix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syronix.adapters.PTypeAdapter;
import com.syronix.logics.PtypeLogic;
import com.syronix.models.PType;
import com.syronix.nongcaibao.ProductActivity;
import com.syronix.nongcaibao.R;

import java.util.ArrayList;
import java.util.List;

public class PTypeFragment extends com.syronix.fragment.share.BaseFragment implements PTypeAdapter.OnPTypeAdapterListener {

	private ListView listView;
	/**
	 * Holds the running PTypeTask so onDestroyView can cancel it.
	 */
	private AsyncTask<?, ?, ?> task;
	private PTypeAdapter ptypeAdapter;

	private ImageButton mBtnBack;
	private TextView mTitleTextView;

	/**
	 * Shared with ptypeAdapter and refilled in place by PTypeTask.
	 */
	private ArrayList<PType> ptypes = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container,
				false);

		listView = (ListView) view.findViewById(R.id.list_view);

		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.title_activity_province));

		mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		ptypes = new ArrayList<PType>();

		ptypeAdapter = new PTypeAdapter(getActivity(), ptypes, this);
		listView.setAdapter(ptypeAdapter);


		task = new PTypeTask().execute();
		
		return view;
	}

	@Override
	public void onDestroyView() {
		// A load still running when the screen goes must not reach the detached fragment.
		task.cancel(true);
		super.onDestroyView();
	}

	@Override
	public void ptypeClicked(PType ptype) {
		// The leading entry is recognised only because its name equals the all_experts string, so
		// a fetched type with that exact name takes this branch too.
		String all = getResources().getString(R.string.all_experts);
		if(all.equals(ptype.getName()))
		{			
			// Hands the entry's id and name back to whoever started this activity with RESULT_OK,
			// then closes the activity.
			Intent intent = new Intent();
			intent.putExtra("ptypeId", ptype.getId());
			intent.putExtra("ptypeName", ptype.getName());
			getActivity().setResult(Activity.RESULT_OK,
					intent);
			getActivity().finish();
		}
		else
		{
		  // Any other type opens ProductActivity with its id stored under the pid key.
		  Intent intent = new Intent(getActivity(), ProductActivity.class);
		  Bundle data = new Bundle();
		  data.putString("pid", ptype.getId());
		  intent.putExtras(data);
		  getActivity().startActivity(intent);
		}
	}
	
	class PTypeTask extends AsyncTask<String, android.R.integer, List<PType>> {

		@Override
		protected void onPostExecute(List<PType> result) {
			super.onPostExecute(result);

			// On success the list becomes the name-only all_experts entry followed by the fetched
			// types. On null it stays as it was, and the adapter is still notified.
			if (result != null) {
				ptypes.clear();
				
				PType ptype = new PType();
				ptype.setName(getResources().getString(R.string.all_experts));				
				ptypes.add(ptype);
				
				ptypes.addAll(result);
			}

			ptypeAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<PType> doInBackground(String... params) {
			List<PType> result = null;
			try {
				PtypeLogic logic = new PtypeLogic();
				result = logic.getPTypeList();
			} catch (Exception e) {
				// After this the method returns null, so onPostExecute leaves the list unchanged.
				showErrorMessage(getResources().getString(R.string.fail_fetch_ptype), e);
			}
			return result;
		}
	}

}
