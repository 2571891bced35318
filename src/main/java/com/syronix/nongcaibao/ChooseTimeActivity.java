/*
 * fill writes six number fields from two Calendars, and commit reads them back in the same order.
 * KEYS and FIELD_IDS are parallel arrays that tie each field to its extra name.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

/**
 * 选择时间段：填开始、结束的年月日（也可用“本周”“本月”），确定后以 int extras
 * startYear..endDay 返回（月份从 1 起）。
 */
public class ChooseTimeActivity extends Activity implements View.OnClickListener {
	/**
	 * KEYS[i] names the extra for the field at FIELD_IDS[i], so both arrays must keep the same
	 * length and order: start year, month, day, then end year, month, day.
	 */
	private static final String[] KEYS = { "startYear", "startMonth", "startDay", "endYear", "endMonth", "endDay" };
	private static final int[] FIELD_IDS = { R.id.start_year, R.id.start_month, R.id.start_day,
			R.id.end_year, R.id.end_month, R.id.end_day };
	private EditText[] fields = new EditText[FIELD_IDS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_choose_time);
		for (int i = 0; i < FIELD_IDS.length; i++) {
			fields[i] = (EditText) findViewById(FIELD_IDS[i]);
		}
		int[] buttons = { R.id.imgbtn_back, R.id.current_week, R.id.current_month, R.id.btn_reset, R.id.btn_commit };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		// Skipped on recreation, so the text the EditTexts restore themselves is not replaced with
		// today's date.
		if (savedInstanceState == null) {
			fill(Calendar.getInstance(), Calendar.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.imgbtn_back:
			finish();
			break;
		case R.id.current_week: // 周一到周日
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (day+5)%7 counts days since Monday.
			// Monday 2 gives 0, Wednesday 4 gives 2 and Sunday 1 gives 6, so Sunday steps back to
			// the previous Monday.
			start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
			// end is reset to that Monday before 6 is added, which gives the following Sunday.
			end.setTime(start.getTime());
			end.add(Calendar.DAY_OF_MONTH, 6);
			fill(start, end);
			break;
		case R.id.current_month:
			start.set(Calendar.DAY_OF_MONTH, 1);
			end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
			fill(start, end);
			break;
		case R.id.btn_reset: // 回到今天
			fill(start, end);
			break;
		case R.id.btn_commit:
			commit();
			break;
		}
	}

	private void fill(Calendar start, Calendar end) {
		Calendar[] days = { start, end };
		for (int i = 0; i < 2; i++) {
			fields[i * 3].setText(String.valueOf(days[i].get(Calendar.YEAR)));
			fields[i * 3 + 1].setText(String.valueOf(days[i].get(Calendar.MONTH) + 1));
			fields[i * 3 + 2].setText(String.valueOf(days[i].get(Calendar.DAY_OF_MONTH)));
		}
	}

	private void commit() {
		Intent data = new Intent();
		try {
			for (int i = 0; i < fields.length; i++) {
				// An empty or non-numeric field throws, so a toast appears and no result is set.
				// Any integer passes, so a month of 13 is returned as typed.
				data.putExtra(KEYS[i], Integer.parseInt(fields[i].getText().toString().trim()));
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请填写完整的日期", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
