/*
 * Home screen for the custom section. It shows a titled layout with a back button that closes the
 * activity. Clicks are routed by view id through this activity's onClick: the custom-solution
 * entry opens PlanMadeActivity, and each of the other listed entries only shows its own hint
 * string as a short toast.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class CustomHomeActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_home);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(getResources().getString(R.string.grid_custom_made));
		ImageButton mBtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
		// The back button has its own listener, so it never reaches the id switch below.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomHomeActivity.this.finish();
			}
		});

	}

	/**
	 * Dispatches on the clicked view's id. Ids not listed fall through to the default and do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cloud:
				Toast.makeText(this, getResources().getString(R.string.hint_cloud), Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_sun:// 日照
				Toast.makeText(this, getResources().getString(R.string.hint_sun), Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_things_net:// 物联网
				Toast.makeText(this, getResources().getString(R.string.hint_things_net), Toast.LENGTH_SHORT).show();
				break;
			case R.id.ib_my_home:// 我的家园
				Toast.makeText(this, getResources().getString(R.string.hint_my_home), Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_soil: // 土壤
				Toast.makeText(this, getResources().getString(R.string.hint_soil), Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_plant:
				Toast.makeText(this, getResources().getString(R.string.hint_plant), Toast.LENGTH_SHORT).show();
				break;
			// This is the only entry that navigates; it starts PlanMadeActivity with no extras.
			case R.id.tv_custom_solution:
				Intent intent = new Intent(CustomHomeActivity.this, PlanMadeActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_fertilizer: // 肥料
				Toast.makeText(this, getResources().getString(R.string.hint_fertilizer), Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_service:// 客服
				Toast.makeText(this, getResources().getString(R.string.hint_service), Toast.LENGTH_SHORT).show();
				break;
			case R.id.tv_shopping:// 购物
				Toast.makeText(this, getResources().getString(R.string.hint_shopping), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

}
