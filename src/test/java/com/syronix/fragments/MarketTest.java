/*
 * Tests that open the farm price list from the home grid and drive its filter pickers (province,
 * market, product type and product, time) and the price sort, checking which rows come back.
 * openFromHome sets the shared news and list fields, so every test that uses tap, deliver or the
 * list calls it first. tap starts a picker and returns the intent it started. pick chooses a row
 * in the picker, and deliver passes the picker's result back to the same open price screen.
 * Asynchronous loads are waited on with TestHost.await polling conditions instead of fixed delays.
 */
package com.syronix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syronix.TestHost;
import com.syronix.adapter.share.SimpleCellModel;
import com.syronix.nongcaibao.AgrNewsActivity;
import com.syronix.nongcaibao.ChooseTimeActivity;
import com.syronix.nongcaibao.HomeTabsActivity;
import com.syronix.nongcaibao.MarketActivity;
import com.syronix.nongcaibao.MarketInfoActivity;
import com.syronix.nongcaibao.PTypeActivity;
import com.syronix.nongcaibao.ProductActivity;
import com.syronix.nongcaibao.ProvinceActivity;
import com.syronix.nongcaibao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 农产品行情与市场信息，经 app 自己连起的各页走到 stand-in。 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	/**
	 * The controller is kept, not just its activity, so that later steps can deliver results and
	 * new intents to this same open instance.
	 */
	private ActivityController<AgrNewsActivity> news;
	private ListView list;

	@Before
	public void setUp() {
		TestHost.start();
	}

	/** 首页格子“农业资讯”打开行情页，等第一页到达 */
	private void openFromHome() {
		// The grid is searched by cell name, not by a fixed position; if no cell is named
		// agr_news, nothing is started and the lines below fail.
		HomeTabsActivity home = Robolectric.buildActivity(HomeTabsActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.function_icon_grid_view);
		for (int i = 0; i < grid.getCount(); i++) {
			if ("agr_news".equals(((SimpleCellModel) grid.getItemAtPosition(i)).getName())) {
				grid.performItemClick(null, i, i);
			}
		}
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AgrNewsActivity.class.getName(), intent.getComponent().getClassName());
		news = Robolectric.buildActivity(AgrNewsActivity.class, intent).setup();
		list = (ListView) news.get().findViewById(R.id.agrnews_list);
		// The first page holds five rows; the tests compare later row counts with this.
		TestHost.await(() -> rows(list) == 5);
	}

	private static int rows(ListView list) {
		// A list with no adapter yet counts as zero rows, so await conditions can be polled before
		// the first load sets one.
		return list.getAdapter() == null ? 0 : TestHost.rows(list).getCount();
	}

	/** 各行所显示的某一列 */
	private static List<String> column(ListView list, int id) {
		// Each row is built fresh from the adapter with a null convertView, so the texts come from
		// the adapter's binding and include rows not laid out on screen.
		ListAdapter adapter = TestHost.rows(list);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** 点过滤按钮，返回它启动的选择页 */
	private Intent tap(int button, Class<?> expected) {
		news.get().findViewById(button).performClick();
		// getNextStartedActivity removes the intent from the queue, so each call sees only the
		// activity started by this click.
		Intent intent = shadowOf(news.get()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 选择页列表中点名为 name 的一行 */
	private static void pick(Activity picker, int nameId, String name) {
		ListView rows = (ListView) picker.findViewById(R.id.list_view);
		// The picker loads its rows asynchronously, so the name is awaited before its index is
		// looked up; the clicked view is a fresh row that relies on the click listener the adapter
		// sets.
		TestHost.await(() -> column(rows, nameId).contains(name));
		Adapter adapter = rows.getAdapter();
		adapter.getView(column(rows, nameId).indexOf(name), null, rows).performClick();
	}

	/** 选择页的结果交回行情页，等列表换成 n 行 */
	private void deliver(Activity picker, Intent started, int rows) {
		// started must be the intent returned by tap, so the result is matched to that request and
		// arrives as onActivityResult on the price screen.
		shadowOf(news.get()).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		TestHost.await(() -> rows(list) == rows);
	}

	@Test
	public void newsPagesAndSortsByPrice() {
		openFromHome();
		// 第一页 5 条，按价格从低到高
		assertEquals(Arrays.asList("0.80元/公斤", "2.40元/公斤", "2.60元/公斤", "2.90元/公斤", "3.00元/公斤"), column(list, R.id.tv_price));
		assertEquals("寿光农产品物流园", column(list, R.id.tv_market).get(0));
		// 点底部加载更多：第二页接在后面
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		TestHost.await(() -> rows(list) == 9);
		assertEquals("9.80元/公斤", column(list, R.id.tv_price).get(8));

		news.get().findViewById(R.id.btn_price).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.price_desc).performClick();
		// Sorting reloads from the first page, so the count drops from 9 back to 5.
		TestHost.await(() -> rows(list) == 5);
		assertEquals(Arrays.asList("9.80元/公斤", "4.50元/公斤", "3.40元/公斤", "3.20元/公斤", "3.00元/公斤"), column(list, R.id.tv_price));
	}

	@Test
	public void provinceFilterAndItsMarkets() {
		openFromHome();
		Intent started = tap(R.id.btn_province, ProvinceActivity.class);
		Activity picker = Robolectric.buildActivity(ProvinceActivity.class, started).setup().get();
		// With no province chosen, the picker shows 全国 as the current selection.
		assertEquals("全国", ((TextView) picker.findViewById(R.id.current_text)).getText().toString());
		pick(picker, R.id.province_name, "山东");
		deliver(picker, started, 2);
		assertEquals(Arrays.asList("寿光农产品物流园", "寿光农产品物流园"), column(list, R.id.tv_market));
		assertEquals("山东", ((TextView) news.get().findViewById(R.id.btn_province)).getText().toString());

		// 市场选择页只列这个省的市场
		started = tap(R.id.btn_market, MarketActivity.class);
		// The started intent carries the province chosen above, so this picker lists only that
		// province's markets after the 全部 row.
		Activity markets = Robolectric.buildActivity(MarketActivity.class, started).setup().get();
		ListView rows = (ListView) markets.findViewById(R.id.list_view);
		TestHost.await(() -> rows.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("全部", "寿光农产品物流园"), column(rows, R.id.province_name));

		// “全国”一行去掉省的限制
		started = tap(R.id.btn_province, ProvinceActivity.class);
		picker = Robolectric.buildActivity(ProvinceActivity.class, started).setup().get();
		// The province chosen earlier is passed in the intent that tap starts, and the picker
		// shows it as current.
		assertEquals("山东", ((TextView) picker.findViewById(R.id.current_text)).getText().toString());
		pick(picker, R.id.province_name, "全国");
		// Five rows again means the province filter is gone and the first page is back.
		deliver(picker, started, 5);
	}

	@Test
	public void speciesFilterThroughTypesAndProducts() {
		openFromHome();
		Intent started = tap(R.id.btn_species, PTypeActivity.class);
		Activity types = Robolectric.buildActivity(PTypeActivity.class, started).setup().get();
		pick(types, R.id.product_name, "蔬菜");
		// Picking a type does not return a result; it starts the product picker, which makes
		// species a two-step choice.
		Intent toProducts = shadowOf(types).getNextStartedActivity();
		assertEquals(ProductActivity.class.getName(), toProducts.getComponent().getClassName());
		Activity products = Robolectric.buildActivity(ProductActivity.class, toProducts).setup().get();
		ListView rows = (ListView) products.findViewById(R.id.list_view);
		TestHost.await(() -> rows.getAdapter().getCount() == 3);
		((EditText) products.findViewById(R.id.search_product)).setText("黄");
		TestHost.await(() -> column(rows, R.id.product_name).equals(Arrays.asList("黄瓜")));
		pick(products, R.id.product_name, "黄瓜");

		// 品种经 onNewIntent 回到开着的行情页
		Intent back = shadowOf(products).getNextStartedActivity();
		assertEquals(AgrNewsActivity.class.getName(), back.getComponent().getClassName());
		// The product picker restarts the price screen instead of finishing with a result, so the
		// choice is delivered through newIntent to the open instance.
		news.newIntent(back);
		TestHost.await(() -> rows(list) == 2);
		assertEquals(Arrays.asList("黄瓜", "黄瓜"), column(list, R.id.tv_species));
		assertEquals("黄瓜", ((TextView) news.get().findViewById(R.id.btn_species)).getText().toString());
	}

	/** 市场、品种类别、省份仍在加载时按返回离开：迟到的结果不再落到已离开的页上 */
	@Test
	public void pickersLeftWhileLoading() {
		// The latch holds background loads until countDown; each picker is backed out and
		// destroyed while its load is held. The late results then arrive after destruction, and
		// settle waits for them.
		CountDownLatch hold = TestHost.holdTasks();
		for (Class<? extends Activity> picker : Arrays.asList(MarketActivity.class, PTypeActivity.class, ProvinceActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(picker, new Intent().putExtras(new Bundle())).setup();
			c.get().onBackPressed();
			c.pause().stop().destroy();
		}
		hold.countDown();
		TestHost.settle();
	}

	@Test
	public void marketFilterBySearch() {
		openFromHome();
		Intent started = tap(R.id.btn_market, MarketActivity.class);
		// With no province chosen, the market picker starts without provinceId and lists markets
		// from every province.
		assertNull(started.getStringExtra("provinceId"));
		Activity markets = Robolectric.buildActivity(MarketActivity.class, started).setup().get();
		((EditText) markets.findViewById(R.id.search_market)).setText("广州");
		ListView rows = (ListView) markets.findViewById(R.id.list_view);
		TestHost.await(() -> column(rows, R.id.province_name).equals(Arrays.asList("全部", "广州江南果菜批发市场")));
		pick(markets, R.id.province_name, "广州江南果菜批发市场");
		deliver(markets, started, 3);
		assertEquals(Arrays.asList("广州江南果菜批发市场", "广州江南果菜批发市场", "广州江南果菜批发市场"), column(list, R.id.tv_market));
		// The button shows a shorter label than the market's full name.
		assertEquals("广州江南", ((TextView) news.get().findViewById(R.id.btn_market)).getText().toString());
	}

	@Test
	public void timeFilter() {
		openFromHome();
		Intent started = tap(R.id.btn_time, ChooseTimeActivity.class);
		Activity time = Robolectric.buildActivity(ChooseTimeActivity.class, started).setup().get();
		// The start and end dates are set field by field; the range 2015-6-4 to 2015-6-5 includes
		// rows from both days, 3 in total.
		int[] fields = { R.id.start_year, R.id.start_month, R.id.start_day, R.id.end_year, R.id.end_month, R.id.end_day };
		String[] values = { "2015", "6", "4", "2015", "6", "5" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) time.findViewById(fields[i])).setText(values[i]);
		}
		time.findViewById(R.id.btn_commit).performClick();
		deliver(time, started, 3);
		assertEquals(Arrays.asList("2015-06-04", "2015-06-04", "2015-06-05"), column(list, R.id.tv_time));
	}

	@Test
	public void searchBoxFiltersBySpeciesName() {
		openFromHome();
		EditText search = (EditText) news.get().findViewById(R.id.search_species);
		search.setText("番茄");
		// The search runs on the keyboard's search action, which onEditorAction stands in for
		// here.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestHost.await(() -> rows(list) == 4);
		assertEquals(Arrays.asList("番茄", "番茄", "番茄", "番茄"), column(list, R.id.tv_species));
	}

	@Test
	public void marketInfoFromANewsRow() {
		openFromHome();
		// 第三行（价格 2.60）是深圳布吉市场的黄瓜；位置 0 是列表头
		list.performItemClick(null, 3, 0);
		Intent started = shadowOf(news.get()).getNextStartedActivity();
		assertEquals(MarketInfoActivity.class.getName(), started.getComponent().getClassName());
		// The market id comes from the clicked row and is what the info screen loads by.
		assertEquals("k1", started.getStringExtra("marketId"));
		Activity info = Robolectric.buildActivity(MarketInfoActivity.class, started).setup().get();
		TextView name = (TextView) info.findViewById(R.id.market_name);
		ListView prices = (ListView) info.findViewById(R.id.main_list);
		// The market header and its price rows may arrive separately, so the test waits for both.
		TestHost.await(() -> name.getText().length() > 0 && rows(prices) == 3);
		assertEquals("深圳布吉农产品批发市场", name.getText().toString());
		assertEquals("电话：0755-28771234", ((TextView) info.findViewById(R.id.market_phone)).getText().toString());
		assertEquals("地址：深圳市龙岗区布吉街道", ((TextView) info.findViewById(R.id.market_address)).getText().toString());
		assertEquals(Arrays.asList("深圳布吉农产品批发市场", "深圳布吉农产品批发市场", "深圳布吉农产品批发市场"), column(prices, R.id.tv_market));
	}
}
