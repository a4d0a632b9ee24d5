// Stand-in for the WeChat SDK: a shared message around its media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String title;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
