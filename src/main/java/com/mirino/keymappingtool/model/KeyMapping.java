/*
 * Classifies textual mapping actions such as "Swipe Left (40,60)" or "Tilt Absolute (0,-30)
 * Return" by matching them against whole-string regular expressions, and turns the resulting codes
 * into labels for display or logs. Classification takes two steps. getType picks a family code:
 * tap, D-pad, D-pad with radius, swipe, swipe with coordinates, tilt or zoom. getKeyDirection then
 * takes that family code and the same string and narrows it to a directional code. The two label
 * methods handle only directional codes. Each instance also carries one binding's key values,
 * action name, type code and editable flag, and all instances share one static service reference
 * that supplies localised strings.
 */
package com.mirino.keymappingtool.model;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;

import java.util.regex.Pattern;

public class KeyMapping {

    /**
     * The same int space holds both levels of codes. getType returns only TYPE_INVALID or one of
     * the seven family codes, and getKeyDirection returns directional codes or TYPE_INVALID, so
     * values must stay distinct for the switch statements below to branch correctly.
     */
    public static final int TYPE_TAP_WITH_COORDINATES = 1;
    public static final int TYPE_DPAD = 3;
    public static final int TYPE_SWIPE = 4;
    public static final int TYPE_TILT = 5;
    public static final int TYPE_ZOOM = 6;
    public static final int TYPE_SWIPE_WITH_COORDINATES = 7;
    public static final int TYPE_SWIPE_LEFT = 8;
    public static final int TYPE_SWIPE_RIGHT = 9;
    public static final int TYPE_SWIPE_UP = 10;
    public static final int TYPE_SWIPE_DOWN = 11;
    public static final int TYPE_SWIPE_UP_WITH_COORDINATES = 12;
    public static final int TYPE_SWIPE_LEFT_WITH_COORDIANTES = 13;
    public static final int TYPE_SWIPE_RIGHT_WITH_COORDINATES = 14;
    public static final int TYPE_SWIPE_DOWN_WITH_COORDINATES = 15;
    public static final int TYPE_TILT_LEFT = 16;
    public static final int TYPE_TILT_RIGHT = 17;
    public static final int TYPE_TILT_UP = 18;
    public static final int TYPE_TILT_DOWN = 19;
    public static final int TYPE_DPAD_UP = 20;
    public static final int TYPE_DPAD_DOWN = 21;
    public static final int TYPE_DPAD_LEFT = 22;
    public static final int TYPE_DPAD_RIGHT = 23;
    public static final int TYPE_DPAD_RIGHT_WITH_RADIUS = 24;
    public static final int TYPE_DPAD_LEFT_WITH_RADIUS = 25;
    public static final int TYPE_DPAD_UP_WITH_RADIUS = 26;
    public static final int TYPE_DPAD_DOWN_WITH_RADIUS = 27;
    public static final int TYPE_ZOOM_OUT = 28;
    public static final int TYPE_ZOOM_IN = 29;
    public static final int TYPE_ZOOM_OUT_HORIZONTAL = 30;
    public static final int TYPE_ZOOM_IN_HORIZONTAL = 31;
    public static final int TYPE_DPAD_WITH_VARIABLE_RADIUS = 32;
    public static final int TYPE_TAP = 33;
    /**
     * TYPE_INVALID is the fallback result of both getType and getKeyDirection.
     */
    public static final int TYPE_CENTER_TAP = 2;
    public static final int TYPE_INVALID = 0;

    /**
     * Every pattern is used through Pattern.matches, so it must match the entire string. Because
     * \d+ accepts only non-negative integers, "SwipeHold Up (50,70,20)" matches here while
     * "SwipeHold Up (50,-70,20)" matches no pattern.
     */
    public static final String ACTION_DPAD_WITH_RADIUS = "(SwipeHold)\\s(Up|Down|Left|Right)\\s\\(\\d+\\,\\d+\\,\\d+\\)";
    public static final String ACTION_SWIPE = "(Swipe)\\s(Left|Right|Up|Down)";
    public static final String ACTION_SWIPE_WITH_COORDINATES = "(Swipe)\\s(Left|Right|Up|Down)\\s\\(\\d+\\,\\d+\\)";
    /**
     * Each component may be 0, digits, or a minus followed by digits, and "Return" must end the
     * string. Any pair passes this family check, e.g. "(5,5)", even though only axis-aligned pairs
     * get a direction later.
     */
    public static final String ACTION_TILT = "(Tilt Absolute)\\s\\((0|\\d+|\\-\\d+)\\,(0|\\d+|\\-\\d+)\\)\\s(Return)";
    /**
     * Two swipes with coordinates, joined by "; " and a single space. Any direction pair passes
     * this family check, and the zoom patterns below decide which pairs are recognised.
     */
    public static final String ACTION_ZOOM = "(Swipe)\\s(Up|Down|Left|Right)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe)\\s(Up|Down|Left|Right)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_ZOOM_IN = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_ZOOM_OUT = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)";
    /**
     * The horizontal forms accept only these exact coordinate literals: "Swipe Left (30,50); Swipe
     * Right (70,50)" matches, but "Swipe Left (31,50); Swipe Right (70,50)" does not.
     */
    public static final String ACTION_ZOOM_IN_HORIZONTAL = "(Swipe Left)\\s\\((30)\\,(50)\\)\\;\\s(Swipe Right)\\s\\((70)\\,(50)\\)";
    public static final String ACTION_ZOOM_OUT_HORIZONTAL = "(Swipe Right)\\s\\((20)\\,(50)\\)\\;\\s(Swipe Left)\\s\\((80)\\,(50)\\)";

    /**
     * The alternation is at the top level, so the whole string must be either the bare word "Tap"
     * or "Tap (x,y)"; both give the TYPE_TAP family.
     */
    public static final String ACTION_TAP = "(Tap)|(Tap)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_TAP_WITH_COORDINATES = "(Tap)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_SWIPE_UP = "(Swipe)\\s(Up)";
    public static final String ACTION_SWIPE_DOWN = "(Swipe)\\s(Down)";
    public static final String ACTION_SWIPE_LEFT = "(Swipe)\\s(Left)";
    public static final String ACTION_SWIPE_RIGHT = "(Swipe)\\s(Right)";

    public static final String ACTION_SWIPE_UP_WITH_COORDINATES = "(Swipe)\\s(Up)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_SWIPE_DOWN_WITH_COORDINATES = "(Swipe)\\s(Down)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_SWIPE_LEFT_WITH_COORDINATES = "(Swipe)\\s(Left)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_SWIPE_RIGHT_WITH_COORDINATES = "(Swipe)\\s(Right)\\s\\(\\d+\\,\\d+\\)";

    /**
     * Direction comes from which component is zero and the sign of the other: (0,-n) is left,
     * (0,n) right, (n,0) up and (-n,0) down. Since \d+ also matches 0, "(0,0)" fits both
     * ACTION_TILT_RIGHT and ACTION_TILT_UP.
     */
    public static final String ACTION_TILT_LEFT = "(Tilt Absolute)\\s\\(0\\,\\-\\d+\\)\\s(Return)";
    public static final String ACTION_TILT_RIGHT = "(Tilt Absolute)\\s\\(0\\,\\d+\\)\\s(Return)";
    public static final String ACTION_TILT_UP = "(Tilt Absolute)\\s\\(\\d+\\,0\\)\\s(Return)";
    public static final String ACTION_TILT_DOWN = "(Tilt Absolute)\\s\\(\\-\\d+\\,0\\)\\s(Return)";

    public static final String ACTION_DPAD = "(SwipeHold)\\s(Up|Down|Left|Right)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_DPAD_UP = "(SwipeHold)\\s(Up)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_DPAD_DOWN = "(SwipeHold)\\s(Down)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_DPAD_LEFT = "(SwipeHold)\\s(Left)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_DPAD_RIGHT = "(SwipeHold)\\s(Right)\\s\\(\\d+\\,\\d+\\)";
    public static final String ACTION_DPAD_RIGHT_WITH_RADIUS = "(SwipeHold)\\s(Right)\\s\\(\\d+\\,\\d+\\,\\d+\\)";
    public static final String ACTION_DPAD_LEFT_WITH_RADIUS = "(SwipeHold)\\s(Left)\\s\\(\\d+\\,\\d+\\,\\d+\\)";
    public static final String ACTION_DPAD_UP_WITH_RADIUS = "(SwipeHold)\\s(Up)\\s\\(\\d+\\,\\d+\\,\\d+\\)";
    public static final String ACTION_DPAD_DOWN_WITH_RADIUS = "(SwipeHold)\\s(Down)\\s\\(\\d+\\,\\d+\\,\\d+\\)";
    /**
     * Exact bare word; in getKeyDirection it separates a center tap from "Tap (x,y)".
     */
    public static final String ACTION_CENTER_TAP = "Tap";

    /**
     * Default action name, so getActionName returns "Empty" rather than null until setActionName
     * is called.
     */
    public static final String EMPTY = "Empty";

    private String mPreviousKeyValue;
    private String mKeyValue;
    private String mActionName = EMPTY;
    private int mKeyMappingType;
    private boolean mEditable;

    /**
     * This field is static and every constructor call reassigns it, so the label methods use the
     * service passed to the most recently constructed KeyMapping.
     */
    protected static ServiceKeyMapper mService;

    /**
     * Only the type code and service are set here; both key values start null, the action name
     * starts as EMPTY and the editable flag starts false.
     */
    public KeyMapping(int keymappingtype, ServiceKeyMapper service) {
        super();
        mKeyMappingType = keymappingtype;
        mService = service;
    }

    public String getPreviousKeyValue() {
        return mPreviousKeyValue;
    }

    public void setPreviousKeyValue(String mPreviousKeyValue) {
        this.mPreviousKeyValue = mPreviousKeyValue;
    }

    public String getKeyValue() {
        return mKeyValue;
    }

    public void setKeyValue(String mKeyValue) {
        this.mKeyValue = mKeyValue;
    }

    public String getActionName() {
        return mActionName;
    }

    public void setActionName(String mActionName) {
        this.mActionName = mActionName;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setEditable(boolean mEditable) {
        this.mEditable = mEditable;
    }

    public void setKeyMappingType(int keymappingtype) {
        mKeyMappingType = keymappingtype;
    }

    /**
     * Returns whatever code the constructor or setKeyMappingType stored; nothing checks it against
     * the TYPE_ constants.
     */
    public int getmKeyMappingType() {
        return mKeyMappingType;
    }

    /*
     * This method returns the type of the key mapping
     * For example, for swipe left it returns TYPE_SWIPE and for zoom out it returns TYPE_ZOOM
     */
    public static int getType(String mapdata) {
        // Stays TYPE_INVALID when no family pattern matches the whole string, e.g. "Swipe Left "
        // with a trailing space, or "Tilt Absolute (1,2)" without Return. No two family patterns
        // can match one string ("SwipeHold" lacks the space required after "Swipe", and only zoom
        // contains "; "), so the order of the checks does not change the result.
        int keyType = TYPE_INVALID;
        if (Pattern.matches(ACTION_TAP, mapdata)) {
            keyType = TYPE_TAP;
        } else if (Pattern.matches(ACTION_DPAD, mapdata)) {
            keyType = TYPE_DPAD;
        } else if (Pattern.matches(ACTION_DPAD_WITH_RADIUS, mapdata)) {
            keyType = TYPE_DPAD_WITH_VARIABLE_RADIUS;
        } else if (Pattern.matches(ACTION_SWIPE, mapdata)) {
            keyType = TYPE_SWIPE;
        } else if (Pattern.matches(ACTION_SWIPE_WITH_COORDINATES, mapdata)) {
            keyType = TYPE_SWIPE_WITH_COORDINATES;
        } else if (Pattern.matches(ACTION_TILT, mapdata)) {
            keyType = TYPE_TILT;
        } else if (Pattern.matches(ACTION_ZOOM, mapdata)) {
            keyType = TYPE_ZOOM;
        }

        return keyType;
    }

    /*
     * This method returns the action type of the key mapping
     * For example, for swipe left it returns TYPE_SWIPE_LEFT and for zoom out it returns TYPE_ZOOM_OUT
     */
    public static int getKeyDirection(int keybasetype, String mapdata) {
        // Any keybasetype without a case, including a directional code, returns TYPE_INVALID. The
        // string must fit the given family: getKeyDirection(TYPE_SWIPE, "Swipe Left") returns
        // TYPE_SWIPE_LEFT, but getKeyDirection(TYPE_SWIPE, "Swipe Left (10,20)") returns
        // TYPE_INVALID because that form belongs to TYPE_SWIPE_WITH_COORDINATES.
        int keydirection = TYPE_INVALID;
        switch (keybasetype) {
            // Each tap branch breaks only when it matches.
            case TYPE_TAP:
                if (Pattern.matches(ACTION_CENTER_TAP, mapdata)) {
                    keydirection = TYPE_CENTER_TAP;
                    break;
                } else if (Pattern.matches(ACTION_TAP_WITH_COORDINATES, mapdata)) {
                    keydirection = TYPE_TAP_WITH_COORDINATES;
                    break;
                }
                // no tap pattern matched: falls through to the D-pad checks
            case TYPE_DPAD:
                // This block is also reached after a failed tap test. A tap string cannot fit any
                // SwipeHold pattern, so that path ends with TYPE_INVALID.
                if (Pattern.matches(ACTION_DPAD_UP, mapdata)) {
                    keydirection = TYPE_DPAD_UP;
                } else if (Pattern.matches(ACTION_DPAD_LEFT, mapdata)) {
                    keydirection = TYPE_DPAD_LEFT;
                } else if (Pattern.matches(ACTION_DPAD_RIGHT, mapdata)) {
                    keydirection = TYPE_DPAD_RIGHT;
                } else if (Pattern.matches(ACTION_DPAD_DOWN, mapdata)) {
                    keydirection = TYPE_DPAD_DOWN;
                }
                break;
            // This branch needs the three-number form, e.g. "SwipeHold Left (40,60,25)" gives
            // TYPE_DPAD_LEFT_WITH_RADIUS.
            case TYPE_DPAD_WITH_VARIABLE_RADIUS:
                if (Pattern.matches(ACTION_DPAD_LEFT_WITH_RADIUS, mapdata)) {
                    keydirection = TYPE_DPAD_LEFT_WITH_RADIUS;
                } else if (Pattern.matches(ACTION_DPAD_RIGHT_WITH_RADIUS, mapdata)) {
                    keydirection = TYPE_DPAD_RIGHT_WITH_RADIUS;
                } else if (Pattern.matches(ACTION_DPAD_UP_WITH_RADIUS, mapdata)) {
                    keydirection = TYPE_DPAD_UP_WITH_RADIUS;
                } else if (Pattern.matches(ACTION_DPAD_DOWN_WITH_RADIUS, mapdata)) {
                    keydirection = TYPE_DPAD_DOWN_WITH_RADIUS;
                }
                break;
            case TYPE_SWIPE:
                if (Pattern.matches(ACTION_SWIPE_UP, mapdata)) {
                    keydirection = TYPE_SWIPE_UP;
                } else if (Pattern.matches(ACTION_SWIPE_LEFT, mapdata)) {
                    keydirection = TYPE_SWIPE_LEFT;
                } else if (Pattern.matches(ACTION_SWIPE_RIGHT, mapdata)) {
                    keydirection = TYPE_SWIPE_RIGHT;
                } else if (Pattern.matches(ACTION_SWIPE_DOWN, mapdata)) {
                    keydirection = TYPE_SWIPE_DOWN;
                }
                break;
            // For example, "Swipe Up (50,80)" gives TYPE_SWIPE_UP_WITH_COORDINATES.
            case TYPE_SWIPE_WITH_COORDINATES:
                if (Pattern.matches(ACTION_SWIPE_LEFT_WITH_COORDINATES, mapdata)) {
                    keydirection = TYPE_SWIPE_LEFT_WITH_COORDIANTES;
                } else if (Pattern.matches(ACTION_SWIPE_RIGHT_WITH_COORDINATES, mapdata)) {
                    keydirection = TYPE_SWIPE_RIGHT_WITH_COORDINATES;
                } else if (Pattern.matches(ACTION_SWIPE_UP_WITH_COORDINATES, mapdata)) {
                    keydirection = TYPE_SWIPE_UP_WITH_COORDINATES;
                } else if (Pattern.matches(ACTION_SWIPE_DOWN_WITH_COORDINATES, mapdata)) {
                    keydirection = TYPE_SWIPE_DOWN_WITH_COORDINATES;
                }
                break;
            // Right is tested before up, so "Tilt Absolute (0,0) Return", which fits both, yields
            // TYPE_TILT_RIGHT. A pair with two non-zero parts, such as (5,5), fits none and stays
            // TYPE_INVALID.
            case TYPE_TILT:
                if (Pattern.matches(ACTION_TILT_LEFT, mapdata)) {
                    keydirection = TYPE_TILT_LEFT;
                } else if (Pattern.matches(ACTION_TILT_RIGHT, mapdata)) {
                    keydirection = TYPE_TILT_RIGHT;
                } else if (Pattern.matches(ACTION_TILT_UP, mapdata)) {
                    keydirection = TYPE_TILT_UP;
                } else if (Pattern.matches(ACTION_TILT_DOWN, mapdata)) {
                    keydirection = TYPE_TILT_DOWN;
                }
                break;
            // Vertical zoom accepts any coordinates: "Swipe Up ...; Swipe Down ..." is out and the
            // reverse is in. The horizontal forms need their fixed coordinates and return the same
            // TYPE_ZOOM_OUT and TYPE_ZOOM_IN codes. Any other pair that passed ACTION_ZOOM, e.g.
            // "Swipe Left (10,50); Swipe Up (20,50)", stays TYPE_INVALID.
            case TYPE_ZOOM:
                if (Pattern.matches(ACTION_ZOOM_OUT, mapdata)) {
                    keydirection = TYPE_ZOOM_OUT;
                } else if (Pattern.matches(ACTION_ZOOM_IN, mapdata)) {
                    keydirection = TYPE_ZOOM_IN;
                } else if (Pattern.matches(ACTION_ZOOM_OUT_HORIZONTAL, mapdata)) {
                    keydirection = TYPE_ZOOM_OUT;
                } else if (Pattern.matches(ACTION_ZOOM_IN_HORIZONTAL, mapdata)) {
                    keydirection = TYPE_ZOOM_IN;
                }
                break;
        }
        return keydirection;
    }

    /**
     * Reads localised resources through the shared service. Codes without a case, including every
     * family code such as TYPE_TAP or TYPE_DPAD, return the English "Not Defined". The coordinate
     * and variable-radius variants append English suffixes to the localised text.
     */
    public static String getKeyMappingActionType(int actiontype) {
        String actionLogText = "Not Defined";
        switch (actiontype) {
            case TYPE_CENTER_TAP:
                actionLogText = getLocalisedStrings(R.string.tap_action_mapping_label);
                break;
            case TYPE_SWIPE_UP:
                actionLogText = getLocalisedStrings(R.string.swipe_up_title);
                break;
            case TYPE_SWIPE_DOWN:
                actionLogText = getLocalisedStrings(R.string.swipe_down_title);
                break;
            case TYPE_SWIPE_LEFT:
                actionLogText = getLocalisedStrings(R.string.swipe_left_title);
                break;
            case TYPE_SWIPE_RIGHT:
                actionLogText = getLocalisedStrings(R.string.swipe_right_title);
                break;
            case TYPE_SWIPE_UP_WITH_COORDINATES:
                actionLogText = getLocalisedStrings(R.string.swipe_up_title) + " With Coordinates";
                break;
            case TYPE_SWIPE_DOWN_WITH_COORDINATES:
                actionLogText = getLocalisedStrings(R.string.swipe_down_title) + " With Coordinates";
                break;
            case TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                actionLogText = getLocalisedStrings(R.string.swipe_left_title) + " With Coordinates";
                break;
            case TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                actionLogText = getLocalisedStrings(R.string.swipe_right_title) + " With Coordinates";
                break;
            // This case shares the center-tap label, so the two cannot be told apart by this text.
            case TYPE_TAP_WITH_COORDINATES:
                actionLogText = getLocalisedStrings(R.string.tap_action_mapping_label);
                break;
            case TYPE_TILT_DOWN:
                actionLogText = getLocalisedStrings(R.string.tilt_down_title);
                break;
            case TYPE_TILT_UP:
                actionLogText = getLocalisedStrings(R.string.tilt_up_title);
                break;
            case TYPE_TILT_LEFT:
                actionLogText = getLocalisedStrings(R.string.tilt_left_title);
                break;
            case TYPE_TILT_RIGHT:
                actionLogText = getLocalisedStrings(R.string.tilt_right_title);
                break;
            case TYPE_ZOOM_IN:
                actionLogText = getLocalisedStrings(R.string.zoom_in_label);
                break;
            case TYPE_ZOOM_OUT:
                actionLogText = getLocalisedStrings(R.string.zoom_out_title);
                break;
            // The horizontal zoom codes reuse the vertical zoom labels.
            case TYPE_ZOOM_IN_HORIZONTAL:
                actionLogText = getLocalisedStrings(R.string.zoom_in_label);
                break;
            case TYPE_ZOOM_OUT_HORIZONTAL:
                actionLogText = getLocalisedStrings(R.string.zoom_out_title);
                break;
            // D-pad labels join two resources with a space: the D-pad label, then the direction
            // key label.
            case TYPE_DPAD_LEFT:
                actionLogText = getLocalisedStrings(R.string.dpad_action_mapping_label) + " " + getLocalisedStrings(R.string.key_left);
                break;
            case TYPE_DPAD_RIGHT_WITH_RADIUS:
                actionLogText = getLocalisedStrings(R.string.dpad_action_mapping_label) + " " + getLocalisedStrings(R.string.key_right) + " With Variable Radius";
                break;
            case TYPE_DPAD_LEFT_WITH_RADIUS:
                actionLogText = getLocalisedStrings(R.string.dpad_action_mapping_label) + " " + getLocalisedStrings(R.string.key_left) + " With Variable Radius";
                break;
            case TYPE_DPAD_UP_WITH_RADIUS:
                actionLogText = getLocalisedStrings(R.string.dpad_action_mapping_label) + " " + getLocalisedStrings(R.string.key_up) + " With Variable Radius";
                break;
            case TYPE_DPAD_DOWN_WITH_RADIUS:
                actionLogText = getLocalisedStrings(R.string.dpad_action_mapping_label) + " " + getLocalisedStrings(R.string.key_down) + " With Variable Radius";
                break;
            case TYPE_DPAD_RIGHT:
                actionLogText = getLocalisedStrings(R.string.dpad_action_mapping_label) + " " + getLocalisedStrings(R.string.key_right);
                break;
            case TYPE_DPAD_UP:
                actionLogText = getLocalisedStrings(R.string.dpad_action_mapping_label) + " " + getLocalisedStrings(R.string.key_up);
                break;
            case TYPE_DPAD_DOWN:
                actionLogText = getLocalisedStrings(R.string.dpad_action_mapping_label) + " " + getLocalisedStrings(R.string.key_down);
                break;
        }
        return actionLogText;
    }

    /**
     * Covers the same cases as getKeyMappingActionType but uses fixed English text, so it needs no
     * service and works before any KeyMapping is constructed.
     */
    public static String getKeyMappingActionTypeForLogs(int actiontype) {
        String actionLogText = "Not Defined";
        switch (actiontype) {
            case TYPE_CENTER_TAP:
                actionLogText = "Center Tap";
                break;
            case TYPE_SWIPE_UP:
                actionLogText = "Swipe Up";
                break;
            case TYPE_SWIPE_DOWN:
                actionLogText = "Swipe Down";
                break;
            case TYPE_SWIPE_LEFT:
                actionLogText = "Swipe Left";
                break;
            case TYPE_SWIPE_RIGHT:
                actionLogText = "Swipe Right";
                break;
            case TYPE_SWIPE_UP_WITH_COORDINATES:
                actionLogText = "Swipe Up With Coordinates";
                break;
            case TYPE_SWIPE_DOWN_WITH_COORDINATES:
                actionLogText = "Swipe Down With Coordinates";
                break;
            case TYPE_SWIPE_LEFT_WITH_COORDIANTES:
                actionLogText = "Swipe Left With Coordinates";
                break;
            case TYPE_SWIPE_RIGHT_WITH_COORDINATES:
                actionLogText = "Swipe Right With Coordinates";
                break;
            case TYPE_TAP_WITH_COORDINATES:
                actionLogText = "Tap";
                break;
            case TYPE_TILT_DOWN:
                actionLogText = "Tilt Down";
                break;
            case TYPE_TILT_UP:
                actionLogText = "Tilt Up";
                break;
            case TYPE_TILT_LEFT:
                actionLogText = "Tilt Left";
                break;
            case TYPE_TILT_RIGHT:
                actionLogText = "Tilt Right";
                break;
            case TYPE_ZOOM_IN:
                actionLogText = "Zoom In";
                break;
            case TYPE_ZOOM_OUT:
                actionLogText = "Zoom Out";
                break;
            case TYPE_ZOOM_IN_HORIZONTAL:
                actionLogText = "Zoom In";
                break;
            case TYPE_ZOOM_OUT_HORIZONTAL:
                actionLogText = "Zoom Out";
                break;
            case TYPE_DPAD_LEFT:
                actionLogText = "D-Pad Left";
                break;
            case TYPE_DPAD_RIGHT_WITH_RADIUS:
                actionLogText = "D-Pad Right With Variable Radius";
                break;
            case TYPE_DPAD_LEFT_WITH_RADIUS:
                actionLogText = "D-Pad Left With Variable Radius";
                break;
            case TYPE_DPAD_UP_WITH_RADIUS:
                actionLogText = "D-Pad Up With Variable Radius";
                break;
            case TYPE_DPAD_DOWN_WITH_RADIUS:
                actionLogText = "D-Pad Down With Variable Radius";
                break;
            case TYPE_DPAD_RIGHT:
                actionLogText = "D-Pad Right";
                break;
            case TYPE_DPAD_UP:
                actionLogText = "D-Pad Up";
                break;
            case TYPE_DPAD_DOWN:
                actionLogText = "D-Pad Down";
                break;
        }
        return actionLogText;
    }

    /**
     * Dereferences the static mService, so it throws NullPointerException if no KeyMapping has
     * been constructed yet or the last one was given null.
     */
    private static String getLocalisedStrings(int id) {
        return mService.getResources().getString(id);
    }

    /**
     * Returns true only for the eight directional D-pad codes. The family codes TYPE_DPAD and
     * TYPE_DPAD_WITH_VARIABLE_RADIUS give false, so pass a getKeyDirection result, not a getType
     * result.
     */
    public static boolean isDpadMapping(int action) {
        if (action == TYPE_DPAD_DOWN || action == TYPE_DPAD_UP
                || action == TYPE_DPAD_LEFT || action == TYPE_DPAD_RIGHT
                || action == TYPE_DPAD_DOWN_WITH_RADIUS || action == TYPE_DPAD_LEFT_WITH_RADIUS
                || action == TYPE_DPAD_RIGHT_WITH_RADIUS || action == TYPE_DPAD_UP_WITH_RADIUS)
            return true;
        else return false;
    }
}
