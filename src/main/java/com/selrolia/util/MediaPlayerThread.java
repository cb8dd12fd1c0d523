package com.selrolia.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 播放录音的线程。多个线程共用同一个MediaPlayer；getHandler()发送0停止播放
 */
public class MediaPlayerThread extends Thread {

	private MediaPlayer mediaPlayer;
	private String source;
	private Handler handler;

	public MediaPlayerThread(final MediaPlayer mediaPlayer, String source) {
		this.mediaPlayer = mediaPlayer;
		this.source = source;
		// 在构造时创建，start()之后立即调用getHandler()也不会为空
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
				}
			}
		};
	}

	@Override
	public void run() {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(source);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler getHandler() {
		return handler;
	}
}
