/*
 * Runs a form for requesting a planting plan: the user picks a plant date, a sub-species from a
 * popup, an area and a location, and the result is sent as a Custom record. The species tree loads
 * in the background when the activity is created and fills the shared specieses list. The popup
 * and getChildren read that list to build expandable rows. The chosen id goes into selectedId. On
 * submit, onClick checks three things in order: login token, chosen species and area text. Only
 * then does it build the Custom and pass it to CommitQueryTask, whose success dialog closes the
 * activity.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.adapters.CustomMadeAdapter;
import com.syronix.fragment.share.MyFragment;
import com.syronix.library.ui.utils.DensityUtil;
import com.syronix.library.utils.GPSHelper;
import com.syronix.logics.CustomLogic;
import com.syronix.logics.SpeciesLogic;
import com.syronix.models.Custom;
import com.syronix.models.Species;
import com.syronix.utils.Global;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HowPlantActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Species tree filled by SpeciesOperationTask; it stays empty until that fetch succeeds, so
	 * the popup and getChildren see nothing before then.
	 */
	private ArrayList<Species> specieses = new ArrayList<Species>();
	private ProgressDialog progressDialog;
	private Activity mContext;
	private PopupWindow popupWindow;
	/**
	 * Empty string means no sub-species is chosen yet; the get_plan check relies on this, and a
	 * tap on a sub-species cell sets it.
	 */
	private String selectedId = "";
	private TextView showTime, showName, mTitleTextView;
	private EditText plantArea;
	private Calendar calendar;
	/**
	 * mMonth is kept 1-based (Calendar month + 1) and turned back to 0-based only when it is
	 * handed to the date picker.
	 */
	private int mYear, mMonth, mDay;
	private View title;
	private TextView showAddress;
	/**
	 * Row of the species list whose sub-species panel was toggled last, so that opening a
	 * different row collapses this one.
	 */
	private View previousView = null;
	/**
	 * Screen variant taken from the intent; it picks the title and is copied into the submitted
	 * Custom.
	 */
	private int type;
	private static final int REQUEST_LOCATION = 1000;
	/**
	 * Empty strings mean the coordinates are unknown; submission then leaves lat/lon unset on the
	 * Custom.
	 */
	private String latitude = "", longitude = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_plant);
		mContext = this;
		Intent intent = getIntent();
		// A missing extra falls back to 1, the same variant as the default title.
		type = intent.getIntExtra("type", 1);
		calendar = Calendar.getInstance();
		setTodayTime();
		mTitleTextView = ((TextView) findViewById(R.id.title_name));
		setTitleByType(type);
		ImageButton mBtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The task only fills the specieses list, so starting it before the views are bound is
		// harmless.
		new SpeciesOperationTask().execute();
		showTime = (TextView) findViewById(R.id.show_time);
		showName = (TextView) findViewById(R.id.show_name);
		title = findViewById(R.id.title);
		// The three numbers are joined with no separator, so month 3 and day 7 show as the year
		// followed by "37".
		showTime.setText(mYear + "" + mMonth + "" + mDay + "");
		LinearLayout plantTime = (LinearLayout) findViewById(R.id.plant_time);
		LinearLayout speciesName = (LinearLayout) findViewById(R.id.species_name);
		Button getPlan = (Button) findViewById(R.id.get_plan);
		TextView relocate = (TextView) findViewById(R.id.relocation);
		plantArea = (EditText) findViewById(R.id.plant_area);
		showAddress = (TextView) findViewById(R.id.tv_location);
		// The last known fix comes from the application-wide static; without one, a default label
		// is shown and both coordinates stay empty.
		if (SyronixApplicatoin.location != null) {
			GPSHelper gpsHelper = new GPSHelper();
			showAddress.setText(gpsHelper.GetAddress(this,
					SyronixApplicatoin.location));
			latitude = String.valueOf(SyronixApplicatoin.location.getLatitude());
			longitude = String
					.valueOf(SyronixApplicatoin.location.getLongitude());
		} else {
			showAddress.setText(getResources().getString(R.string.default_location));
			latitude = "";
			longitude = "";
		}
		plantTime.setOnClickListener(this);
		speciesName.setOnClickListener(this);
		getPlan.setOnClickListener(this);
		relocate.setOnClickListener(this);
	}

	/**
	 * Values 1 to 4 each pick a title string; any other value gets the same title as 1.
	 */
	private void setTitleByType(int type) {
		switch (type) {
		case 1:
			mTitleTextView.setText(getResources().getString(R.string.how_plant));
			break;
		case 2:
			mTitleTextView.setText(getResources().getString(R.string.good_qulity));
			break;
		case 3:
			mTitleTextView.setText(getResources().getString(R.string.high_output));
			break;
		case 4:
			mTitleTextView.setText(getResources().getString(R.string.low_cost));
			break;
		default:
			mTitleTextView.setText(getResources().getString(R.string.how_plant));
			break;
		}

	}

	private void setTodayTime() {
		mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January (0) is stored as 1.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * A tap on a row collapses it if it is open. Otherwise the row's sub-species are rebuilt from
	 * the big_type text and shown, and the arrow icon flips to match.
	 */
	private void changeStatus(View view) {
		if (view != null) {
			LinearLayout smallType = (LinearLayout) view
					.findViewById(R.id.small_type);
			ImageView toggle = (ImageView) view.findViewById(R.id.toggle);
			if (smallType.getVisibility() == View.VISIBLE) {
				smallType.setVisibility(View.GONE);
				toggle.setImageDrawable(getResources().getDrawable(
						R.drawable.dz_down));
			} else {
				TextView name = (TextView) view.findViewById(R.id.big_type);
				// Cleared before rebuilding, so expanding the same row again does not append a
				// second set of cells.
				smallType.removeAllViews();
				getChildren(name.getText().toString(), smallType);
				smallType.setVisibility(View.VISIBLE);
				toggle.setImageDrawable(getResources().getDrawable(
						R.drawable.dz_up));
			}
		}

	}

	// Lays out the sub-species of the named category in rows of four.
	private void getChildren(String typeName, LinearLayout parent) {
		// The category is found by its display name; only the first match is laid out, because the
		// loop breaks after it.
		if (typeName != null) {
			for (int i = 0; i < specieses.size(); i++) {
				Species father = specieses.get(i);
				if (typeName.equals(father.getName())) {
					List<Species> children = father.getChildren();
					int subSpeciesLength = children.size();
					int rowNum;
					// Ceiling division: 8 children give 8/4 = 2 rows, and 9 give 9/4 + 1 = 3 rows.
					if (subSpeciesLength % 4 == 0) {
						rowNum = subSpeciesLength / 4;
					} else {
						rowNum = subSpeciesLength / 4 + 1;
					}
					int eightDp, sixteenDp;
					for (int j = 0; j < rowNum; j++) {
						eightDp = DensityUtil.dip2px(this, 8);
						sixteenDp = DensityUtil.dip2px(this, 16);
						LinearLayout childrenLayout = new LinearLayout(this);
						LinearLayout.LayoutParams childrenLayoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 0);
						childrenLayout.setLayoutParams(childrenLayoutParams);
						childrenLayout.setOrientation(LinearLayout.HORIZONTAL);
						// A weight sum of 4 with weight 1 per cell gives each cell a quarter of
						// the width, even in a short last row.
						childrenLayout.setWeightSum(4);
						childrenLayout.setPadding(eightDp, eightDp, sixteenDp,
								eightDp);
						for (int k = 4 * j; k < 4 * (j + 1)
								&& k < subSpeciesLength; k++) {
							TextView textView = new TextView(this);
							LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
									0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
							// The last cell of an unfilled row gets a right margin of eightDp
							// times the number of empty slots. With 9 children, k = 8 and 8 % 4 =
							// 0, so index = 3 and the margin is 3 × eightDp.
							if (k == subSpeciesLength - 1&&4 * (j + 1)>subSpeciesLength) {
								int index = 3 - k%4;	
								textViewParams.setMargins(eightDp, 0,
										eightDp*index, 0);
							}else{
								textViewParams.setMargins(eightDp, 0, 0,
										0);
							}
							textView.setLayoutParams(textViewParams);
							textView.setPadding(eightDp, eightDp, eightDp,
									eightDp);
							textView.setGravity(Gravity.CENTER);
							textView.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.species_shape));
							final String name = children.get(k).getName();
							final String id = children.get(k).getId();
							textView.setText(name);
							// The id stored as a tag is read back from the view in the click
							// handler below.
							textView.setTag(id);
							textView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Picking a cell records its id, shows its name in the form
									// and closes the popup. popupWindow is always assigned before
									// any row can be expanded.
									selectedId = (String) v.getTag();
									showName.setText(name);
									popupWindow.dismiss();
								}
							});
							childrenLayout.addView(textView);
						}
						parent.addView(childrenLayout);
					}
					break;
				}
			}
		}
	}

	/**
	 * Only collapses an open row and never expands one, unlike changeStatus.
	 */
	private void resetPreviousStatus(View view) {
		if (view != null) {
			LinearLayout smallType = (LinearLayout) view
					.findViewById(R.id.small_type);
			ImageView toggle = (ImageView) view.findViewById(R.id.toggle);
			if (smallType.getVisibility() == View.VISIBLE) {
				smallType.setVisibility(View.GONE);
				toggle.setImageDrawable(getResources().getDrawable(
						R.drawable.dz_down));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plant_time:
			// The picker opens on the stored date, with the month shifted back to 0-based. The
			// listener stores it 1-based again.
			DatePickerDialog startPicker = new MyDatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							mYear = year;
							mMonth = monthOfYear + 1;
							mDay = dayOfMonth;
							showTime.setText(mYear + "" + mMonth + "" + mDay
									+ "");
						}
					}, mYear, mMonth - 1, mDay);
			startPicker.show();
			break;
		case R.id.species_name:
			// The list is empty until the background fetch succeeds, so a tap before then only
			// shows a "still fetching" toast.
			if (specieses.size() > 0) {
				View contentView = View
						.inflate(this, R.layout.custom_made_popup, null);
				ListView speciesList = (ListView) contentView
						.findViewById(R.id.species_list);
				CustomMadeAdapter adapter = new CustomMadeAdapter(this,
						specieses);
				speciesList.setAdapter(adapter);
				// The popup is focusable and gets a background drawable; on the platform a
				// PopupWindow needs a background for outside touches and back to dismiss it.
				popupWindow = new PopupWindow(contentView,
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
						true);
				popupWindow.setTouchable(true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAsDropDown(title);
				speciesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped row is toggled first, then the previously toggled row is
						// collapsed if it is a different row. Tapping the same row twice just
						// opens and closes it.
						changeStatus(view);
						if (previousView != view) {
							resetPreviousStatus(previousView);
							previousView = view;
						}
					}
				});
				// Both filler views close the popup, so they act as tap-to-dismiss areas around
				// the list.
				View emptyView1 = contentView.findViewById(R.id.empty_view1);
				View emptyView2 = contentView.findViewById(R.id.empty_view2);
				emptyView1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				emptyView2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();

					}
				});
			} else {
				Toast.makeText(this, getResources().getString(R.string.fetching_species_category),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.get_plan:
			// A null or empty token counts as logged out; the dialog only offers to open the login
			// screen.
			if (Global.getToken() == null || Global.getToken().equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.login_first));
				builder.setNegativeButton(getResources().getString(R.string.login),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								startActivityForResult(intent,
										MyFragment.ACTION_LOGIN_FROM_MY);
							}
						});
				builder.show();
			} else {
				if (selectedId.equals("")) {
					Toast.makeText(this, getResources().getString(R.string.select_species),
							Toast.LENGTH_SHORT).show();
				} else {
					String area = plantArea.getText().toString();
					// Only empty text and a lone "." are rejected; any other text goes straight to
					// Float.parseFloat.
					if (area.equals("") || area.equals(".")) {
						Toast.makeText(this, getResources().getString(R.string.write_area),
								Toast.LENGTH_SHORT).show();
					} else {
						Custom custom = new Custom();
						custom.setType(type);
						custom.setAddress(showAddress.getText().toString());
						custom.setUserId(Global.getLoginUser().getId());
						custom.setUserName(Global.getLoginUser().getName());
						if (Global.getLoginUser().getMobile() != null
								&& !"".equals(Global.getLoginUser().getMobile())) {
							custom.setUserMobile(Global.getLoginUser()
									.getMobile());
						} else {
							custom.setUserMobile("");
						}
						custom.setSpeciesId(selectedId);
						custom.setArea(Float.parseFloat(area));
						// Sent as year-month-day with hyphens and no zero padding, for example
						// month 3 and day 7 become "-3-7" after the year.
						custom.setPlantTime(mYear + "-" + mMonth + "-" + mDay);
						// Coordinates are empty when no location is known.
						if (latitude != null && !latitude.equals("")) {
							custom.setLat(Float.parseFloat(latitude));
						}
						if (longitude != null && !longitude.equals("")) {
							custom.setLon(Float.parseFloat(longitude));
						}
						// The task reads only custom[0], the one record passed here.
						new CommitQueryTask().execute(custom);
					}
				}
			}
			break;
		case R.id.relocation:
			Intent intent = new Intent(this, LocationActivity.class);
			startActivityForResult(intent, REQUEST_LOCATION);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. For a location result, the coordinates are
		// replaced as strings and the address text is shown.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LOCATION:
				Bundle result = data.getExtras();
				latitude = result.getString("latitude");
				longitude = result.getString("longitude");
				showAddress.setText(result.getString("address"));
				break;
			}
		}
	}

	/**
	 * Returns null if the fetch throws; onPostExecute then keeps whatever list was there before.
	 */
	class SpeciesOperationTask extends AsyncTask<String, android.R.integer, List<Species>> {
		@Override
		protected List<Species> doInBackground(String... params) {
			List<Species> species = null;
			try {
				SpeciesLogic queryLogic = new SpeciesLogic();
				species = queryLogic.getSpecies();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return species;
		}

		@Override
		protected void onPostExecute(List<Species> result) {
			super.onPostExecute(result);
			if (result != null) {
				specieses.clear();
				specieses.addAll(result);
			}
		}
	}

	/**
	 * Date picker whose onStop override is empty, so the base DatePickerDialog onStop does not
	 * run.
	 */
	private class MyDatePickerDialog extends DatePickerDialog {

		public MyDatePickerDialog(Context context, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onStop() {
		}
	}

	/**
	 * Shows a progress dialog, saves the Custom off the main thread, then reports the outcome.
	 * Only the success path leads to closing the activity.
	 */
	class CommitQueryTask extends AsyncTask<Custom, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage(getResources().getString(R.string.doing_commit));
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Custom... custom) {
			Boolean b;
			try {
				CustomLogic logic = new CustomLogic();
				logic.saveCustom(custom[0]);
				b = true;
			} catch (Exception e) {
				// Any exception becomes false; no error detail reaches the UI.
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result) {
				final Dialog mDialog = new Dialog(mContext,
						R.style.dialog_noframe);
				mDialog.setCanceledOnTouchOutside(false);
				// Back can cancel the dialog but an outside touch cannot; only the confirm button
				// also finishes the activity.
				mDialog.setCancelable(true);
				mDialog.setContentView(R.layout.dialog_commit_success);
				Window dialogWindow = mDialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);
				Button confirm = (Button) dialogWindow
						.findViewById(R.id.i_konw);
				confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						mContext.finish();
					}
				});
				mDialog.show();
			} else {
				Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
