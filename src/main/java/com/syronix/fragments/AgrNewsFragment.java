/*
 * Shows a paged, filterable list of agricultural price records. Filters are picked in other
 * screens and results are fetched off the main thread. One AgrNewsQuery holds every filter, the
 * price sort order and the page number. Each filter change updates that query, then initAgrNews
 * either resets it to page one or advances a page and starts GetAgrNewsTask. The task's result
 * replaces or extends the list bound to the adapter, then onLoaded stops the list's loading
 * indicators. Filter screens are started on the host activity, so their results arrive only when
 * that activity passes them to handleActivityResult.
 */
package com.syronix.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syronix.adapters.AgrNewsAdapter;
import com.syronix.library.utils.DateHelper;
import com.syronix.logics.AgrNewsLogic;
import com.syronix.models.AgrNews;
import com.syronix.models.AgrNewsQuery;
import com.syronix.nongcaibao.ChooseTimeActivity;
import com.syronix.nongcaibao.MarketActivity;
import com.syronix.nongcaibao.MarketInfoActivity;
import com.syronix.nongcaibao.PTypeActivity;
import com.syronix.nongcaibao.ProvinceActivity;
import com.syronix.nongcaibao.R;
import com.syronix.views.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the list's load-more listener and as the click listener for every filter button;
 * onClick tells the buttons apart by view id.
 */
public class AgrNewsFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Request codes given to startActivityForResult and matched in handleActivityResult to decide
     * which filter was picked.
     */
    public static final int REQUEST_TIME = 1000;
    public static final int REQUEST_PROVINCE = 1001;
    public static final int REQUEST_SPECIES = 1002;
    public static final int REQUEST_MARKET = 1003;
    public static final int REQUEST_PRODUCT = 1004;

    private AgrNewsAdapter adapter;
    /**
     * This list is shared with the adapter and is changed in place before the adapter is notified,
     * so it must not be swapped for a new list once the adapter exists.
     */
    private ArrayList<AgrNews> agrNews = null;
    private XListView listView;
    /**
     * The same query object is reused and changed across requests; it carries the filters, the
     * price order and the current page.
     */
    private AgrNewsQuery anQuery;
    private Button price;
    private Button provinceBtn;
    private Button speciesBtn;
    private Button market;
    private EditText searchSpecies;
    private ProgressDialog progressDialog;
    /**
     * Icon drawn to the right of the price button; it is swapped when the sort popup opens and
     * again when it closes.
     */
    private Drawable priceDrawable = null;

    private Button time;
    /**
     * Set by initAgrNews and read when the task finishes, so it reflects the most recent
     * initAgrNews call.
     */
    private boolean isLoadMore = false;
    /**
     * Time of the last finished load; onLoaded shows it in the list header.
     */
    private Date lastRefreshTime;
    private ImageView searchCancel;
    private TextView mTitleTextView;
    private ImageButton mBtnBack;

    /**
     * Modes for initAgrNews: TYPE_CHANGE_CONDITION restarts at page one and replaces the list,
     * TYPE_LOAD_MORE fetches the next page and appends to it.
     */
    public static final int TYPE_CHANGE_CONDITION = 1;
    public static final int TYPE_LOAD_MORE = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_agrnews, container, false);

        price = (Button) view.findViewById(R.id.btn_price);
        provinceBtn = (Button) view.findViewById(R.id.btn_province);
        speciesBtn = (Button) view.findViewById(R.id.btn_species);
        market = (Button) view.findViewById(R.id.btn_market);
        time = (Button) view.findViewById(R.id.btn_time);
        searchCancel = (ImageView) view.findViewById(R.id.search_cancel);
        searchSpecies = (EditText) view.findViewById(R.id.search_species);

        listView = (XListView) view.findViewById(R.id.agrnews_list);

        //初始化查询条件
        anQuery = new AgrNewsQuery();

        price.setOnClickListener(this);
        provinceBtn.setOnClickListener(this);
        speciesBtn.setOnClickListener(this);
        market.setOnClickListener(this);
        time.setOnClickListener(this);
        searchCancel.setOnClickListener(this);

        lastRefreshTime = new Date();
        // Only pulling up to load more is switched on; pull-to-refresh is switched off here, which
        // leaves onRefresh empty.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);

        agrNews = new ArrayList<AgrNews>();
        // The adapter receives the same list object that onPostExecute later clears and refills.
        adapter = new AgrNewsAdapter(getActivity(), agrNews);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        
		mTitleTextView = (TextView) view.findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.grid_agr_news));
		
		mBtnBack = (ImageButton)view.findViewById(R.id.imgbtn_back); 
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getActivity().finish();
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MarketInfoActivity.class);
                // position includes the list header
                AgrNews an = AgrNewsFragment.this.adapter.getData().get(position - 1);
                intent.putExtra("marketId", an.getMarketId());
                startActivity(intent);
            }
        });

        searchSpecies.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchContent = searchSpecies.getText().toString();
                // The clear icon shows only while the search box holds text.
                if (null == searchContent || "".equals(searchContent)) {
                    searchCancel.setVisibility(View.GONE);
                } else {
                    searchCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        searchSpecies.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // A typed search replaces any species picked from the picker: the id is cleared,
                // the text becomes the species name and the button goes back to its default label,
                // then the list reloads from page one.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    anQuery.setSpeciesId(null);
                    anQuery.setSpeciesName(v.getText().toString());
                    speciesBtn.setText("品种");
                    initAgrNews(AgrNewsFragment.TYPE_CHANGE_CONDITION);
                    handled = true;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard after the search is submitted.
                    imm.hideSoftInputFromWindow(searchSpecies.getWindowToken(), 0);
                }
                // Returning false for any other editor action leaves it to the default handling.
                return handled;
            }
        });

        // The first load sorts by price ascending, the same setting as the ascending choice in the
        // price popup.
        anQuery.setPriceAsc("true");
        initAgrNews(TYPE_CHANGE_CONDITION);
        return view;
    }

    /**
     * Example: after a new filter the query is on page 1; two load-more calls move it to page 3;
     * any later filter or sort change sets it back to 1. Any other type value fetches with the
     * page and flag unchanged.
     */
    public void initAgrNews(int type) {
        if (type == TYPE_CHANGE_CONDITION) {
            anQuery.setCurrentPage(1);
            isLoadMore = false;
        } else if (type == TYPE_LOAD_MORE) {
            isLoadMore = true;
            anQuery.nextPage();
        }
        // The query object itself is passed, so the background task reads its state as it stands
        // when the task runs.
        new GetAgrNewsTask().execute(anQuery);
    }

    /**
     * Runs after every fetch, whether it succeeded or failed, so the list's refresh and load-more
     * indicators always stop.
     */
    private void onLoaded() {
        listView.stopRefresh();
        listView.stopLoadMore();
        lastRefreshTime = new Date();
        String strLatestTime = DateHelper.toDateString(lastRefreshTime, "yyyy-MM-dd HH:mm:ss");
        listView.setRefreshTime(strLatestTime);
    }


    /**
     * Fetches one page off the main thread; a null result means the fetch failed.
     */
    private class GetAgrNewsTask extends AsyncTask<AgrNewsQuery, Integer, List<AgrNews>> {
        @Override
        protected List<AgrNews> doInBackground(AgrNewsQuery... params) {
            AgrNewsLogic logic = new AgrNewsLogic();
            List<AgrNews> agrNews = null;
            try {
                agrNews = logic.getAgrNews(params[0]);
            } catch (Exception e) {
                showErrorMessage(
                        getResources().getString(R.string.fail_fetch_agrnews),
                        e);
            }
            return agrNews;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<AgrNews> result) {
            if (null != result) {
                if (isLoadMore == false) {
                    // Here agrNews is the fragment's field, not the local variable in
                    // doInBackground. It is cleared and refilled because the adapter holds this
                    // exact list, and the view scrolls to the top so new filter results start
                    // visible.
                    agrNews.clear();
                    agrNews.addAll(result);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                } else {
                    // In load-more mode the new page is appended below the rows already shown.
                    agrNews.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
            AgrNewsFragment.this.onLoaded();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The list's pull-up gesture fetches the next page.
        initAgrNews(TYPE_LOAD_MORE);
    }

    /**
     * Ignores any result other than RESULT_OK, so a cancelled picker changes nothing. Otherwise it
     * applies the picked filter for the request code and reloads from page one.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_TIME == requestCode) {
                int startYear = data.getIntExtra("startYear", 0);
                int startMonth = data.getIntExtra("startMonth", 0);
                int startDay = data.getIntExtra("startDay", 0);
                int endYear = data.getIntExtra("endYear", 0);
                int endMonth = data.getIntExtra("endMonth", 0);
                int endDay = data.getIntExtra("endDay", 0);
                // Parts are joined without zero padding; for example, year 1, month 3, day 7 gives
                // 1-3-7 00:00:00. A missing extra becomes 0.
                String startDate = (startYear + "-") + (startMonth + "-") + startDay + " 00:00:00";
                String endDate = (endYear + "-") + (endMonth + "-") + endDay + " 00:00:00";
                anQuery.setStartDate(startDate);
                anQuery.setEndDate(endDate);
            }

            // Picking a province clears the market, species and date filters and resets the market
            // and species button labels.
            if (REQUEST_PROVINCE == requestCode) {
                provinceBtn.setText(data.getExtras().getString("name"));
                anQuery.setProvinceId(data.getExtras().getString("id"));
                anQuery.setProvinceName(data.getExtras().getString("name"));
                anQuery.setMarketId(null);
                anQuery.setSpeciesId(null);
                anQuery.setSpeciesName(null);
                anQuery.setStartDate(null);
                anQuery.setEndDate(null);
                speciesBtn.setText("品种");
                market.setText("市场");
            }

            if (REQUEST_PRODUCT == requestCode) {
                anQuery.setSpeciesId(data.getExtras().getString("productId"));
                String speciesName = data.getExtras().getString("productName");
                // Labels longer than four characters are cut to their first four; a six-character
                // name shows only its first four.
                if (speciesName.length() > 4) {
                    speciesName = speciesName.substring(0, 4);
                }
                speciesBtn.setText(speciesName);
            }

            // Sets only the species id and the label; a species name set by a typed search stays
            // in the query.
            if (REQUEST_SPECIES == requestCode) {
                anQuery.setSpeciesId(data.getExtras().getString("ptypeId"));
                speciesBtn.setText(data.getExtras().getString("ptypeName"));
            }

            if (REQUEST_MARKET == requestCode) {
                anQuery.setMarketId(data.getExtras().getString("marketId"));
                String marketName = data.getExtras().getString("marketName");
                if (marketName.length() > 4) {
                    marketName = marketName.substring(0, 4);
                }
                market.setText(marketName);
            }
            // Reloads from page one after every OK result, including request codes that no branch
            // above matches.
            initAgrNews(TYPE_CHANGE_CONDITION);
        }

    }


    /**
     * Sets the host window's alpha: 0.7 dims it while the price popup is open, and 1 restores it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                searchSpecies.setText("");
                searchCancel.setVisibility(View.GONE);
                break;
            case R.id.btn_price:
                View contentView = View.inflate(getActivity(), R.layout.agrnews_pop_window, null);
                // The popup takes focus, is as wide as the price button and drops down below it.
                final PopupWindow popupWindow = new PopupWindow(contentView, v.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setTouchable(true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selectable_background));
                popupWindow.showAsDropDown(v);
                backgroundAlpha(0.7f);
                // Runs on every dismissal, whether after a sort choice or a tap outside, and puts
                // back the closed icon and full window alpha.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        priceDrawable = AgrNewsFragment.this.getResources().getDrawable(R.drawable.hq_fall);
                        priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());//设置边界
                        price.setCompoundDrawables(null, null, priceDrawable, null);//画在右边
                        backgroundAlpha(1f);
                    }
                });
                // Icon shown while the popup is open.
                priceDrawable = getResources().getDrawable(R.drawable.hq_ripe);
                priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());//设置边界
                price.setCompoundDrawables(null, null, priceDrawable, null);//画在右边
                final Button desc = (Button) contentView.findViewById(R.id.price_desc);
                desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sort order is held as the text true or false, not as a boolean.
                        anQuery.setPriceAsc("false");
                        initAgrNews(TYPE_CHANGE_CONDITION);
                        popupWindow.dismiss();
                    }
                });
                final Button asc = (Button) contentView.findViewById(R.id.price_asc);
                asc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        anQuery.setPriceAsc("true");
                        initAgrNews(TYPE_CHANGE_CONDITION);
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.btn_province:
                Intent provinceIntent = new Intent(getActivity(), ProvinceActivity.class);
                Bundle data = new Bundle();
                // Passes the current province name, or a fixed default label when no name is set,
                // so the picker can show the current choice.
                data.putString("currentProvince", (null != anQuery.getProvinceName() && !"".equals(anQuery.getProvinceName())) ? anQuery.getProvinceName() : "全国");
                provinceIntent.putExtras(data);
                getActivity().startActivityForResult(provinceIntent, REQUEST_PROVINCE);
                break;
            case R.id.btn_species:
                Intent speciesIntent = new Intent(getActivity(), PTypeActivity.class);
                getActivity().startActivityForResult(speciesIntent, REQUEST_SPECIES);
                break;
            case R.id.btn_market:
                Intent marketIntent = new Intent(getActivity(), MarketActivity.class);
                Bundle mdata = new Bundle();
                // Holds null until a province has been picked.
                mdata.putString("provinceId", anQuery.getProvinceId());
                marketIntent.putExtras(mdata);
                getActivity().startActivityForResult(marketIntent, REQUEST_MARKET);
                break;
            case R.id.btn_time:
                Intent timeIntent = new Intent(getActivity(), ChooseTimeActivity.class);
                getActivity().startActivityForResult(timeIntent, REQUEST_TIME);
                break;
        }
    }
}
