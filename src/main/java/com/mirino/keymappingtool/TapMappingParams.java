/*
 * Turns a drop point, given as percentages of the window, into pixel margins for a tap-point view,
 * offset by a density-scaled amount.
 */
package com.mirino.keymappingtool;

import android.content.Context;

@SuppressWarnings("ALL")
public class TapMappingParams {

    private int win_width, win_height, drop_point_x, drop_point_y;
    protected int marginLeft, marginTop;
    private Context context;

    /**
     * Takes height before width.
     */
    public TapMappingParams(int height, int width) {
        setWin_width(width);
        setWin_height(height);
    }

    public TapMappingParams(int win_width, int win_height, int drop_point_x, int drop_point_y, Context context) {
        this.win_width = win_width;
        this.win_height = win_height;
        this.drop_point_x = drop_point_x;
        this.drop_point_y = drop_point_y;
        this.context = context;
    }

    public TapMappingParams getTapMappingParams() {
        // Example: drop_point_x 50, win_width 1080 and density 2.0 give 540 minus round(22.5)=23,
        // so marginLeft is 517. The product is divided as an int, so fractions are dropped before
        // rounding.
        marginLeft = Math.round(((drop_point_x * win_width) / 100)) - Math.round(45 / context.getResources().getDisplayMetrics().density);
        // Same shape with a 60-unit offset: drop_point_y 50, win_height 720 and density 2.0 give
        // 360 minus 30, so marginTop is 330.
        marginTop = Math.round((((drop_point_y * win_height) / 100)) - Math.round(60 / context.getResources().getDisplayMetrics().density));
        return this;
    }

    public int getWin_height() {
        return win_height;
    }

    public void setWin_height(int win_height) {
        this.win_height = win_height;
    }

    public int getWin_width() {
        return win_width;
    }

    public void setWin_width(int win_width) {
        this.win_width = win_width;
    }

    public int getDrop_point_x() {
        return drop_point_x;
    }

    public void setDrop_point_x(int drop_point_x) {
        this.drop_point_x = drop_point_x;
    }

    public int getDrop_point_y() {
        return drop_point_y;
    }

    public void setDrop_point_y(int drop_point_y) {
        this.drop_point_y = drop_point_y;
    }
}
