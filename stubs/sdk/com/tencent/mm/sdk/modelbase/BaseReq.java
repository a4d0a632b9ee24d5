// Stand-in for the WeChat SDK: what every request sent to WeChat is.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
