/*
 * Shows a share dialog with two choices. A tap downloads the preview image on a background thread,
 * scales it to 100 pixels wide and passes it, together with the title, description and link, to
 * WeixinUtils for either the friend or the circle target. The dialog and its view live in static
 * fields, so each weixinShare call replaces those from the call before. createQRImage works on its
 * own: it uses ZXing to turn a URL into a black-and-white square QR bitmap half as wide as the
 * screen.
 */
package com.syronix.library.ui.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;

import com.syronix.library.R;
import com.syronix.library.weixin.WeixinUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

@SuppressLint("InflateParams")
public class ShareUtil {
	
	/**
	 * Each weixinShare call overwrites this field, and the click listeners read it when they
	 * dismiss, so they close whichever dialog was shown last.
	 */
	private static Dialog mShareDialog;
	private static View mShareView;
	
	public static void weixinShare(final IWXActivity activity,final String title, final String desc, final String url, final String bitmapUrl) {
		mShareDialog = new Dialog(activity.getActivity(), R.style.noTitleDialog);
		// Tapping outside the dialog closes it without sharing.
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareView = activity.getActivity().getLayoutInflater().inflate(R.layout.layout_share_chiose, null);
		mShareDialog.setContentView(mShareView);
		
		//分享给朋友
		mShareView.findViewById(R.id.weixinFriend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weixinShareToFriend(activity, title, desc, url, bitmapUrl);
				// dismiss runs as soon as the background thread has started, not after the share
				// is finished.
				mShareDialog.dismiss();
			}
		});
		
		//分享到朋友圈
		mShareView.findViewById(R.id.weixinCircle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weixinShareToCircle(activity, title, desc, url, bitmapUrl);
				mShareDialog.dismiss();
			}
		});
		mShareDialog.show();
	}
	
	private static void weixinShareToFriend(final IWXActivity activity,final String title, final String desc, final String url, final String bitmapUrl){

		// Android does not allow network reads on the main thread, so the download runs on a new
		// thread. Any failure, including an image that fails to decode, is only printed.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(bitmapUrl).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();

					// The scale keeps the aspect ratio at a fixed width of 100: a 400x300 image
					// gives a scale of 0.25 and a 100x75 thumbnail.
					float scale = (float) (100.0 / bmp.getWidth());
					Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 100,
							(int) (bmp.getHeight() * scale), true);
					// This call runs on the background thread, not on the main thread.
					WeixinUtils.sendWebToWeixin(activity, title, desc, url, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	
	}
	
	private static void weixinShareToCircle(final IWXActivity activity,final String title, final String desc, final String url, final String bitmapUrl){
		
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(bitmapUrl).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();

					float scale = (float) (100.0 / bmp.getWidth());
					Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 100,
							(int) (bmp.getHeight() * scale), true);
					// Same download and scaling as the friend path; only the WeixinUtils target is
					// different.
					WeixinUtils.sendWebToWeixinCircle(activity, title, desc, url, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	
	}
	
	public static Bitmap createQRImage(Context context,String url) {
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The side length is half the default display width. For example, a display 1080 pixels
		// wide gives a 540x540 code.
		int width = mWm.getDefaultDisplay().getWidth()/2;
		// A null or empty url returns null before any encoding starts.
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// This hint makes ZXing encode the URL text as UTF-8.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			int QR_WIDTH = width;
			int QR_HEIGHT = width;
			// QRCodeWriter scales the code into a matrix of at least the requested size, with a
			// blank margin around it.
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Pixels are stored row by row at index y*width+x: set modules become
						// opaque black and all others opaque white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride QR_WIDTH matches the row length used when filling the pixels array.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			return bitmap;
		} catch (WriterException e) {
			// An encoding failure is printed, and the method then returns null below.
			e.printStackTrace();
		}
		return null;
	}
}
