/*
 * Lists the markets of one province and lets the user pick one for the calling screen. The
 * province id comes from the launching intent's "provinceId" extra. Every edit of the search box,
 * or a tap on its cancel icon, cancels a running MarketTask and starts a new one with the province
 * id and the current search text. Results replace the contents of markets, which the adapter
 * shares, behind a leading "all" entry, and picking a market returns its id and name as the
 * activity result and closes the activity.
 */
package com.syronix.fragments;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.syronix.adapters.MarketAdapter;
import com.syronix.logics.MarketLogic;
import com.syronix.models.Market;
import com.syronix.nongcaibao.HomeTabsActivity;
import com.syronix.nongcaibao.R;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends com.syronix.fragment.share.BaseFragment implements MarketAdapter.OnMarketAdapterListener {
    /**
     * The same list object is handed to MarketAdapter, so MarketTask changes it in place and then
     * calls notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayList<Market> markets = null;
    private MarketAdapter marketAdapter;
    /**
     * The last query started; stopTask cancels it before a new one replaces it, so an older,
     * slower answer cannot overwrite a newer one.
     */
    private MarketTask task;
    private ListView listView;
    private EditText searchMarket;
    private ImageView searchCancel;
    private String provinceId;

    private TextView mTitleTextView;
    private ImageButton mBtnBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_market, container, false);

        listView = (ListView) view.findViewById(R.id.list_view);
        searchMarket = (EditText) view.findViewById(R.id.search_market);
        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        provinceId = getActivity().getIntent().getExtras().getString("provinceId");
        // searchCancel is assigned below; the watcher only uses it on later edits, after
        // onCreateView has finished.
        searchMarket.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText("") from the cancel icon, so
                // clearing already hides the icon and starts a query with empty text.
                String searchContent = searchMarket.getText().toString();
                if (searchContent != null && !"".equals(searchContent)) {
                    searchCancel.setVisibility(View.VISIBLE);
                } else {
                    searchCancel.setVisibility(View.GONE);
                }
                stopTask();
                task = new MarketTask();
                task.execute(provinceId, searchContent);
            }
        });
        searchCancel = (ImageView) view.findViewById(R.id.search_cancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchMarket.setText("");
                searchCancel.setVisibility(View.GONE);
                // The watcher has just started a query for the empty text; it is cancelled here
                // and an equal one is started.
                stopTask();
                task = new MarketTask();
                task.execute(provinceId, "");
            }
        });
        mTitleTextView = (TextView) view.findViewById(R.id.title_name);
        mTitleTextView.setText(getResources().getString(R.string.title_activity_province));
        mBtnBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        markets = new ArrayList<>();
        marketAdapter = new MarketAdapter(getActivity(),
                markets,
                this);
        listView.setAdapter(marketAdapter);
        // Initial load with an empty search string, which lists the province's markets unfiltered
        // by text.
        task = new MarketTask();
        task.execute(provinceId, "");

        return view;
    }

    @Override
    public void onDestroyView() {
        // A query still loading when the screen goes must not reach the detached fragment.
        stopTask();
        super.onDestroyView();
    }

    private void stopTask() {
        // Only a RUNNING task is cancelled; a cancelled AsyncTask calls onCancelled instead of
        // onPostExecute, so its result never reaches the list.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    class MarketTask extends AsyncTask<String, Void, List<Market>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Market> doInBackground(String... params) {
            try {
                String pid = params[0];
                String search = params[1];
                MarketLogic marketLogic = new MarketLogic();
                List<Market> marketList = marketLogic.getMarketList(pid, search);
                return marketList;
            } catch (Exception e) {
                // A failure is reported through the parent's showErrorMessage with the
                // fail_fetch_market text, and null is returned.
                showErrorMessage(
                        getResources().getString(
                                R.string.fail_fetch_market), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Market> result) {
            super.onPostExecute(result);
            // A null result leaves the previous list shown but still notifies the adapter.
            // Otherwise the list is rebuilt as one entry titled all_experts, with only a name set,
            // followed by every market returned; three results give four rows.
            if (result != null) {
                markets.clear();
                Market allObject = new Market();
                allObject.setName(getResources().getString(R.string.all_experts));
                markets.add(allObject);
                markets.addAll(result);
            }
            marketAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The result intent carries marketId and marketName; RESULT_OK plus finish hands them to the
     * activity that started this one for a result.
     */
    @Override
    public void marketClicked(Market market) {
        Intent intent = new Intent(getActivity(), HomeTabsActivity.class);
        intent.putExtra("marketId", market.getId());
        intent.putExtra("marketName", market.getName());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
