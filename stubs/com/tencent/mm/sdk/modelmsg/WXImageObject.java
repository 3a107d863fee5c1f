// Stand-in for the WeChat SDK's image content; nothing is sent, so the image is not kept.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public WXImageObject(Bitmap bmp) {
	}
}
