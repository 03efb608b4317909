/*
 * Draws a spanned range as a pill. getSize reports the text width plus padding on both sides, so
 * layout leaves that room. draw fills a rounded rectangle of the same width over the whole line
 * height, then draws the text inset by the padding. At text size 30 the padding is 10, so a 50 px
 * word takes 70 px.
 */
package com.mirino.keymappingtool.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text in textColour on a rounded rectangle of backgroundColour, padded by a
 * third of the text size on each side.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private int mBackgroundColour;
    private int mTextColour;

    public RoundedBackgroundSpan(int backgroundColour, int textColour) {
        mBackgroundColour = backgroundColour;
        mTextColour = textColour;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        float padding = padding(paint);
        RectF rect = new RectF(x, top, x + paint.measureText(text, start, end) + 2 * padding, bottom);
        paint.setColor(mBackgroundColour);
        canvas.drawRoundRect(rect, padding, padding, paint);
        paint.setColor(mTextColour);
        canvas.drawText(text, start, end, x + padding, y, paint);
    }

    private float padding(Paint paint) {
        return paint.getTextSize() / 3;
    }
}
