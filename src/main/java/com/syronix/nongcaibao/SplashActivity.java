/*
 * Shows the splash layout, starts an update check and, after a fixed delay, opens GuideActivity on
 * first launch or HomeTabsActivity otherwise. The delayed Runnable and updateHandler share
 * isFirstIn and stopMoveOn: update message 0 sets stopMoveOn so the delayed jump is skipped, and
 * message 1 leaves the splash at once. The first-launch flag is read from the "first_pref"
 * preferences, with true as the default when the key is absent.
 */
package com.syronix.nongcaibao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syronix.library.config.Configuration;
import com.syronix.library.upgrade.UpdateManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动界面：检查更新，延迟后跳转.
 * 开屏界面分两种情况 首次用户〉打开应用〉进入 GuideActivity页面
 * 非首次用户〉打开应用〉直接进入主界面 HomeTabsActivity
 */
public class SplashActivity extends Activity{

    /**
     * Milliseconds passed to postDelayed, so 3000 means the jump happens about 3 seconds after
     * onCreate.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000; //延迟3s

    // 首次进入应用
    boolean isFirstIn = false;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * Ignores the arguments it is given, so every call from this activity uses the
     * fade-in/fade-out pair.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(R.animator.fadein, R.animator.fadeout);
    }

    /**
     * Once updateHandler sets this on message 0, the delayed Runnable does nothing and the splash
     * stays up.
     */
    private Boolean stopMoveOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
		
		//checking for updates
		final UpdateManager manager = new UpdateManager(this, updateHandler);
		// The check runs while the splash is visible, and its outcome comes back through
		// updateHandler.
		manager.checkUpdate(Configuration.UPDATE_PATH_NONGCAIBAO, "com.syronix.nongcaibao");

        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!stopMoveOn) {
					// Stops the still-running update check before the splash is left through the
					// timed path.
					manager.cancelCheck();
                    Intent intent =null;
                    if(isFirstIn){
                        intent = new Intent(SplashActivity.this,GuideActivity.class);
                    }
                    else{
                        intent=new Intent(SplashActivity.this,HomeTabsActivity.class);
                    }
                    overridePendingTransition(R.animator.fadein, R.animator.fadeout);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGHT);
    }
	
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			// Message 0 only blocks the timed jump; this handler does not navigate.
			case 0:
                stopMoveOn = true;
				break;
			// Message 1 navigates at once to the same target the timer would choose, without
			// waiting for the delay.
			case 1:
				Intent mainIntent = new Intent(SplashActivity.this, isFirstIn ? GuideActivity.class : HomeTabsActivity.class);
				overridePendingTransition(R.animator.fadein, R.animator.fadeout);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
    @Override
    public void onResume() {
        super.onResume();
        // Analytics session calls are paired: each onResume call is matched by onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
