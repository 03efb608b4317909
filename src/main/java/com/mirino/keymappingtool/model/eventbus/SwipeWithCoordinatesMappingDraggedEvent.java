/*
 * Carries an event type, a key name and an initiator, all fixed at construction; the key name
 * field is public, so other code can also change it directly.
 */
package com.mirino.keymappingtool.model.eventbus;

public class SwipeWithCoordinatesMappingDraggedEvent {


    private int mEventType;
    /**
     * Public values that are not final: NEW_MAPPING and MOVING_OLD_MAPPING are 0 and 1, and DRAG
     * and CLICK are 55 and 66.
     */
    public static int NEW_MAPPING = 0;
    public static int MOVING_OLD_MAPPING = 1;
    public static int DRAG = 55;
    public static int CLICK = 66;
    private int mInitiator;
    public String mKeyName;

    public SwipeWithCoordinatesMappingDraggedEvent(int eventType, String keyName, int initiator) {
        mEventType = eventType;
        mKeyName = keyName;
        mInitiator = initiator;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public int getInitiator() {
        return mInitiator;
    }
}
