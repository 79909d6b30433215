/*
 * Draws its characters on a rounded rectangle whose padding is a third of the text size. getSize
 * reserves the label width plus one more pad as a gap. draw fills that label and then draws the
 * text inset by one pad. Example: with size 30 and text 40 wide, pad is 10, the label is 60 and 70
 * is reserved.
 */
package com.belrero.gzgst.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Text drawn in textColor on a rounded label of bgColor.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    private static float pad(Paint paint) {
        return paint.getTextSize() / 3;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // the label plus a gap before the following text
        return Math.round(paint.measureText(text, start, end) + pad(paint) * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float pad = pad(paint);
        float width = paint.measureText(text, start, end) + pad * 2;
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), pad, pad, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + pad, y, paint);
        // The paint is shared with the rest of the text, so its original color is put back.
        paint.setColor(color);
    }
}
