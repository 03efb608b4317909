/*
 * Pairs an event type with the caller's map of dpad key mappings keyed by integer, and stores that
 * map by reference.
 */
package com.mirino.keymappingtool.model.eventbus;

import com.mirino.keymappingtool.model.KeyMapping;

import java.util.HashMap;

public class DpadMappingDraggedEvent {

    /**
     * Two event-type values, 0 and 1, that callers can pass as eventType.
     */
    public static int NEW_MAPPING = 0;
    public static int MOVING_OLD_MAPPING = 1;
    private int mEventType;
    private HashMap<Integer, KeyMapping> keys;

    public DpadMappingDraggedEvent(int eventType, HashMap<Integer, KeyMapping> keys) {
        mEventType = eventType;
        this.keys = keys;
    }

    public int getEventType() {
        return mEventType;
    }

    public HashMap<Integer, KeyMapping> getDpadKeys() {
        return keys;
    }
}
