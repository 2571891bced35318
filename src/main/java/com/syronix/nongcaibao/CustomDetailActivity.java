/*
 * Shows one custom plan, looked up by the "customId" intent extra: its type label, species name,
 * creation date, and an HTML reply shown in a WebView. The layout and view references are set up
 * first, then a background task loads the record and fills the views. A button opens
 * CustomResultActivity with the same id.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syronix.logics.CustomLogic;
import com.syronix.models.Custom;

public class CustomDetailActivity extends BaseFragmentActivity {

	TextView typeText;
	TextView nameText;
	TextView dateText;
	WebView replyText;
	String customId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWidget();
		initData();
	}

	/**
	 * The layout must be set before any findViewById, and initWidget runs before initData so the
	 * views exist when the task result arrives.
	 */
	private void initWidget(){
		setContentView(R.layout.activity_custom_detail);
		TextView mTitleTextView = (TextView) findViewById(R.id.title_name);
		mTitleTextView.setText(getResources().getString(R.string.custom_detail_title));
		ImageButton mBtnBack = (ImageButton) findViewById(R.id.imgbtn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDetailActivity.this.finish();
			}
		});
		
		typeText = (TextView) findViewById(R.id.txtv_custom_column);
		nameText = (TextView) findViewById(R.id.txtv_custom_name);
		dateText = (TextView) findViewById(R.id.txtv_custom_date);
		replyText = (WebView) findViewById(R.id.txtv_solution);
		
		Button resultBtn = (Button) findViewById(R.id.btn_result);
		resultBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomDetailActivity.this, CustomResultActivity.class);
				intent.putExtra("customId", customId);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * customId is stored in a field so the result button can pass it on later. It stays null if
	 * the extra is absent.
	 */
	private void initData(){
		customId = getIntent().getStringExtra("customId");
		CustomInfoTask customInfoTask = new CustomInfoTask();
		customInfoTask.execute(customId);
		
	}
	
	
	/**
	 * Maps type codes 1 to 6 to labels. Any other code, for example 0 or 7, falls back to the
	 * label for 1.
	 */
	private String getRealType(int type) {
		String realType;
		switch (type) {
			case 1:
				realType = "怎么种";
				break;
			case 2:
				realType = "好品质";
				break;
			case 3:
				realType = "高产量";
				break;
			case 4:
				realType = "低成本";
				break;
			case 5:
				realType = "抗冻害";
				break;
			case 6:
				realType = "抗病虫害";
				break;
			default:
				realType = "怎么种";
				break;
		}
		return realType;
	}
	
	class CustomInfoTask extends AsyncTask<String, Integer, Custom> {

		@Override
		protected Custom doInBackground(String... params) {
			Custom custom;
			try {
				String customId = params[0];
				CustomLogic logic = new CustomLogic();
				custom = logic.getCustomById(customId);
			} catch (Exception ex) {
				custom = null;
				ex.printStackTrace();
			}
			return custom;
		}

		@Override
		protected void onPostExecute(Custom custom) {
			super.onPostExecute(custom);
			// On a failed load (null), the views keep their layout defaults.
			if (custom != null) {
				typeText.setText(getRealType(custom.getType()));
				nameText.setText(custom.getSpeciesName());
				dateText.setText(custom.getCreateTime());
				replyText.getSettings().setDefaultTextEncodingName("UTF-8"); 
				// The reply is treated as HTML. UTF-8 is set both as the default encoding and in
				// the MIME type so non-ASCII text renders.
				replyText.loadData(custom.getReplyContent(), "text/html; charset=UTF-8", null);
			}
		}
	}
}
