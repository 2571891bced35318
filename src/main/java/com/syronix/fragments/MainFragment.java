/*
 * Drives a home screen that shows the current city and its weather, a grid of function icons and a
 * list of recommended planting articles. onCreateView locates the device through GPSHelper and
 * turns the fix into an address. It then starts WeatherTask for that address and
 * PlantArticleOperationTask for the articles; later location fixes and connectivity broadcasts
 * start the same tasks again. The address, the last weather with its address and the article list
 * live in fields, so a view rebuilt on the same fragment reuses them instead of fetching again.
 * The connectivity receiver is registered in onCreateView and unregistered in onDestroyView, and
 * location updates on this listener are removed in onDestroy.
 */
package com.syronix.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.adapter.share.SimpleCellModel;
import com.syronix.adapters.HomeListAdapter;
import com.syronix.adapters.IconListAdapter;
import com.syronix.fragment.share.MyFragment;
import com.syronix.library.utils.GPSHelper;
import com.syronix.logics.ArticleLogic;
import com.syronix.logics.JWeatherLogic;
import com.syronix.models.Article;
import com.syronix.models.Weather;
import com.syronix.nongcaibao.AgrWebActivity;
import com.syronix.nongcaibao.SyronixApplicatoin;
import com.syronix.nongcaibao.R;
import com.syronix.nongcaibao.WebHostActivity;
import com.syronix.views.LinearLayoutForListView;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own LocationListener, so GPSHelper.getLocation is handed this fragment and new fixes
 * arrive in onLocationChanged.
 */
public class MainFragment extends MyFragment implements LocationListener, MyFragment.CheckUpload {
    /**
     * Set in onAttach only when the host activity implements OnMainFragmentListener; otherwise it
     * stays null and grid taps are ignored.
     */
    private OnMainFragmentListener callback;
    TextView temperature;
    ImageView weathericon;
    TextView weather;
    TextView wind;
    TextView locationView;
    LinearLayoutForListView plantArcticleListView;
    RelativeLayout plantingTitle;

    GridView iconGridView;
    IconListAdapter adapter;

    /**
     * Holds the last fetched weather together with weatherAddress, the address it was fetched for;
     * WeatherTask compares the requested address with weatherAddress to decide whether to request
     * again.
     */
    private Weather weatherInfo;
    private String weatherAddress;
    /**
     * Geocoded address of the last fix; null or empty means no fix yet, which makes onCreateView
     * and the network receiver try to locate again.
     */
    private String mAddress;
    /**
     * Articles from the first successful load; kept across view rebuilds and only fetched while
     * null.
     */
    private List<Article> mArticle;

    GPSHelper gpsHelper;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;
    // 用于刷新，重新定位
    private boolean mForceUpdate;

    /**
     * Implemented by the host activity to receive the name of the tapped grid cell, such as
     * "farmer_web".
     */
    public interface OnMainFragmentListener {
        void functionItemClicked(String functionName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // build view based on xml layout resource file
        View view = inflater.inflate(R.layout.activity_main, container, false);

        temperature = (TextView) view.findViewById(R.id.temperature);
        weathericon = (ImageView) view.findViewById(R.id.weathericon);
        weather = (TextView) view.findViewById(R.id.weather);
        wind = (TextView) view.findViewById(R.id.wind);
        // locationView lives in the host activity's layout, not in this fragment's inflated view,
        // so it is looked up through getActivity().
        locationView = (TextView) getActivity().findViewById(R.id.txtv_location);

        PushManager.getInstance().initialize(getActivity().getApplicationContext());

        // Locating happens only while no address is known, so a view rebuilt after an earlier fix
        // keeps the old address and city text.
        if (mAddress == null || "".equals(mAddress) || mForceUpdate) {
            gpsHelper = new GPSHelper();
            gpsHelper.openGPSSettings(getActivity());

            // The fix is also stored in the application-wide SyronixApplicatoin.location field,
            // where other code can read it.
            SyronixApplicatoin.location = gpsHelper.getLocation(getActivity(),this);
            if (SyronixApplicatoin.location != null) {
                mAddress = gpsHelper.GetAddress(getActivity(),SyronixApplicatoin.location);
                locationView.setText(getCityName(mAddress));
            } else {
                locationView.setText("定位失败");
            }
        }

        // Started even when mAddress is still null; WeatherTask then falls back to the
        // default_address resource.
        new WeatherTask().execute(mAddress);

        // get grid view
        iconGridView = (GridView) view.findViewById(R.id.function_icon_grid_view);
        iconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the adapter built by BuildIcon, so the forwarded name is one of
                // the eight names set in initCellData(true).
                SimpleCellModel item = (SimpleCellModel) adapter.getItem(position);
                if (callback != null) {
                    callback.functionItemClicked(item.getName());
                }
            }
        });

        plantingTitle = (RelativeLayout) view.findViewById(R.id.planting_title);
        plantingTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AgrWebActivity.class);
                getActivity().startActivity(intent);
            }
        });

        plantArcticleListView = (LinearLayoutForListView) view.findViewById(R.id.recommandListView);
        plantArcticleListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, Object object, int position) {
                if (object != null) {
                    Article itemData = (Article) object;
                    Intent intent = new Intent(getActivity(), WebHostActivity.class);
                    // "&a=show" is appended as a further query parameter to the article's URL,
                    // which WebHostActivity receives under the "url" extra.
                    intent.putExtra("url", itemData.getUrl()+"&a=show");
                    startActivity(intent);
                }
            }
        });

        BuildIcon();

        // The argument is not read by the task; it works on mArticle instead.
        new PlantArticleOperationTask().execute("");

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each onCreateView registers myNetReceiver once, matched by the unregister in
        // onDestroyView, so the two calls must stay paired.
        getActivity().registerReceiver(myNetReceiver, mFilter);
        // Registers this fragment with the parent class as its CheckUpload implementation.
        setCheckUpload(this);
        return view;
    }

    /**
     * Fills the grid from the eight cells of initCellData(true); the cells' names are the keys
     * later passed to functionItemClicked.
     */
    private void BuildIcon(){
        adapter = new IconListAdapter(getActivity(), initCellData(true));
        iconGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isNeedReceiver() {
        return false;
    }

    /**
     * Gives three cells in the order expert_consult, plant_college, person_center; the
     * person_center title comes from the uishare module's R class rather than this app's.
     */
    @Override
    public ArrayList<SimpleCellModel> initCellData() {
        ArrayList<SimpleCellModel> cellModel = new ArrayList<SimpleCellModel>();
        SimpleCellModel expert_consult = new SimpleCellModel();
        expert_consult.setName("expert_consult");
        expert_consult.setCellType(1);
        expert_consult.setTitleResId(R.string.expert_diagnose_chamber);
        expert_consult.setImgResId(R.drawable.home_zx);
        cellModel.add(expert_consult);

        SimpleCellModel plant_college = new SimpleCellModel();
        plant_college.setName("plant_college");
        plant_college.setCellType(1);
        plant_college.setTitleResId(R.string.plant_college);
        plant_college.setImgResId(R.drawable.home_njzs);
        cellModel.add(plant_college);

        SimpleCellModel person_center = new SimpleCellModel();
        person_center.setName("person_center");
        person_center.setCellType(1);
        person_center.setTitleResId(com.syronix.uishare.R.string.person_center);
        person_center.setImgResId(R.drawable.home_me);
        cellModel.add(person_center);

        return cellModel;
    }

    /**
     * Builds the eight home grid cells in display order, each with cell type 1, a title string and
     * an icon drawable.
     */
    public ArrayList<SimpleCellModel> initCellData(boolean isTreasure) {
        ArrayList<SimpleCellModel> cellModel = new ArrayList<SimpleCellModel>();
            SimpleCellModel farmer_web = new SimpleCellModel();
            farmer_web.setName("farmer_web");
            farmer_web.setCellType(1);
            farmer_web.setTitleResId(R.string.grid_agr_web);
            farmer_web.setImgResId(R.drawable.icon_cai);
            cellModel.add(farmer_web);

            SimpleCellModel custom_made = new SimpleCellModel();
            custom_made.setName("custom_made");
            custom_made.setCellType(1);
            custom_made.setTitleResId(R.string.grid_custom_made);
            custom_made.setImgResId(R.drawable.icon_ding);
            cellModel.add(custom_made);

            SimpleCellModel experts = new SimpleCellModel();
            experts.setName("experts");
            experts.setCellType(1);
            experts.setTitleResId(R.string.grid_experts);
            experts.setImgResId(R.drawable.icon_zheng);
            cellModel.add(experts);

            SimpleCellModel public_platform = new SimpleCellModel();
            public_platform.setName("public_platform");
            public_platform.setCellType(1);
            public_platform.setTitleResId(R.string.grid_public_platform);
            public_platform.setImgResId(R.drawable.icon_chuang);
            cellModel.add(public_platform);

            SimpleCellModel planting_school = new SimpleCellModel();
            planting_school.setName("planting_school");
            planting_school.setCellType(1);
            planting_school.setTitleResId(R.string.grid_planting_school);
            planting_school.setImgResId(R.drawable.icon_xue);
            cellModel.add(planting_school);

            SimpleCellModel agr_news = new SimpleCellModel();
            agr_news.setName("agr_news");
            agr_news.setCellType(1);
            agr_news.setTitleResId(R.string.grid_agr_news);
            agr_news.setImgResId(R.drawable.icon_xun);
            cellModel.add(agr_news);

            SimpleCellModel farm_manage = new SimpleCellModel();
            farm_manage.setName("farm_manage");
            farm_manage.setCellType(1);
            farm_manage.setTitleResId(R.string.grid_farm_manage);
            farm_manage.setImgResId(R.drawable.icon_tian);
            cellModel.add(farm_manage);

            SimpleCellModel farm_credit = new SimpleCellModel();
            farm_credit.setName("farm_credit");
            farm_credit.setCellType(1);
            farm_credit.setTitleResId(R.string.grid_farm_credit);
            farm_credit.setImgResId(R.drawable.icon_dai);
            cellModel.add(farm_credit);

        return cellModel;
    }

    /**
     * Cuts the city out of a geocoded address, for example "广东省广州市天河区" gives "广州" and "北京市海淀区"
     * gives "北京". Null or empty input gives "定位失败". Without "市" after the optional "省", the rest
     * of the address is given whole.
     */
    public static String getCityName(String address){
        String cityName = "定位失败";
        if (address != null && !"".equals(address)) {
            if (address.contains("省")) {
                String city = address.substring(address.indexOf("省") + 1, address.length());
                cityName = city.indexOf("市") < 0 ? city : city.substring(0, city.indexOf("市"));
            } else {
                cityName = address.indexOf("市") < 0 ? address : address.substring(0, address.indexOf("市"));
            }
        }
        return cityName;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are dropped; a real fix is geocoded here and the address is handed to
        // showAddressHandler in a Bundle under "address".
        if (location != null) {
            String address = gpsHelper.GetAddress(getActivity(), location);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("address",address);
            message.setData(bundle);
            // Posting to the handler moves the field write, the weather request and the text
            // update onto the handler's thread.
            showAddressHandler.sendMessage(message);
        }
    }

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the fragment.
     */
    Handler showAddressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The new address replaces mAddress, and WeatherTask fetches the weather of an address
            // other than the loaded one.
            mAddress = msg.getData().getString("address");
            new WeatherTask().execute(msg.getData().getString("address"));
            locationView.setText(getCityName(msg.getData().getString("address")));

        }
    };

    /**
     * Status and provider changes are ignored; only new fixes are acted on.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    class PlantArticleOperationTask extends AsyncTask<String, Void, List<Article>> {
        /**
         * Holds the failure from doInBackground so onPostExecute, on the UI thread, can report it;
         * cleared in onPreExecute before the run.
         */
        private Exception exception;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            exception = null;
        }

        @Override
        protected List<Article> doInBackground(String... params) {
            try {
                ArticleLogic articleLogic = new ArticleLogic();
                // Once mArticle is set, later runs return the cached list without a request; the
                // fetch and the field write happen on the background thread.
                if (mArticle == null || mForceUpdate) {
                    mArticle = articleLogic.getArticles();
                }
                return mArticle;
            } catch (Exception e) {
                this.exception = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Article> result) {
            super.onPostExecute(result);
            // After an error the result is null, so the list keeps whatever adapter it already
            // had.
            if (exception != null) {
                showErrorMessage(exception);
            }
            if (result != null) {
                HomeListAdapter articleAdapter = new HomeListAdapter(getActivity(),result);
                plantArcticleListView.setAdapter(articleAdapter);
            }
        }
    }

    class WeatherTask extends AsyncTask<String, Void, Weather> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Weather doInBackground(String... params) {
            try {
                String address = params[0];
                // Null or empty addresses, as when no fix was ever made, are replaced by the
                // default_address string resource.
                if (address == null || "".equals(address)) {
                    address = getResources()
                            .getString(R.string.default_address);
                }
                // Cached after a success; later calls for the same address return the same object
                // without a network request.
                if (weatherInfo == null || mForceUpdate || !address.equals(weatherAddress)) {
                    JWeatherLogic weatherLogic = new JWeatherLogic();
                    weatherInfo = weatherLogic.getWeatherInfo(address);
                    weatherAddress = address;
                }
                return weatherInfo;
            } catch (Exception e) {
                // Any failure yields null, which onPostExecute shows as the fixed fallback
                // weather.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Weather result) {
            super.onPostExecute(result);
            if (result != null) {
                temperature.setText(result.getTemperature());
                weather.setText(result.getWeather());
                wind.setText(result.getWind());
                Class<R.drawable> drawableClass = R.drawable.class;
                try {
                    // weather icons are looked up by name, e.g. "icon01"
                    Field field = drawableClass.getField("icon" + result.getNum());
                    // For a static field Field.getInt ignores its argument, so passing the name
                    // string still reads the resource id; an unknown name throws and leaves the
                    // previous background in place.
                    int r_id = field.getInt(field.getName());
                    weathericon.setBackgroundResource(r_id);
                } catch (Exception e) {
                }
            }else{
                // Without weather the fields are filled with fixed text and the icon01 drawable
                // instead of keeping earlier values.
                temperature.setText("26-32℃");
                weather.setText("多云");
                wind.setText("无持续风向");
                weathericon.setBackgroundResource(R.drawable.icon01);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // A host that does not implement the interface makes the cast throw; the exception is
            // swallowed and callback stays null.
            callback = (OnMainFragmentListener) activity;
        } catch (Exception e) {
            //do nothing
        }
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver in onCreateView and uses the still-attached activity to
        // undo it.
        getActivity().unregisterReceiver(myNetReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the location updates that gpsHelper.getLocation asked for with this listener.
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //获取手机的连接服务管理器，这里是连接管理器类
                mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // With a usable network the fragment retries location if it has no address,
                // refreshes the weather, and loads articles if none were loaded yet; without one
                // it only shows a toast saying the network connection failed.
                if (netInfo != null && netInfo.isAvailable()) {
                    if (mAddress == null || "".equals(mAddress) || mForceUpdate) {
                        SyronixApplicatoin.location = gpsHelper.getLocation(getActivity(),MainFragment.this);
                        if (SyronixApplicatoin.location != null) {
                            mAddress = gpsHelper.GetAddress(getActivity(),SyronixApplicatoin.location);
                            locationView.setText(getCityName(mAddress));
                        } else {
                            locationView.setText("定位失败");
                        }
                    }

                    // Goes through WeatherTask's cache, so a repeated broadcast for the same
                    // address sends no request.
                    new WeatherTask().execute(mAddress);
                    if (mArticle == null) {
                        new PlantArticleOperationTask().execute("");
                    }
                } else {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}
