/*
 * Keeps one KeyMapping per swipe direction in a map keyed by the SWIPE_ indexes 0 to 3, each
 * filled at construction with the matching KeyMapping directional code. Callers read and set keys
 * and action names by index. removeKeyMapping instead takes a KeyMapping code and converts it with
 * getSwipeKeyType.
 */
package com.mirino.keymappingtool.model;

import com.mirino.keymappingtool.ServiceKeyMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SwipeKeyMapping {
    public static final int SWIPE_UP = 0;
    public static final int SWIPE_DOWN = 1;
    public static final int SWIPE_LEFT = 2;
    public static final int SWIPE_RIGHT = 3;
    private KeyMapping mSwipeUp;
    private KeyMapping mSwipeDown;
    private KeyMapping mSwipeLeft;
    private KeyMapping mSwipeRight;
    private HashMap<Integer, KeyMapping> mSwipeKeyMapping = new HashMap<Integer, KeyMapping>();
    private ServiceKeyMapper mService;

    /**
     * Each KeyMapping built by init also reassigns KeyMapping's static service reference.
     */
    public SwipeKeyMapping(ServiceKeyMapper service) {
        mService = service;
        init();
    }

    private void init() {
        mSwipeKeyMapping.put(SWIPE_UP, new KeyMapping(KeyMapping.TYPE_SWIPE_UP, mService));
        mSwipeKeyMapping.put(SWIPE_DOWN, new KeyMapping(KeyMapping.TYPE_SWIPE_DOWN, mService));
        mSwipeKeyMapping.put(SWIPE_LEFT, new KeyMapping(KeyMapping.TYPE_SWIPE_LEFT, mService));
        mSwipeKeyMapping.put(SWIPE_RIGHT, new KeyMapping(KeyMapping.TYPE_SWIPE_RIGHT, mService));
    }

    /**
     * Returns null both for an index outside 0 to 3 and for a direction whose key was never set.
     */
    public String getSwipeKey(int swipedirection) {
        if (mSwipeKeyMapping.get(swipedirection) != null)
            return mSwipeKeyMapping.get(swipedirection).getKeyValue();
        else
            return null;
    }

    /**
     * An index outside 0 to 3 throws NullPointerException here. Unlike setSwipeKey, null values
     * are stored.
     */
    public void addSwipeKeyMapping(int swipedirection, String keyname, String actionName) {
        mSwipeKeyMapping.get(swipedirection).setKeyValue(keyname);
        mSwipeKeyMapping.get(swipedirection).setActionName(actionName);
    }

    /**
     * The list is new, but it holds the map's own KeyMapping objects, so changing them changes
     * this mapping.
     */
    public List<KeyMapping> getSwipeKeys() {
        List<KeyMapping> keys = new ArrayList<KeyMapping>();
        for (Integer i : mSwipeKeyMapping.keySet()) {
            keys.add(mSwipeKeyMapping.get(i));
        }
        return keys;
    }

    /**
     * A null key is ignored, so this cannot clear a key; removeKeyMapping resets the whole entry
     * instead.
     */
    public void setSwipeKey(int swipedirection, String key) {
        if (key != null)
            mSwipeKeyMapping.get(swipedirection).setKeyValue(key);
    }

    public void setActionName(int swipedirection, String actionName) {
        if (actionName != null)
            mSwipeKeyMapping.get(swipedirection).setActionName(actionName);
    }

    public String getActionName(int swipedirection) {
        return mSwipeKeyMapping.get(swipedirection).getActionName();
    }

    /**
     * Converts a KeyMapping code to a map index, e.g. TYPE_SWIPE_LEFT (8) becomes SWIPE_LEFT (2).
     * Any other code becomes 0, which is SWIPE_UP.
     */
    public static int getSwipeKeyType(int swipekey) {
        int swipeType = 0;
        switch (swipekey) {
            case KeyMapping.TYPE_SWIPE_UP:
                swipeType = SWIPE_UP;
                break;
            case KeyMapping.TYPE_SWIPE_DOWN:
                swipeType = SWIPE_DOWN;
                break;
            case KeyMapping.TYPE_SWIPE_LEFT:
                swipeType = SWIPE_LEFT;
                break;
            case KeyMapping.TYPE_SWIPE_RIGHT:
                swipeType = SWIPE_RIGHT;
                break;
        }
        return swipeType;
    }

    /**
     * Takes a KeyMapping code, not an index. The slot gets a fresh mapping with a null key and the
     * action name "Empty", and a non-swipe code overwrites the SWIPE_UP slot.
     */
    public void removeKeyMapping(int swipekey) {
        mSwipeKeyMapping.put(getSwipeKeyType(swipekey), new KeyMapping(swipekey, mService));
    }
}
