/*
 * Holds a window size and a drop point and turns them into left and top margins for placing the
 * D-pad view.
 */
package com.mirino.keymappingtool;

import android.content.Context;

public class DpadMappingParams{
	private int win_width, win_height, drop_point_x, drop_point_y;
	private Context context;
	protected int marginLeft, marginTop;

	public DpadMappingParams(int win_width, int win_height, int drop_point_x,
			int drop_point_y,Context c) {
		this.win_width = win_width;
		this.win_height = win_height;
		this.drop_point_x = drop_point_x;
		this.drop_point_y = drop_point_y;
		this.context = c;
	}

	public DpadMappingParams(int win_width, int win_height){
		this.setWin_width(win_width);
		this.setWin_height(win_height);
	}

	/**
	 * The drop point is treated as a percentage of the window size, and a fixed 95 divided by the
	 * screen density is taken off. Example: x 50, width 1280 and density 2 give 640 minus
	 * round(47.5) = 48, so marginLeft is 592. This needs the context set by the five-argument
	 * constructor.
	 */
	public DpadMappingParams getDpadMappingParams(){
		this.marginLeft = Math.round(drop_point_x*win_width/100) - Math.round(95 / context.getResources()
				.getDisplayMetrics().density);
		this.marginTop = Math.round(drop_point_y*win_height/100) - Math.round(95 / context.getResources()
				.getDisplayMetrics().density);
		return this;
	}

	public int getWin_width() {
		return win_width;
	}

	public void setWin_width(int win_width) {
		this.win_width = win_width;
	}

	public int getWin_height() {
		return win_height;
	}

	public void setWin_height(int win_height) {
		this.win_height = win_height;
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
