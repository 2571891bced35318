/*
 * Shows the current user's list of Custom records: onCreate starts a background load, then builds
 * the title bar and the list. CustomDataTask fetches the records off the main thread through
 * CustomLogic. Back on the main thread, it copies them into mList, the same list the adapter
 * displays, so one notifyDataSetChanged refreshes the rows. Tapping a row opens
 * CustomDetailActivity with that record's id.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.adapters.MyCustomAdapter;
import com.syronix.logics.CustomLogic;
import com.syronix.models.Custom;

import java.util.ArrayList;
import java.util.List;

public class MyCustomAcitivity extends BaseFragmentActivity {

	Activity mContext;
	ListView mCustomList;
	MyCustomAdapter mAdapter;
	private ProgressDialog progressDialog;
	/**
	 * Backing list shared by the adapter, the row click handler and the load task; its contents
	 * are replaced in place and the field is assigned only once, so the adapter keeps showing the
	 * current data.
	 */
	List<Custom> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_custom);
		mContext=this;
		// The load starts before initWidget creates mList and mAdapter; this works because
		// onPostExecute is delivered to the main thread only after onCreate has returned.
		initData();
		initWidget();
	}
	
	private void  initWidget() {
		// 定义ActionBar
		TextView mTitleTextView = (TextView) findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.my_custom));
		ImageButton mBtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 定制列表
		mCustomList = (ListView) findViewById(R.id.custom_listView);
		
		mList=new ArrayList<Custom>();	
		if(mAdapter==null){	
			mAdapter=new MyCustomAdapter(this, mList);
		}
		mCustomList.setAdapter(mAdapter);
		mCustomList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, final int position, long id) {
						Intent intent=new Intent(MyCustomAcitivity.this, CustomDetailActivity.class);
						// position indexes mList directly, which matches the visible rows because
						// the adapter was built on this same list.
						intent.putExtra("customId", mList.get(position).getId());
						startActivity(intent);
					}
					
				});
	}
	
	private void initData(){
		CustomDataTask dataTask = new CustomDataTask();
		dataTask.execute();
	}
	
	class CustomDataTask extends
	AsyncTask<Void, Integer, List<Custom>> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("获取定制信息");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<Custom> customs) {
			super.onPostExecute(customs);

			// On a failed load the list keeps its old rows and the failure is shown; the dialog
			// below is dismissed either way.
			if (customs != null) {
				mList.clear();
				mList.addAll(customs);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, "获取定制信息失败", Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}

		@Override
		protected List<Custom> doInBackground(Void... params) {
			// Stays null if the call throws, which onPostExecute treats as a failed load.
			List<Custom> customs = null;
			try {
				CustomLogic customLogic = new CustomLogic();
				customs = customLogic.getCustomListByUser();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return customs;
		}

	}
}
