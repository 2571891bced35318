/*
 * Shows a searchable list of products for the pid passed in the hosting activity's intent extras,
 * and opens the news screen for a tapped product. Each load runs in a ProductTask that calls
 * ProductLogic.getProductList with the pid and the current search text. The task then refills the
 * shared products list in place, so the adapter built around that list sees the change. Typing in
 * the search box or pressing the cancel icon cancels a running task before starting a new one, and
 * the first load, with an empty search, starts when the view is created.
 */
package com.syronix.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syronix.adapters.ProductAdapter;
import com.syronix.fragment.share.BaseFragment;
import com.syronix.logics.ProductLogic;
import com.syronix.models.Product;
import com.syronix.nongcaibao.AgrNewsActivity;
import com.syronix.nongcaibao.R;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseFragment implements
		ProductAdapter.OnProductAdapterListener {

	private ListView listView;
	private ProductAdapter productAdapter;
	/**
	 * The same list instance is handed to the adapter, so tasks clear and refill it instead of
	 * replacing it; a new list would not reach the adapter.
	 */
	private ArrayList<Product> products = null;
	/**
	 * Holds the latest load so stopTask can cancel it before the next search starts.
	 */
	ProductTask task;
	private String pid;
	
	private EditText searchProduct;
	private TextView titleText;
	private LinearLayout searchBar;
	
	private ImageView searchCancel;
	
	private TextView mTitleTextView;
	private ImageButton mBtnBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container,
				false);

		listView = (ListView) view.findViewById(R.id.list_view);
		titleText = (TextView) view.findViewById(R.id.title_text);
		
		titleText.setText(getActivity().getResources().getString(
				R.string.product_type));

		searchProduct = (EditText) view.findViewById(R.id.search_product);
		searchBar = (LinearLayout) view.findViewById(R.id.search_bar);

		searchBar.setVisibility(View.VISIBLE);
		searchProduct.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String searchContent = searchProduct.getText().toString();

				// A non-empty query shows the clear icon and an empty one hides it; deleting the
				// last character both hides the icon and reloads the unfiltered list.
				if (searchContent != null && !"".equals(searchContent)) {
					searchCancel.setVisibility(View.VISIBLE);
				} else {
					searchCancel.setVisibility(View.GONE);
				}

				// Each edit restarts the load, so typing "ab" searches "a" and then "ab".
				// Cancelling the first task keeps its late result from overwriting the second,
				// because a cancelled AsyncTask skips onPostExecute.
				stopTask();
				task = new ProductTask();
				task.execute(pid, searchContent);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		searchCancel = (ImageView) view.findViewById(R.id.search_cancel);
		searchCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also fires afterTextChanged, which already starts an
				// empty-query load; this handler then cancels that load if it is running and
				// starts another.
				searchProduct.setText("");
				searchCancel.setVisibility(View.GONE);

				stopTask();
				task = new ProductTask();
				task.execute(pid, "");

			}
		});

		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mTitleTextView.setText(this.getResources().getString(R.string.title_activity_province));
		
		mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// The launching activity must supply extras that contain pid.
		Bundle data = getActivity().getIntent().getExtras();
		pid = data.getString("pid");

		products = new ArrayList<Product>();
		productAdapter = new ProductAdapter(getActivity(), products, this);
		listView.setAdapter(productAdapter);

		task = new ProductTask();
		task.execute(pid, "");

		return view;
	}

	/**
	 * Only a task in the RUNNING state is cancelled, with interruption; a finished or
	 * still-pending task is left as it is.
	 */
	private void stopTask() {
		if (task != null)
			if (task.getStatus() == AsyncTask.Status.RUNNING)
				task.cancel(true);
	}

	@Override
	public void productClicked(Product product) {
		Intent intent = new Intent(getActivity(), AgrNewsActivity.class);
		intent.putExtra("productId", product.getId());
		intent.putExtra("productName", product.getName());
		// CLEAR_TOP together with SINGLE_TOP reuses an AgrNewsActivity already in the task. The
		// activities above it are closed and this intent is delivered to it, instead of stacking a
		// second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getActivity().startActivity(intent);

	}

	/**
	 * Takes (pid, search) as its two parameters and loads off the main thread, returning the
	 * product list, or null on failure.
	 */
	class ProductTask extends AsyncTask<String, android.R.integer, List<Product>> {

		@Override
		protected List<Product> doInBackground(String... params) {
			List<Product> productList = null;
			try {
				String pid = params[0];
				String search = params[1];
				ProductLogic productLogic = new ProductLogic();
				productList = productLogic.getProductList(pid, search);
			} catch (Exception e) {
				// A failure is reported and null is returned, which leaves the current list
				// untouched.
				showErrorMessage(getResources().getString(
						R.string.fail_fetch_product), e);
			}
			return productList;
		}

		@Override
		protected void onPostExecute(List<Product> result) {

			super.onPostExecute(result);
			// On null the old items stay, but the adapter is still notified.
			if (result != null) {
				products.clear();
				products.addAll(result);
			}

			productAdapter.notifyDataSetChanged();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
