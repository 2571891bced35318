/*
 * Shows the fertilizer plans for a custom request whose id arrives in the "customId" intent extra.
 * onCreate wires the buttons and finds the section layouts. initData then starts
 * CustomPlanInfoTask, which fetches the plan list off the UI thread through CustomLogic.
 * onPostExecute splits the list into runs of equal plan type and hands each run to showPlansInfo,
 * which reveals the matching section and adds one inflated row per plan. progressDialog is shared
 * between the task's pre- and post-execute steps.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.logics.CustomLogic;
import com.syronix.models.CustomPlan;

import java.util.ArrayList;
import java.util.List;

public class CustomResultActivity extends BaseFragmentActivity{
	private Activity mContext;
	private ProgressDialog progressDialog;
	/**
	 * Section containers for plan types 1, 2 and 3 respectively; showPlansInfo makes one visible
	 * and appends plan rows to it.
	 */
	LinearLayout costFirst;
	LinearLayout qualityFirst;
	LinearLayout outputFirst;
	LinearLayout costPlans;
	LinearLayout qualityPlans;
	LinearLayout outputPlans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		// initWidget must run before initData, because the task's callback writes into the layouts
		// that initWidget looks up.
		initWidget();
		initData();
	}
	private void initWidget() {
		setContentView(R.layout.activity_custom_result);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(getResources().getString(R.string.solution_result_title));
		//返回
		ImageButton btnBack = (ImageButton) findViewById(R.id.imgbtn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button btnPlanting = (Button) findViewById(R.id.btn_planting_school);
		btnPlanting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomResultActivity.this,PlantSchoolActivity.class);
				startActivity(intent);
			}
		});
		Button btnExpert = (Button) findViewById(R.id.btn_expert);
		btnExpert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomResultActivity.this,ExpertActivity.class);
				startActivity(intent);
			}
		});
		Button btnThings = (Button) findViewById(R.id.btn_things);
		btnThings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(CustomResultActivity.this, getResources().getString(R.string.is_building), Toast.LENGTH_SHORT).show();
			}
		});
		
		costFirst = (LinearLayout) findViewById(R.id.cost_first);
		qualityFirst = (LinearLayout) findViewById(R.id.quality_first);
		outputFirst = (LinearLayout) findViewById(R.id.output_first);
		costPlans = (LinearLayout) findViewById(R.id.cost_plans);
		qualityPlans = (LinearLayout) findViewById(R.id.quality_plans);
		outputPlans = (LinearLayout) findViewById(R.id.out_put_plans);
	}
	/**
	 * Maps type 1, 2 or 3 to its section. For any other type, the rows go into a detached
	 * LinearLayout created here and do not appear on screen. Rows are appended, so a type seen in
	 * two separate runs adds to the same section.
	 */
	private void showPlansInfo(int type,List<CustomPlan> plans){
		LinearLayout plansLayout = new LinearLayout(mContext);
		switch (type) {
		case 1:
			this.costFirst.setVisibility(View.VISIBLE);
			plansLayout = this.costFirst;
			break;
		case 2:
			this.qualityFirst.setVisibility(View.VISIBLE);
			plansLayout = this.qualityFirst;
			break;
		case 3:
			this.outputFirst.setVisibility(View.VISIBLE);
			plansLayout = this.outputFirst;
			break;
		}
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		for(int i = 0;i<plans.size();i++){
			CustomPlan plan = plans.get(i);
			LinearLayout cellPlan = (LinearLayout) inflater.inflate(R.layout.cell_custom_plan, null,false);
			TextView fomula = (TextView) cellPlan.findViewById(R.id.plan_fomula);
			Button doPlan = (Button) cellPlan.findViewById(R.id.do_plan);
			// For index 0 the label reads 方案一 : <formula>（氮-磷-钾配比）. switchNum gives an ordinal
			// only for indexes 0 to 2, so a fourth plan in one run gets an empty ordinal.
			fomula.setText("方案"+switchNum(i)+" : "+plan.getFomula()+"（氮-磷-钾配比）");
			doPlan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, getResources().getString(R.string.is_building), Toast.LENGTH_SHORT).show();
					
				}
			});
			plansLayout.addView(cellPlan);
		}
	}
	/**
	 * Converts 0, 1 and 2 to the Chinese numerals 一, 二 and 三; any other value returns the empty
	 * string.
	 */
	private String switchNum(int num){
		String result = "";
		switch (num) {
		case 0:
			result += "一";
			break;
		case 1:
			result += "二";
			break;
		case 2:
			result += "三";
			break;
		}
		return result;
	}
	private void initData(){
		String customId = this.getIntent().getStringExtra("customId");
		new CustomPlanInfoTask().execute(customId);
	}
	class CustomPlanInfoTask extends AsyncTask<String, Integer, List<CustomPlan>> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("获取方案信息");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<CustomPlan> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {
				// Consecutive plans with the same type form one run, which is flushed to
				// showPlansInfo when the type changes; -1 means no run is open yet. Example: types
				// [1,1,2,3,3] produce calls for type 1 with two plans and type 2 with one, then
				// type 3 with two from the call after the loop.
				int type = -1;
				List<CustomPlan> plans = new ArrayList<>();
				for(CustomPlan plan :result){
					if(plan.getPlanType() == type){
						plans.add(plan);
					}else{
						if(plans.size() >0){
							showPlansInfo(type,plans);
						}
						// The same list object is reused; this is possible because showPlansInfo
						// has already built its rows from it before the clear.
						plans.clear();
						type = plan.getPlanType();
						plans.add(plan);
					}
				}
				// Flushes the final run. For an empty result, type is still -1 and plans is empty,
				// so nothing is added.
				showPlansInfo(type,plans);
			} else {
				Toast.makeText(mContext, "获取方案信息失败", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected List<CustomPlan> doInBackground(String... params) {
			// Stays null if the fetch throws, and onPostExecute then shows the failure.
			List<CustomPlan> customPlans = null;
			try {
				String customId = params[0];
				CustomLogic logic = new CustomLogic();
				customPlans = logic.getCustomPlans(customId);			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return customPlans;
		}
	}
	
}
