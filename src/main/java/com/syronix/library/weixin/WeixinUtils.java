/*
 * Shares a web page through the WeChat SDK: both public methods build the same request and differ
 * only in the scene, a friend chat or Moments.
 */
package com.syronix.library.weixin;

import android.graphics.Bitmap;

import com.syronix.library.ui.utils.CommonUtils;
import com.syronix.library.ui.utils.IWXActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 通过微信 SDK 分享网页（标题、描述、链接和缩略图）给好友或到朋友圈。
 */
public class WeixinUtils {
	/** 在微信开放平台登记的 AppID；项目中没有给出，发布前须填写 */
	private static final String APP_ID = "";

	/** 分享给微信好友 */
	public static void sendWebToWeixin(IWXActivity activity, String title, String desc, String url, Bitmap thumb) {
		sendWeb(activity, title, desc, url, thumb, SendMessageToWX.Req.WXSceneSession);
	}

	/** 分享到朋友圈 */
	public static void sendWebToWeixinCircle(IWXActivity activity, String title, String desc, String url, Bitmap thumb) {
		sendWeb(activity, title, desc, url, thumb, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static void sendWeb(IWXActivity activity, String title, String desc, String url, Bitmap thumb, int scene) {
		// A new API object is created and registered on each share.
		IWXAPI api = WXAPIFactory.createWXAPI(activity.getActivity(), APP_ID, true);
		api.registerApp(APP_ID);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		msg.thumbData = CommonUtils.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes the transaction unique per millisecond, so a response can be matched
		// to its request.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
}
