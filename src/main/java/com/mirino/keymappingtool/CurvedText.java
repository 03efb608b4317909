/*
 * Draws its text centred along the upper half of an ellipse, using white anti-aliased paint. init
 * builds the arc path and the paint once per construction, and onDraw lays the current text on
 * that path.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view that renders its text along an arc.
 *
 */
public class CurvedText extends View {

    private Path myArc;
    private Paint mPaintText;
    private String Text = "";

    public CurvedText(Context context) {
        super(context);
        init();
    }

    public CurvedText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurvedText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * init does not read the text, so the text set after it is what gets drawn.
     */
    public CurvedText(Context context, String text) {
        super(context);
        setText("");
        init();
        setText(text);
    }

    public void setText(String text) {
        Text = text;
    }

    public String getText() {
        return Text;
    }

    private void init() {
        myArc = new Path();
        
        // The bounds are in raw pixels; a display whose density is exactly 1.5 gets a slightly
        // wider rectangle.
        RectF rectf = new RectF(9, 11, 66, 63);
        float density = getResources().getDisplayMetrics().density;
        if(density == 1.5) {
            rectf = new RectF(10, 11, 72, 63);
        }
        // Starting at 180 degrees and sweeping 180 degrees clockwise runs from the left edge over
        // the top to the right edge, which gives the upper half of the ellipse.
        myArc.addArc(rectf, 180, 180);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL_AND_STROKE);
        // With centre alignment and zero offset, the text is centred at the midpoint of the path,
        // which is the top of the arc.
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setTextSize(14);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawTextOnPath(Text, myArc, 0, 0, mPaintText);
        // Requests another draw right after each one, so the view keeps redrawing; a new value
        // from setText appears without a separate invalidate.
        invalidate();
    }
}
