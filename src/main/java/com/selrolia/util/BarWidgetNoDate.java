/*
 * A progress bar that uses the chart_item_nodate layout. Its width is progress/max of the track
 * width minus the number's width, and never less than DATE_LENGTH. Two global layout listeners
 * each record one width once, the track's and the number's, and post to the handler; setProgress
 * posts as well. The handler resizes only when both widths are known. Unlike BarWidget, the first
 * resize shows the bar and the number but not the date label, and the date cannot be read back.
 */
package com.selrolia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;

/**
 * Same bar as BarWidget, but it inflates chart_item_nodate.
 */
public class BarWidgetNoDate extends LinearLayout {

	/**
	 * Minimum widths in pixels that the bar never goes below: 30 with the date hidden, otherwise
	 * 160 or 230 depending on screen width.
	 */
	private final int DATE_LENTH_DEFAULT = 30;
	private final int DATE_LENTH_720P = 160;
	private final int DATE_LENTH_1080P = 230;
	private int DATE_LENGTH = 0;

	private TextView textView_progress_lenth;
	private TextView textView_progress;
	private TextView textView_date;
	private TextView textView_num;

	/**
	 * Both this flag and firstNum must be false before the handler resizes anything.
	 */
	boolean isFirst = true;
	private int maxWidth = 0;
	/**
	 * A max of 0 is allowed: the handler then uses only the minimum width and does not divide.
	 */
	private int max = 1;
	private int progress = 0;
	private int num_length = 0;
	private boolean firstNum = true;

	public BarWidgetNoDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BarWidgetNoDate(Context context) {
		super(context);
		init(context);
	}

	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * The stored value is applied once both widths are measured; a call made before that is picked
	 * up by the listeners' own messages.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		textView_num.setText(progress + "");
		handler.sendEmptyMessage(0);

	}

	public int getProgress() {
		return progress;
	}

	public void setDate(String date) {
		textView_date.setText(date);
	}

	/**
	 * Only the visibility and DATE_LENGTH change here; the bar is not resized until the next
	 * setProgress or layout message.
	 */
	public void showDate(boolean show) {
		if (!show) {
			textView_date.setVisibility(View.GONE);
			DATE_LENGTH = DATE_LENTH_DEFAULT;
		} else {
			textView_date.setVisibility(View.VISIBLE);
			initDateLength();
		}
	}

	public void setProgressBackgroundColor(int color) {
		textView_progress.setBackgroundColor(color);
		textView_date.setBackgroundColor(color);
	}

	/**
	 * The same drawable goes on the bar and the date so that they look like one block.
	 */
	public void setProgressBackground(Drawable drawable) {
		textView_progress.setBackgroundDrawable(drawable);
		textView_date.setBackgroundDrawable(drawable);
	}

	public void setProgressNumColor(int color) {
		textView_num.setTextColor(color);
	}

	/**
	 * The value is passed to TextView.setTextSize(float), which reads it as scaled pixels.
	 */
	public void setProgressNumSize(int dp) {
		textView_num.setTextSize(dp);
		textView_num.setGravity(Gravity.CENTER);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFirst && !firstNum) {
				int width = 0;
				if (max != 0) {
					// For example, maxWidth 500, num_length 40, DATE_LENGTH 30, progress 3 and max
					// 4 give 3*430/4 + 30 = 352; the multiplication comes first so the integer
					// division loses less.
					width = (progress * (maxWidth - num_length - DATE_LENGTH) / max + DATE_LENGTH);
				} else {
					width = DATE_LENGTH;
				}
				ViewGroup.LayoutParams layoutParams = textView_progress.getLayoutParams();
				layoutParams.width = width;
				// The date label is left as it is here; only showDate changes its visibility.
				if (textView_progress.getVisibility() == View.INVISIBLE) {
					textView_progress.setVisibility(View.VISIBLE);
					textView_num.setVisibility(View.VISIBLE);
				}
				textView_progress.setLayoutParams(layoutParams);
			}
		}
	};

	private void init(Context context) {
		initDateLength();
		LayoutInflater.from(context).inflate(R.layout.chart_item_nodate, this);
		textView_progress_lenth = (TextView) findViewById(R.id.textView_progress_lenth);
		textView_progress = (TextView) findViewById(R.id.textView_progress);
		textView_date = (TextView) findViewById(R.id.textView_date);
		textView_num = (TextView) findViewById(R.id.textView_num);

		textView_progress_lenth.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// maxWidth is taken from the first layout only; later size changes of the track
				// are ignored.
				if (isFirst) {
					maxWidth = textView_progress_lenth.getWidth();
					isFirst = false;
					handler.sendEmptyMessage(0);
				}
			}
		});

		textView_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The number's width is read once and then subtracted from the track, so the bar
				// stops short of the number.
				if (firstNum) {
					System.out.println("日期长度-->" + String.valueOf(textView_date) + "," + textView_date.getWidth());
					num_length = textView_num.getWidth();
					firstNum = false;
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	/**
	 * An exact screen width of 720 gives 160, and every other width gives 230; showDate(false)
	 * overrides this with 30.
	 */
	private void initDateLength() {
		if (BaseApplication.screenWidth == 720) {
			DATE_LENGTH = DATE_LENTH_720P;
		} else {
			DATE_LENGTH = DATE_LENTH_1080P;
		}
	}
	
}
