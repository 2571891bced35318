/*
 * Lists the consultations that the logged-in user has stored, and lets the user open, praise or
 * store an entry from the list. MyStoreConsultationTask fetches the list for Global's login user
 * and refills the array the adapter holds. It runs on view creation, on pull-to-refresh and
 * through updateDataSource. Adapter callbacks start an image viewer or the consultation detail
 * screen, or run one of two background tasks that send a praise or store request.
 */
package com.syronix.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syronix.activity.share.ImageViewActivity;
import com.syronix.adapters.MyStoreAdapter;
import com.syronix.library.utils.DateHelper;
import com.syronix.logics.ConsultationLogic;
import com.syronix.logics.JConsultationLogic;
import com.syronix.models.Consultation;
import com.syronix.models.Image;
import com.syronix.nongcaibao.ConsultationDetailActivity;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Global;
import com.syronix.views.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 *
 *         收藏
 * 
 */
public class MyStoreFragment extends com.syronix.fragment.share.BaseFragment {

	private XListView listView;
	private MyStoreAdapter adapter;
	private ProgressDialog progressDialog;
	private Date lastRefreshTime;
	/**
	 * Backing list handed to MyStoreAdapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same object.
	 */
	private ArrayList<Consultation> consultations;

	private ImageButton mBtnBack;
	private TextView mTitleTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_store, container,
				false);

		listView = (XListView) view.findViewById(R.id.store_list);
		// Only pull-to-refresh is enabled, and it reruns the full fetch; load-more stays off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		

		consultations = new ArrayList<Consultation>();
		adapter = new MyStoreAdapter(getActivity(), consultations);

		listView.setAdapter(adapter);
		
		
		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
        mTitleTextView.setText(getResources().getString(R.string.my_store));

        mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        
		adapter.setOnMyStoreAdapterListener(new MyStoreAdapter.OnMyStoreAdapterListener() {

			@Override
			public void ImageClicked(Image image) {
				Intent intent = new Intent(getActivity(),ImageViewActivity.class);			
				// The base URL and the image path are joined directly with no separator added, so
				// the path must fit the base as stored.
				intent.putExtra("url", Global.getJBaseUrl() + image.getPath());
				getActivity().startActivity(intent);

			}

			@Override
			public void PraiseClicked(Consultation consultation) {
				String consultationId = consultation.getId();
				// Argument order matters: PraiseTask reads the consultation id from params[0] and
				// the expert id from params[1].
				new PraiseTask().execute(consultationId, consultation.getExpertId());

			}

			@Override
			public void StoreClicked(Consultation consultation) {
				String consultationId = consultation.getId();
				new StoreTask().execute(consultationId);

			}

			@Override
			public void ConsultationClicked(Consultation consultation) {
				Intent intent = new Intent(getActivity(), ConsultationDetailActivity.class);
				intent.putExtra("id", consultation.getId());
				intent.putExtra("name", consultation.getExpertName());
				// Started through the activity with request code 1, so the activity, not this
				// fragment, receives the result; updateDataSource can then be called to reload the
				// list.
				getActivity().startActivityForResult(intent, 1);

			}
		});

		new MyStoreConsultationTask().execute();

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				new MyStoreConsultationTask().execute();
			}

			@Override
			public void onLoadMore() {

			}
		});

		return view;
	}

	/**
	 * Called from each fetch's onPostExecute even when the fetch failed, so a pull-to-refresh
	 * spinner always ends; the header shows the finish time as yyyy-MM-dd HH:mm:ss.
	 */
	private void onLoaded() {
		listView.stopRefresh();
		listView.stopLoadMore();

		lastRefreshTime = new Date();
		String strLatestTime = DateHelper.toDateString(lastRefreshTime,
				"yyyy-MM-dd HH:mm:ss");
		listView.setRefreshTime(strLatestTime);
	}

	public void updateDataSource() {
		new MyStoreConsultationTask().execute();
	}

	class PraiseTask extends AsyncTask<String, android.R.integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Stays 0 when the request throws; otherwise it holds whatever code the logic layer
			// returns.
			Integer code = 0;
			try {
				String consultationId = params[0];
				String expertId = params[1];
				JConsultationLogic logic = new JConsultationLogic();
				code = logic.praise(consultationId, expertId);
			} catch (Exception e) {
				showErrorMessage(e.getMessage(), e);
			}
			return code;
		}
	}

	class StoreTask extends AsyncTask<String, android.R.integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			Integer code = 0;
			try {
				String consultationId = params[0];

				JConsultationLogic logic = new JConsultationLogic();
				code = logic.store(consultationId);

			} catch (Exception e) {
				showErrorMessage(e.getMessage(), e);
			}
			return code;
		}
	}

	// 获取资讯列表
	class MyStoreConsultationTask extends
			AsyncTask<String, android.R.integer, List<Consultation>> {

		@Override
		protected void onPostExecute(List<Consultation> result) {
			// The spinner and dialog are cleared before the data check, so a failed fetch (null)
			// ends the progress UI but leaves the old rows on screen.
			super.onPostExecute(result);

			onLoaded();
			progressDialog.dismiss();

			if (result != null) {
				consultations.clear();
				consultations.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(
					R.string.fetching_consultation));
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected List<Consultation> doInBackground(String... params) {
			List<Consultation> result = null;
			try {
				ConsultationLogic logic = new ConsultationLogic();
				// Uses the id of Global's logged-in user. Any exception here, including one from
				// this lookup, makes the method return null.
				result = logic
						.getStoreConsultations(Global.getLoginUser().getId());
			} catch (Exception e) {
				showErrorMessage(e.getMessage(), e);
			}
			return result;
		}
	}
}
