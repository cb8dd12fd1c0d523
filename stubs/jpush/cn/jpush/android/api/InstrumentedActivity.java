// Plain stand-in for the JPush SDK class of this name (the SDK is not served by Maven Central).
// In the SDK it is an Activity base that reports the screen's resume and pause to JPush
// statistics; with no JPush server here it is just an Activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
