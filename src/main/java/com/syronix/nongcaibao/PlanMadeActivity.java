/*
 * Shows a menu of six planting topics and opens a detail screen for the one tapped. The activity
 * itself is the click listener for all six topic views, and onClick turns the tapped view's id
 * into a type code from 1 to 6, passed as the "type" extra. Codes 1 to 4 go to HowPlantActivity,
 * while 5 and 6 go to ResistDiseaseActivity. The back button has its own listener and only
 * finishes the activity.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class PlanMadeActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_made);
		// 定义ActionBar
		TextView mTitleTextView = (TextView) findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.plan_made));
		ImageButton mBtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView howPlant = (TextView) findViewById(R.id.how_plant);
		TextView goodQuality = (TextView) findViewById(R.id.good_quality);
		TextView highOutput = (TextView) findViewById(R.id.high_output);
		TextView lowCost = (TextView) findViewById(R.id.low_cost);
		TextView resistCold = (TextView) findViewById(R.id.resist_cold);
		TextView resistBug = (TextView) findViewById(R.id.resist_bug);

		// Each registration routes to onClick below, which tells the six views apart only by their
		// id.
		howPlant.setOnClickListener(this);
		goodQuality.setOnClickListener(this);
		highOutput.setOnClickListener(this);
		lowCost.setOnClickListener(this);
		resistCold.setOnClickListener(this);
		resistBug.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// For example, tapping resist_bug starts ResistDiseaseActivity with type 6; an id not
		// listed here starts nothing.
		switch (v.getId()) {
		case R.id.how_plant:
			Intent howplant = new Intent(this, HowPlantActivity.class);
			howplant.putExtra("type", 1);
			startActivity(howplant);
			break;
		case R.id.good_quality:
			Intent goodQuality = new Intent(this, HowPlantActivity.class);
			goodQuality.putExtra("type", 2);
			startActivity(goodQuality);
			break;
		case R.id.high_output:
			Intent highOutput = new Intent(this, HowPlantActivity.class);
			highOutput.putExtra("type", 3);
			startActivity(highOutput);
			break;
		case R.id.low_cost:
			Intent lowCost = new Intent(this, HowPlantActivity.class);
			lowCost.putExtra("type", 4);
			startActivity(lowCost);
			break;
		case R.id.resist_cold:
			Intent resistCold = new Intent(this, ResistDiseaseActivity.class);
			resistCold.putExtra("type", 5);
			startActivity(resistCold);
			break;
		case R.id.resist_bug:
			Intent resistBug = new Intent(this, ResistDiseaseActivity.class);
			resistBug.putExtra("type", 6);
			startActivity(resistBug);
			break;
		}
	}
}
