/*
 * A half-ring progress gauge: a faint upper semicircle track with a solid arc drawn over it from
 * the left end. setMax fixes the scale, and setProgress maps a value onto a sweep of degrees and
 * redraws. postProgress does the same through the view's message queue. init converts the sizes
 * from density-independent pixels once, and onMeasure reports a box just tall enough for the upper
 * half.
 */
package com.selrolia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.selrolia.flash.R;

public class MyCircle extends View {
	private static int STROKE_WIDTH = 27;
	private static int DIAMETER = 157;
	private Paint mPaint;
	private int mProgress;
	private int mDiameter;
	private RectF mRect;
	private int mWidth;
	private final int defaultColor;
	private final int processColor;
        private int max = 0;

	public MyCircle(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// If the layout gives no colour attribute, this falls back to the app's colour resource.
		int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","color", R.color.defaultColor);
		defaultColor = getResources().getColor(resourceId);
                resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","color", R.color.processColor);
                processColor = getResources().getColor(resourceId);
		init();
	}

	private void init() {
		final Resources res = getResources();
		final DisplayMetrics displayMetrics = res.getDisplayMetrics();
		final float diameter = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DIAMETER, displayMetrics);
		mDiameter = (int) Math.ceil(diameter);
		mWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,STROKE_WIDTH, displayMetrics));
		final Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0.5f * mWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(defaultColor);
		mPaint = paint;
		// Insetting the arc rectangle by half of mWidth makes the ring's bounds span mDiameter +
		// mWidth, the same width onMeasure reports.
		float sharp = (float) (mWidth/2.0);
		mRect = new RectF(sharp,sharp,mDiameter + sharp,mDiameter + sharp);
		mProgress = 0;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final Paint paint = mPaint;
		// Angles start at 180 (the left side) and sweep clockwise over the top. The track is
		// skipped only once the sweep reaches 360.
		if (mProgress < 360) {
			paint.setColor(defaultColor);
			paint.setAlpha(127);
			canvas.drawArc(mRect, 180, 180, false, paint);
		}
		if (mProgress != 0) {
			paint.setAlpha(0xFF);
			paint.setColor(processColor);
			canvas.drawArc(mRect, 180, mProgress, false, paint);
		}
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int dimens = mDiameter + mWidth;
		setMeasuredDimension(dimens, dimens / 2);
	}
        public void setMax(int mMax){
            this.max = mMax;
        }

	public void setProgress(final int progress) {
            if ( max != 0 ) {
		// Example: with max 200 and progress 50, the sweep is 180*50/200 = 45 degrees. Integer
		// division truncates, and a zero max leaves the progress unchanged.
		this.mProgress = 180*progress/max;
		invalidate();
            }
	}

	public void postProgress(final int progress) {
		// View.post runs setProgress on the UI thread, so this method can be called from other
		// threads.
		post(new Runnable() {

			@Override
			public void run() {
				setProgress(progress);
			}
		});
	}
}
