/*
 * Draws an ImageView with a small badge near its top-right corner. The badge shows the pouring
 * total, or "*" when the view is marked free, in blue when active and black otherwise. The total
 * is read from shared preferences when the view is built. setActive repaints at once, while
 * setTotal and setIsFree only change what the next draw shows.
 */
package com.talmelin.pixelart.lib.ui.coloring;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PouringView extends ImageView {
	private Context context;
	private Paint mPaint = new Paint();
	private int total;
	private boolean isActive = false;
	private boolean isFree = false;

	public PouringView(Context context) {
		super(context);
		init(context);
	}

	public PouringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PouringView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All three constructors come here, so the total is loaded however the view is created; a
	 * missing preference gives 3.
	 */
	private void init(Context context) {
		this.context = context;
		SharedPreferences prefs = context.getSharedPreferences("sp key", Context.MODE_PRIVATE);
		total = prefs.getInt("total pouring", 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = canvas.getWidth();
		if (isActive) {
			mPaint.setColor(Color.BLUE);
		} else {
			mPaint.setColor(Color.BLACK);
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(24);
		if (isFree) {
			// Text starts 20 px left of the right edge with its baseline at y=24, the same as the
			// text size, so on a 100 px wide canvas it begins at x=80.
			canvas.drawText("*", (x - 20), 24, mPaint);
		} else {
			String totalString = Integer.toString(total);
			canvas.drawText(totalString, (x - 20), 24, mPaint);
		}

	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
		invalidate();
	}

	/**
	 * A negative value is stored as 0, so setTotal(-2) stores 0; there is no invalidate() here, so
	 * the badge changes only on the next redraw.
	 */
	public void setTotal(int total) {
		if (total < 0) {
			total = 0;
		}
		this.total = total;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setIsFree(boolean isFree){
		this.isFree = isFree;
	}
}
