/*
 * Builds the five-tab home screen on a FragmentTabHost. The parallel arrays fragmentArray,
 * mImageViewArray, mTabIds and mTextviewArray give each tab's fragment, icon, id and label by
 * index. The selected tab id is tracked in currentTab so that activity results can be routed to
 * the "me" fragment. functionItemClicked opens other screens on behalf of MainFragment, and the
 * login button is toggled from the token in Global. Back presses on a tab root go through a
 * two-press exit guarded by the static isExit flag and a timer.
 */
package com.syronix.nongcaibao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.dialog.DownloadDialogIOS;
import com.syronix.fragment.share.MyFragment;
import com.syronix.fragments.ChatFragment;
import com.syronix.fragments.CustomMadeFragment;
import com.syronix.fragments.MainFragment;
import com.syronix.fragments.MyFarmerInformation;
import com.syronix.fragments.SellFragment;
import com.syronix.library.config.Configuration;
import com.syronix.utils.Global;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class HomeTabsActivity extends BaseFragmentActivity implements MainFragment.OnMainFragmentListener,BaseFragmentActivity.OnBackPressedListener,CustomMadeFragment.BackHandleListener{
	// 定义FragmentTabHost对象
	private FragmentTabHost tabHost;
	private String currentTab; // 当前Tab的id
	/**
	 * Static, so it is shared across instances and outlives the activity. The first back press
	 * sets it, and a timer thread clears it 2 seconds later.
	 */
	private static Boolean isExit = false;
	private Button mBtnLogin;
	// 定义数组来存放Fragment界面
	private Class<?> fragmentArray[] = {MainFragment.class,CustomMadeFragment.class, SellFragment.class,
			ChatFragment.class, MyFarmerInformation.class };

	// 定义数组来存放按钮图片
	private int mImageViewArray[] = {R.drawable.tab_home_item,
			R.drawable.tab_custom_made_item, R.drawable.tab_sell_item,
			R.drawable.tab_chat_item, R.drawable.tab_me_item };
	
	/**
	 * Tab ids double as the fragment tags used by FragmentTabHost, which is how onActivityResult
	 * finds the "me" fragment by tag.
	 */
	private String mTabIds[] = {"home", "custom_made", "sell","chat", "me" };

	// Tab选项卡的文字
	private int mTextviewArray[] = { R.string.bar_home,R.string.bar_custom_made, R.string.bar_sell, 
			R.string.bar_chat, R.string.bar_me };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is set, so this call precedes
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_tabs);
		
		// 找到TabHost
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab; the tab fragments are placed in realtabcontent.
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);
		// 隐藏分割线
		tabHost.getTabWidget().setDividerDrawable(null);
		LayoutInflater inflater = LayoutInflater.from(this);
		// 得到fragment的个数
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(mTabIds[i]).setIndicator(
					getTabItemView(i, inflater));
			// 将Tab按钮添加进Tab选项卡中
			tabHost.addTab(tabSpec, fragmentArray[i], null);
			// 设置Tab按钮的背景
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tab_background);
		}
		// The "type" extra is used directly as a tab index, so it must be between 0 and 4; it
		// defaults to the first tab.
		Integer type = getIntent().getIntExtra("type", 0);
		tabHost.setCurrentTab(type);
		currentTab = mTabIds[type];
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		// The login button is hidden once Global holds a non-empty token. The same check is
		// repeated after activity results and on restart, so the button tracks login changes.
		if(Global.getToken()!=null&&!Global.getToken().isEmpty()){
            mBtnLogin.setVisibility(View.INVISIBLE);
        }else
         mBtnLogin.setVisibility(View.VISIBLE);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeTabsActivity.this,LoginActivity.class);
				// The result comes back through onActivityResult below, which refreshes this
				// button.
				startActivityForResult(intent, MyFragment.ACTION_LOGIN_FROM_MY);
			}
		});
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Selecting the chat tab (index 3) also tries to launch the external chat app,
					// and the sell tab (index 2) shows a toast; both still switch tabs and update
					// currentTab.
					if(tabId.equalsIgnoreCase(mTabIds[3])){
						checkChat();
					}
					if(tabId.equalsIgnoreCase(mTabIds[2])){
						Toast.makeText(HomeTabsActivity.this, "正在完善，敬请期待", Toast.LENGTH_SHORT).show();
					}
					currentTab = tabId;
				}
		});
		setOnBackPressedListener(this);
	}
	public FragmentTabHost getFragmentTabHost() {
		return tabHost;
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.tab_indicator, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);

		return view;
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//判断变到我们哪个Tab
        if(currentTab!= null && currentTab.equalsIgnoreCase("me")){
	        // 找到当前的Fragment
	        MyFarmerInformation myFragment = (MyFarmerInformation) getSupportFragmentManager().findFragmentByTag("me");
	        myFragment.handleActivityResult(requestCode, resultCode, data);
        }
        if(Global.getToken()!=null&&!Global.getToken().isEmpty()){
        	mBtnLogin.setVisibility(View.INVISIBLE);
        }else
        	mBtnLogin.setVisibility(View.VISIBLE);
	}

	@Override
	public void functionItemClicked(String name) {
		switch (name) {
		case "farmer_web":
			Intent homePlantingIntent = new Intent(this, AgrWebActivity.class);
			startActivity(homePlantingIntent);
			break;
			
		case "experts":
			Intent expertIntent = new Intent(this, ExpertActivity.class);
			startActivity(expertIntent);
			break;
			
		case "agr_news":
			Intent agrnewsIntent = new Intent(this, AgrNewsActivity.class);
			startActivity(agrnewsIntent);
			break;
			
		case "planting_school":
			Intent plantSchoolIntent = new Intent(this, PlantSchoolActivity.class);
			startActivity(plantSchoolIntent);
			
			break;
		case "custom_made":
			Intent customIntent = new Intent(this, CustomHomeActivity.class);
			startActivity(customIntent);
			break;
		case "public_platform":
		case "farm_manage":
		case "farm_credit":
			// These three names share one branch: when no launchable package is found for this
			// name, the user gets a toast instead.
			Intent intent = getPackageManager().getLaunchIntentForPackage(" ");
			if (intent != null)
				startActivity(intent);
			else
				Toast.makeText(this, "正在完善，敬请期待", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	private void checkChat(){
		// If the app for this package is installed, it is brought to the front. Otherwise a
		// download dialog is sized from the screen; for example, 1080x1920 pixels gives 864 by
		// 640.
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.comtop.eim");
		if(intent!=null)
		{   
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}
		else
		{  
			DisplayMetrics dm = new DisplayMetrics();   
		    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		  
		    int screenWidth = dm.widthPixels;  
		    int screenHeight = dm.heightPixels;  
			DownloadDialogIOS dialog = new DownloadDialogIOS(this, 4*screenWidth/5,screenHeight/3,Configuration.DOWNLOAD_PATH_CHAT);
			dialog.show();
		}
		
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	@Override
	protected void onRestart()
	{
		super.onRestart();
        if(Global.getToken()!=null&&!Global.getToken().isEmpty()){
        	mBtnLogin.setVisibility(View.INVISIBLE);
        }else
        	mBtnLogin.setVisibility(View.VISIBLE);
	}
	@Override
	public Boolean doBack() {
		// Runs the two-press exit and returns false when any of the five tab fragments is showing;
		// returns true for any other fragment in realtabcontent.
		Fragment currentFragment = this.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        if (currentFragment instanceof MainFragment || currentFragment instanceof CustomMadeFragment||
        		currentFragment instanceof SellFragment ||currentFragment instanceof ChatFragment||
        		currentFragment instanceof MyFarmerInformation ){            	
        	exitBy2Click();
        	return false;
        }      
        return true;
	}
	private void exitBy2Click() {  
        Timer tExit = null;  
        // The first press arms the flag and schedules its reset after 2000 ms. A second press
        // within that window finishes the activity and ends the process with System.exit.
        if (isExit == false) {  
            isExit = true; // 准备退出  
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
            tExit = new Timer();  
            tExit.schedule(new TimerTask() {  
                @Override  
                public void run() {  
                    isExit = false; // 取消退出  
                }  
            }, 2000); // 2秒内未再次按下返回键则取消退出  
  
        } else {  
            finish(); 
            System.exit(0);  
        }  
    }
	@Override
	public void toHome() {
		// Switches back to tab index 0, the home tab.
		tabHost.setCurrentTab(0);
	}
}
