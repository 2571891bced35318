/*
 * Shows a titled dialog that places the caller's view inside a frame of a fixed outer layout, and
 * sizes its window to that content when window focus changes. Construction inflates the outer
 * layout and looks up the frame and the title view. The setContentView overloads then replace the
 * frame's single child and remember it for measuring. On a focus change, the remembered content
 * width and the measured heights set the window size relative to the screen.
 */
package com.syronix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syronix.uishare.R;
import com.syronix.utils.DisplayUtil;

public class SyronixIOSInfoDialog extends BaseDialog {
	private FrameLayout mContent;
	private TextView mTitleTextView;
	private int cntWidth;
	private int cntHeight;
	private int titleheight;
	private View cntView;
	private static int padding=0;
	public SyronixIOSInfoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initWidget();
	}

	public SyronixIOSInfoDialog(Context context, int theme) {
		super(context, theme);
		initWidget();
	}

	public SyronixIOSInfoDialog(Context context) {
		super(context);
		initWidget();
	}

	private void initWidget(){
		if (padding==0){
			padding = DisplayUtil.dip2px(getContext(), 10);
		}
		View layout = getLayoutInflater().inflate(R.layout.dlg_layout_ios_info, null);
		// Calls the superclass version because the overrides below add views into mContent, which
		// is still null at this point.
		super.setContentView(layout);
		mContent = (FrameLayout) layout.findViewById(R.id.content);
		mTitleTextView = (TextView) layout.findViewById(R.id.textViewTitle);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		getWindow().setWindowAnimations(com.syronix.uishare.R.style.DlgAnimStyle);
	}
	
	/**
	 * 设置对话框的大小
	 */
	public void setSize(int width, int height) {
		// A later focus change sets the layout again from the content size and replaces what this
		// call sets.
		getWindow().setLayout(width, height);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Clearing first keeps the frame to one child, which is the view that onWindowFocusChanged
		// measures.
		mContent.removeAllViews();
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		cntView=getLayoutInflater().inflate(layoutResID, null);
		mContent.addView(cntView, param);
	}

	@Override
	public void setContentView(View view) {
		mContent.removeAllViews();
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		cntView=view;
		mContent.addView(view,param);
	}

	public void setContentView(View view, FrameLayout.LayoutParams params) {
		mContent.removeAllViews();
		cntView=view;
		mContent.addView(view, params);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		{
			DisplayMetrics dm=new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Each height is read only while its cached value is 0, so the first nonzero
			// measurement stays even if the content changes later.
			if (cntHeight==0){
				cntHeight=mContent.getHeight();
			}
			if (titleheight==0) {
				titleheight = mTitleTextView.getHeight();
			}
			int height= FrameLayout.LayoutParams.WRAP_CONTENT;
			// Example on a 1080x1920 portrait screen: if content plus title exceed 960 px, the
			// window height becomes 1536 px; otherwise the window wraps its content.
			if (cntHeight+titleheight>(dm.heightPixels>>1)){
				height=(int)(dm.heightPixels * 0.8);
			}
			if (cntWidth==0){
				// cntView is set only by setContentView, so one of those overloads must be called
				// before the window gains focus.
				cntWidth=cntView.getWidth();
			}
			int width=cntWidth;
			// Width is capped at 55% of the screen width in landscape and at 90% in portrait, e.g.
			// a 1080 px wide portrait screen allows at most 972 px.
			if (dm.widthPixels>dm.heightPixels){
				if (width>dm.widthPixels * 0.55 ) width=(int)(dm.widthPixels * 0.55);
			}
			else{
				if (width>dm.widthPixels * 0.9 ) width=(int)(dm.widthPixels * 0.9);
			}
			getWindow().setLayout(width, height);
		}
		
	}

	public void show(){
		super.show();
	}

	public void setTitle(int resid) {
		mTitleTextView.setText(resid);
	}
}
