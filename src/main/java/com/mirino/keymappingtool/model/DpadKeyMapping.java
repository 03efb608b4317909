/*
 * Keeps four KeyMapping entries, one per direction, keyed by DPAD_UP..DPAD_RIGHT (0..3) and
 * created with key mapping types 20..23, plus the on-screen D-pad position. The string "Empty"
 * marks an unassigned direction, and both counting and removal rely on it. The position is parsed
 * once from a coordinate string and then locked by a flag until that flag is cleared. The two
 * static converters translate between direction indexes and key mapping types. Most setters take a
 * direction index, while removeKeyMapping takes a key mapping type.
 */
package com.mirino.keymappingtool.model;

import android.util.Log;

import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class DpadKeyMapping
{
    /**
     * Direction indexes used as map keys and as the input to getKeyMappingTypeDpad.
     */
    public static final int DPAD_UP = 0;
    public static final int DPAD_DOWN = 1;
    public static final int DPAD_LEFT = 2;
    public static final int DPAD_RIGHT = 3;


    private DpadMappingMargin mDpadMappingMargin;
    private HashMap<Integer, KeyMapping> mDapdKeyMapping = new HashMap<>();
    /**
     * Stored as ints but returned as floats by the getters.
     */
    private int mXCoordinate;
    private int mYCoordinate;
    private boolean mIsDpadPositionInitialised = false;
    private ServiceKeyMapper mService;
    public static boolean dpadToDpadMapping = false;
    public static boolean bubbleDelete = false;
    public static boolean EDIT_ON_TAP = false;

    public DpadKeyMapping(ServiceKeyMapper service) {
        this.mService = service;
        init();
    }

    // Key mapping types 20..23 correspond to the up, down, left and right directions
    private void init() {
        mDapdKeyMapping.put(DPAD_UP,new KeyMapping(20,mService));
        mDapdKeyMapping.put(DPAD_DOWN,new KeyMapping(21,mService));
        mDapdKeyMapping.put(DPAD_LEFT,new KeyMapping(22,mService));
        mDapdKeyMapping.put(DPAD_RIGHT,new KeyMapping(23,mService));
        // "Empty" is the unassigned marker that getKeysCount skips and removeKeyMapping writes
        // back.
        mDapdKeyMapping.get(DPAD_UP).setKeyValue("Empty");
        mDapdKeyMapping.get(DPAD_DOWN).setKeyValue("Empty");
        mDapdKeyMapping.get(DPAD_LEFT).setKeyValue("Empty");
        mDapdKeyMapping.get(DPAD_RIGHT).setKeyValue("Empty");
    }

    /**
     * Built fresh from the coordinates on each call rather than returned from the stored field.
     */
    public DpadMappingMargin getDpadMappingMargin() {
        return Utils.getMarginForDpadMapping(mXCoordinate, mYCoordinate);
    }

    public void setDpadMappingMargin(DpadMappingMargin mDpadMappingMargin) {
        this.mDpadMappingMargin = mDpadMappingMargin;
    }

    /**
     * The key must be a direction index 0..3, otherwise the map lookup yields null and the call
     * throws a NullPointerException.
     */
    public String getDpadKey(int key) {
        return mDapdKeyMapping.get(key).getKeyValue();
    }

    /**
     * Returns the live map, so changes a caller makes act on this D-pad directly.
     */
    public HashMap<Integer, KeyMapping> getDpadKeys() {
        return mDapdKeyMapping;
    }

    public String getDpadKeyActionName(int key) {
        return mDapdKeyMapping.get(key).getActionName();
    }

    /**
     * A null value is ignored and leaves the old key in place; a non-null value is stored even if
     * another direction already holds it.
     */
    public void setDpadKey(int type, String keyValue) {
        Log.i("BSTKeyMapper : 52.19 ","Before setting new value "+keyValue);
        if(keyValue != null) {
            mDapdKeyMapping.get(type).setKeyValue(keyValue);
            getKeysCount();
            Log.i("BSTKeyMapper : 52.19 ","Dpad Keys count after adding new key "+getKeysCount());
            Log.i("BSTKeyMapper : 52.19 ","After setting new value "+ mDapdKeyMapping.get( type ).getKeyValue());

        }
    }

    public void setDpadKeyActionName(int type, String actionName) {
        if(actionName != null) {
            mDapdKeyMapping.get(type).setActionName(actionName);
        }
    }

    public float getXCoordinate() {
        return mXCoordinate;
    }

    public void setXCoordinate(int mXCoordinate) {
        this.mXCoordinate = mXCoordinate;
    }

    public float getYCoordinate() {
        return mYCoordinate;
    }

    public void setYCoordinate(int mYCoordinate) {
        this.mYCoordinate = mYCoordinate;
    }

    /**
     * Searches the entries linearly and returns the matching entry's mapping type, or 0 when
     * nothing matches, including for a null argument. If two directions share a value, the one the
     * HashMap visits first wins. Passing "Empty" matches an unassigned direction.
     */
    public int getType(String keyvalue) {
        KeyMapping keyMapping;
        for(Integer s : mDapdKeyMapping.keySet()) {
            keyMapping = mDapdKeyMapping.get(s);
            if(keyMapping.getKeyValue().equals(keyvalue)) {
                return keyMapping.getmKeyMappingType();
            }
        }
        return 0;
    }

    public boolean isDpadPositionInitialised() {
        return mIsDpadPositionInitialised;
    }

    public void setDpadPositionInitialised(boolean mIsDpadPositionInitialised) {
        this.mIsDpadPositionInitialised = mIsDpadPositionInitialised;
    }

    /**
     * Splits on "(", "," and ")" and uses tokens 1 and 2. For example, "(7,340,560)" gives x=340
     * and y=560, and the first token is ignored. Fewer than three tokens throws
     * IndexOutOfBoundsException, and a non-integer token throws NumberFormatException. After the
     * first success, later calls do nothing until setDpadPositionInitialised(false).
     */
    public void initialiseDpadPosition(String coordinatestring) {
        if(!isDpadPositionInitialised()) {
            ArrayList<String> cleanedString = new ArrayList<String>();
            StringTokenizer st = new StringTokenizer(coordinatestring,"(,)");
            while(st.hasMoreTokens())
            {
                cleanedString.add(st.nextToken());
            }
            setXCoordinate(Integer.parseInt(cleanedString.get(1)));
            setYCoordinate(Integer.parseInt(cleanedString.get(2)));
            setDpadPositionInitialised(true);
        }

    }

    /**
     * Counts the directions whose value is not "Empty". On a fresh instance the count is 0; after
     * setDpadKey(DPAD_LEFT, "A") it is 1.
     */
    public int getKeysCount() {
        int keys = 0;
        for(Integer d : mDapdKeyMapping.keySet()) {
            Log.i("BSTKeyMapper : 52.19 ","Dpad Key : "+mDapdKeyMapping.get(d).getKeyValue());
            if(!mDapdKeyMapping.get(d).getKeyValue().equals("Empty")) {
                keys++;
            }
        }

        return keys;
    }

    // Maps a key mapping type (20..23) to its direction; anything else maps to DPAD_UP
    public static int getDpadKeyType(int keytype)
    {
         int dpadKeyType = 0;
         switch (keytype) {
             case 21:
                 dpadKeyType = DPAD_DOWN;
                 break;
             case 22:
                 dpadKeyType = DPAD_LEFT;
                 break;
             case 23:
                 dpadKeyType = DPAD_RIGHT;
                 break;
         }
        return dpadKeyType;
    }

    /**
     * Inverse of getDpadKeyType: for example, DPAD_RIGHT (3) gives 23. Any input outside 0..3
     * gives 0.
     */
    public static int getKeyMappingTypeDpad(int dpadtype) {
        int keytype = 0;
        switch (dpadtype) {
            case DPAD_UP:
                keytype = 20;
                break;
            case DPAD_DOWN:
                keytype = 21;
                break;
            case DPAD_LEFT:
                keytype = 22;
                break;
            case DPAD_RIGHT:
                keytype = 23;
                break;
        }
        return keytype;
    }


    /**
     * Expects a key mapping type 20..23, not a direction index. For example, 22 becomes DPAD_LEFT.
     * Any other value falls through to DPAD_UP and clears that entry. Only the key value is reset,
     * and the action name stays.
     */
    public void removeKeyMapping(int keytype)
    {
        Log.i("BSTKeyMapper : 52.19 ","Removing key : "+KeyMapping.getKeyMappingActionTypeForLogs(keytype));
        int type = DpadKeyMapping.getDpadKeyType(keytype);
        mDapdKeyMapping.get(type).setKeyValue("Empty");
    }

    /**
     * Replaces all four entries with new KeyMapping objects, so entries fetched earlier no longer
     * belong to this D-pad. The position and the initialised flag are left unchanged.
     */
    public void reset() {
        mDapdKeyMapping.clear();
        init();
    }
}
