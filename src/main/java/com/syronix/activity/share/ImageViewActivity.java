/*
 * Full-screen image viewer: the starter passes a String extra named url, onCreate hands the image
 * view, that URL and the jiazai_big drawable to ImageManager2, and a click listener on the image
 * ends the activity.
 */
package com.syronix.activity.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syronix.nongcaibao.R;
import com.syronix.utils.ImageManager2;

/**
 * 看大图：全屏显示 extra url 指向的图片，点一下关闭。
 */
public class ImageViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view);
		ImageView imageView = (ImageView) findViewById(R.id.image_view);
		ImageManager2.from(this).displayImage(imageView, getIntent().getStringExtra("url"), R.drawable.jiazai_big);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the screen without setting a result.
				finish();
			}
		});
	}
}
