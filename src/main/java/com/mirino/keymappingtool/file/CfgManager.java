/*
 * Loads and edits one package's key-mapping configuration, held by a Cfg whose editor groups
 * entries into three string maps: "Keys" maps a key name to its encoded mapping string, "Guidance"
 * maps the key name to a guidance string key, and "Strings" maps that guidance key to the
 * displayed action name. readConfig walks "Keys" and fills the tap, swipe, tilt, dpad, zoom,
 * center-tap and coordinate-swipe model holders. The add, update and remove methods write the
 * three maps and set the static hasChanged flag. saveChanges persists the maps and clears the
 * flag, while syncCfg writes the model holders back into the maps through the add methods.
 */
package com.mirino.keymappingtool.file;

import android.text.TextUtils;
import android.util.Log;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.model.CenterTapKeyMapping;
import com.mirino.keymappingtool.model.DpadKeyMapping;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.SwipeKeyMapping;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinates;
import com.mirino.keymappingtool.model.SwipeWithCoordinatesKeyMapping;
import com.mirino.keymappingtool.model.TapKeyMapping;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;
import com.mirino.keymappingtool.model.TiltKeyMapping;
import com.mirino.keymappingtool.model.ZoomKeyMapping;
import com.mirino.keymappingtool.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CfgManager {

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String DBG_MSG = "BSTKeyMapper : 52.19 ";
    public static final int EXISTS_IN_INPUT_MAPPER = 1;
    public static final int EXISTS_IN_USER_FILES = 0;
    public static final int EXISTS_IN_USER_FILES_REDUCED = 2;
    public static final int EXISTS_IN_INPUT_MAPPER_REDUCED = 3;
    public static final int FILE_DOES_NOT_EXIST = 4;
    public static final int FILE_CORRUPT = 5;
    public static final int FILE_CHANGED = 6;
    public static final int FILE_SAVED = 7;
    public static final int FILE_SAVE_FAILED = 8;
    private static final String GUIDANCE = "Guidance";
    private static final String ACTION_NAME = "Strings";
    private static final String MAPPED_KEYS = "Keys";
    /**
     * Static, so the flag is shared by every CfgManager instance; each map-editing method sets it
     * and only saveChanges clears it.
     */
    public static boolean hasChanged = false;
    private static boolean mDpadPositionInitilaised = false;
    private static boolean mTiltSensitivityInitialised = false;
    private DpadKeyMapping mDpadKeyMapping;
    private SwipeKeyMapping mSwipeKeyMapping;
    private TiltKeyMapping mTiltKeyMapping;
    private ZoomKeyMapping mZoomKeyMapping;
    private CenterTapKeyMapping mCenterTapKeyMapping;
    private SwipeWithCoordinatesKeyMapping mSwipeWithCoordinatesKeyMapping;
    private TapKeyMapping mTapKeyMapping;
    /**
     * Holds the file-backed editor maps; clear() nulls it, and every method except isAlreadyMapped
     * dereferences it without a check, so they need a live Cfg.
     */
    private Cfg mCfg;
    private ServiceKeyMapper mService;

    /**
     * Builds every model holder up front so the getters never return null; the center-tap holder
     * starts with empty key and action name, which getGuidanceMapping and syncCfg treat as "not
     * set".
     */
    public CfgManager(String packagename, ServiceKeyMapper service) {

        mService = service;
        mTapKeyMapping = new TapKeyMapping();
        mDpadKeyMapping = new DpadKeyMapping(mService);
        mSwipeKeyMapping = new SwipeKeyMapping(mService);
        mTiltKeyMapping = new TiltKeyMapping(mService);
        mZoomKeyMapping = new ZoomKeyMapping(mService);
        mCenterTapKeyMapping = new CenterTapKeyMapping("", "", 2, mService);
        mSwipeWithCoordinatesKeyMapping = new SwipeWithCoordinatesKeyMapping();
        mCfg = new Cfg(packagename, mService);
    }

    /**
     * Drops the Cfg reference only; the model holders keep whatever readConfig or the add methods
     * put in them.
     */
    public void clear() {
        mCfg = null;
    }

    /**
     * Returns false both when the manager was cleared and when the editor is missing, so it can be
     * called at any time.
     */
    public boolean isAlreadyMapped(String keyname) {
        if (mCfg != null && mCfg.getEditor() != null) {
            return mCfg.getEditor().get(MAPPED_KEYS).containsKey(keyname);
        }
        return false;
    }

    /**
     * Same decoding as parseKeyMappingType: the stored mapping string gives a base type, and
     * getKeyDirection refines it with the same string into a direction-specific type code.
     */
    public int getAlreadyMappedKeyType(String keyname) {
        return KeyMapping.getKeyDirection(KeyMapping.getType(mCfg.getEditor().get(MAPPED_KEYS).get(keyname)), mCfg.getEditor().get(MAPPED_KEYS).get(keyname));
    }

    public boolean isShootingModeSupported() {
        return mCfg.isShootingModeEnabled();
    }

    /**
     * Collects only slots that have a key value set. The center tap is wrapped in a new type 2
     * mapping unless its key is empty or "Not Defined".
     */
    public List<KeyMapping> getGuidanceMapping() {
        // Order in the result is swipe slots, then tilt, then zoom, then the center tap. A slot
        // counts as set when its key value is non-null, so an empty-string key would still be
        // listed here although syncCfg skips it.
        List<KeyMapping> mappings  = new ArrayList<KeyMapping>();
        for(KeyMapping keyMapping : mSwipeKeyMapping.getSwipeKeys()) {
            if(keyMapping.getKeyValue() != null) {
                mappings.add(keyMapping);
            }
        }
        for(KeyMapping keyMapping : mTiltKeyMapping.getTiltKeys()) {
            if(keyMapping.getKeyValue() != null) {
                mappings.add(keyMapping);
            }
        }
        for(KeyMapping keyMapping : mZoomKeyMapping.getZoomKeys()) {
            if(keyMapping.getKeyValue() != null) {
                Log.i(DBG_MSG, "Zoom Key value is : " + keyMapping.getKeyValue());
                mappings.add(keyMapping);
            }
        }
        // Both an empty key and the literal "Not Defined" mean the center tap is unmapped; the
        // same test appears in syncCfg.
        if(!TextUtils.isEmpty(mCenterTapKeyMapping.getCenterTapKey()) && !mCenterTapKeyMapping.getCenterTapKey().equals("Not Defined")) {
            KeyMapping keyMapping = new KeyMapping(2, mService);
            keyMapping.setKeyValue(mCenterTapKeyMapping.getCenterTapKey());
            keyMapping.setActionName(mCenterTapKeyMapping.getCenterTapKeyActionName());
            mappings.add(keyMapping);
        }
        return mappings;
    }

    /**
     * Adds to the model holders without resetting them, so calling this twice appends tap and
     * coordinate-swipe entries a second time; slot-based holders just overwrite their slots. Keys
     * whose decoded type matches no case are ignored.
     */
    public void readConfig() {

        for(String key : mCfg.getEditor().get(MAPPED_KEYS).keySet()) {
            Log.i(DBG_MSG,"Type of Key : "+KeyMapping.getKeyMappingActionTypeForLogs(parseKeyMappingType(key)));
            Log.i(DBG_MSG,"Keys Mapped : "+key);
            // Each key's mapping string is decoded once for the log line above and again here for
            // the switch.
            switch(parseKeyMappingType(key)) {
                case KeyMapping.TYPE_TAP_WITH_COORDINATES:
                    Log.i(DBG_MSG,"added key"+key);
                    // The coordinates come from the stored mapping string; index 0 is used as x
                    // and index 1 as y.
                    int[] coorindates = TapKeyMapping.getTapCoorinates(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    mTapKeyMapping.addTapKeyMapping(new TapMappingWithCoordinates(key, parseActionName(key), 1, coorindates[0], coorindates[1], mService));
                    break;
                case KeyMapping.TYPE_CENTER_TAP:
                    Log.i(DBG_MSG, "Has Center Tap Key : " + key);
                    mCenterTapKeyMapping.addCenterTapKeyMapping(key, parseActionName(key));
                    break;

                // Swipe mapping
                case KeyMapping.TYPE_SWIPE_LEFT:
                    mSwipeKeyMapping.setSwipeKey(2,key);
                    mSwipeKeyMapping.setActionName(2,parseActionName(key));
                    break;
                case KeyMapping.TYPE_SWIPE_RIGHT:
                    mSwipeKeyMapping.setSwipeKey(3,key);
                    mSwipeKeyMapping.setActionName(3,parseActionName(key));
                    break;
                case KeyMapping.TYPE_SWIPE_UP:
                    mSwipeKeyMapping.setSwipeKey(0,key);
                    mSwipeKeyMapping.setActionName(0,parseActionName(key));
                    break;
                case KeyMapping.TYPE_SWIPE_DOWN:
                    mSwipeKeyMapping.setSwipeKey(1,key);
                    mSwipeKeyMapping.setActionName(1,parseActionName(key));
                    break;

                // Swipe mapping with coordinates
                case KeyMapping.TYPE_SWIPE_UP_WITH_COORDINATES:
                    int[] swipeup_coorindates = SwipeWithCoordinatesKeyMapping.getSwipeMappingCoordinates(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    mSwipeWithCoordinatesKeyMapping.addSwipeKeyMapping(new SwipeMappingWithCoordinates(key, parseActionName(key), 12, swipeup_coorindates[0], swipeup_coorindates[1], mService));
                    break;
                case KeyMapping.TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                    int[] swipeleft_coorindates = SwipeWithCoordinatesKeyMapping.getSwipeMappingCoordinates(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    mSwipeWithCoordinatesKeyMapping.addSwipeKeyMapping(new SwipeMappingWithCoordinates(key, parseActionName(key), 13, swipeleft_coorindates[0], swipeleft_coorindates[1], mService));
                    break;
                case KeyMapping.TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                    int[] swiperight_coorindates = SwipeWithCoordinatesKeyMapping.getSwipeMappingCoordinates(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    mSwipeWithCoordinatesKeyMapping.addSwipeKeyMapping(new SwipeMappingWithCoordinates(key, parseActionName(key), 14, swiperight_coorindates[0], swiperight_coorindates[1], mService));
                    break;
                case KeyMapping.TYPE_SWIPE_DOWN_WITH_COORDINATES:
                    int[] swipedown_coorindates = SwipeWithCoordinatesKeyMapping.getSwipeMappingCoordinates(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    mSwipeWithCoordinatesKeyMapping.addSwipeKeyMapping(new SwipeMappingWithCoordinates(key, parseActionName(key), 15, swipedown_coorindates[0], swipedown_coorindates[1], mService));
                    break;

                // Tilt mapping
                case KeyMapping.TYPE_TILT_LEFT:
                    mTiltKeyMapping.setTiltKey(2,key);
                    mTiltKeyMapping.setTiltKeyActionName(2,parseActionName(key));
                    // There is one sensitivity for the whole tilt group, so when several tilt keys
                    // are stored, the one met last while walking the key set decides the value.
                    mTiltKeyMapping.setTiltSensitivity(mTiltKeyMapping.inititaliseTiltSensitivity(mCfg.getEditor().get(MAPPED_KEYS).get(key)));
                    break;
                case KeyMapping.TYPE_TILT_RIGHT:
                    mTiltKeyMapping.setTiltKey(3,key);
                    mTiltKeyMapping.setTiltKeyActionName(3,parseActionName(key));
                    mTiltKeyMapping.setTiltSensitivity(mTiltKeyMapping.inititaliseTiltSensitivity(mCfg.getEditor().get(MAPPED_KEYS).get(key)));
                    break;
                case KeyMapping.TYPE_TILT_UP:
                    mTiltKeyMapping.setTiltKey(0,key);
                    mTiltKeyMapping.setTiltKeyActionName(0,parseActionName(key));
                    mTiltKeyMapping.setTiltSensitivity(mTiltKeyMapping.inititaliseTiltSensitivity(mCfg.getEditor().get(MAPPED_KEYS).get(key)));
                    break;
                case KeyMapping.TYPE_TILT_DOWN:
                    mTiltKeyMapping.setTiltKey(1,key);
                    mTiltKeyMapping.setTiltKeyActionName(1,parseActionName(key));
                    mTiltKeyMapping.setTiltSensitivity(mTiltKeyMapping.inititaliseTiltSensitivity(mCfg.getEditor().get(MAPPED_KEYS).get(key)));
                    break;

                // Dpad mapping
                case KeyMapping.TYPE_DPAD_UP:
                    mDpadKeyMapping.setDpadKey(0,key);
                    mDpadKeyMapping.setDpadKeyActionName(0,parseActionName(key));
                    // Each dpad key re-initialises the shared dpad position from its own string,
                    // so the last dpad key visited sets the position.
                    mDpadKeyMapping.initialiseDpadPosition(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    break;
                case KeyMapping.TYPE_DPAD_DOWN:
                    mDpadKeyMapping.setDpadKey(1,key);
                    mDpadKeyMapping.setDpadKeyActionName(1,parseActionName(key));
                    mDpadKeyMapping.initialiseDpadPosition(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    break;
                case KeyMapping.TYPE_DPAD_LEFT:
                    mDpadKeyMapping.setDpadKey(2,key);
                    mDpadKeyMapping.setDpadKeyActionName(2,parseActionName(key));
                    mDpadKeyMapping.initialiseDpadPosition(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    break;
                case KeyMapping.TYPE_DPAD_RIGHT:
                    mDpadKeyMapping.setDpadKey(3,key);
                    mDpadKeyMapping.setDpadKeyActionName(3,parseActionName(key));
                    mDpadKeyMapping.initialiseDpadPosition(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    break;
                // The radius variants land in the same slots as the plain directions; when both
                // forms of one direction exist, whichever is visited later wins the slot.
                case KeyMapping.TYPE_DPAD_RIGHT_WITH_RADIUS:
                    mDpadKeyMapping.setDpadKey(3,key);
                    mDpadKeyMapping.setDpadKeyActionName(3,parseActionName(key));
                    mDpadKeyMapping.initialiseDpadPosition(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    break;
                case KeyMapping.TYPE_DPAD_LEFT_WITH_RADIUS:
                    mDpadKeyMapping.setDpadKey(2,key);
                    mDpadKeyMapping.setDpadKeyActionName(2,parseActionName(key));
                    mDpadKeyMapping.initialiseDpadPosition(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    break;
                case KeyMapping.TYPE_DPAD_UP_WITH_RADIUS:
                    mDpadKeyMapping.setDpadKey(0,key);
                    mDpadKeyMapping.setDpadKeyActionName(0,parseActionName(key));
                    mDpadKeyMapping.initialiseDpadPosition(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    break;
                case KeyMapping.TYPE_DPAD_DOWN_WITH_RADIUS:
                    mDpadKeyMapping.setDpadKey(1,key);
                    mDpadKeyMapping.setDpadKeyActionName(1,parseActionName(key));
                    mDpadKeyMapping.initialiseDpadPosition(mCfg.getEditor().get(MAPPED_KEYS).get(key));
                    break;

                // Zoom Mapping
                case KeyMapping.TYPE_ZOOM_OUT:
                    // Zoom out uses slot 0 and zoom in slot 1, and the horizontal variants below
                    // share those slots.
                    mZoomKeyMapping.setZoomKey(0,key);
                    mZoomKeyMapping.setZoomKeyActionName(0,parseActionName(key));
                    break;
                case KeyMapping.TYPE_ZOOM_IN:
                    mZoomKeyMapping.setZoomKey(1,key);
                    mZoomKeyMapping.setZoomKeyActionName(1,parseActionName(key));
                    break;
                case KeyMapping.TYPE_ZOOM_OUT_HORIZONTAL:
                    mZoomKeyMapping.setZoomKey(0,key);
                    mZoomKeyMapping.setZoomKeyActionName(0,parseActionName(key));
                    break;
                case KeyMapping.TYPE_ZOOM_IN_HORIZONTAL:
                    mZoomKeyMapping.setZoomKey(1,key);
                    mZoomKeyMapping.setZoomKeyActionName(1,parseActionName(key));
                    break;

            }
        }
    }

    /**
     * Decodes the direction-specific type of a mapped key from its "Keys" entry; removeOldMapping
     * compares against this value, so callers must pass type codes in the same numbering.
     */
    private int parseKeyMappingType(String key) {
        return KeyMapping.getKeyDirection(KeyMapping.getType(mCfg.getEditor().get(MAPPED_KEYS).get(key)), mCfg.getEditor().get(MAPPED_KEYS).get(key));
    }

    /**
     * Resolves the action name through two lookups. Example: Guidance {"W": "g1"} with Strings
     * {"g1": "Jump"} gives "Jump"; if Strings has no "g1", or has no section at all, "g1" itself
     * is returned; a key absent from Guidance gives "NA".
     */
    private String parseActionName(String keyname) {
        if(mCfg.getEditor().get(GUIDANCE).containsKey(keyname)) {
            if(mCfg.getEditor().get(ACTION_NAME) != null) {
                if(mCfg.getEditor().get(ACTION_NAME).containsKey(mCfg.getEditor().get(GUIDANCE).get(keyname))) {
                    return mCfg.getEditor().get(ACTION_NAME).get(mCfg.getEditor().get(GUIDANCE).get(keyname));
                } else {
                    return mCfg.getEditor().get(GUIDANCE).get(keyname);
                }
            } else {
                return mCfg.getEditor().get(GUIDANCE).get(keyname);
            }
        }
        return "NA";
    }

    /**
     * Public entry to the same two-step lookup, so callers get "NA" for keys without guidance.
     */
    public String getActionNameForKey(String key) {
        return parseActionName(key);
    }

    public TapKeyMapping getTapKeyMappings() {
        return mTapKeyMapping;
    }

    public DpadKeyMapping getDpadKeyMapping() {
        return mDpadKeyMapping;
    }

    public TiltKeyMapping getTiltKeyMapping() {
        return mTiltKeyMapping;
    }

    public SwipeKeyMapping getSwipeKeyMapping() {
        return mSwipeKeyMapping;
    }

    public ZoomKeyMapping getZoomKeyMapping() {
        return mZoomKeyMapping;
    }

    public CenterTapKeyMapping getCenterTapKeyMapping() {
        return mCenterTapKeyMapping;
    }

    public SwipeWithCoordinatesKeyMapping getSwipeWithCoordinatesKeyMapping() {
        return mSwipeWithCoordinatesKeyMapping;
    }

    /**
     * Writes straight to the entry for this key and does not first remove other tap keys, so
     * several tap mappings can coexist. Coordinates are rounded, e.g. x 120.6 becomes 121 and
     * 120.4 becomes 120.
     */
    public void addTapMapping(TapMappingWithCoordinates e) {
        hasChanged = true;
        mCfg.getEditor().get(MAPPED_KEYS).put(e.getKeyValue(), Utils.createTapMappingString(Math.round(e.getXCoordinate()), Math.round(e.getYCoordinate())));
        // Without an action name only the "Keys" entry is written; any Guidance entry left from
        // before stays in place.
        if(!TextUtils.isEmpty(e.getActionName())) {
            mCfg.getEditor().get(GUIDANCE).put(e.getKeyValue(), Utils.createGuidanceStringKey(e.getActionName()));
            // The guidance key maps to the action name, which lets parseActionName turn the
            // Guidance value back into this name.
            mCfg.getEditor().get(ACTION_NAME).put(Utils.createGuidanceStringKey(e.getActionName()), e.getActionName());
        }
        Log.i(DBG_MSG, "Added new Tap Mapping : Key - " + e.getKeyValue() + " & Action Name - " + e.getActionName());
    }

    /**
     * The mapping string carries no coordinates, and the key's "Keys" entry is overwritten without
     * removing any other center-tap key.
     */
    public void addCenterTapMapping(String key, String actionname) {
        hasChanged = true;
        mCfg.getEditor().get(MAPPED_KEYS).put(key, Utils.createCenterTapMappingString());
        if(!TextUtils.isEmpty(actionname)) {
            mCfg.getEditor().get(GUIDANCE).put(key, Utils.createGuidanceStringKey(actionname));
            mCfg.getEditor().get(ACTION_NAME).put(Utils.createGuidanceStringKey(actionname), actionname);
        }
        Log.i(DBG_MSG, "Added new Center Tap Mapping : Key - " + key + " & Action Name - " + actionname);
    }

    public void addSwipeMapping(String key, String actionname, int direction) {
        if(String.valueOf(direction)== null){
            Log.i(DBG_MSG, "Null found");
        }
        // Drops every key whose decoded type equals direction before the new one is written, so
        // each swipe direction ends up with at most one key; this relies on direction being a type
        // code as parseKeyMappingType returns it.
        removeOldMapping(direction);
        Log.i(DBG_MSG, "Saving Swipe Key Mapping to file " + Utils.createSwipeMappingString(direction) + "Key Value : " + key + ", Action Name : " + actionname);
        mCfg.getEditor().get(MAPPED_KEYS).put(key, Utils.createSwipeMappingString(direction));
        // Unlike tap and center tap, guidance is written even for an empty or null action name.
        mCfg.getEditor().get(GUIDANCE).put(key, Utils.createGuidanceStringKey(actionname));
        mCfg.getEditor().get(ACTION_NAME).put(Utils.createGuidanceStringKey(actionname), actionname);
        Log.i(DBG_MSG, "Added new Swipe Mapping : Key - " + key + " & Action Name - " + actionname);
        hasChanged = true;
    }

    public void addSwipeWithCoordinateMapping(SwipeMappingWithCoordinates e) {
        // The model's own type code serves both to clear the earlier key for that direction and to
        // encode the new string, so the two stay consistent.
        removeOldMapping(e.getmKeyMappingType());
        Log.i(DBG_MSG, "Saving Swipe Key With Coordinates Mapping to file " + Utils.createSwipeWithCoordinatesMappingString(e.getmKeyMappingType(), Math.round(e.getXCoordinate()), Math.round(e.getYCoordinate())) + "Key Value : " + e.getKeyValue() + ", Action Name : " + e.getActionName());
        // Coordinates are rounded with Math.round, as for taps.
        mCfg.getEditor().get(MAPPED_KEYS).put(e.getKeyValue(), Utils.createSwipeWithCoordinatesMappingString(e.getmKeyMappingType(), Math.round(e.getXCoordinate()), Math.round(e.getYCoordinate())));
        mCfg.getEditor().get(GUIDANCE).put(e.getKeyValue(), Utils.createGuidanceStringKey(e.getActionName()));
        mCfg.getEditor().get(ACTION_NAME).put(Utils.createGuidanceStringKey(e.getActionName()), e.getActionName());
        Log.i(DBG_MSG, "Added new Swipe Mapping : Key - " + e.getKeyValue() + " & Action Name - " + e.getActionName());
        hasChanged = true;
    }

    public void addTiltMapping(String key, String actionname, int direction) {
        if(String.valueOf(direction) == null){
            Log.i(DBG_MSG,"Null found");
        }
        // Keeps one key per tilt direction, in the same way as addSwipeMapping.
        removeOldMapping(direction);
        Log.i(DBG_MSG, "Saving Tilt Key Mapping to file " + Utils.createTiltMappingString(direction) + "Key Value : " + key + ", Action Name : " + actionname);
        mCfg.getEditor().get(MAPPED_KEYS).put(key, Utils.createTiltMappingString(direction));
        mCfg.getEditor().get(GUIDANCE).put(key, Utils.createGuidanceStringKey(actionname));
        mCfg.getEditor().get(ACTION_NAME).put(Utils.createGuidanceStringKey(actionname), actionname);
        Log.i(DBG_MSG, "Added new Tilt Mapping : Key - " + key + " & Action Name - " + actionname);
        hasChanged = true;
    }

    /**
     * Keeps one key per zoom type; the horizontal zoom types are different codes, so they are
     * cleared separately from the plain ones.
     */
    public void addZoomMapping(String key, String actionname, int direction) {
        removeOldMapping(direction);
        Log.i(DBG_MSG, "Saving Zoom Key Mapping to file " + Utils.createZoomMappingString(direction) + "Key Value : " + key + ", Action Name : " + actionname);
        mCfg.getEditor().get(MAPPED_KEYS).put(key, Utils.createZoomMappingString(direction));
        mCfg.getEditor().get(GUIDANCE).put(key, Utils.createGuidanceStringKey(actionname));
        mCfg.getEditor().get(ACTION_NAME).put(Utils.createGuidanceStringKey(actionname), actionname);
        Log.i(DBG_MSG, "Added new Zoom Mapping : Key - " + key + " & Action Name - " + actionname);
        hasChanged = true;
    }

    /**
     * key must be non-null, and the literal "Empty" marks an unassigned dpad slot, so nothing is
     * written for it. The action name argument is only logged; the stored guidance is built from
     * the direction.
     */
    public void addDpadMapping(String key, String actionname, int direction) {
        if(!key.equals("Empty")) {
            // The dpad direction index is first converted to a key-mapping type code, because
            // removeOldMapping compares against decoded type codes.
            removeOldMapping(DpadKeyMapping.getKeyMappingTypeDpad(direction));
            mCfg.getEditor().get(MAPPED_KEYS).put(key,Utils.createDpadMappingString(direction));
            mCfg.getEditor().get(GUIDANCE).put(key, Utils.createGuidanceStringKey(Utils.getDpadGuidanceString(direction)));
            mCfg.getEditor().get(ACTION_NAME).put(Utils.createGuidanceStringKey(Utils.getDpadGuidanceString(direction)), Utils.getDpadGuidanceString(direction));
            Log.i(DBG_MSG, "Added new Dpad Mapping : Key - " + key + " & Action Name - " + actionname);
            hasChanged = true;
        }
    }

    /**
     * Same as the variant above but stores a position; the floats are truncated by the int cast,
     * e.g. 120.9 becomes 120, unlike the rounding used for taps and swipes.
     */
    public void addDpadMapping(String key, String actionname, int direction, float x, float y) {
        if(!key.equals("Empty")) {
            removeOldMapping(DpadKeyMapping.getKeyMappingTypeDpad(direction));
            mCfg.getEditor().get(MAPPED_KEYS).put(key,Utils.createDpadMappingString(direction,(int) x,(int) y));
            mCfg.getEditor().get(GUIDANCE).put(key, Utils.createGuidanceStringKey(Utils.getDpadGuidanceString(direction)));
            mCfg.getEditor().get(ACTION_NAME).put(Utils.createGuidanceStringKey(Utils.getDpadGuidanceString(direction)), Utils.getDpadGuidanceString(direction));
            Log.i(DBG_MSG, "Added new Dpad Mapping : Key - " + key + " & Action Name - " + actionname);
            hasChanged = true;
        }
    }

    /**
     * Only the stored file is deleted; the editor maps, the model holders and hasChanged are left
     * as they are.
     */
    public void deleteCfg() {
        Log.d(DBG_MSG, "Deleting cfg on user action");
        mCfg.deleteFile();
    }

    /**
     * Moves a mapping to the point where the view was last dropped, read from UiManager. Case 1
     * moves one tap key, case 3 rewrites every assigned dpad key, case 7 moves one coordinate
     * swipe, and any other value changes nothing but still sets hasChanged.
     */
    public void updateNewMappingPosition(int mappingtype, String key, HashMap<Integer,KeyMapping> keys) {
        Log.d(DBG_MSG, "Updating config for swipe relocation");
        Log.d(DBG_MSG, "Relocation MApping type is : " + String.valueOf(mappingtype));
        switch(mappingtype) {

            case 1:
                // The stored string and the in-memory tap model are both updated with the same
                // rounded drop point, so a later syncCfg writes the new place again.
                mCfg.getEditor().get(MAPPED_KEYS).put(key,Utils.createTapMappingString(Math.round(UiManager.getViewDropPointX()),Math.round(UiManager.getmViewDropPointY())));
                mTapKeyMapping.setPosition(key,Math.round(UiManager.getViewDropPointX()),Math.round(UiManager.getmViewDropPointY()));
                break;
            case 3:
                for(int i : keys.keySet()) {
                    if(keys != null && mCfg != null) {
                        // Empty and "Empty" keys are skipped, so unassigned directions do not get
                        // a "Keys" entry.
                        if (!keys.get(i).getKeyValue().equals("Empty") && !TextUtils.isEmpty(keys.get(i).getKeyValue())) {
                            // The dpad entry is rewritten with the direction-only string, and the
                            // drop point goes into the shared dpad model coordinates; syncCfg
                            // later writes those coordinates into the file.
                            mCfg.getEditor().get(MAPPED_KEYS).put(keys.get(i).getKeyValue(), Utils.createDpadMappingString(i));
                            mDpadKeyMapping.setXCoordinate(UiManager.getViewDropPointX());
                            mDpadKeyMapping.setYCoordinate(UiManager.getmViewDropPointY());
                        }
                    } else {
                        return;
                    }
                }
                break;
            case 7:
                Log.d(DBG_MSG, "Moving swipe with coordinates mapping");
                // The type is decoded again from the key's current entry, so the move keeps the
                // key's existing swipe direction and only the coordinates change.
                mCfg.getEditor().get(MAPPED_KEYS).put(key, Utils.createSwipeWithCoordinatesMappingString(parseKeyMappingType(key), Math.round(UiManager.getViewDropPointX()), Math.round(UiManager.getmViewDropPointY())));
                mSwipeWithCoordinatesKeyMapping.setPosition(key, Math.round(UiManager.getViewDropPointX()), Math.round(UiManager.getmViewDropPointY()));
                break;
            default:
                break;
        }
        hasChanged = true;
    }

    /**
     * Rewrites the "Keys" entry of every tilt slot with a non-null key, rebuilding each string
     * from the slot's type, and marks the config changed even if no slot is set.
     */
    public void updateTiltSensitivity() {
        for(KeyMapping keyval : mTiltKeyMapping.getTiltKeys()) {
            if(keyval.getKeyValue() != null) {
                mCfg.getEditor().get(MAPPED_KEYS).put(keyval.getKeyValue(), Utils.createTiltMappingString(keyval.getmKeyMappingType()));
            }
        }
        hasChanged = true;
    }

    public void removeOldMapping(int mappingtype) {
        // Matching keys are gathered first, so the "Keys" map is not changed while its own key set
        // is being walked.
        List<String> mKeys = new ArrayList<String>();
        for(String key : mCfg.getEditor().get(MAPPED_KEYS).keySet()) {
            if(mappingtype == parseKeyMappingType(key)) {
                mKeys.add(key);
            }
        }
        // "Strings" entries must go before the "Guidance" entries, because they are found through
        // the Guidance value of each key; removing Guidance first would leave them behind.
        for(String s : mKeys) {
            mCfg.getEditor().get(ACTION_NAME).remove(mCfg.getEditor().get(GUIDANCE).get(s));
        }
        for(String key : mKeys) {
            mCfg.getEditor().get(MAPPED_KEYS).remove(key);
            mCfg.getEditor().get(GUIDANCE).remove(key);
        }
        hasChanged = true;
    }

    /**
     * Same order as removeOldMapping: the Strings entry is found through Guidance, so it is
     * removed first. When the key has no guidance, null is passed to the Strings removal.
     */
    public void removeMapping(String key) {
        mCfg.getEditor().get(ACTION_NAME).remove(mCfg.getEditor().get(GUIDANCE).get(key));
        mCfg.getEditor().get(MAPPED_KEYS).remove(key);
        mCfg.getEditor().get(GUIDANCE).remove(key);
        hasChanged = true;
    }

    /**
     * Persists the editor maps through Cfg, then clears the shared flag and shows a confirmation
     * toast with the app's "changes saved" string.
     */
    public void saveChanges() {
        mCfg.saveChanges();
        hasChanged = false;
        UiManager.getToastManager().showInfoToast(mService.getResources().getString(R.string.changes_saved));
    }

    /**
     * Pushes the in-memory model back into the maps in a fixed order: taps, dpad, swipes, center
     * tap, tilt, zoom, coordinate swipes. Each add sets hasChanged, and the swipe, tilt, zoom,
     * dpad and coordinate-swipe adds first clear earlier keys of the same type, so repeated syncs
     * do not pile up duplicate entries of those kinds.
     */
    public void syncCfg() {
        for(TapMappingWithCoordinates e : mTapKeyMapping.getTapKeys()) {
            addTapMapping(e);
        }
        for(int i : mDpadKeyMapping.getDpadKeys().keySet()) {
            // getDpadKey must not return null for any listed slot; "Empty" slots are skipped, and
            // every written dpad entry carries the one shared dpad position.
            if(!mDpadKeyMapping.getDpadKey(i).equals("Empty")) {
                addDpadMapping(mDpadKeyMapping.getDpadKey(i), mDpadKeyMapping.getDpadKeyActionName(i), i, mDpadKeyMapping.getXCoordinate(), mDpadKeyMapping.getYCoordinate());
            }
        }
        for(KeyMapping keyMapping : mSwipeKeyMapping.getSwipeKeys()) {
            // Here an empty-string key counts as unset, while getGuidanceMapping only skips null
            // keys.
            if(!TextUtils.isEmpty(keyMapping.getKeyValue())) {
                addSwipeMapping(keyMapping.getKeyValue(), keyMapping.getActionName(), keyMapping.getmKeyMappingType());
            }
        }
        if(!TextUtils.isEmpty(mCenterTapKeyMapping.getCenterTapKey()) && !mCenterTapKeyMapping.getCenterTapKey().equals("Not Defined")) {
            // The check reads getCenterTapKey but the mapping is written with getKeyValue and
            // getActionName of the same holder.
            addCenterTapMapping(mCenterTapKeyMapping.getKeyValue(), mCenterTapKeyMapping.getActionName());
        }
        for(KeyMapping keyMapping : mTiltKeyMapping.getTiltKeys()) {
            if(!TextUtils.isEmpty(keyMapping.getKeyValue())) {
                addTiltMapping(keyMapping.getKeyValue(), keyMapping.getActionName(), keyMapping.getmKeyMappingType());
            }
        }
        for(KeyMapping keyMapping : mZoomKeyMapping.getZoomKeys()) {
            if(!TextUtils.isEmpty(keyMapping.getKeyValue())) {
                addZoomMapping(keyMapping.getKeyValue(), keyMapping.getActionName(), keyMapping.getmKeyMappingType());
            }
        }
        // Coordinate swipes go last, and each one clears earlier keys of its own type before
        // writing.
        for(SwipeMappingWithCoordinates e : mSwipeWithCoordinatesKeyMapping.getSwipeWithCoordinatesKeys()) {
            if(!TextUtils.isEmpty(e.getKeyValue())) {
                addSwipeWithCoordinateMapping(e);
            }
        }
    }
}
