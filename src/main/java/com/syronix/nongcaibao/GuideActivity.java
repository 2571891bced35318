/*
 * Builds a three-page pager from layouts inflated once up front. The start button on the last page
 * records that the guide has been seen, then opens the home screen.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面：首次启动时展示三页新功能介绍，最后一页的按钮写入 isFirstIn=false 后进入主界面 HomeTabsActivity.
 */
public class GuideActivity extends Activity {

	// 与 SplashActivity 读取的名称一致
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The same three View objects are reused for the whole life of the page. instantiateItem
		// adds one to the pager and returns it as its key, and destroyItem removes it, so a view
		// is never in two parents at once.
		final List<View> views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		// Index 2 is the last page, so adding or reordering pages means moving this listener.
		views.get(2).findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	private void goHome() {
		// 写入后，下次启动 SplashActivity 直接进入主界面
		SharedPreferences.Editor editor = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously before the next page starts. finish removes this page, so
		// pressing back on the home screen does not return here.
		editor.commit();
		startActivity(new Intent(this, HomeTabsActivity.class));
		finish();
	}
}
