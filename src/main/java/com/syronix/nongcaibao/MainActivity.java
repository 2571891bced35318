/*
 * Builds the home screen. It starts the push service, shows the current address from GPS and keeps
 * it updated through a Handler, and offers a grid of function icons that launch other activities.
 * It also loads recommended articles in the background into a list that opens each article's URL
 * in a web view. The grid's cells come from initCellData, and the click switch dispatches on the
 * cell names set there. Analytics sessions are started and ended in onResume and onPause.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syronix.adapter.share.SimpleCellModel;
import com.syronix.adapters.HomeListAdapter;
import com.syronix.adapters.IconListAdapter;
import com.syronix.library.utils.GPSHelper;
import com.syronix.logics.ArticleLogic;
import com.syronix.models.Article;
import com.syronix.views.LinearLayoutForListView;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements LocationListener{
	
	TextView addressView;
	GridView iconGridView;
	LinearLayoutForListView plantArcticleListView;
	IconListAdapter adapter;
	GPSHelper gpsHelper;
	/**
	 * Handler bound to the main thread; onLocationChanged posts the address through it, and
	 * handleMessage sets it on addressView.
	 */
	Handler showAddressHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			addressView.setText(msg.getData().getString("address"));
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		addressView = (TextView) findViewById(R.id.address_text_view);
		// The push SDK gets the application context, not the activity.
		PushManager.getInstance().initialize(this.getApplicationContext());
		gpsHelper = new GPSHelper();
		gpsHelper.openGPSSettings(this);
		// Passing this registers the activity as listener, so later fixes arrive in
		// onLocationChanged. A null first fix just leaves the address text unchanged.
		Location location = gpsHelper.getLocation(this, this);
		if(location != null){
			String address = gpsHelper.GetAddress(MainActivity.this,
					location);
			addressView.setText(address);
		}
		iconGridView = (GridView)findViewById(R.id.function_icon_grid_view);
		iconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SimpleCellModel cellModel = (SimpleCellModel) adapter.getItem(position);
				// Matches on the name string given to each cell in initCellData; the
				// HomeTabsActivity cases differ only in the "type" number they pass.
				switch(cellModel.getName()){
					case "expert_consult":
						Intent consultIntent = new Intent(MainActivity.this, HomeTabsActivity.class);
						consultIntent.putExtra("type", 3);
						startActivity(consultIntent);
						break;
					case "fertilize":
						Intent fertilizeIntent = new Intent(MainActivity.this, HomeTabsActivity.class);
						fertilizeIntent.putExtra("type", 1);
						startActivity(fertilizeIntent);
						break;
					case "plant_college":
						Intent collegeIntent = new Intent(MainActivity.this, PlantSchoolActivity.class);
						startActivity(collegeIntent);
						break;
					case "person_center":
						Intent intent = new Intent(MainActivity.this, HomeTabsActivity.class);
						intent.putExtra("type", 4);
						startActivity(intent);
						break;
				}
			}
		});
		plantArcticleListView = (LinearLayoutForListView)findViewById(R.id.recommandListView);
		plantArcticleListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener(){
			@Override
			public void onItemClicked(View parent, Object item, int position) {
				// A null item is ignored, so no activity is started.
				if (item != null) {
					Article article = (Article) item;
					Intent intent = new Intent(MainActivity.this, WebHostActivity.class);
					intent.putExtra("url", article.getUrl());
					startActivity(intent);
				}
				
			}
		});
		BuildIcon();
		new PlantArticleOperationTask().execute("");
	}

	private void BuildIcon() {
		adapter = new IconListAdapter(this, initCellData());
		iconGridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Cells appear in the grid in the order they are added: consult, college, then person center.
	 * Each name must match a case in the grid's click switch.
	 */
	public ArrayList<SimpleCellModel> initCellData(){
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
		person_center.setTitleResId(R.string.person_center);
		person_center.setImgResId(R.drawable.home_me);
		cellModel.add(person_center);
		return cellModel;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Every transition's enter animation is swapped for fadein; the exit animation passes through
	 * unchanged.
	 */
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(R.animator.fadein, exitAnim);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			String address = gpsHelper.GetAddress(MainActivity.this,
					location);
			Message message = new Message();
			Bundle data = new Bundle();
			data.putString("address", address);
			message.setData(data);
			showAddressHandler.sendMessage(message);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class PlantArticleOperationTask extends AsyncTask<String, android.R.integer, List<Article>> {

		/**
		 * Set in doInBackground and read in onPostExecute; onPreExecute clears it before each run.
		 */
		private Exception exception;

		@Override
		protected List<Article> doInBackground(String... params) {
			List<Article> articles = null;
			try {
				ArticleLogic articleLogic = new ArticleLogic();
				articles = articleLogic.getArticles();
			} catch (Exception e) {
				exception = e;
			}
			return articles;
		}

		@Override
		protected void onPostExecute(List<Article> articles) {
			super.onPostExecute(articles);
			// On failure, an error dialog with an empty message is shown. The articles are null
			// then, so the list is left as it was.
			if (exception != null) {
				AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
						.setTitle(MainActivity.this.getString(R.string.error))
						.setMessage("")
						.setPositiveButton(MainActivity.this.getString(R.string.ok),
								null).create();
				dialog.show();
			}
			if (articles != null) {
				HomeListAdapter articleAdapter = new HomeListAdapter(
						MainActivity.this, articles);
				plantArcticleListView.setAdapter(articleAdapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			exception = null;
		}
	}
}
