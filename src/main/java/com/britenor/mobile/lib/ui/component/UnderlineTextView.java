package com.britenor.mobile.lib.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws a line under each line of its text, like ruled paper. The line colour and
 * its thickness in pixels are set by the caller.
 */
public class UnderlineTextView extends TextView {

	private final Paint linePaint = new Paint();

	public UnderlineTextView(Context context) {
		super(context);
		init();
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getCurrentTextColor());
		linePaint.setStrokeWidth(1);
	}

	public void setLineColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	public void setLineWeight(int weight) {
		linePaint.setStrokeWidth(weight);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getCompoundPaddingLeft();
		int right = getWidth() - getCompoundPaddingRight();
		int top = getExtendedPaddingTop();
		// Each line is ruled just below its descent, i.e. at the bottom of the text line.
		for (int i = 0; i < getLineCount(); i++) {
			float y = top + getLayout().getLineBottom(i) - linePaint.getStrokeWidth() / 2;
			canvas.drawLine(left, y, right, y, linePaint);
		}
	}
}
