/*
 * Static helpers for the key-mapping tool. They turn percentage positions into pixel margins for
 * placing mapping views, and build the text commands for tap, swipe, tilt, zoom and D-pad mappings
 * from numeric direction codes. They also read system properties by running getprop, and validate
 * user input. The direction codes are shared across methods: 0–3 for D-pad, 8–11 for swipe, 12–15
 * for swipe with coordinates, 16–19 for tilt and 28–29 for zoom. Margins depend on the current app
 * player size from UiManager. Validation failures show toasts whose text comes from the service
 * passed to setInstace, so that call must come first.
 */
package com.mirino.keymappingtool.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.common.SystemPropertiesProxy;
import com.mirino.keymappingtool.model.DpadMappingDataValidator;
import com.mirino.keymappingtool.model.DpadMappingMargin;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinatesMargin;
import com.mirino.keymappingtool.model.TapMappingMargin;
import com.mirino.keymappingtool.model.TiltKeyMapping;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Utils {
    private static int MARGIN_LEFT = 0;
    private static int MARGIN_TOP = 0;

    /**
     * Offsets subtracted from the computed tap position so the tap mapping view is placed around the point.
     */
    private static int TAP_MAPPING_WIDTH_FACTOR = 45;
    private static int TAP_MAPPING_HEIGHT_FACTOR = 55;

    /**
     * Offsets subtracted from the computed position so the center tap mapping view is placed around the point.
     */
    private static int CENTER_TAP_MAPPING_WIDTH_FACTOR = 50;
    private static int CENTER_TAP_MAPPING_HEIGHT_FACTOR = 50;


    /**
     * Offsets subtracted from the computed position so the DPad mapping view is placed around the point.
     */
    private static int DPAD_MAPPING_WIDTH_FACTOR = 90;
    private static int DPAD_MAPPING_HEIGHT_FACTOR = 90;

    /**
     * Used only to look up localized error strings for validation toasts; it stays null until
     * setInstace is called.
     */
    private static ServiceKeyMapper mService;

    /**
     * Must run before any isValidInput path that shows a toast, otherwise mService.getString
     * throws NullPointerException.
     */
    public static void setInstace(ServiceKeyMapper service) {
    	mService = service;
    }

    /**
     * Inputs are percentages of the app player size. Example: width 1280, height 720 and point
     * (50, 50) give round(640) - 45 = 595 and round(360) - 55 = 305. Results can be negative near
     * the top-left edge.
     */
    public static TapMappingMargin getMarginForTapMapping(float xTapMapped, float yTapMapped) {
        return new TapMappingMargin((Math.round(UiManager.getAppPlayerWidth() * xTapMapped / 100.0F) - TAP_MAPPING_WIDTH_FACTOR),(Math.round(UiManager.getAppPlayerHeight() * yTapMapped / 100.0F) - TAP_MAPPING_HEIGHT_FACTOR));
    }

    /**
     * Uses the same percentage-to-pixel conversion as the tap case but with 50/50 offsets; e.g. x
     * 10 on a 1000 px width yields 100 - 50 = 50.
     */
    public static TapMappingMargin getMarginForCenterTapMapping(float xCenterTapMapped, float yCenterTapMapped) {
        return new TapMappingMargin((Math.round(UiManager.getAppPlayerWidth() * xCenterTapMapped / 100.0F) - CENTER_TAP_MAPPING_WIDTH_FACTOR),(Math.round(UiManager.getAppPlayerHeight() * yCenterTapMapped / 100.0F) - CENTER_TAP_MAPPING_HEIGHT_FACTOR));
    }

    /**
     * Uses 90 px offsets on both axes, larger than the tap offsets, so the D-pad view is shifted
     * further up and left of the point.
     */
    public static DpadMappingMargin getMarginForDpadMapping(float xDpadMapped, float yDpadMapped) {
    	return new DpadMappingMargin((Math.round(UiManager.getAppPlayerWidth() * xDpadMapped / 100.0F) - DPAD_MAPPING_WIDTH_FACTOR),(Math.round(UiManager.getAppPlayerHeight() * yDpadMapped / 100.0F) - DPAD_MAPPING_HEIGHT_FACTOR));
    }

    /**
     * Reuses the tap offsets, so a swipe-with-coordinates view at a point lands where a tap view
     * at that point would.
     */
    public static SwipeMappingWithCoordinatesMargin getMarginForSwipeWithCoordinatesMapping(float xSwipeMapped, float ySwipeMapped) {
        return new SwipeMappingWithCoordinatesMargin((Math.round(UiManager.getAppPlayerWidth() * xSwipeMapped / 100.0F) - TAP_MAPPING_WIDTH_FACTOR),(Math.round(UiManager.getAppPlayerHeight() * ySwipeMapped / 100.0F) - TAP_MAPPING_HEIGHT_FACTOR));
    }

	/**
	 * Returns the trimmed output of getprop for the port property. Only an IOException from exec
	 * or read switches to the fixed fallback port; whatever the process prints is returned after
	 * trimming.
	 */
	public static String getBstPortNumber() {
		String port = null;
		try {
            Process proc = Runtime.getRuntime().exec("getprop bst.config.bstandroidport");
            InputStream is = proc.getInputStream();
            String portResolved = new String();
            byte[] buf = new byte[1024];
            int num = -1;
            // read returns -1 at end of stream, and the > 0 test also ends the loop on a
            // zero-length read; each chunk is appended in order.
            while( (num = is.read(buf)) > 0) {
                portResolved += new String(buf, 0, num);
            }
            is.close();
            // The process is destroyed only after its output stream has been drained, so the whole
            // value has been read.
            proc.destroy();

            Log.i("BSTKeyMapper : 52.19 ", "Bst android port : " + portResolved.trim() );
            port = portResolved.trim();

        } catch (IOException ioe) {
            Log.e("BSTKeyMapper : 52.19 ", "Bst android port could not be resolved , Using default port 9999 instead" );
            port = "9999";
        }
		return port;
	}

	/**
	 * Unlike the port lookup there is no fallback: on IOException the result stays null, so
	 * callers must check for null before using it.
	 */
	public static String getTopActivityPackageName() {
		String packagename = null;
		try {
            Process proc = Runtime.getRuntime().exec("getprop bst.config.topPackageName");
            InputStream is = proc.getInputStream();
            String packagenameResolved = new String();
            byte[] buf = new byte[1024];
            int num = -1;
            while( (num = is.read(buf)) > 0) {
                packagenameResolved += new String(buf, 0, num);
            }
            is.close();
            proc.destroy();

            packagename = packagenameResolved.trim();

        } catch (IOException ioe) {
            Log.e("BSTKeyMapper : 52.19 ", "Top Activity packagename could not be resolved , Closing key-mapping tool" );
        }
		return packagename;
	}


	/**
	 * Prefixes the trimmed property value with an http scheme so it can serve as a base URL; on
	 * IOException a fixed local address is returned instead.
	 */
	public static String getBstFrontendAddress() {
		String frontendAddress = null;
        try {
            Process proc = Runtime.getRuntime().exec("getprop bst.windowsFrontend.addr");
            InputStream is = proc.getInputStream();
            String frontendResolved = new String();
            byte[] buf = new byte[1024];
            int num = -1;
            while( (num = is.read(buf)) > 0) {
            	frontendResolved += new String(buf, 0, num);
            }
            is.close();
            proc.destroy();

            Log.i("BSTKeyMapper : 52.19 ", "Bst frontend address : " + frontendResolved.trim() );
            frontendAddress = "http://" + frontendResolved.trim();

        } catch (IOException ioe) {
            Log.e("BSTKeyMapper : 52.19 ", "Bst android port could not be resolved , Using default port 9999 instead" );
            frontendAddress = "http://127.0.0.1:2871";
        }
		return frontendAddress;
	}

	/**
	 * Splits on ':' and returns the first token. StringTokenizer skips empty tokens, so leading
	 * colons are ignored, and input with no non-colon characters throws NoSuchElementException.
	 * Example: "host:2871" returns "host".
	 */
	public static String getBstFrontEndHostUrl(String frontendAddress) {
		StringTokenizer tokenizer = new StringTokenizer(frontendAddress,":");
		String hosturl	=	tokenizer.nextToken();
		Log.i("BSTKeyMapper : 52.19 ", "Bst Frontend host URL : " + hosturl);
		return hosturl;
	}


    /**
     * Produces the command text for a tap, e.g. (40, 60) becomes "Tap (40,60)" with no space after
     * the comma.
     */
    public static String createTapMappingString(int x, int y) {
        return "Tap".concat(" ").concat("(").concat(String.valueOf(x)).concat(",").concat(String.valueOf(y)).concat(")");
    }

    /**
     * A center tap carries no coordinates, so the command is just the bare keyword.
     */
    public static String createCenterTapMappingString() {
        return "Tap";
    }

    /**
     * Builds a key by prefixing S and removing every space, e.g. "Jump High" becomes "SJumpHigh".
     * Tabs and other whitespace are kept because the pattern matches only a space character. A
     * null actionname throws NullPointerException.
     */
    public static String createGuidanceStringKey(String actionname) {

        return "S".concat(actionname.replaceAll(" ",""));

    }

    /**
     * Codes 8 to 11 map to Left, Right, Up and Down; any other code yields the literal "Not
     * Defined" rather than null.
     */
    public static String createSwipeMappingString(int direction) {
        String tobeReturnedSwipeMappingString = null;

        switch (direction) {
            case 8 :
                tobeReturnedSwipeMappingString = "Swipe Left";
                break;
            case 9 :
                tobeReturnedSwipeMappingString = "Swipe Right";
                break;
            case 10 :
                tobeReturnedSwipeMappingString = "Swipe Up";
                break;
            case 11 :
                tobeReturnedSwipeMappingString = "Swipe Down";
                break;
            default:
                tobeReturnedSwipeMappingString = "Not Defined";
                break;
        }

        return tobeReturnedSwipeMappingString;
    }

    /**
     * Codes 12 to 15 run in the order Up, Left, Right, Down, which differs from the order of the
     * plain swipe codes. Example: (13, 30, 70) gives "Swipe Left (30,70)".
     */
    public static String createSwipeWithCoordinatesMappingString(int direction, int x, int y) {
        String tobeReturnedSwipeWithCoordinatesMappingString = null;

        switch (direction) {
            case 12 :
                tobeReturnedSwipeWithCoordinatesMappingString = "Swipe Up".concat(" ").concat("(").concat(String.valueOf(x)).concat(",").concat(String.valueOf(y)).concat(")");
                break;
            case 13 :
                tobeReturnedSwipeWithCoordinatesMappingString = "Swipe Left".concat(" ").concat("(").concat(String.valueOf(x)).concat(",").concat(String.valueOf(y)).concat(")");
                break;
            case 14 :
                tobeReturnedSwipeWithCoordinatesMappingString = "Swipe Right".concat(" ").concat("(").concat(String.valueOf(x)).concat(",").concat(String.valueOf(y)).concat(")");
                break;
            case 15 :
                tobeReturnedSwipeWithCoordinatesMappingString = "Swipe Down".concat(" ").concat("(").concat(String.valueOf(x)).concat(",").concat(String.valueOf(y)).concat(")");
                break;
            default:
                tobeReturnedSwipeWithCoordinatesMappingString = "Not Defined";
                break;
        }

        return tobeReturnedSwipeWithCoordinatesMappingString;
    }

    /**
     * Codes 16 to 19 produce an absolute tilt of the current sensitivity along one axis, followed
     * by Return. With sensitivity 5, code 16 gives (0,-5), 17 gives (0,5), 18 gives (5,0) and 19
     * gives (-5,0).
     */
    public static String createTiltMappingString(int direction) {
        String tobeReturnedTiltMappingString = null;

        switch (direction) {
            case 16 :
                tobeReturnedTiltMappingString = "Tilt Absolute".concat(" ").concat("(").concat("0").concat(",").concat("-").concat(String.valueOf(TiltKeyMapping.getTiltSensitivity())).concat(")").concat(" ").concat("Return");
                break;
            case 17 :
                tobeReturnedTiltMappingString = "Tilt Absolute".concat(" ").concat("(").concat("0").concat(",").concat(String.valueOf(TiltKeyMapping.getTiltSensitivity())).concat(")").concat(" ").concat("Return");
                break;
            case 18 :
                tobeReturnedTiltMappingString = "Tilt Absolute".concat(" ").concat("(").concat(String.valueOf(TiltKeyMapping.getTiltSensitivity())).concat(",").concat("0").concat(")").concat(" ").concat("Return");
                break;
            case 19 :
                tobeReturnedTiltMappingString = "Tilt Absolute".concat(" ").concat("(").concat("-").concat(String.valueOf(TiltKeyMapping.getTiltSensitivity())).concat(",").concat("0").concat(")").concat(" ").concat("Return");
                break;
            default:
                tobeReturnedTiltMappingString = "Not Defined";
                break;
        }

        return tobeReturnedTiltMappingString;
    }

    /**
     * Builds a two-swipe command from fixed coordinates. Code 28 swipes right from (20,50) and
     * left from (80,50); code 29 swipes left from (30,50) and right from (70,50). Unknown codes
     * return an empty string, unlike the other builders, which return "Not Defined" or null.
     */
    public static String createZoomMappingString(int direction) {
        String tobeReturnedZoomMappingString = "";

        switch (direction) {
            case 28:
                tobeReturnedZoomMappingString = "Swipe Right".concat(" ").concat("(20,50); ").concat("Swipe Left").concat(" ").concat("(80,50)");
                break;
            case 29:
                tobeReturnedZoomMappingString = "Swipe Left".concat(" ").concat("(30,50); ").concat("Swipe Right").concat(" ").concat("(70,50)");
                break;
        }
        return tobeReturnedZoomMappingString;
    }


    /**
     * Codes 0 to 3 mean Up, Down, Left and Right, and use the drop point currently held by
     * UiManager as the hold position. Any other code returns null, so callers must pass a valid
     * direction.
     */
    public static String createDpadMappingString(int direction) {
    	String tobereturnedDpadMappingString = null;
    	switch(direction) {
    	case 0 :
    		tobereturnedDpadMappingString = "SwipeHold".concat(" ").concat("Up").concat(" ").concat("(").concat(String.valueOf(UiManager.getViewDropPointX())).concat(",").concat(String.valueOf(UiManager.getmViewDropPointY())).concat(")");
    		break;
    	case 1 :
    		tobereturnedDpadMappingString = "SwipeHold".concat(" ").concat("Down").concat(" ").concat("(").concat(String.valueOf(UiManager.getViewDropPointX())).concat(",").concat(String.valueOf(UiManager.getmViewDropPointY())).concat(")");
    		break;
    	case 2 :
    		tobereturnedDpadMappingString = "SwipeHold".concat(" ").concat("Left").concat(" ").concat("(").concat(String.valueOf(UiManager.getViewDropPointX())).concat(",").concat(String.valueOf(UiManager.getmViewDropPointY())).concat(")");
    		break;
    	case 3 :
    		tobereturnedDpadMappingString = "SwipeHold".concat(" ").concat("Right").concat(" ").concat("(").concat(String.valueOf(UiManager.getViewDropPointX())).concat(",").concat(String.valueOf(UiManager.getmViewDropPointY())).concat(")");
    		break;
    	default:
    		break;
    	}
    	return tobereturnedDpadMappingString;
    }

    /**
     * Gives the same output as the one-argument overload but with an explicit drop point, e.g. (2,
     * 100, 200) gives "SwipeHold Left (100,200)". Here the comma is concatenated inside the
     * valueOf chain, which yields the same text.
     */
    public static String createDpadMappingString(int direction, int dropPointX, int dropPointY) {
    	String tobereturnedDpadMappingString = null;
    	switch(direction) {
    	case 0 :
    		tobereturnedDpadMappingString = "SwipeHold".concat(" ").concat("Up").concat(" ").concat("(").concat(String.valueOf(dropPointX).concat(",").concat(String.valueOf(dropPointY))).concat(")");
    		break;
    	case 1 :
    		tobereturnedDpadMappingString = "SwipeHold".concat(" ").concat("Down").concat(" ").concat("(").concat(String.valueOf(dropPointX).concat(",").concat(String.valueOf(dropPointY))).concat(")");
    		break;
    	case 2 :
    		tobereturnedDpadMappingString = "SwipeHold".concat(" ").concat("Left").concat(" ").concat("(").concat(String.valueOf(dropPointX).concat(",").concat(String.valueOf(dropPointY))).concat(")");
    		break;
    	case 3 :
    		tobereturnedDpadMappingString = "SwipeHold".concat(" ").concat("Right").concat(" ").concat("(").concat(String.valueOf(dropPointX).concat(",").concat(String.valueOf(dropPointY))).concat(")");
    		break;
    	default:
    		break;
    	}
    	return tobereturnedDpadMappingString;
    }

    /**
     * Uses the same 0 to 3 direction codes as createDpadMappingString, so the guidance label and
     * the command for a direction stay paired.
     */
    public static String getDpadGuidanceString(int direction) {

        String tobeReturnedAction;
        switch(direction) {
           case 0:
               //Up direction
               tobeReturnedAction = "Move Up";
               break;
           case 1:
               //Down direction
               tobeReturnedAction = "Move Down";
               break;
           case 2:
               //Left direction
               tobeReturnedAction = "Move Left";
               break;
           case 3:
               //Right direction
               tobeReturnedAction = "Move Right";
               break;
            default: tobeReturnedAction = "Not Defined";
        }
        return tobeReturnedAction;
    }


    /**
     * Fails only for null or empty s. isFromDelete suppresses the toast so a delete flow can check
     * the value silently; the return value is the same either way.
     */
    public static boolean isValidInput(final String s, boolean isFromDelete) {
        boolean valid = true;

        if (TextUtils.isEmpty(s)) {
            if(!isFromDelete) {
            	UiManager.getToastManager().showErrorToast(mService.getString(R.string.empty_value_error));
            }
            valid = false;
        }
        return valid;
    }

    /**
     * Checks s before input, and only the first missing value gets a toast; an empty s with an
     * empty input reports just the empty-value error.
     */
    public static boolean isValidInput(final String s, final String input, boolean isFromDelete) {
        boolean valid = false;

        if (TextUtils.isEmpty(s)) {
            if(!isFromDelete) {
            	UiManager.getToastManager().showErrorToast(mService.getString(R.string.empty_value_error));
            }
        } else if(TextUtils.isEmpty(input)) {
        	if(!isFromDelete) {
        		UiManager.getToastManager().showErrorToast(mService.getString(R.string.action_name_prompt));
        	}
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Fails when all four keys are empty. Otherwise the non-empty keys are compared pairwise for
     * exact, case-sensitive equality, and any duplicate makes the result invalid with the
     * conflicting keys attached. This overload has no isFromDelete flag, so its toasts always
     * show.
     */
    public static DpadMappingDataValidator isValidInput(final String left, final String up, final String down, final String right) {
    	DpadMappingDataValidator isValid;

    	if(TextUtils.isEmpty(left) && TextUtils.isEmpty(up) && TextUtils.isEmpty(down) && TextUtils.isEmpty(right)) {
    		UiManager.getToastManager().showErrorToast(mService.getString(R.string.empty_value_error));
    		isValid = new DpadMappingDataValidator(false);
    	} else {
    		// Keys are collected in the order left, up, right, down, which differs from the
    		// parameter order. Empty ones are skipped, so unassigned directions never count as
    		// conflicts.
    		List<String> mKeys = new ArrayList<>();
    		List<String> mConflictingKeys = new ArrayList<>();

    		if(!TextUtils.isEmpty(left)) {
    			mKeys.add(left);
    		}

    		if(!TextUtils.isEmpty(up)) {
    			mKeys.add(up);
    		}

    		if(!TextUtils.isEmpty(right)) {
    			mKeys.add(right);
    		}

    		if(!TextUtils.isEmpty(down)) {
    			mKeys.add(down);
    		}

    		// Each equal pair adds one entry, so a key used three times is added three times
    		// (pairs 0-1, 0-2, 1-2). Example: left "A", up "A", right "B" gives conflicts [A].
    		for(int i=0; i<mKeys.size(); i++) {
    			for(int j=i+1; j<mKeys.size(); j++) {
    				if(mKeys.get(i).equals(mKeys.get(j))) {
    					mConflictingKeys.add(mKeys.get(i));
    				}
    			}
    		}

    		if(!mConflictingKeys.isEmpty()) {
    			UiManager.getToastManager().showErrorToast(mService.getString(R.string.same_value_conflict_error));
    			isValid = new DpadMappingDataValidator(false, mConflictingKeys);
    		} else {
    			isValid = new DpadMappingDataValidator(true);
    		}
    	}
    	return isValid;
    }

	/**
	 * Reads the guid property through SystemPropertiesProxy using the given context.
	 */
	public static String getGUID(Context context) {
		return SystemPropertiesProxy.get(context,"bst.config.guid", "");
	}

}
