/*
 * Hosts the app's tabs, choosing the tab activities from BaseApplication.userType and, for normal
 * users, from the serviceAndOp flags. A broadcast receiver registered in onCreate finishes the
 * screen on the exit action, stops audio on STOP, and on PLAY either stops or starts playback
 * through a MediaPlayerThread built on the one MediaPlayer field. Horizontal flings anywhere in
 * the window step through the tabs with wrap-around, and two Back presses within two seconds
 * finish the activity. onDestroy unregisters the receiver and releases the player, so that pairing
 * must be kept if registration changes.
 */
package com.selrolia.main;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.info.InfoActivity;
import com.selrolia.manage.BenefitActivity;
import com.selrolia.manage.ManageActivity;
import com.selrolia.manage.OutOrderActivity;
import com.selrolia.manage.ReceivedOrderActivity;
import com.selrolia.more.MoreActivity;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.ProduceActivity;
import com.selrolia.util.MediaPlayerThread;

/**
 * 主界面
 */
public class MainActivity extends TabActivity {
	private TabHost tabHost;
	/**
	 * Actions handled by the receiver below; a PLAY sender puts the audio address in the "source"
	 * extra.
	 */
	public static final String PLAY = "com.selrolia.main.MainActivity.play";
	public static final String STOP = "com.selrolia.main.MainActivity.stop";
	// 播放器
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private BroadcastReceiver receiver;
	/**
	 * Most recently started playback thread; playback is stopped by sending empty message 0 to its
	 * handler, and it stays null until the first PLAY.
	 */
	private MediaPlayerThread thread;
	// 当前播放的音频地址
	private String source;
	/**
	 * Time of the last Back press that showed the hint toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long firstTime = 0;

	// tab图标
	private ImageView[] tabViews = new ImageView[4];

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// 注册广播接收器，侦听音乐播放
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.selrolia.more.exit".equals(intent.getAction())) {
					finish();

				} else if (STOP.equals(intent.getAction())) {
					// The null check lets a STOP that arrives before any playback pass without
					// effect.
					if (thread != null) {
						thread.getHandler().sendEmptyMessage(0);
					}
				} else {
					String source_temp = intent.getStringExtra("source");
					// 如果播放的是同一首歌,且在播放，则停止播放，否则直接播放
					if (mediaPlayer.isPlaying() && source != null
							&& source.equals(source_temp)) {
						thread.getHandler().sendEmptyMessage(0);
					} else {
						thread = new MediaPlayerThread(mediaPlayer, source_temp);
						thread.start();
					}
					// Updated in both branches, so the address just stopped is remembered and the
					// next PLAY of it starts again because the player is no longer playing.
					source = source_temp;
				}
			}
		};
		IntentFilter filter = new IntentFilter(PLAY);
		filter.addAction(STOP);
		filter.addAction("com.selrolia.more.exit");
		// The filter covers exactly the three actions tested in onReceive; any action other than
		// exit and STOP is treated as PLAY.
		registerReceiver(receiver, filter);
		initTabHost();
		// 手势
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

	}

	/**
	 * Receive-order and out-order users get three tabs (info, manage, more) that differ only in
	 * the manage activity; normal users get four tabs chosen by permission flags; any other user
	 * type gets the four default tabs.
	 */
	private void initTabHost() {
		tabHost = getTabHost();
		if (BaseApplication.userType == BaseApplication.RECEIVE_ORDER_USER) {
			tabHost.addTab(tabHost.newTabSpec(INFO)
					.setIndicator(createTabView(INFO))
					.setContent(new Intent(this, InfoActivity.class)));
			tabHost.addTab(tabHost
					.newTabSpec(MANAGE)
					.setIndicator(createTabView(MANAGE))
					.setContent(
							new Intent(this, ReceivedOrderActivity.class)
									.putExtra("topUI", true)));

			tabHost.addTab(tabHost.newTabSpec(MORE)
					.setIndicator(createTabView(MORE))
					.setContent(new Intent(this, MoreActivity.class)));
		} else if (BaseApplication.userType == BaseApplication.OUT_OUDER_USER) {
			tabHost.addTab(tabHost.newTabSpec(INFO)
					.setIndicator(createTabView(INFO))
					.setContent(new Intent(this, InfoActivity.class)));
			tabHost.addTab(tabHost
					.newTabSpec(MANAGE)
					.setIndicator(createTabView(MANAGE))
					.setContent(
							new Intent(this, OutOrderActivity.class).putExtra(
									"topUI", true)));

			tabHost.addTab(tabHost.newTabSpec(MORE)
					.setIndicator(createTabView(MORE))
					.setContent(new Intent(this, MoreActivity.class)));
		} else if (BaseApplication.userType == BaseApplication.NORMAL_USER) {
			tabHost.addTab(tabHost.newTabSpec(INFO)
					.setIndicator(createTabView(INFO))
					.setContent(new Intent(this, InfoActivity.class)));
			// 根据权限选择生产标签页的内容
			if (!BaseApplication.serviceAndOp[0]
					&& BaseApplication.serviceAndOp[2])
				tabHost.addTab(tabHost
						.newTabSpec(PRODUCE)
						.setIndicator(createTabView(PRODUCE))
						.setContent(
								new Intent(this, FabricProblemActivity.class)
										.putExtra("topUI", true)));
			else
				tabHost.addTab(tabHost.newTabSpec(PRODUCE)
						.setIndicator(createTabView(PRODUCE))
						.setContent(new Intent(this, ProduceActivity.class)));
			// 根据权限选择管理标签页的内容
			if (!BaseApplication.serviceAndOp[1]
					&& BaseApplication.serviceAndOp[3])
				tabHost.addTab(tabHost
						.newTabSpec(MANAGE)
						.setIndicator(createTabView(MANAGE))
						.setContent(
								new Intent(this, BenefitActivity.class)
										.putExtra("topUI", true)));
			else
				tabHost.addTab(tabHost.newTabSpec(MANAGE)
						.setIndicator(createTabView(MANAGE))
						.setContent(new Intent(this, ManageActivity.class)));

			tabHost.addTab(tabHost.newTabSpec(MORE)
					.setIndicator(createTabView(MORE))
					.setContent(new Intent(this, MoreActivity.class)));
		} else {
			tabHost.addTab(tabHost.newTabSpec(INFO)
					.setIndicator(createTabView(INFO))
					.setContent(new Intent(this, InfoActivity.class)));
			tabHost.addTab(tabHost.newTabSpec(PRODUCE)
					.setIndicator(createTabView(PRODUCE))
					.setContent(new Intent(this, ProduceActivity.class)));
			tabHost.addTab(tabHost.newTabSpec(MANAGE)
					.setIndicator(createTabView(MANAGE))
					.setContent(new Intent(this, ManageActivity.class)));

			tabHost.addTab(tabHost.newTabSpec(MORE)
					.setIndicator(createTabView(MORE))
					.setContent(new Intent(this, MoreActivity.class)));
		}
		// Always opens on the info tab, matching the starting value 0 of currentView.
		tabHost.setCurrentTab(0);

	}

	/**
	 * Builds an icon-only indicator on a transparent background. For the two order-user types the
	 * info, manage and more icons use the "_non" drawables, while the produce icon is the same for
	 * every type. The view is stored in tabViews by tab: 0 info, 1 produce, 2 manage, 3 more; an
	 * unknown name yields a view with no image that is not stored.
	 */
	private View createTabView(String text) {
		ImageView view = new ImageView(this);
		// tab背景色
		view.setBackgroundColor(Color.TRANSPARENT);
		if (INFO.equals(text)) {
			if ((BaseApplication.userType == BaseApplication.RECEIVE_ORDER_USER)||(BaseApplication.userType == BaseApplication.OUT_OUDER_USER)) {
				view.setImageResource(R.drawable.info_tab_selector_non);
			} else {
				view.setImageResource(R.drawable.info_tab_selector);
			}
			tabViews[0] = view;
		} else if (PRODUCE.equals(text)) {
			view.setImageResource(R.drawable.tab_produce_selector);
			tabViews[1] = view;
		} else if (MANAGE.equals(text)) {
			if ((BaseApplication.userType == BaseApplication.RECEIVE_ORDER_USER)||(BaseApplication.userType == BaseApplication.OUT_OUDER_USER)) {
				view.setImageResource(R.drawable.tab_manage_selector_non);
			} else {
				view.setImageResource(R.drawable.tab_manage_selector);
			}
			tabViews[2] = view;
		} else if (MORE.equals(text)) {
			if ((BaseApplication.userType == BaseApplication.RECEIVE_ORDER_USER)||(BaseApplication.userType == BaseApplication.OUT_OUDER_USER)) {
				view.setImageResource(R.drawable.more_tab_selector_non);
			} else {
				view.setImageResource(R.drawable.more_tab_selector);
			}
			tabViews[3] = view;
		}
		return view;
	}

	// tab标签名
	private final String INFO = "info";
	private final String PRODUCE = "produce";
	private final String MANAGE = "manage";
	private final String MORE = "more";

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.e("----", "getKeyCode");
		// 两次按下返回键则退出程序
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {
				Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;
				return true;
			} else {
				finish(); // 退出程序

			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before normal dispatch, so a fling is seen even when a
		// child view consumes it; the detector's return value is ignored.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Fling limits in pixels (distance, vertical drift) and pixels per second (horizontal speed).
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	// 最大的TAB下标，TabActivity接收滑动手势
	private static int maxTabIndex = 3;
	/**
	 * Swipe position kept by this class; only flings change it, and it is not read back from the
	 * TabHost.
	 */
	int currentView = 0;

	// 实现SimpleOnGestureListener类中的onFling方法，完成手势识别（左右滑动）
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			TabHost tabHost = MainActivity.this.getTabHost();
			try {
				// A fling that drifts more than 250 px vertically is not treated as a horizontal
				// swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				// Finger moved left by over 120 px at over 200 px/s: next tab. Example: x from 400
				// to 250 is 150 px, so currentView 3 wraps to 0, otherwise it goes up by one.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// 左滑动了、
					Log.i("test", "right");
					if (currentView == maxTabIndex) {
						currentView = 0;
					} else {
						currentView++;
					}
					tabHost.setCurrentTab(currentView);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// 向右滑动了、
					Log.i("test", "left");
					if (currentView == 0) {
						currentView = maxTabIndex;
					} else {
						currentView--;
					}
					tabHost.setCurrentTab(currentView);
				}

			} catch (Exception e) {
			}
			// Returns false in every case, so the fling is never reported as consumed.
			return false;
		}

	}

}
