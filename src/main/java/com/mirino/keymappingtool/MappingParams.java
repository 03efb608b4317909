/*
 * Holds the window size and the current drop point, and owns one tap-parameter object and one
 * d-pad-parameter object built from that size at construction. Later changes to the window size
 * through the setters are not passed on to those two objects.
 */
package com.mirino.keymappingtool;

@SuppressWarnings("ALL")
public class MappingParams {
    private int win_height;
    private int win_width, dropPoint_x, dropPoint_y;
    private TapMappingParams tapMappingParams;
    private DpadMappingParams dpadMappingParams;

    public MappingParams(int height, int width) {
        setWin_height(height);
        setWin_width(width);
        tapMappingParams = new TapMappingParams(getWin_width(), getWin_height());
        dpadMappingParams = new DpadMappingParams(getWin_width(), getWin_height());
    }

    public int getDropPoint_x() {
        return dropPoint_x;
    }

    public void setDropPoint_x(int dropPoint_x) {
        this.dropPoint_x = dropPoint_x;
    }

    public int getDropPoint_y() {
        return dropPoint_y;
    }

    public void setDropPoint_y(int dropPoint_y) {
        this.dropPoint_y = dropPoint_y;
    }

    public void setWin_height(int height) {
        win_height = height;
    }

    public int getWin_height() {
        return win_height;
    }

    public int getWin_width() {
        return win_width;
    }

    public void setWin_width(int width) {
        win_width = width;
    }

    public TapMappingParams getTapMappingParams() {
        // Recomputes the tap margins from that object's own drop point and window size before
        // returning it, so callers read fresh marginLeft and marginTop values.
        tapMappingParams.getTapMappingParams();
        return tapMappingParams;
    }

    public DpadMappingParams getDpadMappingParams() {
        return dpadMappingParams;
    }


}
