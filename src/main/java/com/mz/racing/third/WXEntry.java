/*
 * Wraps the WeChat SDK for sharing from the game through one shared instance. Init must run first:
 * it creates and registers the API object that every send, intent handling and install check uses.
 * Callers get a WXShare, optionally set the timeline flag, then send an image, web page or music
 * message. The SDK's response reaches onResp through handleIntent and is forwarded to the listener
 * set with SetWXListerner.
 */
package com.mz.racing.third;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntry implements IWXAPIEventHandler{
	/**
	 * Used both to create the API object and to register the app in Init.
	 */
	private String appId = "YOUR_WX_APP_ID";
	private IWXAPI api;
	
	/**
	 * Created eagerly; the private constructor leaves getSingleton as the only way to reach it.
	 */
	private static final WXEntry wx_entry = new WXEntry();
	
	/** 是否分享给朋友*/
	private Boolean friendShare;
	
	private WXShare wx_share = null;
	/**
	 * onResp calls this listener on every response, so it must be set before a share result comes
	 * back.
	 */
	private WXListener wx_listener = null;
	
	public interface WXListener{
		public void cancel();
		public void success();
		public void deny();
		public void unkown();
	}
	
	private WXEntry(){}
	
	public static WXEntry getSingleton(){
		return wx_entry;
	}
	
	/**
	 * Call before anything else, since api is only assigned here; it also resets the scene flag to
	 * false and returns this for chaining.
	 */
	public WXEntry Init(Context context){
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
		friendShare = false;
		return this;
	}

	public void handleIntent(Activity activity){
		// Hands the activity's intent to the SDK with this object as handler; this is how onReq
		// and onResp get invoked.
		api.handleIntent(activity.getIntent(), this);
	}
	
	private String buildTransaction(final String type) {
		// Makes each request tag distinct by appending the current millisecond time to the type,
		// such as "img" followed by the time; a null type gives the time alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	public WXShare getWXShare(){
		// Created on first call and then reused, so all callers drive the same entry.
		if(wx_share == null){
			wx_share = new WXShare(this);
		}
		return wx_share;
	}
	
	private void SetWXListerner(WXListener listener){
		this.wx_listener = listener;
	}
	
	/**
	 * 共享文本
	 */
	private void ShareText(String text){}
	
	/**
	 * 共享图片
	 */
	private void ShareImg(int drawbleId){
		Activity activity = GameInterface.getInstance().getRunningActivity();
		// The full decoded bitmap goes into the image object, while a 50x50 scaled copy becomes
		// the thumbnail.
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), drawbleId);
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = friendShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
	}
	
	/**
	 * 共享web
	 */
	private void ShareWeb(String text){
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.racing-game.example";
		// Web share uses a fixed link and title, the caller's text as description and the launcher
		// icon scaled to 64x64 as thumbnail.
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "《激情与速度》—另类竞速射击+BOSS对战手游";
		msg.description = text;
		Activity activity = GameInterface.getInstance().getRunningActivity();
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 64, 64, true);
		thumb.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = friendShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * 共享音乐
	 */
	private void ShareMusic(String music_url, String title, String desc, int drawbleId){
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = music_url;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = title;
		msg.description = desc;
		Activity activity = GameInterface.getInstance().getRunningActivity();
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), drawbleId);
		// Unlike the image and web shares, the music thumbnail is the decoded drawable at full
		// size, not a scaled copy.
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("music");
		req.message = msg;
		req.scene = friendShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	/**
	 * Fluent front over one entry's private share methods; each call returns this so a flag and a
	 * send can chain, as in Share2Friend(true).ShareWeb(text).
	 */
	public static class WXShare{
		private WXEntry entry = null;
		
		private WXShare(WXEntry entry){
			this.entry = entry;
		}
		
		public WXShare Share2Friend(Boolean isShare2Friend){
			// Writes the flag on the shared entry, so it stays in force for all later sends until
			// changed.
			entry.friendShare = isShare2Friend;
			return this;
		}
		
		public WXShare ShareText(String text){
			entry.ShareText(text);
			return this;
		}
		
		public WXShare ShareImg(int drawbleId){
			entry.ShareImg(drawbleId);
			return this;
		}
		
		public WXShare ShareWeb(String text){
			entry.ShareWeb(text);
			return this;
		}
		
		public WXShare SharMusic(String music_url, String title, String desc, int drawbleId){
			entry.ShareMusic(music_url, title, desc, drawbleId);
			return this;
		}
		
		public Boolean CheckInstall(){
			// True only when WeChat is installed and its version supports the API.
			return entry.isWXAppInstalledAndSupported();
		}
		
		public void SetWXListerner(WXListener listener){
			entry.SetWXListerner(listener);
		}
	}
	
	
	// IWXAPIEventHandler
	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are ignored; every type falls to the default branch.
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// The result stays 0; the Toast is shown only when it names a text resource.
		int result = 0;

		// Maps the SDK error code to a listener call: denied, cancelled or OK, with any other code
		// going to unkown.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			wx_listener.deny();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			wx_listener.cancel();
			break;
		case BaseResp.ErrCode.ERR_OK:
			wx_listener.success();
			break;
		default:
			wx_listener.unkown();
			break;
		}

		if (result != 0) {
			Toast.makeText(GameInterface.getInstance().getRunningActivity(), result, Toast.LENGTH_LONG).show();
		}
	}
	
	private boolean isWXAppInstalledAndSupported(){
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}
	
}
