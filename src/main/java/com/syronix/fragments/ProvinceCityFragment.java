/*
 * Lets the user pick a province and hands the choice back to the calling activity as a result. The
 * view first shows the current province from the intent extras. ProvinceTask then loads the list
 * through ProvinceLogic off the main thread and refills the shared provinces list, with an
 * all-provinces entry first. A tap puts the chosen id and name into the result intent and finishes
 * the activity, and leaving the view cancels the load.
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

import com.syronix.adapters.ProvinceAdapter;
import com.syronix.fragment.share.BaseFragment;
import com.syronix.logics.ProvinceLogic;
import com.syronix.models.Province;
import com.syronix.nongcaibao.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityFragment extends BaseFragment implements
		ProvinceAdapter.OnProvinceAdapterListener {

	private TextView currentText;
	private ListView listView;
	private ProvinceAdapter provinceAdapter;
	private ArrayList<Province> provinces = null;
	private TextView mTitleTextView;
	private ImageButton mBtnBack;
	/**
	 * Held so onDestroyView can cancel the load; it is assigned in onCreateView, so onDestroyView
	 * relies on onCreateView having run.
	 */
	private AsyncTask<?, ?, ?> task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_province_city, container, false);
		currentText = (TextView) view.findViewById(R.id.current_text);
		listView = (ListView) view.findViewById(R.id.list_view);
		
		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mTitleTextView.setText(this.getResources().getString(R.string.title_activity_province));
		
		mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		Bundle data = getActivity().getIntent().getExtras();
		// The launching intent must carry extras; the currentProvince text is shown exactly as
		// given.
		currentText.setText(data.getString("currentProvince"));

		provinces = new ArrayList<Province>();
		provinceAdapter = new ProvinceAdapter(getActivity(), provinces, this);
		listView.setAdapter(provinceAdapter);

		task = new ProvinceTask().execute();
		return view;
	}

	@Override
	public void onDestroyView() {
		// A load still running when the screen goes must not reach the detached fragment.
		task.cancel(true);
		super.onDestroyView();
	}


	@Override
	public void provinceClicked(Province province) {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putString("id", province.getId());
		data.putString("name", province.getName());
		intent.putExtras(data);

		// Returns RESULT_OK with extras id and name to the activity that started this one. For the
		// all-provinces entry only the name was set by this code.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	class ProvinceTask extends AsyncTask<String, android.R.integer, List<Province>> {

		@Override
		protected List<Province> doInBackground(String... params) {
			List<Province> provinceList = null;
			try {
				ProvinceLogic provinceLogic = new ProvinceLogic();
				provinceList = provinceLogic.getProvinceList();
			} catch (Exception e) {
				showErrorMessage(getResources().getString(
						R.string.fail_fetch_province), e);
			}
			return provinceList;
		}

		@Override
		protected void onPostExecute(List<Province> result) {

			super.onPostExecute(result);
			// A failed load (null) leaves the list as it was. On success, three loaded provinces
			// give four rows: the all-provinces entry at index 0 followed by the three.
			if (result != null) {
				provinces.clear();
				// This synthetic entry gets a name only and no id.
				Province province = new Province();
				province.setName(getResources().getString(
						R.string.all_provinces));
				provinces.add(province);
				provinces.addAll(result);
			}

			provinceAdapter.notifyDataSetChanged();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
