package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.HttpConnectionParams;
import org.ini4j.Wini;

// Key mapping activity. Holds the state used to track key mappings, guidance panels, dpad,
// tilt and zoom settings, and the input method options, and the shared preference file name.
public class BlueStacksKeyMapper extends Activity {

    private TextView emptyKey, tempedit;

    private SeekBar sensitivitySeek;

    private Dialog dialog, Dpad_dialog, ResetDialog;

    private int drag_x, drag_y;

    private boolean currentUpdatingTap;

    private String updateCurrentKey, tiltUpKeyName = "", tiltLeftKeyName = "",
            tiltRightKeyName = "", tiltDownKeyName = "", tiltKeyName,
            tiltLeftValue, tiltUpValue, tiltDownValue, tiltRightValue, genericMappingKey,
            swipeKeyName, dPadMappedKey, zoomKeyName,
            zoomKeyMapping, doChange, deleteSwipeKey, deleteZoomKey, directionKey,
            summaryText, savedKeyValue, currentIme, utilityActionName, currentMode, frontendPath;

    private List<String> tapKeys, currentMappingSummary, swipeKeys, ImeAvilable, dpadKeys, zoomKeys, Locales;

    private List<EditText> tiltKeyControlList, DpadTextFields;

    private LinearLayout imeDropDownList, swipeMappingList, zoomMappingList, SwipeDownKeyContainer,
            SwipeRightKeyContainer, SwipeLeftKeyContainer, zoomInKeyContainer,
            zoomOutKeyContainer, temporaryLayout, tempLayout, actionContainer,
            zoomMappingActionContainer, guidanceContainer,
            tempKeyContainer;

    private List<RadioButton> imeSwitch;

    private Spinner language;

    private Button imeSettings, edit_button, deleteBin, close;

    private Switch keyMappingSwitch;

    private ProgressBar currentProgressBar;

    private View dPad;

    private TextView swipeTopLabelView, swipeRightLabelView, swipeDownLabelView,
            swipeLeftLabelView, zoomInKeyView, zoomOutKeyView, currentZoomKey, SwipeKeyCurrent,
            SwipeTopKeyView, SwipeDownKeyView, SwipeRightKeyView, SwipeLeftKeyView, KeyTobeEdited,
            KeyTobeDeleted;

    private CurvedText tempActionstring;

    private ShowcaseView sv;

    private File keyMapping;

    private ToolTipView myToolTipView;

    private EditText keyCollected, actionStringCollected, Up, Down, Left, Right;

    private RadioButton checked;

    private ImageView imageView, closebutton_switch;

    private boolean existsInTap, isTapEntry, isGenericMapping, hasGenericTap, imeSwitchFlag,
            isSwipeListOpen, isZoomListOpen, imeListOpen, existsInSwipeList, isSwipeKeysListEntry,
            isDpad, currentMappingTap, currentMappingDpad, isDpadView, existsInTilt,
            currentSwipeListMapping, isZoomKeyEntry, hasDpad, existsInDpad, isDpadEntry,
            isLanguageboxOpen,existsInZoom,proceedWithCommit;

    private ToolTipRelativeLayout toolTipRelativeLayout;

    private HttpClient httpClient;

    private HashMap<String, Integer> tapKeysMap;

    private List<List<String>> dpadGuidance, appGuidance;

    private FrameLayout appGuidanceBox,languageBox;

    private RelativeLayout tempKeyHolder;

    private HttpGet httpGet;
    private HttpPost httpPost;
    private InputMethodManager imeManager;
    private HttpResponse httpResponse;
    private HttpConnectionParams httpConnectionParams;
    private InputMethodSubtype subtype;
    private List<InputMethodInfo> InputMethods;
    private Locale locale;
    /**
     * The readTilt values start at 10 and keep it until they are overwritten. The tilt sensitivity
     * values start at 0.
     */
    private int win_width, win_height, tiltUpSensitivityValue,
            tiltLeftSensitivityValue, tiltRightSensitivityValue, tiltDownSensitivityValue,
            readTiltUpValue = 10,
            readTiltLeftValue = 10,
            readTiltRightValue = 10,
            readTiltDownValue = 10,
            dpadKeysCount;

    /**
     * dpadKeyCount here and dpadKeysCount above are separate fields, so updating one leaves the
     * other unchanged.
     */
    private int dpad_x, dpad_y, dpad_mapped_x, dpad_mapped_y, dpadKeyCount;
    private boolean keyMappingSwitchState, sameMappingConflict;

    /**
     * Coordinates must be unsigned integers written as (x,y) with no space, so a negative or
     * decimal value does not match. The swipe pattern needs whitespace right after Swipe, so
     * SwipeHold entries never match it. A zoom entry such as "Swipe Up (1,2); Swipe Down (1,9)"
     * also satisfies the swipe pattern unless the whole string must match. The two zoom patterns
     * differ only in order: Swipe Up then Swipe Down is zoom out, and the reverse is zoom in.
     */
    private String tapMatchingPattern = "(Tap)\\s\\(\\d+\\,\\d+\\)", tapCenterMAtchingPattern = "Tap",
            swipeMatchingPattern = "(Swipe)\\s(Right|Left|Up|Down)",
            dpadMatchingPattern = "(SwipeHold)\\s(Right|Left|Up|Down)\\s\\(\\d+\\,\\d+\\)",
            zoomOutMatchingPattern = "(Swipe Up)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Down)\\s\\(\\d+\\,\\d+\\)",
            zoomInMatchingPattern = "(Swipe Down)\\s\\(\\d+\\,\\d+\\)\\;\\s(Swipe Up)\\s\\(\\d+\\,\\d+\\)";

    private LinearLayout SwipeUpKeyContainer;

    private RelativeLayout languageContainer, mainContainer;

    private View ToastErrorLayout,
            Toastlayout;

    /**
     * Static, so the list is shared by all instances of the activity.
     */
    private static ArrayList<Integer> itemDrawables;

    private HashMap<String, String> ZoomGuidance;
    private HashMap<String, String> TiltGuidance;
    private HashMap<String, String> SwipeGuidance;

    /**
     * These are static, so every instance of this activity shares them, and a recreated activity
     * sees whatever the previous one left.
     */
    private static String packageName, directoryPath, appConfigPath, templatePath;

    /**
     * The cast narrows the double literal to 0.1f.
     */
    private static final float ALPHA_DIM_VALUE = (float) .1;

    /**
     * Static, so both lists are shared by all instances of the activity.
     */
    private static ArrayList<String> actionTags, actionName;

    private String previousKey, TAG = "BlueStacksKeyMapper";

    private boolean mappingTiltForMove, mappingTiltForSteer, isMenuControl;

    private ImageView dpadCloseButton;

    private boolean isAlreadyMapped, updateCurrentDpadKey;

    private List<String> tempList;

    private Wini configFileEditor;

    private final String SHARED_PREF_FILE = "guidancePref";
}
