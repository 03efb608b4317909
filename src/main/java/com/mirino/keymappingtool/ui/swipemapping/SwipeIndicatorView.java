/*
 * Draws a white filled triangle across the whole view, pointing in the swipe's direction. The type
 * is fixed when getIndicatorOfType creates the view. Any type other than the four
 * swipe-with-coordinates types draws nothing. The path is rebuilt from the current width and
 * height on each draw, so the triangle follows size changes.
 */
package com.mirino.keymappingtool.ui.swipemapping;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.mirino.keymappingtool.model.KeyMapping;

/**
 * Triangle pointing in the direction of a swipe-with-coordinates mapping (types 12 to 15).
 */
public class SwipeIndicatorView extends View {

    private int mSwipeType;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();

    private SwipeIndicatorView(Context context, int swipeType) {
        super(context);
        mSwipeType = swipeType;
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public static SwipeIndicatorView getIndicatorOfType(int swipeType, Context context) {
        return new SwipeIndicatorView(context, swipeType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Clearing the path stops the previous draw's triangle from being added again.
        mPath.reset();
        switch (mSwipeType) {
            case KeyMapping.TYPE_SWIPE_UP_WITH_COORDINATES:
                // For a 40 by 20 view the tip is at (20, 0), and the base runs along the bottom
                // from (40, 20) to (0, 20).
                mPath.moveTo(w / 2, 0);
                mPath.lineTo(w, h);
                mPath.lineTo(0, h);
                break;
            case KeyMapping.TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                mPath.moveTo(0, h / 2);
                mPath.lineTo(w, 0);
                mPath.lineTo(w, h);
                break;
            case KeyMapping.TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                mPath.moveTo(w, h / 2);
                mPath.lineTo(0, h);
                mPath.lineTo(0, 0);
                break;
            case KeyMapping.TYPE_SWIPE_DOWN_WITH_COORDINATES:
                mPath.moveTo(w / 2, h);
                mPath.lineTo(0, 0);
                mPath.lineTo(w, 0);
                break;
            default:
                return;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
