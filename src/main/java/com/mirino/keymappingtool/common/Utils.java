package com.mirino.keymappingtool.common;

import android.text.TextUtils;

import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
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

/**
 * Utility class to provide functionality to create key mapping strings
 * and margins for different types of key mappings , provide bst port number and current top activity package name
 * verifies the validity of the data entered by the user .
 */
public class Utils {

    private static int MARGIN_LEFT = 0;
    private static int MARGIN_TOP = 0;


    /**
     * These factors are subtracted from the pixel position of the mapping point in the margin
     * methods below.
     */
    private static int TAP_MAPPING_WIDTH_FACTOR = 45; //width of the mapping icon
    private static int TAP_MAPPING_HEIGHT_FACTOR = 55; //height of the mapping icon

    private static int CENTER_TAP_MAPPING_WIDTH_FACTOR = 50; //width of the center mapping icon
    private static int CENTER_TAP_MAPPING_HEIGHT_FACTOR = 50; //height of the center mapping icon


    private static int DPAD_MAPPING_WIDTH_FACTOR = 90; //width of the Dpad mapping icon
    private static int DPAD_MAPPING_HEIGHT_FACTOR = 90; //height of the Dpad mapping icon

    /**
     * To provide on screen margins for {@link TapMapping} on the basis of
     * corresponding x and y coordinates given as percentages of the app player area.
     *
     * @param xCoordinate x coordinate as a percentage of the app player width.
     * @param yCoordinate y coordinate as a percentage of the app player height.
     * @return Margins in {@link TapMappingMargin} object.
     */
    public static TapMappingMargin getMarginForTapMapping(float xCoordinate, float yCoordinate) {

        // The point is converted from a percentage to pixels, and the icon factor is then
        // subtracted to get the margin. For a 1280-wide player and x = 50, the left margin is
        // round(640) - 45 = 595. For x = 0 the margin is -45, so margins can be negative near the
        // left or top edge.
        return new TapMappingMargin(
                Math.round(UiManager.getAppPlayerWidth() * xCoordinate / 100)
                        - TAP_MAPPING_WIDTH_FACTOR,
                Math.round(UiManager.getAppPlayerHeight() * yCoordinate / 100)
                        - TAP_MAPPING_HEIGHT_FACTOR);
    }

    /**
     * To provide on screen margins for center {@link TapMapping} on the basis of
     * corresponding x and y coordinates given as percentages of the app player area.
     *
     * @param xCoordinate x coordinate as a percentage of the app player width.
     * @param yCoordinate y coordinate as a percentage of the app player height.
     * @return Margins in {@link TapMappingMargin} object.
     */
    public static TapMappingMargin getMarginForCenterTapMapping(float xCoordinate, float yCoordinate) {

        // Uses the 50 by 50 center factors. For an 800-high player and y = 50, the top margin is
        // 400 - 50 = 350.
        return new TapMappingMargin(
                Math.round(UiManager.getAppPlayerWidth() * xCoordinate / 100)
                        - CENTER_TAP_MAPPING_WIDTH_FACTOR,
                Math.round(UiManager.getAppPlayerHeight() * yCoordinate / 100)
                        - CENTER_TAP_MAPPING_HEIGHT_FACTOR);
    }


    /**
     * To provide on screen margins for {@link DpadMapping} on the basis of
     * corresponding x and y coordinates given as percentages of the app player area.
     *
     * @param xCoordinate x coordinate as a percentage of the app player width.
     * @param yCoordinate y coordinate as a percentage of the app player height.
     * @return Margins in {@link DpadMappingMargin} object.
     */
    public static DpadMappingMargin getMarginForDpadMapping(float xCoordinate, float yCoordinate) {

        // Uses the larger dpad factors. For a 1280-wide player and x = 10, the left margin is 128
        // - 90 = 38.
        return new DpadMappingMargin(
                Math.round(UiManager.getAppPlayerWidth() * xCoordinate / 100)
                        - DPAD_MAPPING_WIDTH_FACTOR,
                Math.round(UiManager.getAppPlayerHeight() * yCoordinate / 100)
                        - DPAD_MAPPING_HEIGHT_FACTOR);
    }

    /**
     * To provide on screen margins for {@link SwipeMappingWithCoordinates} on the basis of
     * corresponding x and y coordinates given as percentages of the app player area.
     *
     * @param xCoordinate x coordinate as a percentage of the app player width.
     * @param yCoordinate y coordinate as a percentage of the app player height.
     * @return Margins in {@link SwipeMappingWithCoordinatesMargin} object.
     */
    public static SwipeMappingWithCoordinatesMargin getMarginForSwipeWithCoordinatesMapping(float xCoordinate, float yCoordinate) {

        // Reuses the tap icon factors, so a swipe-with-coordinates icon and a tap icon at the same
        // point get the same margins.
        return  new SwipeMappingWithCoordinatesMargin(
                Math.round(UiManager.getAppPlayerWidth() * xCoordinate / 100)
                        - TAP_MAPPING_WIDTH_FACTOR,
                Math.round(UiManager.getAppPlayerHeight() * yCoordinate / 100)
                        - TAP_MAPPING_HEIGHT_FACTOR);
    }


    /**
     * To get bst android port number.
     *
     * @return A string representing bst android port.
     */
    public static String getBstPortNumber() {

        // The fallback port is used only when starting or reading the process throws IOException.
        // An unset property gives empty output and returns "", not the fallback.
        Process propReader = null;
        try {
            propReader = Runtime.getRuntime().exec("getprop bst.config.bstandroidport");
            InputStream is = propReader.getInputStream();
            String property = new String();

            byte[] buffer = new byte[1024];
            while (true) {
                // read returns -1 at end of stream; the buffer is never empty, so a return of 0
                // cannot occur here and the loop ends only at end of stream.
                int read = is.read(buffer);
                if (read <= 0)
                    break;
                property += new String(buffer, 0, read);
            }

            android.util.Log.i("BSTKeyMapper : 52.5 ", "Bst android port : " + property.trim());
            // trim drops the line break that getprop prints after the value.
            return property.trim();
        } catch (IOException ex) {
            android.util.Log.e("BSTKeyMapper : 52.5 ", "Bst android port could not be resolved , Using default port 9999 instead");
            return "9999";
        } finally {
            releaseProcess(propReader);
        }
    }

    /**
     * To get PackageName of the top window of the current active/selected
     * vm . It fetches latest property corresponding to our java service
     * and returns it accordingly.
     *
     * @return Package name of the top window of the current active/selected  vm.
     */
    public static String getTopActivityPackageName() {
        // Returns null only on IOException and "" when the property is unset, so callers must
        // handle both.
        Process propReader = null;
        try {
            propReader = Runtime.getRuntime().exec("getprop bst.config.topPackageName");
            InputStream is = propReader.getInputStream();
            String property = new String();

            byte[] buffer = new byte[1024];
            while (true) {
                int read = is.read(buffer);
                if (read <= 0)
                    break;
                property += new String(buffer, 0, read);
            }

            return property.trim();
        } catch (IOException ex) {
            android.util.Log.e("BSTKeyMapper : 52.5 ", "Top Activity packagename could not be resolved , Closing key-mapping tool");
            return null;
        } finally {
            releaseProcess(propReader);
        }
    }

    /**
     *To get the bst frontend window address for a current running VM
     * It fetches latest property corresponding to our java service
     * and returns it accordingly.
     *
     * @return bst frontend window address for a current running VM
     */
    public static String getBstFrontendAddress() {
        Process propReader = null;
        try {
            propReader = Runtime.getRuntime().exec("getprop bst.windowsFrontend.addr");
            InputStream is = propReader.getInputStream();
            String property = new String();

            byte[] buffer = new byte[1024];
            while (true) {
                int read = is.read(buffer);
                if (read <= 0)
                    break;
                property += new String(buffer, 0, read);
            }

            android.util.Log.i("BSTKeyMapper : 52.5 ", "Bst frontend address : " + property.trim());
            return "http://"+property.trim();
        } catch (IOException ex) {
            android.util.Log.e("BSTKeyMapper : 52.5 ", "Bst android port could not be resolved , Using default port 9999 instead");
            return "http://127.0.0.1:2871";
        } finally {
            releaseProcess(propReader);
        }
    }

    private static void releaseProcess(Process process) {
        if (process == null)
            return;
        try {
            process.getInputStream().close();
            process.getOutputStream().close();
            process.getErrorStream().close();
        } catch (IOException ignored) {
        }
        process.destroy();
    }

    /**
     * To get the bst frontend host URL from the given frontend address,
     * taking the part before the first ':'.
     *
     * @return bst frontend host URL for a current running VM
     */
    public static String getBstFrontEndHostUrl(String frontendUrl) {
        // Returns the text before the first ':', so the argument must not carry a scheme prefix,
        // or the scheme itself is returned. An empty string or one made only of ':' makes
        // nextToken throw NoSuchElementException, and null throws NullPointerException.
        StringTokenizer tokens = new StringTokenizer(frontendUrl, ":");
        String url = tokens.nextToken();

        android.util.Log.i("BSTKeyMapper : 52.5 ","Bst Frontend host URL : " + url);
        return url;
    }

    /**
     * To create key mapping data string corresponding to tap mapping functionality.
     *
     * @param xCoordinate x coordinate of the tap.
     * @param yCoordinate y coordinate of the tap.
     * @return Key mapping data string.
     */
    public static String createTapMappingString(int xCoordinate, int yCoordinate) {
        // With 30 and 40 the result is "Tap (30,40)".
        return "Tap"
                .concat(" ")
                .concat("(")
                .concat(String.valueOf(xCoordinate)).concat(",")
                .concat(String.valueOf(yCoordinate))
                .concat(")");
    }

    /**
     * To create key mapping data string corresponding to center tap mapping functionality.
     *
     * @return Key mapping data string.
     */
    public static String createCenterTapMappingString() {
        // The center tap carries no coordinates, unlike createTapMappingString.
        return "Tap";
    }

    /**
     * To create a default guidance string for the provided action name string.
     *
     * @param actionname action name.
     * @return Guidance String with "S" and conatinated with action name and removing all white spaces if any in between the action names.
     */
    public static String createGuidanceStringKey(String actionname) {
        // Only space characters are removed; tabs and other whitespace stay. "Move Up" becomes
        // "SMoveUp". A null name throws NullPointerException.
        String finalString = actionname.replaceAll(" ", "" );
        return "S".concat(finalString);
    }

    /**
     * To create  key mapping data string corresponding to swipe mapping functionality.

     * @param mapTag identifier for the type of action
     * @return Key mapping data string.
     */
    public static String createSwipeMappingString (int mapTag) {
        String mappedString = "";

        // Tags outside 8 to 11 give the text "Not Defined", not null, so callers cannot detect a
        // bad tag by a null check.
        switch (mapTag) {

            case 8:
                mappedString = "Swipe Left";
                break;

            case 9:
                mappedString = "Swipe Right";
                break;

            case 10:
                mappedString = "Swipe Up";
                break;

            case 11:
                mappedString = "Swipe Down";
                break;
            default:
                mappedString = "Not Defined";
        }
        return mappedString;
    }

    /**
     * To create  key mapping data string corresponding to swipe with coordinates mapping functionality.
     *
     * @param mapTag identifier for the type of action
     * @param percentBiasXCoord x coordinate of the swipe.
     * @param percentBiasYCoord y coordinate of the swipe.
     * @return Key mapping data string.
     */
    public static String createSwipeWithCoordinatesMappingString (int mapTag, int percentBiasXCoord, int percentBiasYCoord) {
        String mappedString = "";

        // Tags 12 to 15 are a separate range from the plain swipe tags 8 to 11, and 12 is Up here,
        // not Left. With tag 13, 20 and 50 the result is "Swipe Left (20,50)".
        switch (mapTag) {
            case 13:
                mappedString = "Swipe Left".concat(" ")
                        .concat("(")
                        .concat(String.valueOf(percentBiasXCoord))
                        .concat(",")
                        .concat(String.valueOf(percentBiasYCoord))
                        .concat(")");
                break;

            case 14:
                mappedString = "Swipe Right".concat(" ")
                        .concat("(")
                        .concat(String.valueOf(percentBiasXCoord))
                        .concat(",")
                        .concat(String.valueOf(percentBiasYCoord))
                        .concat(")");
                break;

            case 12:
                mappedString = "Swipe Up".concat(" ")
                        .concat("(")
                        .concat(String.valueOf(percentBiasXCoord))
                        .concat(",")
                        .concat(String.valueOf(percentBiasYCoord))
                        .concat(")");
                break;

            case 15:
                mappedString = "Swipe Down".concat(" ")
                        .concat("(")
                        .concat(String.valueOf(percentBiasXCoord))
                        .concat(",")
                        .concat(String.valueOf(percentBiasYCoord))
                        .concat(")");
                break;
            default:
                mappedString = "Not Defined";
        }
        return mappedString;
    }

    /**
     * To create key mapping data string corresponding to tilt mapping functionality.

     * @param mapTag identifier for the type of action
     * @return Key mapping data string.
     */
    public static String createTiltMappingString (int mapTag) {
        String mappedString = "";

        // The sensitivity is read at call time, so the string reflects the value when it is built.
        // With a sensitivity of 5, tag 16 gives "Tilt Absolute (0,-5) Return" and tag 18 gives
        // "Tilt Absolute (5,0) Return".
        switch (mapTag) {

            case 16:
                mappedString = "Tilt Absolute".concat(" ").concat("(").concat("0").concat(",").
                        concat("-").concat(String.valueOf(TiltKeyMapping.getTiltSensitivity())).concat(")").concat(" ").
                        concat("Return");
                break;

            case 17:
                mappedString = "Tilt Absolute".concat(" ").concat("(").concat("0").concat(",").
                        concat(String.valueOf(TiltKeyMapping.getTiltSensitivity())).concat(")").concat(" ").
                        concat("Return");
                break;

            case 18:
                mappedString = "Tilt Absolute".concat(" ").concat("(").concat(String.valueOf(TiltKeyMapping.getTiltSensitivity())).concat(",").
                        concat("0").concat(")").concat(" ").
                        concat("Return");
                break;

            case 19:
                mappedString = "Tilt Absolute".concat(" ").concat("(").concat("-").concat(String.valueOf(TiltKeyMapping.getTiltSensitivity())).concat(",").
                        concat("0").concat(")").concat(" ").
                        concat("Return");
                break;

            default:
                mappedString = "Not Defined";
        }
        return mappedString;
    }

    /**
     * To create key mapping data string corresponding to Zoom mapping functionality.

     * @param mapTag identifier for the type of action
     * @return Key mapping data string.
     */
    public static String createZoomMappingString (int mapTag) {
        String mappedString = "";

        // Unlike the swipe and tilt builders, an unknown tag here gives an empty string, not "Not
        // Defined".
        switch (mapTag) {

            case 28:
                mappedString = "Swipe Right (20,50); Swipe Left (80,50)";
                break;

            case 29:
                mappedString = "Swipe Left (30,50); Swipe Right (70,50)";
                break;


            default:
                mappedString = "";
        }
        return mappedString;
    }

    /**
     * To create key mapping data string corresponding to dpad mapping functionality.

     *
     * @param mapTag identifier for the type of key
     * @return Key mapping data string.
     */
    public static String createDpadMappingString (int mapTag) {
        String mappedString = null;

        // Tags 0 to 3 are Up, Down, Left and Right, the same order as getDpadGuidanceString. The
        // drop point is read from UiManager when this is called, so it must already be set. Any
        // other tag returns null.
        switch (mapTag) {
            case 0:
                mappedString = "SwipeHold"
                        .concat(" ")
                        .concat("Up")
                        .concat(" ")
                        .concat("(")
                        .concat(String.valueOf(UiManager.getViewDropPointX())).concat(",")
                        .concat(String.valueOf(UiManager.getmViewDropPointY()))
                        .concat(")");
                        break;

            case 1:
                mappedString = "SwipeHold"
                        .concat(" ")
                        .concat("Down")
                        .concat(" ")
                        .concat("(")
                        .concat(String.valueOf(UiManager.getViewDropPointX())).concat(",")
                        .concat(String.valueOf(UiManager.getmViewDropPointY()))
                        .concat(")");
                        break;
            case 2:

                mappedString = "SwipeHold"
                        .concat(" ")
                        .concat("Left")
                        .concat(" ")
                        .concat("(")
                        .concat(String.valueOf(UiManager.getViewDropPointX())).concat(",")
                        .concat(String.valueOf(UiManager.getmViewDropPointY()))
                        .concat(")");
                break;

            case 3:
                mappedString = "SwipeHold"
                        .concat(" ")
                        .concat("Right")
                        .concat(" ")
                        .concat("(")
                        .concat(String.valueOf(UiManager.getViewDropPointX())).concat(",")
                        .concat(String.valueOf(UiManager.getmViewDropPointY()))
                        .concat(")");
                break;
            default:
                mappedString = null;
        }
        return mappedString;
    }

    /**
     * To create key mapping data string corresponding to dpad mapping functionality.
     *
     * @param mapTag identifier for the type of key
     * @param rightDragDropPointX x coordinate representing the drop point.
     * @param rightDragDropPointY y coordinate representing the drop point.
     * @return Key mapping data string.
     */
    public static String createDpadMappingString (int mapTag, int rightDragDropPointX, int rightDragDropPointY) {
    String mappedString = null;

        // Same format as the overload above, but with the drop point passed in. With tag 3, 400
        // and 300 the result is "SwipeHold Right (400,300)".
        switch (mapTag) {
        case 0:
            mappedString = "SwipeHold"
                    .concat(" ")
                    .concat("Up")
                    .concat(" ")
                    .concat("(")
                    .concat(String.valueOf(rightDragDropPointX).concat(",")
                                    .concat(String.valueOf(rightDragDropPointY))
                                    .concat(")")

                    );
            break;

        case 1:
            mappedString = "SwipeHold"
                    .concat(" ")
                    .concat("Down")
                    .concat(" ")
                    .concat("(")
                    .concat(String.valueOf(rightDragDropPointX).concat(",")
                                    .concat(String.valueOf(rightDragDropPointY))
                                    .concat(")")
                    );
            break;
        case 2:

            mappedString = "SwipeHold"
                    .concat(" ")
                    .concat("Left")
                    .concat(" ")
                    .concat("(")
                    .concat(String.valueOf(rightDragDropPointX).concat(",")
                            .concat(String.valueOf(rightDragDropPointY))
                            .concat(")")
                    );
            break;

        case 3:
            mappedString = "SwipeHold"
                    .concat(" ")
                    .concat("Right")
                    .concat(" ")
                    .concat("(")
                    .concat(String.valueOf(rightDragDropPointX).concat(",")
                            .concat(String.valueOf(rightDragDropPointY))
                            .concat(")")
                    );
            break;
        default:
            mappedString = null;
    }
    return mappedString;
}
    /**
     * To get  the dpad guidance key at a specific index
     *
     * @param index identifier for the type of key
     * @return guidance string key.
     */
    public static String getDpadGuidanceString(int index) {
        // The indexes must stay in step with the dpad tags in createDpadMappingString.
        switch (index) {
            case 0:
                return "Move Up";
            case 1:
                return "Move Down";
            case 2:
                return "Move Left";
            case 3:
                return "Move Right";
            default:
                return "Not Defined";
        }
    }


    /**
     * To verify the entered text/ data in {@link android.widget.EditText} s
     * for different functionalities before saving the mapping.
     *
     * @param keyToConfigure String representing the entered text/ data.
     * @return true if entered data is successfully verified , false otherwise.
     */
    public static boolean isValidInput(String keyToConfigure) {
        boolean isOkToProceed = false;
        /** Check entered text from UI */
        if (TextUtils.isEmpty(keyToConfigure)) {
            // Besides returning false, this shows an error toast, so calling it is not free of
            // side effects.
            UiManager.getToastManager().showErrorToast(ServiceKeyMapper.getInstane().getString(R.string.empty_value_error));
        }
        else {
            isOkToProceed = true;
        }
        return isOkToProceed;
    }

    public static boolean isValidInput(String keyToConfigure, String actionName) {
        boolean isOkToProceed = false;
        /** Check entered text from UI */
        if (TextUtils.isEmpty(keyToConfigure)) {
            UiManager.getToastManager().showErrorToast(ServiceKeyMapper.getInstane().getString(R.string.empty_value_error));
        }
        else if (TextUtils.isEmpty(actionName)) {
            UiManager.getToastManager().showErrorToast(ServiceKeyMapper.getInstane().getString(R.string.action_name_prompt));
        }

        else {
            isOkToProceed = true;
        }
        return isOkToProceed;
    }


    /**
     * To verify the entered text/ data in {@link android.widget.EditText} s
     * of {@link DpadMappingView} cards  before saving the dpad mapping.
     *
     * @param leftKey String representing the entered text/ data in left view.
     * @param upKey String representing the entered text/ data in up view.
     * @param downKey String representing the entered text/ data in down view.
     * @param rightKey String representing the entered text/ data in right view.
     * @return {@link DpadMappingDataValidator} object, valid if entered data is identified as a successful one,
     *          otherwise invalid and, on conflict, holding the conflicting/same keys entered in different key views .
     */
    public static DpadMappingDataValidator isValidInput(String leftKey, String upKey, String downKey, String rightKey) {
        List<String> mKeys = null;
        List<String> mConflictingKeys = null;
        /** Check entered text from UI */
        if (TextUtils.isEmpty(leftKey) && TextUtils.isEmpty(upKey) && TextUtils.isEmpty(downKey) && TextUtils.isEmpty(rightKey)) {
            UiManager.getToastManager().showErrorToast(ServiceKeyMapper.getInstane().getString(R.string.empty_value_error));
            return new DpadMappingDataValidator(false);
        }
        else {
           // Keys are collected in left, up, right, down order, not the parameter order, so the
           // conflict list follows that order. Empty fields are skipped, so blanks never conflict
           // with each other.
           mKeys = new ArrayList<String>();

           if(!TextUtils.isEmpty(leftKey))
               mKeys.add(leftKey);

            if(!TextUtils.isEmpty(upKey))
                mKeys.add(upKey);

            if(!TextUtils.isEmpty(rightKey))
                mKeys.add(rightKey);

            if(!TextUtils.isEmpty(downKey))
                mKeys.add(downKey);
        }

        /** Check for same key configuration conflict */
        mConflictingKeys = new ArrayList<String>();
        // Every pair of equal entries adds one item, so a key typed in two fields is listed once,
        // but a key typed in three fields is listed three times (pairs 0-1, 0-2 and 1-2). The
        // comparison uses equals, so "w" and "W" do not conflict.
        for (int i = 0 ; i < mKeys.size() ; i ++) {
            for (int j = i + 1 ; j < mKeys.size() ; j ++) {
                if (mKeys.get(i).equals(mKeys.get(j))) {
                    mConflictingKeys.add(mKeys.get(i));
                }
            }
        }

        // The toast is shown once, however many conflicts were found.
        if (!mConflictingKeys.isEmpty()) {
            UiManager.getToastManager().showErrorToast(ServiceKeyMapper.getInstane().getString(R.string.same_value_conflict_error));
            return new DpadMappingDataValidator(false, mConflictingKeys);
        }
        return new DpadMappingDataValidator(true);
    }

}
