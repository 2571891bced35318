/*
 * Shows one expert's consultations in a pull-to-refresh list, titled from the "name" argument and
 * keyed by the "id" argument. Each load runs ConsultationOperationTask, which shows a progress
 * dialog, fetches the expert and that expert's consultations off the main thread, and then refills
 * the list the adapter already holds. Adapter callbacks open the apply, detail, image and login
 * screens, with results requested under MyFragment.ACTION_RELOAD. The praise and store actions
 * start their own background tasks only when a login token is present. updateDataSource repeats
 * the load for outside callers.
 */
package com.syronix.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syronix.activity.share.ImageViewActivity;
import com.syronix.adapters.DiagnoseRoomAdapter;
import com.syronix.fragment.share.BaseFragment;
import com.syronix.fragment.share.MyFragment;
import com.syronix.library.utils.DateHelper;
import com.syronix.logics.ConsultationLogic;
import com.syronix.logics.ExpertLogic;
import com.syronix.logics.JConsultationLogic;
import com.syronix.models.Consultation;
import com.syronix.models.Expert;
import com.syronix.models.Image;
import com.syronix.nongcaibao.ApplyConsultationActivity;
import com.syronix.nongcaibao.ConsultationDetailActivity;
import com.syronix.nongcaibao.LoginActivity;
import com.syronix.nongcaibao.R;
import com.syronix.utils.Global;
import com.syronix.views.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiagnoseRoom extends BaseFragment {
	/**
	 * Null until the first load succeeds; it is written on the background thread and handed to the
	 * adapter in onPostExecute.
	 */
	private Expert expert;
	private String expertId;
	private XListView listView;
	private DiagnoseRoomAdapter adapter;
	/**
	 * The same list instance is given to the adapter and is refreshed in place, so the adapter
	 * sees new rows without being rebuilt.
	 */
	private ArrayList<Consultation> consultations;
	private ProgressDialog progressDialog;
	private Date lastRefreshTime;
	private TextView mTitleTextView;
	private ImageButton mBtnBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_diagnose_room,
				container, false);
		listView = (XListView) view.findViewById(R.id.list_view);
		// Only pull-to-refresh is active, which matches the empty onLoadMore below.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		// The fragment must be created with arguments, because a null getArguments() throws here
		// and again at the "id" lookup.
		mTitleTextView.setText(getArguments().getString("name"));
		mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the whole host activity rather than only this fragment.
				getActivity().finish();

			}
		});
		expertId = getArguments().getString("id");
		Button entry_diagnose = (Button) view
				.findViewById(R.id.entry_diagnose);
		entry_diagnose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ApplyConsultationActivity.class);
				// The id from the arguments: the expert itself may not be fetched yet.
				intent.putExtra("expertId", expertId);
				getActivity().startActivityForResult(intent,
						MyFragment.ACTION_RELOAD);
			}
		});
		consultations = new ArrayList<Consultation>();
		// The expert is still null at this point, and the adapter gets the fetched one later
		// through setExpert.
		adapter = new DiagnoseRoomAdapter(getActivity(), expert,
				consultations);
		listView.setAdapter(adapter);
		adapter.setOnDiagnoseRoomAdapterListener(new DiagnoseRoomAdapter.OnDiagnoseRoomAdapterListener() {
			@Override
			public void ExpertClicked(Expert expert) {
				// go to appoint consultation interface
				Intent intent = new Intent(getActivity(),
						ApplyConsultationActivity.class);
				// Uses the id of the expert passed by the adapter, not the field.
				intent.putExtra("expertId", expert.getId());
				getActivity().startActivityForResult(intent,
						MyFragment.ACTION_RELOAD);
			}

			@Override
			public void ConsultationClicked(Consultation consultation) {
				// go to consultation detail interface
				Intent intent = new Intent(getActivity(),
						ConsultationDetailActivity.class);
				intent.putExtra("id", consultation.getId());
				// The name comes from the expert stored by the most recent successful load.
				intent.putExtra("name", expert.getName());
				getActivity().startActivityForResult(intent,
						MyFragment.ACTION_RELOAD);
			}

			@Override
			public void PraiseClicked(Consultation consultation,
					String expertId) {
				// A null or empty token counts as logged out, and the dialog then offers only a
				// login button, which opens LoginActivity for a reload result.
				if (Global.getToken() == null || Global.getToken().isEmpty()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle(getResources().getString(
							com.syronix.uishare.R.string.login_first));
					builder.setNegativeButton(
							getResources().getString(com.syronix.uishare.R.string.login),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(getActivity(),
											LoginActivity.class);
									getActivity().startActivityForResult(
											intent, MyFragment.ACTION_RELOAD);

								}
							});
					builder.show();
				} else {
					String consultationId = consultation.getId();
					// The expertId here is the callback parameter, which shadows the field of the
					// same name.
					new PraiseTask().execute(consultationId, expertId);
				}

			}

			@Override
			public void StoreClicked(Consultation consultation) {
				if (Global.getToken() == null || Global.getToken().isEmpty()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle(getResources().getString(
							com.syronix.uishare.R.string.login_first));
					builder.setNegativeButton(
							getResources().getString(com.syronix.uishare.R.string.login),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(getActivity(),
											LoginActivity.class);
									getActivity().startActivityForResult(
											intent, MyFragment.ACTION_RELOAD);

								}
							});
					builder.show();
				} else {
					String consultationId = consultation.getId();
					// Storing needs only the consultation id, unlike praise.
					new StoreTask().execute(consultationId);
				}
			}

			@Override
			public void ImageClicked(Image image) {
				// go to image detail interface
				Intent intent = new Intent(getActivity(),
						ImageViewActivity.class);
				// The image path is appended to Global.getJBaseUrl() to form the full URL.
				intent.putExtra("url", Global.getJBaseUrl() + image.getPath());
				getActivity().startActivity(intent);
			}

		});
		// fetch data source from server
		new ConsultationOperationTask().execute(expertId);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				new ConsultationOperationTask().execute(expertId);
			}

			@Override
			public void onLoadMore() {
			}
		});

		return view;
	}

	/**
	 * Runs after every load, successful or not, so the refresh and load-more indicators always
	 * stop and the header shows the current time as yyyy-MM-dd HH:mm:ss.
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
		// expertId stays null until onCreateView has run, so an earlier call does nothing.
		if (expertId != null) {
			new ConsultationOperationTask().execute(expertId);
		}
	}

	// 点赞
	class PraiseTask extends AsyncTask<String, android.R.integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Stays 0 when praise throws, and otherwise holds the value praise returned.
			Integer result = 0;
			try {
				String consultationId = params[0];
				String expertId = params[1];
				JConsultationLogic consultationLogic = new JConsultationLogic();
				result = consultationLogic
						.praise(consultationId, expertId);

			} catch (Exception e) {
				// Errors go to BaseFragment's showErrorMessage along with the exception's own
				// message.
				showErrorMessage(e.getMessage(), e);
				result = 0;
			}
			return result;
		}
	}

	// 收藏
	class StoreTask extends AsyncTask<String, android.R.integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = 0;
			try {
				String consultationId = params[0];
				JConsultationLogic consultationLogic = new JConsultationLogic();
				result = consultationLogic.store(consultationId);

			} catch (Exception e) {
				showErrorMessage(e.getMessage(), e);
				result = 0;
			}
			return result;
		}
	}

	// 获取数据源
	class ConsultationOperationTask extends
			AsyncTask<String, android.R.integer, java.util.List<Consultation>> {

		@Override
		protected List<Consultation> doInBackground(String... params) {
			java.util.List<Consultation> consultations = null;
			try {
				ExpertLogic expertLogic = new ExpertLogic();
				// Both fetches use the same expert id, passed as the only parameter.
				expert = expertLogic.getExpert(params[0]);
				ConsultationLogic consultationLogic = new ConsultationLogic();
				// A visitor who is not logged in is sent as an empty user id.
				String userId = "";
				if (Global.getLoginUser() != null)
					userId = Global.getLoginUser().getId();
				consultations = consultationLogic.getConsultations(params[0],
						userId);

			} catch (Exception e) {
				showErrorMessage(
						getResources().getString(R.string.fail_fetch_consultation),
						e);
				// Null marks failure, and onPostExecute then keeps the rows already shown.
				consultations = null;
			}
			return consultations;
		}

		@Override
		protected void onPostExecute(List<Consultation> result) {
			super.onPostExecute(result);
			onLoaded();
			// Dismisses the dialog created by the latest onPreExecute, since progressDialog is
			// reassigned on every run.
			progressDialog.dismiss();
			if (result != null) {
				// Clearing and adding keeps the adapter's list reference instead of replacing it.
				consultations.clear();
				consultations.addAll(result);
				// Passes the freshly fetched expert, because the adapter was built with a null
				// one.
				adapter.setExpert(expert);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			// Each run builds a new dialog, so the field always points to the most recent one.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(
							R.string.fetching_consultation));
			progressDialog.show();
			super.onPreExecute();
		}

	}
}
