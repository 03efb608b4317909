package com.mirino.keymappingtool.ui;

import android.graphics.Point;
import android.view.View;

/**
 * Shadow of a dpad mapping view, held at the point the dpad maps (90, 90 from its top-left
 * corner, the offsets Utils subtracts to place the dpad at a drop point), so the dpad lands where
 * its shadow was dropped.
 */
public class CustomDpadDragShadowBuilder extends View.DragShadowBuilder {

    public CustomDpadDragShadowBuilder(View view) {
        super(view);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        shadowSize.set(getView().getWidth(), getView().getHeight());
        shadowTouchPoint.set(90, 90);
    }
}
