/*
 * Finds the length of the audio file at list[position] on a background thread, then sizes and
 * labels a button to match. MediaPlayer prepares the file to read its duration and is then
 * released. onPostExecute turns the milliseconds into a clamped width and a text label, and stores
 * the label in list_audioLength. When preparing succeeds, the button also gets a click listener
 * that broadcasts the path for playback.
 */
package com.selrolia.async;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selrolia.util.Util;

import java.util.List;

public class AudioAsyncTask extends AsyncTask<Void, Void, Integer> {

	private Context context;
	private MediaPlayer mediaPlayer;
	private Button button_record;

	private int position;
	// 音频路径
	private List<String> list;
	private List<String> list_audioLength;

	public AudioAsyncTask(Context context, int position,
			Button button_record, List<String> list, List<String> list_audioLength) {
		this.context = context;
		this.position = position;
		this.button_record = button_record;
		this.list = list;
		this.list_audioLength = list_audioLength;
		// The player is used once in doInBackground and released there.
		mediaPlayer = new MediaPlayer();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		//得到音频长度
		int audioLen = 0;
		try {
			mediaPlayer.setDataSource(list.get(position));
			mediaPlayer.prepare();
			audioLen = mediaPlayer.getDuration();

			// The listener is attached only if setDataSource and prepare did not throw.
			setPlayListener(button_record);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure a length of 0 reaches onPostExecute, which widens it to the 100dp
			// minimum.
			audioLen = 0;
		}
		mediaPlayer.release();
		return audioLen;
	}

	@Override
	protected void onPostExecute(Integer audioLen) {
		super.onPostExecute(audioLen);
		// 设置按钮的长度，30秒对应最大宽度
		int btnLen = Util.dip2px(context, 300.0F) * audioLen / 30000;
		if(btnLen>Util.dip2px(context, 300.0F)){
			btnLen = Util.dip2px(context, 300.0F);
		} else if(btnLen<Util.dip2px(context, 100.0F)){
			btnLen = Util.dip2px(context, 100.0F);
		}
		ViewGroup.LayoutParams params = button_record.getLayoutParams();
		System.out.println("长度---》" + btnLen);
		System.out.println("音频长度ms---》" + audioLen);
		params.width = btnLen;
		button_record.setLayoutParams(params);
		button_record.setText(Util.ms2s(audioLen));
		// This inserts at index position and shifts later entries. It throws if position is
		// greater than the list size.
		list_audioLength.add(position,Util.ms2s(audioLen));
	}

	public void setPlayListener(Button button_record) {
		button_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path travels in the "source" extra of a broadcast with this action string.
				Intent intent = new Intent(
						"com.selrolia.main.MainActivity.play");
				intent.putExtra("source", list.get(position));
				context.sendBroadcast(intent);
			}
		});
	}

}
