/*
 * Starts with PlantSchoolFragment in the shared container. When that fragment reports a function
 * item click, the container is replaced with a CourseListFragment recorded on the back stack. Back
 * presses go through doBack first, which gives the course list a chance to answer. Activity
 * results go to whichever of the two fragments is showing.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syronix.fragments.CourseListFragment;
import com.syronix.fragments.PlantSchoolFragment;

/**
 * 种植学院：承载 PlantSchoolFragment；点功能图标在同一容器里换成课程列表 CourseListFragment（返回键回到学院首页）。
 * 课程详情的结果交给正在显示的那个 fragment。
 */
public class PlantSchoolActivity extends BaseFragmentActivity implements PlantSchoolFragment.PlantSchoolListener,
		BaseFragmentActivity.OnBackPressedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostFragment(new PlantSchoolFragment());
		setOnBackPressedListener(this);
	}

	@Override
	public void functionItemClicked(String name) {
		// The back stack entry is named after the clicked item, and popping it brings the school
		// fragment back.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.detail_fragment, new CourseListFragment())
				.addToBackStack(name)
				.commit();
	}

	@Override
	public Boolean doBack() {
		// 课程列表先收起打开的分类面板
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.detail_fragment);
		// Returns true whenever anything other than a course list is showing; otherwise the course
		// list's own doBack decides.
		return !(shown instanceof CourseListFragment) || ((CourseListFragment) shown).doBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.detail_fragment);
		// If neither fragment is showing, the result is dropped.
		if (shown instanceof CourseListFragment) {
			((CourseListFragment) shown).onHandleActivity(requestCode, resultCode);
		} else if (shown instanceof PlantSchoolFragment) {
			((PlantSchoolFragment) shown).onHandleActivity(requestCode, resultCode);
		}
	}
}
