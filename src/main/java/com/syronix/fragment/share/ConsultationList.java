/*
 * Lists the user's consultations in a pull-to-refresh XListView, filtered by the filter field,
 * which must be set before the view is created or before updateDataSource to take effect. Each
 * load, whether from onCreateView, a pull or updateDataSource, runs MyConsultationTask. The task
 * fetches through ConsultationLogic off the main thread, then replaces the list contents in place
 * so the adapter keeps the same backing list.
 */
package com.syronix.fragment.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.adapter.share.FarmerConsultationAdapter;
import com.syronix.library.utils.DateHelper;
import com.syronix.logics.ConsultationLogic;
import com.syronix.models.Consultation;
import com.syronix.uishare.R;
import com.syronix.views.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsultationList extends BaseFragment {
	
	protected ArrayList<Consultation> consultations;
	protected FarmerConsultationAdapter adapter;
	protected XListView listView;
	
	protected Date lastRefreshTime;	// 最后一次刷新数据时间
	
	protected ProgressDialog progressDialog;
	
	/**
	 * Set through setCallback or, failing that, taken from the activity in onAttach; it reaches
	 * the adapter only in onCreateView, so a later setCallback does not reach an existing adapter.
	 */
	private FarmerConsultationAdapter.OnConsultationAdapterListener callback;
	
	private int filter; // 0：fetch unresolved  1 ：fetch resolved   2： fetch all
	
	public FarmerConsultationAdapter.OnConsultationAdapterListener getCallback() {
		return callback;
	}

	public void setCallback(FarmerConsultationAdapter.OnConsultationAdapterListener callback) {
		this.callback = callback;
	}

	public int getFilter(){
		return this.filter;
	}
	
	public void setFilter(int filter){
		this.filter = filter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_consults, container, false);
		listView = (XListView)v.findViewById(R.id.list_view);
		// Only pull-to-refresh is used; load-more is off and its callback is empty.
		listView. setPullLoadEnable(false);
		listView. setPullRefreshEnable( true);
		
		 consultations= new ArrayList<Consultation>();
		 adapter = new FarmerConsultationAdapter(getActivity(),consultations);
		 
		 listView.setAdapter(adapter);
		 adapter.setOnConsultationAdapterListener(callback);
		 new MyConsultationTask().execute("");
		
		 listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				new MyConsultationTask().execute("");
			}
				
			@Override
			public void onLoadMore() {
				
			}
		});
		
		return v;
	}
	
	/**
	 * Stops both indicators and stamps the current time in the list header as year-month-day and
	 * 24-hour time.
	 */
	private void onLoaded(){
		listView.stopRefresh();
		listView.stopLoadMore();
		//获得刷新时间
		lastRefreshTime = new Date();
		String strLatestTime = DateHelper.toDateString(lastRefreshTime,
				"yyyy-MM-dd HH:mm:ss");
		listView.setRefreshTime(strLatestTime);
	}
	public void onAttach(Activity activity) {
		try{
			if(callback == null)
				callback = (FarmerConsultationAdapter.OnConsultationAdapterListener)activity;
		}catch(Exception ex){}
		
		super.onAttach(activity);
	}
	
	public void updateDataSource(){
		new MyConsultationTask().execute("");
	}

	class MyConsultationTask extends AsyncTask<String, android.R.integer, List<Consultation>>{

		// Each load shows and dismisses its own dialog, so a reload started meanwhile leaves none open.
		private ProgressDialog progressDialog;

		@Override
		protected List<Consultation> doInBackground(String... params) {
			try {
				ConsultationLogic logic = new ConsultationLogic();
				// The filter is read when the task runs, so the field's value at that moment
				// decides what is fetched.
				return logic.getMyConsultations(filter);
			} catch (Exception e) {
				showErrorMessage(getResources().getString(R.string.fail_fetch_consultation), e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<Consultation> result) {
			super.onPostExecute(result);
			// The indicators stop and the dialog closes even on failure, and a null result keeps
			// the old entries.
			onLoaded();
			progressDialog.dismiss();
			
			if(result != null){
				consultations.clear();
				consultations.addAll(result);
				adapter.notifyDataSetChanged();
			}
			
		}
		
		@Override	
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(R.string.fetching_consultation));
			progressDialog.show();
			super.onPreExecute();
		}
	}
}
