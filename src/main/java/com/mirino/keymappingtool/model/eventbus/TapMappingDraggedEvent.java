/*
 * Same shape as the swipe-with-coordinates drag event: an event type, a key name and an initiator
 * set at construction, with the key name also public and writable.
 */
package com.mirino.keymappingtool.model.eventbus;

public class TapMappingDraggedEvent {


    private int mEventType;
    /**
     * Public values that are not final, 0, 1, 55 and 66, for callers to pass as constructor
     * arguments.
     */
    public static int NEW_MAPPING = 0;
    public static int MOVING_OLD_MAPPING = 1;
    public static int DRAG = 55;
    public static int CLICK = 66;
    private int mInitiator;
    public String mKeyName;

    public TapMappingDraggedEvent(int eventType, String keyName, int initiator) {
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
