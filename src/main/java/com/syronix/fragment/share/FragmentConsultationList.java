/*
 * Shows the logged-in expert's consultations, fetched over HTTP with Volley, with three tab
 * buttons choosing all, resolved or unresolved. Every tab click, pull-to-refresh, updateDataSource
 * and the first onCreateView ends in getConsultationList. It shows a progress dialog and queues a
 * GET request; on the reply, handlerError unwraps the response envelope and the list is replaced
 * in place. The filter field keeps the last chosen type, so a refresh repeats the current tab.
 */
package com.syronix.fragment.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syronix.adapter.share.ConsultationAdapter;
import com.syronix.library.utils.DateHelper;
import com.syronix.library.utils.JSONHelper;
import com.syronix.models.Consultation;
import com.syronix.uishare.R;
import com.syronix.utils.Global;
import com.syronix.views.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

public class FragmentConsultationList extends BaseFragment {
	
	protected ArrayList<Consultation> consultations;
	protected ConsultationAdapter adapter;
	protected XListView listView;
	
	private FrameLayout allButton;
	private FrameLayout resolvedButton;
	private FrameLayout unresolvedButton;

	private ConsultationAdapter.OnConsultationAdapterListener callback;
	protected Date lastRefreshTime;	// 最后一次刷新数据时间
	protected ProgressDialog progressDialog;
	/**
	 * Starts at 2, the value the all tab sets, which matches allButton being selected at creation;
	 * the resolved tab sets 1 and the unresolved tab 0.
	 */
	private int filter = 2;
	private RequestQueue mRequestQueue;

	public ConsultationAdapter.OnConsultationAdapterListener getCallback() {
		return callback;
	}

	public void setCallback(ConsultationAdapter.OnConsultationAdapterListener callback) {
		this.callback = callback;
	}

	public int getFilter() {
		return this.filter;
	}
	
	public void setFilter(int filter) {
		this.filter = filter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_consultation_list, container, false);
		listView = (XListView)v.findViewById(R.id.list_view);
		listView. setPullLoadEnable(false);
		listView. setPullRefreshEnable( true);

		// One queue per view creation, used by every request this fragment sends.
		mRequestQueue = Volley.newRequestQueue(getActivity());

		allButton = (FrameLayout)v.findViewById(R.id.all_button);
		allButton.setClickable(true);
		// This listener refers to resolvedButton and unresolvedButton, which are assigned further
		// down. That works because a click can only arrive after onCreateView has returned.
		allButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allButton.setSelected(true);
				resolvedButton.setSelected(false);
				unresolvedButton.setSelected(false);
				// Each tab deselects the other two before storing its type and reloading, so
				// exactly one tab shows as selected.
				filter = 2;
				getConsultationList(filter);
			}
		});
		allButton.setSelected(true);

		resolvedButton = (FrameLayout)v.findViewById(R.id.resolved_button);
		resolvedButton.setClickable(true);
		resolvedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allButton.setSelected(false);
				resolvedButton.setSelected(true);
				unresolvedButton.setSelected(false);
				filter = 1;
				getConsultationList(filter);
			}
		});

		unresolvedButton = (FrameLayout)v.findViewById(R.id.unresolved_button);
		unresolvedButton.setClickable(true);
		unresolvedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allButton.setSelected(false);
				resolvedButton.setSelected(false);
				unresolvedButton.setSelected(true);
				filter = 0;
				getConsultationList(filter);
			}
		});

		consultations= new ArrayList<Consultation>();
		adapter = new ConsultationAdapter(getActivity(), consultations);

		listView.setAdapter(adapter);
		adapter.setOnConsultationAdapterListener(callback);

		getConsultationList(filter);

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getConsultationList(filter);
			}

			@Override
			public void onLoadMore() {

			}
		});

		return v;
	}

	private void onLoaded(){
		listView.stopRefresh();
		listView.stopLoadMore();
		//获得刷新时间
		lastRefreshTime = new Date();
		String strLatestTime = DateHelper.toDateString(lastRefreshTime,
				"yyyy-MM-dd HH:mm:ss");
		listView.setRefreshTime(strLatestTime);
	}

	/**
	 * The type goes into the query as given, together with the logged-in user's id as expertId, so
	 * a user must be logged in before this is called. Volley calls both listeners on the main
	 * thread, so they touch the views directly.
	 */
	public void getConsultationList(int type){

		String url = Global.getJBaseUrl() + "service/getMyConsultations.json?" +
				"expertId=" + Global.getLoginUser().getId() + "&type=" + type;

		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try{
							// The indicators and dialog are closed before parsing, so they close
							// even when parsing throws. On an exception the list keeps its old
							// entries, and the user is told as on a network error.
							onLoaded();
							progressDialog.dismiss();

							JSONHelper jsonHelper = new JSONHelper();
							Consultation[] consultationArr = jsonHelper.parseArray(handlerError(response.toString()), Consultation.class);
							consultations.clear();
							consultations.addAll(Arrays.asList(consultationArr));
							adapter.notifyDataSetChanged();
						}
						catch (Exception e) {
							e.printStackTrace();
							// A 401 error in the envelope also ends here, as the SecurityException
							// thrown by handlerError, with no separate handling.
							Toast.makeText(getActivity(), "加载数据失败", 1000).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onLoaded();
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "加载数据失败", 1000).show();
			}
		});

		// The dialog is shown after the request is built and before it is queued, so it is already
		// in the field when either listener dismisses it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getResources().getString(R.string.fetching_consultation));
		progressDialog.show();

		mRequestQueue.add(jr);
	}

	/**
	 * Keeps a callback set beforehand through setCallback; otherwise it takes the activity if it
	 * implements the adapter listener, and leaves null if not.
	 */
	public void onAttach(Activity activity) {
		try{
			if(callback == null)
				callback = (ConsultationAdapter.OnConsultationAdapterListener)activity;
		}catch(Exception ex){}

		super.onAttach(activity);
	}
	
	public void updateDataSource(){
		getConsultationList(filter);
	}

	//解析数据
	protected String handlerError(String jsonString) throws Exception{
		// The reply is parsed as a Response envelope. An error object makes this throw: number 401
		// becomes a SecurityException, and any other number a plain Exception carrying the
		// server's message. Without an error, the data string is returned to be parsed as a
		// Consultation array.
		JSONHelper jsonHelper = new JSONHelper();
		com.syronix.models.Response respObj = jsonHelper.parseObject(jsonString, com.syronix.models.Response.class);

		if (respObj.getError() != null){
			if (respObj.getError().getNo() == 401) {
				throw new SecurityException(respObj.getError().getMsg());
			}
			else {
				throw new Exception(respObj.getError().getMsg());
			}
		}
		else{
			return respObj.getData();
		}
	}
}
