/*
 * Toggles voice playback per broadcast. A repeat for the source already playing sends message 0 to
 * the playback thread's handler. Any other source sends that message to the previous thread, if
 * there is one, and starts a new MediaPlayerThread that shares one MediaPlayer. The last source is
 * remembered for the next comparison.
 */
package com.selrolia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.selrolia.util.MediaPlayerThread;

/**
 * 这是播放语音的广播接收者
 */
public class MediaPlayerBroadcastReceiver extends BroadcastReceiver {

    /**
     * 播放语音的广播动作
     */
    public static final String PLAY = "com.selrolia.flash.play";

    private MediaPlayer mediaPlayer = new MediaPlayer();

    // 录音的原路径
    private String source;

    private MediaPlayerThread thread;

    @Override
    public void onReceive(Context context, Intent intent) {

        // 判断是否有在播放
        String source_temp = intent.getStringExtra("source");

        if (mediaPlayer.isPlaying() && source != null && source.equals(source_temp)) {
            thread.getHandler().sendEmptyMessage(0);

        } else {
            // 通知线程停
            if (thread != null) {
                thread.getHandler().sendEmptyMessage(0);
            }
            // 开始播放录音
            thread = new MediaPlayerThread(mediaPlayer, source_temp);
            thread.start();

        }

        source = source_temp;

    }

}
