/*
 * Robolectric tests of the main screen, each starting from Flow.login. One test checks that a
 * first back press only shows a toast and a second one finishes the activity. Another checks that
 * a leftward drag moves the tab host to the "produce" tab. The recording test registers the clip's
 * length with ShadowMediaPlayer, taking it from the WAV header read by wavMillis. It then clicks a
 * RecordAdapter row's button and polls the activity's own player through start, stop, the STOP
 * broadcast and onDestroy.
 */
package com.selrolia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.DataInputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selrolia.Flow;
import com.selrolia.adapter.RecordAdapter;
import com.selrolia.flash.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The same string is read by wavMillis, registered with addMediaInfo and handed to the
	 * adapter, so the registered media info is keyed by what the row plays.
	 */
	private static final String RECORDING = "http://www.garment-erp.example/audio/sample.wav";

	@Test
	public void backTwiceWithinTwoSecondsFinishes() throws Exception {
		MainActivity main = Flow.login("normal", "123456");
		// A single ACTION_DOWN event is dispatched twice; nothing else happens between the two
		// presses, so the second one lands right after the toast.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void swipeLeftShowsTheNextTab() throws Exception {
		MainActivity main = Flow.login("normal", "123456");
		// All three events share the down time t, and y stays at 300 while x falls from 400
		// through 250 to 100, a 300-pixel leftward drag over 40 ms.
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("produce", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void recordingPlaysAndStops() throws Exception {
		MainActivity main = Flow.login("normal", "123456");
		// Robolectric 的播放器不解码音频：把服务器上这段录音的时长告诉它
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RECORDING),
				new ShadowMediaPlayer.MediaInfo(wavMillis(RECORDING), 0));
		List<String> urls = new ArrayList<String>();
		urls.add(RECORDING);
		// getView with a null convertView inflates a fresh row; the test waits for the button to
		// get non-empty text before clicking it.
		final Button button = (Button) new RecordAdapter(main, urls, false).getView(0, null, null)
				.findViewById(R.id.button_record);
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return button.getText().length() > 0;
			}
		});
		// The private field mediaPlayer is read so the test checks the very player the row's
		// clicks drive, not a new one.
		MediaPlayer player = ReflectionHelpers.getField(main, "mediaPlayer");
		button.performClick();
		waitPlaying(player, true);
		// 再点一次同一段录音则停止
		button.performClick();
		waitPlaying(player, false);
		button.performClick();
		waitPlaying(player, true);
		// 详情界面关闭时发出的停止广播
		main.sendBroadcast(new Intent(MainActivity.STOP));
		waitPlaying(player, false);
		// 主界面关闭时放掉播放器，正在放的录音随之停止
		button.performClick();
		waitPlaying(player, true);
		// callActivityOnDestroy runs onDestroy directly; END is the state a MediaPlayer reaches
		// after release().
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	/**
	 * Polls isPlaying until it equals the wanted value, so the test does not assume a click
	 * changes playback before it returns.
	 */
	private static void waitPlaying(final MediaPlayer player, final boolean playing) throws Exception {
		Flow.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return player.isPlaying() == playing;
			}
		});
	}

	/** The recording's length in ms, from the WAV header the stand-in serves. */
	private static int wavMillis(String url) throws Exception {
		// In the standard 44-byte PCM WAV header, the byte rate sits at offset 28 and the data
		// chunk size at offset 40, both little-endian ints.
		byte[] head = new byte[44];
		DataInputStream in = new DataInputStream(new URL(url).openStream());
		in.readFully(head);
		in.close();
		ByteBuffer wav = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		// Length is data bytes × 1000 / bytes per second; for example 176400 bytes at 88200
		// bytes/s gives 2000 ms. Multiplying by 1000L first keeps the product in a long so it
		// cannot overflow int.
		return (int) (wav.getInt(40) * 1000L / wav.getInt(28));
	}
}
