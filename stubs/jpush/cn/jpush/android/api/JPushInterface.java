// Plain stand-in for the JPush SDK class of this name (the SDK is not served by Maven Central).
// Only init(Context) is called. There is no JPush server to register with, so init does nothing;
// custom messages reach InfoActivity through the support LocalBroadcastManager instead.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}
}
