package com.britenor.mobile.activity.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan whose drawable is centred vertically on the text line instead of sitting on the
 * baseline (used for the flag icons in front of list titles).
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fm != null) {
			// The line is made tall enough for the drawable, split evenly around the text's centre.
			Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			int fontHeight = fontMetrics.descent - fontMetrics.ascent;
			int drawableHeight = rect.bottom - rect.top;
			int centerY = fontMetrics.ascent + fontHeight / 2;
			fm.ascent = centerY - Math.max(drawableHeight, fontHeight) / 2;
			fm.top = fm.ascent;
			fm.descent = centerY + Math.max(drawableHeight, fontHeight) / 2;
			fm.bottom = fm.descent;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Centre of the text is y + (descent + ascent) / 2; the drawable's middle is put there.
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int transY = y + (fontMetrics.descent + fontMetrics.ascent) / 2
				- (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
