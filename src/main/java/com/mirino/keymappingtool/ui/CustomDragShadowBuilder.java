package com.mirino.keymappingtool.ui;

import android.graphics.Point;
import android.view.View;

/**
 * Shadow of a tap or swipe mapping view, held at the point the view maps (45, 55 from its
 * top-left corner, the offsets Utils subtracts to place the view at a drop point), so the view
 * lands where its shadow was dropped.
 */
public class CustomDragShadowBuilder extends View.DragShadowBuilder {

    public CustomDragShadowBuilder(View view) {
        super(view);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        shadowSize.set(getView().getWidth(), getView().getHeight());
        shadowTouchPoint.set(45, 55);
    }
}
