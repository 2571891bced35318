/*
 * Gives fragment-hosting pages a common start. Subclasses call hostFragment once from onCreate and
 * keep the returned fragment to forward results to. A fragment may register a back listener to
 * allow or block the default back action.
 */
package com.syronix.nongcaibao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

/**
 * 所有承载 fragment 的页面的基类：顶部条样式、返回键监听和把 fragment 放入 activity_fragment_container。
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** 返回键监听：doBack() 返回 true 时才执行默认的返回 */
	public interface OnBackPressedListener {
		Boolean doBack();
	}

	private OnBackPressedListener onBackPressedListener;

	/** 设置顶部条样式：不显示系统标题栏，页面自己画标题条。须在 setContentView 之前调用 */
	public void setActionStyle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

	@Override
	public void onBackPressed() {
		if (onBackPressedListener == null || onBackPressedListener.doBack()) {
			super.onBackPressed();
		}
	}

	/**
	 * 加载 activity_fragment_container，把 fragment 放入 detail_fragment，返回显示中的 fragment。
	 * 重建后由管理器恢复的 fragment 直接返回，不再添加第二份；新的 fragment 以 intent 的 extras 为参数。
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T hostFragment(T fragment) {
		setActionStyle();
		setContentView(R.layout.activity_fragment_container);
		FragmentManager manager = getSupportFragmentManager();
		Fragment shown = manager.findFragmentById(R.id.detail_fragment);
		if (shown != null) {
			// The fragment passed in is discarded here unused; the cast assumes the restored
			// fragment is of the same type.
			return (T) shown;
		}
		Bundle extras = getIntent().getExtras();
		fragment.setArguments(extras == null ? new Bundle() : extras);
		// commit only schedules the add, so the returned fragment is not yet attached when this
		// method returns.
		manager.beginTransaction().add(R.id.detail_fragment, fragment).commit();
		return fragment;
	}
}
