/*
 * Shows one market's details above a list of that market's price and news items, and closes the
 * hosting activity when back is pressed. onCreateView reads the market id from the hosting
 * activity's intent and starts two separate background loads with it. GetMarketInfoTask fills the
 * name, phone and address labels. GetMarketPriceTask refills the list that the adapter was built
 * on. Both loads catch their exceptions and hand null to the UI thread, which then leaves what is
 * already on screen unchanged.
 */
package com.syronix.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syronix.adapters.AgrNewsAdapter;
import com.syronix.library.utils.DateHelper;
import com.syronix.logics.AgrNewsLogic;
import com.syronix.models.AgrNews;
import com.syronix.models.AgrNewsQuery;
import com.syronix.models.Market;
import com.syronix.nongcaibao.R;
import com.syronix.views.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 *
 *         市场信息
 * 
 */
public class MarketInfoFragment extends BaseFragment {

	/**
	 * Built over marketPrice, so that list is cleared and refilled in place and never replaced
	 * with a new object.
	 */
	private AgrNewsAdapter adapter;
	private Date lastRefreshTime;
	/**
	 * Created fresh each time the price load starts and dismissed when it ends; the market-detail
	 * load shows no dialog.
	 */
	private ProgressDialog progressDialog;

	private XListView listView;

	private TextView marketName;
	private TextView marketPhone;
	private TextView marketAddress;

	private ArrayList<AgrNews> marketPrice = null;
	private String marketId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_info, container,
				false);

		TextView mTitleTextView = (TextView) view
				.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(
				R.string.title_activity_province));

		marketName = (TextView) view.findViewById(R.id.market_name);

		marketPhone = (TextView) view.findViewById(R.id.market_phone);

		marketAddress = (TextView) view.findViewById(R.id.market_address);

		ImageButton mBtnBack = (ImageButton) view
				.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		listView = (XListView) view.findViewById(R.id.main_list);

		lastRefreshTime = new Date();

		// Both pull gestures are off, so the list loads once per view creation and the stop calls
		// in onLoaded only reset the header and footer.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		marketPrice = new ArrayList<AgrNews>();
		adapter = new AgrNewsAdapter(getActivity(), marketPrice);
		listView.setAdapter(adapter);

		// If the intent has no marketId extra, this is null and is passed unchanged to both loads.
		marketId = getActivity().getIntent().getStringExtra("marketId");

		GetMarketInfoTask infoTask = new GetMarketInfoTask();
		infoTask.execute(marketId);

		AgrNewsQuery anQuery = new AgrNewsQuery();
		anQuery.setMarketId(marketId);

		GetMarketPriceTask priceTask = new GetMarketPriceTask();
		priceTask.execute(anQuery);

		return view;
	}

	/**
	 * Runs after every price load, whether or not it succeeded: it ends any refresh or load-more
	 * animation and stamps the header with the current time in yyyy-MM-dd HH:mm:ss form.
	 */
	private void onLoaded() {
		listView.stopRefresh();
		listView.stopLoadMore();

		lastRefreshTime = new Date();
		String strLatestTime = DateHelper.toDateString(lastRefreshTime,
				"yyyy-MM-dd HH:mm:ss");
		listView.setRefreshTime(strLatestTime);
	}

	private class GetMarketPriceTask extends
			AsyncTask<AgrNewsQuery, Integer, List<AgrNews>> {
		@Override
		protected List<AgrNews> doInBackground(AgrNewsQuery... params) {
			AgrNewsLogic logic = new AgrNewsLogic();
			List<AgrNews> agrNews = null;

			try {
				// On any exception agrNews stays null, and onPostExecute then keeps the current
				// list.
				agrNews = logic.getAgrNews(params[0]);
			} catch (Exception e) {
				showErrorMessage(
						getResources().getString(R.string.fail_fetch_market), e);
			}
			return agrNews;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(
					R.string.fetching_market));
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<AgrNews> result) {
			// A null result skips the list update, but the refresh time is still set and the
			// dialog still dismissed.
			if (result != null) {
				marketPrice.clear();
				marketPrice.addAll(result);
				adapter.notifyDataSetChanged();
			}
			onLoaded();
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	private class GetMarketInfoTask extends
			AsyncTask<String, Integer, Market> {
		@Override
		protected Market doInBackground(String... params) {
			AgrNewsLogic logic = new AgrNewsLogic();
			Market market = null;

			try {
				market = logic.getMarket(params[0]);
			} catch (Exception e) {
				showErrorMessage(
						getResources().getString(R.string.fail_fetch_market), e);
			}
			return market;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Market result) {
			if (result != null) {
				marketName.setText(result.getName());
				// A missing or empty phone or address leaves that label with whatever text the
				// layout gave it; otherwise a label prefix is added, so phone 123 shows as 电话：123.
				if (result.getPhone() != null && !result.getPhone().equals("")) 
				{
					marketPhone.setText("电话：" + result.getPhone());
				}
				if (result.getAddress() != null && !result.getAddress().equals("")) 
				{
					marketAddress.setText("地址：" + result.getAddress());
				}
			}
			super.onPostExecute(result);
		}
	}
	
}
