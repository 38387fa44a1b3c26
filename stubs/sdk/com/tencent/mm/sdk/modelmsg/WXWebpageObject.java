// Stand-in for the WeChat SDK's WXWebpageObject (not the real SDK).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
