package com.mirino.keymappingtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.CompoundButton;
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
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.ini4j.Config;
import org.ini4j.InvalidFileFormatException;
import org.ini4j.Wini;
import org.json.JSONObject;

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
            zoomKeyMapping, keyMappingStateToSend, deleteSwipeKey, deleteZoomKey, directionKey,
            summaryText, savedKeyValue, utilityActionName, currentMode, frontendPath;

    // Taken as the Latin IME until the app player names the user's own, so an IME it can't name
    // is neither switched nor restored.
    private String currentIme = "com.android.inputmethod.latin\\/.LatinIME";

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

    private File cfgFile;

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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getIntent();
        packageName = extras.getStringExtra("PACKAGENAME");
        tapKeysMap = new HashMap<>();


        InputMethods = new ArrayList<>();
        Locales = new ArrayList<>();
        ImeAvilable = new ArrayList<>();
        imeSwitch = new ArrayList<>();


        // getRealSize gives the whole display, including system bars. These sizes are the divisors
        // for every stored percentage position.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        win_width = size.x;
        win_height = size.y;
        Log.d(TAG, "Screen Width = " + Integer.toString(win_width));
        Log.d(TAG, "Screen Height = " + Integer.toString(win_height));

        /*
         * Inflated layout used by the Toast view.
         */
        LayoutInflater inflater = getLayoutInflater();
        Toastlayout = inflater.inflate(R.layout.custom_bluestacks_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
        ToastErrorLayout = inflater.inflate(R.layout.custom_bluestacks_error, (ViewGroup) findViewById(R.id.toast_layout_root));
        imageView = new ImageView(this);
        // All three paths are built from the PACKAGENAME extra. Being static, they are rewritten
        // on every onCreate.
        directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + "UserFiles" + File.separator + packageName + ".cfg";
        templatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + "TEMPLATE.cfg";
        appConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + packageName + ".cfg";
        setContentView(R.layout.activity_starting);
        mainContainer = findViewById(R.id.initialMainContainer);
        actionContainer = findViewById(R.id.mappingActionConatiner);


        toolTipRelativeLayout =  findViewById(R.id.activity_main_tooltipRelativeLayout);



        // The activity always opens in view mode. The edit button switches to "appGuidanceEdit".
        currentMode = "appGuidanceView";


        /**
         * Switch that is used to do stop/start key mapping
         */
        keyMappingSwitch = findViewById(R.id.keyMappingSwitch);
        keyMappingSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String tempValue;
                if (keyMappingSwitchState) {
                    tempValue = "Key Mapping disabled";
                } else {
                    tempValue = "Key Mapping enabled";
                }

                Log.e(TAG, "Before =" + tempValue);
                // A checked switch passes "false" and an unchecked switch passes "true". The log
                // lines read keyMappingSwitchState before and after that call.
                if (isChecked)
                    setKeyMappingState("false");
                else if (!isChecked) {
                    setKeyMappingState("true");
                }

                // A fresh task object is made on every toggle.
                stopKeyMapping setStateTask = new stopKeyMapping();
                setStateTask.execute();

                if (keyMappingSwitchState) {
                    tempValue = "Key Mapping disabled";
                } else
                    tempValue = "Key Mapping enabled";
                Log.e(TAG, "after = " + tempValue);

            }
        });

        appGuidanceBox = mainContainer.findViewById(R.id.appGuidanceDialogbox);
        guidanceContainer = appGuidanceBox.findViewById(R.id.guidanceContainer);
        // The bottom action container starts collapsed and expands only on entering edit mode.
        actionContainer.setScaleY(0);


        /**
         * Done button. The functionality associated with the done Button switches with
         * the mode of the app
         */

        close = findViewById(R.id.closeButton);

        // This listener uses imeSettings, deleteBin, swipeMappingList, imeDropDownList and the
        // zoom views. These are assigned further down in onCreate, before any click can arrive.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In edit mode this button is labelled save and returns to view mode. In any other
                // mode it starts setImeName, unless currentIme is exactly this string, backslash
                // included.
                if (currentMode.equals("appGuidanceEdit")) {
                    /**
                     * Animate the bottom Action container
                     */
                    actionContainer.animate().scaleY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                    imeSettings.animate().scaleY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                    if (isSwipeListOpen) {
                        isSwipeListOpen = false;
                        swipeMappingList.animate().scaleY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                    if (imeListOpen) {
                        imeListOpen = false;
                        imeDropDownList.animate().scaleY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                    // In portrait the zoom action belongs only to edit mode, so it collapses too.
                    // In landscape it stays visible and only its open list is closed.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        zoomMappingActionContainer.animate().scaleY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                        if (isZoomListOpen) {
                            zoomMappingList.animate().scaleY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                            isZoomListOpen = false;
                        }
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (isZoomListOpen) {
                            zoomMappingList.animate().scaleY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                            isZoomListOpen = false;
                        }
                    }
                    deleteBin.animate().scaleY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                    close.setText(R.string.done);

                    currentMode = "appGuidanceView";
                    // The guidance is rebuilt and shown before the size checks below read the
                    // three guidance maps.
                    populateAppGuidance();
                    showGuidance();

                    // The guidance box reopens when any tilt, swipe or zoom guidance exists, or
                    // when a generic tap is mapped. Otherwise only the action container stays
                    // collapsed.
                    if (TiltGuidance.size() == 0 && SwipeGuidance.size() == 0 && ZoomGuidance.size() == 0) {
                        if (!hasGenericTap) {
                            actionContainer.setScaleY(0);
                        } else {
                            appGuidanceBox.setVisibility(View.VISIBLE);
                            appGuidanceBox.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                        }
                    } else {
                        appGuidanceBox.setVisibility(View.VISIBLE);
                        appGuidanceBox.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                    }


                }
                else{
                    // The comparison is exact, so any other value of currentIme, including one
                    // without the backslash, triggers setImeName.
                    if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
                        setImeName setImeNameHandler = new setImeName();
                        setImeNameHandler.execute();
                    }
                }
            }
        });

        imeSettings = mainContainer.findViewById(R.id.imeButton);
        // Hidden until edit mode. imeListOpen tracks the dropdown's animated state and is reset by
        // the done/save button.
        imeSettings.setScaleY(0);
        imeListOpen = false;
        imeDropDownList = mainContainer.findViewById(R.id.dropIme);
        imeDropDownList.setScaleY(0);
        imeSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode.equals("appGuidanceEdit")) {

                    // The list can be toggled only in edit mode. The flag flips with the animation
                    // so the next click reverses it.
                    if (!imeListOpen) {

                        imeListOpen = true;
                        imeDropDownList.animate().scaleY(1).setDuration(300)
                                .setInterpolator(new AccelerateDecelerateInterpolator());
                    } else {
                        imeDropDownList.animate().scaleY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                        imeListOpen = false;
                    }
                }
            }
        });


        /**
         * Delete button (trash bin) to show the red close mark to delete any mapping
         */
        deleteBin = mainContainer.findViewById(R.id.deleteBin);
        // The trash bin starts collapsed and is expanded by the edit button.
        deleteBin.setScaleY(0);
        deleteBin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the badges are shown. The edit button sets "edit" in the same way
                // before showing its badges.
                utilityActionName = "delete";
                for (String tempTapDelete : tapKeys) {
                    // The tagged view sits three levels below the item layout, and child 0 of that
                    // layout is the badge image. Changing the item layout's nesting breaks this
                    // cast. Each entry in tapKeys must match a tag of a view still inside
                    // mainContainer.
                    tempLayout = (LinearLayout) mainContainer.findViewWithTag(tempTapDelete).getParent().getParent().getParent();
                    ((ImageView) tempLayout.getChildAt(0)).setImageResource(R.drawable.close_button);
                    tempLayout.getChildAt(0).setVisibility(View.VISIBLE);
                }

                // Only a placed D-pad has a close mark to show.
                if (hasDpad) {
                    View tempDpadView = dPad.findViewById(R.id.dpadCloseButton);
                    tempDpadView.setVisibility(View.VISIBLE);
                }


                android.os.Handler handler = new Handler();
                // Hides the badges again after 10000 ms (10 s). The runnable runs on the thread
                // that created the Handler, here the UI thread, and re-reads tapKeys at that
                // moment.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        for (String tempTapDelete : tapKeys) {
                            tempLayout = (LinearLayout) mainContainer.findViewWithTag(tempTapDelete).getParent().getParent().getParent();
                            tempLayout.getChildAt(0).setVisibility(View.INVISIBLE);
                        }

                        if(hasDpad) {
                            View tempDpadView = dPad.findViewById(R.id.dpadCloseButton);
                            // The D-pad close mark is removed with GONE, while tap badges only
                            // become INVISIBLE.
                            tempDpadView.setVisibility(View.GONE);
                        }
                    }
                }, 10000);

            }
        });


        /**
         * Edit button: switches from view mode to edit mode, or in edit mode shows the edit mark
         * on every tap mapping item for a while
         */
        edit_button = mainContainer.findViewById(R.id.editButton);
        edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press enters edit mode and shows the bin, the IME button and the
                // toolbar, and collapses the guidance box. Later presses in edit mode only flash
                // the edit badges.
                if (currentMode.equals("appGuidanceView")) {
                    deleteBin.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                    imeSettings.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                    actionContainer.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                    appGuidanceBox.animate().scaleY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);

                    //Show the zoom mapping action in portrait
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        // Only portrait hides the zoom action outside edit mode, so only portrait
                        // needs to expand it here.
                        zoomMappingActionContainer.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                    }


                    currentMode = "appGuidanceEdit";
                    // The close button now reads save. Pressing it saves and returns to view mode.
                    close.setText(R.string.save);
                }
                else if (currentMode.equals("appGuidanceEdit")) {

                    utilityActionName = "edit";
                    for(String tempTapDelete : tapKeys) {
                        tempLayout = (LinearLayout)mainContainer.findViewWithTag(tempTapDelete).getParent().getParent().getParent();

                        ((ImageView)tempLayout.getChildAt(0)).setImageResource(R.drawable.edit_small);
                        tempLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    }

                    android.os.Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run(){
                            for (String tempTapDelete : tapKeys) {
                                tempLayout = (LinearLayout)mainContainer.findViewWithTag(tempTapDelete).getParent().getParent().getParent();
                                tempLayout.getChildAt(0).setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 10000);
                }
            }
        });



        /**
         *Toolbar items that are dragged and dropped onto the main screen
         */

        LinearLayout tapMappingAction = findViewById(R.id.tapMappingAction);
        LinearLayout dpadMappingAction = findViewById(R.id.dpadMappingAction);
        LinearLayout swipeMappingAction = findViewById(R.id.swipeMappingAction);
        LinearLayout tiltMappingAction = findViewById(R.id.tiltMappingAction);
        zoomMappingActionContainer = findViewById(R.id.zoomMappingAction);
        zoomMappingList = findViewById(R.id.dropZoom);
        zoomMappingList.setScaleY(0);

        /**
         * Zoom mapping: toggles the zoom key list in edit mode
         */
        zoomMappingActionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode.equals("appGuidanceEdit")) {

                    if (!isZoomListOpen) {


                        isZoomListOpen = true;
                        // Visibility is set before scaling so a list left hidden elsewhere can be
                        // seen as it grows.
                        zoomMappingList.setVisibility(View.VISIBLE);
                        zoomMappingList.animate().scaleY(1).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                    else {
                        isZoomListOpen = false;
                        zoomMappingList.animate().scaleY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                }
            }
        });


        /**
         * Hide the zoom mapping action in portrait until edit mode is entered
         */

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {



            // In portrait the zoom action starts collapsed and appears only in edit mode. In
            // landscape it stays visible from the start.
            zoomMappingActionContainer.setScaleY(0);
        }

        zoomOutKeyView                 = zoomMappingList.findViewById(R.id.zoomOutKey);
        zoomInKeyView                  = zoomMappingList.findViewById(R.id.zoomInKey);
        swipeMappingList = findViewById(R.id.dropSwipe);
        swipeMappingList.setScaleY(0);

        swipeMappingAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMode.equals("appGuidanceEdit")) {

                    if (!isSwipeListOpen) {


                        isSwipeListOpen = true;
                        swipeMappingList.setVisibility(View.VISIBLE);
                        swipeMappingList.animate().scaleY(1).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                    else {
                        isSwipeListOpen = false;
                        swipeMappingList.animate().scaleY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                 }
                }
        });


        /**
         * Lists for the mapping summary and the tilt key controls
         */
        currentMappingSummary    = new ArrayList<>();
        tiltKeyControlList       = new ArrayList<>();
        // This local list shadows the field of the same name. The label views go only into this
        // local list.
        List<TextView> swipeKeys = new ArrayList<>();

        swipeLeftLabelView       = swipeMappingList.findViewById(R.id.swipeLeftLabel);
        swipeRightLabelView      = swipeMappingList.findViewById(R.id.swipeRightLabel);
        swipeTopLabelView        = swipeMappingList.findViewById(R.id.swipeTopLabel);
        swipeDownLabelView       = swipeMappingList.findViewById(R.id.swipeDownLabel);

        swipeKeys.add(swipeLeftLabelView);
        swipeKeys.add(swipeRightLabelView);
        swipeKeys.add(swipeTopLabelView);
        swipeKeys.add(swipeDownLabelView);


        zoomOutKeyContainer = zoomMappingList.findViewById(R.id.zoomOutKeyContainer);
        zoomInKeyContainer = zoomMappingList.findViewById(R.id.zoomInKeyContainer);
        List <LinearLayout> zoomKeysContainer = new ArrayList<LinearLayout>();

        zoomKeysContainer.add(zoomOutKeyContainer);
        zoomKeysContainer.add(zoomInKeyContainer);

        for (LinearLayout temp : zoomKeysContainer) {
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key alert opens only while the zoom list is open. The clicked
                    // container's id tells zoom in from zoom out. Otherwise the general tap alert
                    // opens.
                    if(isZoomListOpen)
                        showZoomKeyMapAlert(v.getId());
                    else
                        showAlert();
                }
            });
        }

        SwipeUpKeyContainer    = swipeMappingList.findViewById(R.id.SwipeUpKeyContainer);
        SwipeDownKeyContainer  = swipeMappingList.findViewById(R.id.SwipeDownKeyContainer);
        SwipeLeftKeyContainer  = swipeMappingList.findViewById(R.id.SwipeLeftKeyContainer);
        SwipeRightKeyContainer = swipeMappingList.findViewById(R.id.SwipeRightKeyContainer);


        List <LinearLayout> swipeKeysContainer = new ArrayList<>();
        swipeKeysContainer.add(SwipeLeftKeyContainer);
        swipeKeysContainer.add(SwipeRightKeyContainer);
        swipeKeysContainer.add(SwipeDownKeyContainer);
        swipeKeysContainer.add(SwipeUpKeyContainer);

        for(LinearLayout temp : swipeKeysContainer) {
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked container's id selects which swipe direction is being mapped.
                    if(isSwipeListOpen)
                        showSwipeKeyMapAlert(v.getId());
                    else
                        showAlert();
                }
            });
        }

        SwipeLeftKeyView   = swipeMappingList.findViewById(R.id.swipeLeftKey);
        SwipeRightKeyView  = swipeMappingList.findViewById(R.id.swipeRightKey);
        SwipeTopKeyView    = swipeMappingList.findViewById(R.id.swipeTopKey);
        SwipeDownKeyView   = swipeMappingList.findViewById(R.id.swipeDownKey);



        //drag & drop actions of the button placed in the toolbar in the Edit mode of the app
        mainContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the main container matter only in edit mode. Down records the point
                // and up opens the tap alert at that point.
                if (currentMode.equals("appGuidanceEdit")) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Converts the touch point to a whole percentage of the full screen
                            // size, so stored positions do not depend on resolution. getX() is a
                            // float, so the division is not truncated. Example: x = 640 on a
                            // 1280-wide screen gives 50; x = 1279 gives 99.92, which rounds to
                            // 100.
                            drag_x = Math.round(event.getX() / win_width * 100);
                            drag_y = Math.round(event.getY() / win_height * 100);

                            break;

                        case MotionEvent.ACTION_UP:
                            showAlert();
                            break;

                    }
                }
                // Always consumes the touch, in view mode as well.
                return true;
            }
        });

        mainContainer.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Only ACTION_DROP does any work. Returning true for every event, including
                // ACTION_DRAG_STARTED, is what keeps this view eligible to receive the drop.
                switch(event.getAction()) {
                    case DragEvent.ACTION_DROP:
                        // Same percentage conversion as the touch handler, so a dropped item and a
                        // tapped point share one coordinate scale. The raw drop point is logged
                        // below for comparison.
                        drag_x = Math.round(event.getX() / win_width * 100);
                        drag_y = Math.round(event.getY() / win_height * 100);

                        Log.d(TAG, "Drop point x =" + Float.toString(event.getX()));
                        Log.d(TAG, "Drop point y =" + Float.toString(event.getY()));


                        //Logic of showing different alerts based on what has been triggered.
                        if(isMenuControl) {
                            if (isDpad) {
                                showDpad();
                                isDpad = false;
                                isMenuControl = false;
                                // Leaves the switch early so the tap alert below is not also shown
                                // for a D-pad drop.
                                break;
                            }
                            showAlert();
                            isMenuControl = false;
                        }
                        else
                            displaceItem("Displace");

                }
                return true;
            }
        });

        tapMappingAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    // Starts a drag on any touch event in edit mode, not only on ACTION_DOWN.
                    if (currentMode.equals("appGuidanceEdit")) {
                        isMenuControl = true;
                        imageView.setImageResource(R.drawable.tap_icon);
                        // The clip carries no data. The drop handler reads isMenuControl and
                        // isDpad instead.
                        ClipData clip = ClipData.newPlainText("", "");
                        View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
                        v.startDrag(clip, shadow, null, 0);
                    }
                return true;
            }
        });

        new ToolTip().withText("Click Me").withColor(Color.rgb(255,176,21)).withTextColor(Color.WHITE)
        .withAnimationType(ToolTip.AnimationType.FROM_TOP);


        tiltMappingAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tilt action opens its alert directly on click, with no drag and drop, and
                // only in edit mode.
                if (currentMode.equals("appGuidanceEdit")) {
                    showTiltMappingAlert();
                }
            }
        });

        dpadMappingAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentMode.equals("appGuidanceEdit")) {
                    // isDpad must be set before the drag starts, because the drop handler checks
                    // it to choose showDpad over the tap alert.
                    isDpad = true;
                    isMenuControl = true;
                    imageView.setImageResource(R.drawable.tap_icon);
                    ClipData clip = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
                    v.startDrag(clip, shadow, null, 0);
                }
                    return true;
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
            setImeName setImeNameHandler = new setImeName();
            setImeNameHandler.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void downloadLatestKeyMappings(Context context, String pkgName)
    {
        if (null == pkgName)
        {
            Log.v(TAG, "Latest Key Map can not be downloaded");
            return;
        }
        if (pkgName.startsWith("com.android"))
        {
            return;
        }
        String spName = pkgName + "_cacheTime";

        long currentTime = System.currentTimeMillis();
        boolean downloadNew = false;
        String lastCheckedTime = getSharedPrefValue(context, spName);
        if (lastCheckedTime != null)
        {
            long lastTime = Long.parseLong(lastCheckedTime);
            // Request a fresh key mapping at most once a day per package
            if ((currentTime - lastTime) > 24 * 60 * 60 * 1000)
            {
                downloadNew = true;
            }
        }
        else
        {
            downloadNew = true;
        }

        if (downloadNew)
        {
            String value = String.valueOf(currentTime);
            setSharedPrefValue(context, spName, value);
            Log.e(TAG, "Initiating download of new key mapping for package: " + pkgName);
            String actionName = "com.mirino.home.DOWNLOAD_KEY_MAPPING";
            Intent i = new Intent();
            i.putExtra("pkgName", pkgName);
            i.setAction(actionName);
            sendBroadcast(i);
        }
    }
    private String getSharedPrefValue(Context context, String keyName)
    {
        SharedPreferences pref = context.getSharedPreferences("guidancePref", Context.MODE_PRIVATE);
        return pref.getString(keyName, null);
    }
    private void setSharedPrefValue(Context context, String keyName, String value)
    {
        SharedPreferences pref = context.getSharedPreferences("guidancePref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(keyName, value);
        edit.commit();
    }

    private void setKeyMappingState(String keymapping) {
        keyMappingStateToSend = keymapping;
    }

    @Override
    protected void onResume() {
        super.onResume();

        getImeName getImeNameHandler = new getImeName();
        getImeNameHandler.execute();

        packageName = getIntent().getStringExtra("PACKAGENAME");
        directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper"  + File.separator + "UserFiles" + File.separator + packageName + ".cfg";
        templatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator +"TEMPLATE.cfg";
        appConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + packageName + ".cfg";
        getKeyMappingstate getKeyMappingstatus = new getKeyMappingstate();
        getKeyMappingstatus.execute();

        File configFile = new File(appConfigPath);
        File file = new File(directoryPath);

        if(file.exists()) {
            readConfig();
            populateAppGuidance();
            showGuidance();
            if(TiltGuidance.size() == 0 && SwipeGuidance.size() == 0 && ZoomGuidance.size() == 0 && !hasGenericTap){
                appGuidanceBox.setScaleY(0);
            }
        }else {
            if (configFile.exists()) {
                templatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + packageName + ".cfg";
            } else {
                templatePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows" + File.separator + "InputMapper" + File.separator + "TEMPLATE.cfg";
            }
            createConfig();
            readConfig();
            populateAppGuidance();
            showGuidance();
            if(TiltGuidance.size() == 0 && SwipeGuidance.size() == 0 && ZoomGuidance.size() == 0 && !hasGenericTap){
                appGuidanceBox.setScaleY(0);
            }
            downloadLatestKeyMappings(getApplicationContext(), packageName);
            if(configFileEditor.get("Keys") != null && configFileEditor.get("Keys").isEmpty()){
                deleteBin.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                imeSettings.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                swipeMappingList.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                isSwipeListOpen = true;
                actionContainer.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                appGuidanceBox.animate().scaleY(0).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                isZoomListOpen = true;
                zoomMappingList.animate().scaleY(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300);
                currentMode = "appGuidanceEdit";
                close.setText(R.string.save);
            }
        }
    }


    /**
     * whichSwipe is one of the four swipe container view ids. Any other id leaves swipeKeyName and
     * SwipeKeyCurrent as they were from the previous call. The dialog lets the user pick a key and
     * an action name, then writes them into Keys, Guidance and Strings.
     */
    private void showSwipeKeyMapAlert(int whichSwipe) {

        //Set the global variables according to the specified swipe direction
        switch(whichSwipe) {
            case R.id.SwipeLeftKeyContainer:
                swipeKeyName = "Swipe Left";
                SwipeKeyCurrent = SwipeLeftKeyView;
                break;
            case R.id.SwipeUpKeyContainer:
                swipeKeyName = "Swipe Up";
                SwipeKeyCurrent = SwipeTopKeyView;
                break;
            case R.id.SwipeRightKeyContainer:
                swipeKeyName = "Swipe Right";
                SwipeKeyCurrent = SwipeRightKeyView;
                break;
            case R.id.SwipeDownKeyContainer:
                swipeKeyName = "Swipe Down";
                SwipeKeyCurrent = SwipeDownKeyView;
                break;
        }

        //Override the system dialog, and set its contents and style
        dialog = new Dialog(this);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.customdialog_component);

        //Setup the buttons and text input fields
        Button yes = dialog.findViewById(R.id.confirmbutton);
        closebutton_switch = dialog.findViewById(R.id.closeDialog);
        closebutton_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        actionStringCollected = dialog.findViewById(R.id.actionNameEditText);
        String ActionStringtemp = "";

        // Guidance maps the key to a label id, and Strings maps that id to the text. If the id has
        // no Strings entry, the id itself is shown. If the key has no Guidance entry, the field
        // starts empty.
        if (configFileEditor.get("Guidance").containsKey(SwipeKeyCurrent.getText().toString())) {
            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", SwipeKeyCurrent.getText().toString()))) {
                ActionStringtemp = configFileEditor.get("Strings", configFileEditor.get("Guidance", SwipeKeyCurrent.getText().toString()));
            } else {
                ActionStringtemp = configFileEditor.get("Guidance", SwipeKeyCurrent.getText().toString());
            }
        }

        actionStringCollected.setText(ActionStringtemp);

        keyCollected = dialog.findViewById(R.id.editText);
        keyCollected.requestFocus();
        keyCollected.setText(SwipeKeyCurrent.getText().toString());
        //Set the keyboard to english before showing the dialog, in case it's changed by the OS
        if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
            setImeEnglish setImeEnglishHandler = new setImeEnglish();
            setImeEnglishHandler.execute();
        }
        // The key field needs English input so typed letters are Basic Latin. The action-name
        // field switches back to the other keyboard only when imeSwitchFlag is set.
        keyCollected.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!currentIme.contains("LatinIME")) {
                    setImeEnglish setImeEnglishHandler = new setImeEnglish();
                    setImeEnglishHandler.execute();
                }
            }
        });

        actionStringCollected.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((imeSwitchFlag) && (!currentIme.contains("LatinIME"))) {
                    setImeBackTemp setImeBackTemporaryHandler = new setImeBackTemp();
                    setImeBackTemporaryHandler.execute();
                }
            }
        });

        TextView dialogTitle = dialog.findViewById(R.id.toastert);
        String actionNameSwipe = "";

        switch(swipeKeyName) {
            case "Swipe Up":
                actionNameSwipe = getString(R.string.swipe_up_title);
                break;
            case "Swipe Down":
                actionNameSwipe = getString(R.string.swipe_down_title);
                break;
            case "Swipe Left":
                actionNameSwipe = getString(R.string.swipe_left_title);
                break;
            case "Swipe Right":
                actionNameSwipe = getString(R.string.swipe_right_title);
                break;
        }

        String dialogTitleText = getString(R.string.keypress) + " " + actionNameSwipe + " " + getString(R.string.action);
        dialogTitle.setText(dialogTitleText);

        proceedWithCommit = true;

        yes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // Reset on every click so a rejected earlier click does not block this one.
                proceedWithCommit = true;

                // Checks run in this order, so text containing both "Right" and "Up" becomes
                // "Right". Any text merely containing a name, such as "Upper", is also reduced to
                // that name.
                if (keyCollected.getText().toString().contains("Right")) {
                    keyCollected.setText("Right");
                }

                else if (keyCollected.getText().toString().contains("Left")) {
                    keyCollected.setText("Left");
                }

                else if (keyCollected.getText().toString().contains("Up")) {
                    keyCollected.setText("Up");
                }

                else if (keyCollected.getText().toString().contains("Down")) {
                    keyCollected.setText("Down");
                }
                else if (keyCollected.getText().toString().contains("Space")) {
                    keyCollected.setText("Space");
                }
                else if (keyCollected.getText().toString().contains("Enter")) {
                    keyCollected.setText("Enter");
                } else {
                    // Only the last typed character is kept, upper-cased, e.g. "wq" becomes "Q".
                    int string_length = keyCollected.getText().toString().length();
                    if (string_length > 0) {
                        String finalText = keyCollected.getText().toString().substring(string_length - 1).toUpperCase();
                        keyCollected.setText(finalText);
                        keyCollected.setTextColor(Color.WHITE);
                    } else if (string_length == 1) {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    } else {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    }
                }

                // Only the first failing check shows a toast: empty key, then empty action name,
                // then a last character outside Basic Latin.
                if (keyCollected.getText().toString().length() <= 0) {
                    TextView text1 = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                    text1.setText(R.string.empty_value_error);
                    proceedWithCommit = false;
                    Toast toastEmpty = new Toast(getApplicationContext());
                    toastEmpty.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                    toastEmpty.setDuration(Toast.LENGTH_SHORT);
                    toastEmpty.setView(ToastErrorLayout);
                    toastEmpty.show();
                } else if (actionStringCollected.getText().toString().length() <= 0) {
                    TextView text1 = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                    text1.setText(R.string.action_name_prompt);
                    proceedWithCommit = false;
                    Toast toastEmpty = new Toast(getApplicationContext());
                    toastEmpty.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                    toastEmpty.setDuration(Toast.LENGTH_SHORT);
                    toastEmpty.setView(ToastErrorLayout);
                    toastEmpty.show();
                }
                else if(Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length()-1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    TextView text1 = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                    text1.setText(R.string.invalid_input_error);
                    Toast toastError = new Toast(getApplicationContext());
                    toastError.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                    toastError.setDuration(Toast.LENGTH_SHORT);
                    toastError.setView(ToastErrorLayout);
                    toastError.show();
                    proceedWithCommit = false;
                }

                if (proceedWithCommit) {

                    dialog.dismiss();

                    if (keyCollected.getText().toString().equals("")) {

                        TextView text1 = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                        text1.setText(R.string.empty_value_error);
                        Toast toastEmpty = new Toast(getApplicationContext());
                        toastEmpty.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                        toastEmpty.setDuration(Toast.LENGTH_SHORT);
                        toastEmpty.setView(ToastErrorLayout);
                        toastEmpty.show();
                    } else if (configFileEditor.get("Keys").containsKey(keyCollected.getText().toString())) { //If the key already exists

                        if (Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            currentSwipeListMapping = true;
                            existsInZoom = true;

                            //Show the override prompt
                            showOverRidealert();

                        }

                        if (Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            //Show the override prompt
                            currentSwipeListMapping = true;
                            existsInZoom = true;
                            showOverRidealert();

                        }
                        if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            //Show the override prompt
                            existsInTap = true;
                            currentSwipeListMapping = true;
                            showOverRidealert();

                        }

                        if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            //Show the override prompt
                            isGenericMapping = true;
                            currentSwipeListMapping = true;
                            showCenterTapOverrideAlert();

                        }

                        if (Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            //Show the override prompt
                            existsInDpad = true;
                            showSwipeOverrideAlert();

                        }

                        if (Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            currentSwipeListMapping = true;
                            existsInSwipeList = true;
                            showOverRidealert();

                        }

                        if (configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Tilt")){

                            //Show the override prompt
                            existsInTilt = true;
                            showOverRidealert();
                            currentSwipeListMapping = true;
                        }

                    } else {

                        //Find the key currently mapped to this swipe direction
                        deleteSwipeKey = null;
                        for (String tempString : configFileEditor.get("Keys").keySet()) {
                            if (configFileEditor.get("Keys", tempString).equals(swipeKeyName)) {
                                deleteSwipeKey = tempString;
                            }
                        }

                        if ((deleteSwipeKey != null) && (deleteSwipeKey != "")) {
                            // The old key's Strings entry is removed only when its Guidance id
                            // exists in Strings. If Strings exists but lacks that id, the Guidance
                            // entry is kept.
                            configFileEditor.remove("Keys", deleteSwipeKey);
                            if (configFileEditor.get("Guidance") != null) {
                                if (configFileEditor.get("Guidance").containsKey(deleteSwipeKey)) {
                                    if (configFileEditor.get("Strings") != null) {
                                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteSwipeKey))) {
                                            configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteSwipeKey));
                                            configFileEditor.remove("Guidance", deleteSwipeKey);
                                        }
                                    } else {
                                        configFileEditor.remove("Guidance", deleteSwipeKey);
                                    }
                                }
                            }
                        }

                        configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
                        // The label id is "S" plus the action name with all whitespace removed,
                        // e.g. "Jump Left" becomes "SJumpLeft". Names differing only in spacing
                        // share one id, so the later put overwrites the Strings entry.
                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s",""));
                        configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s",""), actionStringCollected.getText().toString());

                        try {
                            // The on-screen key label changes only after both store and
                            // configCommit succeed. On IOException the in-memory edits above
                            // remain, but the label keeps the old key.
                            configFileEditor.store();
                            configCommit();
                            SwipeKeyCurrent.setText(keyCollected.getText().toString());
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });

        // Shown only after all listeners are attached.
        dialog.show();

    }

    //shows the dialog for mapping a key to zoom in or zoom out
    private void showZoomKeyMapAlert(int id) {
        // The id must be one of the two zoom containers; any other id leaves zoomKeyName,
        // currentZoomKey and zoomKeyMapping as set by an earlier call.
        switch(id){
            case R.id.zoomOutKeyContainer:
                zoomKeyName = "Zoom Out";
                currentZoomKey = zoomOutKeyView;
                // Zoom out is a swipe up then a swipe down; this exact text matches
                // zoomOutMatchingPattern, which is how an existing zoom key is recognised.
                zoomKeyMapping = "Swipe Up (20,50); Swipe Down (60,20)";
                break;
            case R.id.zoomInKeyContainer:
                zoomKeyName = "Zoom In";
                currentZoomKey = zoomInKeyView;
                // Zoom in is the reverse order of zoom out, so it matches zoomInMatchingPattern
                // and not zoomOutMatchingPattern.
                zoomKeyMapping = "Swipe Down (20,50); Swipe Up (60,20)";
                break;
            default:
                break;
        }
        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.zoom_alert);
        Button yes = dialog.findViewById(R.id.confirmbutton);
        this.closebutton_switch = dialog.findViewById(R.id.closeDialog);
        closebutton_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout layout = dialog.findViewById(R.id.actionStringContainer);
        //looks up the guidance string of the current key
        if (configFileEditor.get("Guidance").containsKey(currentZoomKey.getText().toString())) {
            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", currentZoomKey.getText().toString()))) {
                configFileEditor.get("Strings", configFileEditor.get("Guidance", currentZoomKey.getText().toString()));
            } else {
                configFileEditor.get("Guidance", currentZoomKey.getText().toString());
            }
        }

        keyCollected = dialog.findViewById(R.id.editText);
        // The focus listener is attached only after this requestFocus, so the initial IME switch
        // is done by the check below and not by the listener.
        keyCollected.requestFocus();
        keyCollected.setText(currentZoomKey.getText().toString());

        if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {

            setImeEnglish setImeEnglishHandler = new setImeEnglish();
            setImeEnglishHandler.execute();
        }

        keyCollected.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        keyCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!currentIme.contains("LatinIME")) {
                    setImeEnglish setImeEnglishHandler = new setImeEnglish();
                    setImeEnglishHandler.execute();
                }
            }
        });
        TextView dialogTitle = dialog.findViewById(R.id.toastert);
        String zoomName = "";
        switch (zoomKeyName) {
            case ("Zoom Out"):
                zoomName = getString(R.string.zoom_out_title);
                break;
            case ("Zoom In"):
                zoomName = getString(R.string.zoom_in_label);
                break;
            default:
                break;
        }


        // For example, "Press" + " " + "Zoom Out" + " " + "action", built from the localised
        // strings.
        final StringBuilder labelString = new StringBuilder().append(getString(R.string.keypress)).append(" ").append(zoomName).append(" ").append(getString(R.string.action));
        String dialogTitleText = labelString.toString();
        dialogTitle.setText(dialogTitleText);
        proceedWithCommit = true;
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                //keeps a known key name, otherwise the last character in upper case
                proceedWithCommit = true;
                // The order matters: a value containing both "Right" and "Up" becomes "Right". Any
                // other value is cut to its last character in upper case, e.g. "ab" becomes "B".
                if (keyCollected.getText().toString().contains("Right")) {
                    keyCollected.setText("Right");
                } else if (keyCollected.getText().toString().contains("Left")) {
                    keyCollected.setText("Left");
                } else if (keyCollected.getText().toString().contains("Up")) {
                    keyCollected.setText("Up");
                } else if (keyCollected.getText().toString().contains("Down")) {
                    keyCollected.setText("Down");
                } else if (keyCollected.getText().toString().contains("Space")) {
                    keyCollected.setText("Space");
                } else if (keyCollected.getText().toString().contains("Enter")) {
                    keyCollected.setText("Enter");
                } else {

                    int string_length = keyCollected.getText().toString().length();
                    if (string_length > 0) {
                        String finalText = keyCollected.getText().toString().substring(string_length - 1);
                        finalText = finalText.toUpperCase();
                        keyCollected.setText(finalText);
                        keyCollected.setTextColor(Color.WHITE);
                    } else if (string_length == 1) {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    } else {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    }
                }
                if (keyCollected.getText().toString().length() <= 0) {
                    TextView toastText = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    toastText.setText(R.string.empty_value_error);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                }
                else if (Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length() - 1)) != Character.UnicodeBlock.BASIC_LATIN){
                    TextView toastText = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    toastText.setText(R.string.invalid_input_error);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                    proceedWithCommit = false;
                }
                if (proceedWithCommit) {

                    // The dialog closes before any override alert is shown.
                    dialog.dismiss();

                    if (keyCollected.getText().toString().equals("")) {
                        TextView toastText = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                        toastText.setText(R.string.empty_value_error);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(ToastErrorLayout);
                        toast.show();
                    }
                    //key found
                    else if (configFileEditor.get("Keys").containsKey(keyCollected.getText().toString())) {

                        if (Pattern.matches(swipeMatchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                            isZoomKeyEntry = true;
                            existsInSwipeList = true;
                            configFileEditor.get("Keys", keyCollected.getText().toString());
                            showOverRidealert();

                        } else if (Pattern.matches(tapMatchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                            existsInTap = true;
                            isZoomKeyEntry = true;
                            showOverRidealert();
                        } else if (Pattern.matches(tapCenterMAtchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                            isGenericMapping = true;
                            isZoomKeyEntry = true;
                            showCenterTapOverrideAlert();
                        } else if (Pattern.matches(dpadMatchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                            existsInDpad = true;
                            isZoomKeyEntry = true;
                            showZoomOverrideAlert();
                        } else if (configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Tilt")) {
                            existsInTilt = true;
                            isZoomKeyEntry = true;
                            showOverRidealert();
                        } else if (Pattern.matches(zoomOutMatchingPattern,
                                configFileEditor.get("Keys", keyCollected.getText().toString())) ||
                                Pattern.matches(zoomInMatchingPattern,
                                        configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                            existsInZoom = true;
                            isZoomKeyEntry = true;
                            showOverRidealert();
                        }
                    }
                    //not found
                    else {
                        //find the key currently mapped to this zoom action

                        deleteZoomKey = null;
                        for (String tempString : configFileEditor.get("Keys").keySet()) {
                            // Finds the key that already holds this zoom action. If several keys
                            // hold it, the last one iterated wins.
                            if (configFileEditor.get("Keys", tempString).equals(zoomKeyMapping)) {
                                deleteZoomKey = tempString;
                            }
                        }
                        // The old zoom key is removed together with its Guidance entry and the
                        // Strings entry that entry names. If there is no Strings section, only the
                        // Guidance entry is removed.
                        if (deleteZoomKey != null && !deleteZoomKey.isEmpty()) {
                            configFileEditor.remove("Keys", deleteZoomKey);
                            if (configFileEditor.get("Guidance") != null) {
                                if (configFileEditor.get("Guidance").containsKey(deleteZoomKey)) {
                                    if (configFileEditor.get("Strings") != null) {
                                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteZoomKey))) {
                                            configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteZoomKey));
                                            configFileEditor.remove("Guidance", deleteZoomKey);
                                        }
                                    } else {
                                        configFileEditor.remove("Guidance", deleteZoomKey);
                                    }
                                }
                            }
                        }

                        // Each zoom key takes three entries. For example, key "Z" gives Keys Z =
                        // the swipe pair, Guidance Z = SZoomOut, and Strings SZoomOut = Zoom Out.
                        if (zoomKeyName.equals("Zoom Out")) {
                            configFileEditor.put("Keys", keyCollected.getText()
                                            .toString(),
                                    zoomKeyMapping);
                            configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
                            configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
                        } else if (zoomKeyName.equals("Zoom In")) {
                            configFileEditor.put("Keys", keyCollected.getText()
                                            .toString(),
                                    zoomKeyMapping);
                            configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
                            configFileEditor.put("Strings", "SZoomIn", "Zoom In");
                        }

                        try {

                            // The file is written before configCommit. The on-screen key label
                            // changes only if store succeeds; on IOException the label keeps the
                            // old key and no message is shown.
                            configFileEditor.store();
                            configCommit();
                            //updates zoomKey UI Display
                            currentZoomKey.setText(keyCollected
                                    .getText().toString());

                        } catch (IOException e) {

                        }
                    }
                }
            }
        });
        dialog.show();
    }

	/**
	 * Shown when the collected key already has a mapping. "Yes" overwrites it, and the flags
	 * decide which of four blocks runs. Every block clears isGenericMapping at its end, so at most
	 * one block runs per click. The blocks are checked in order: new tap, tap update, swipe, zoom.
	 */
	private void showCenterTapOverrideAlert() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.override_alercomponent);
		Button yes = dialog.findViewById(R.id.confirmbutton);
		Button no = dialog.findViewById(R.id.nobutton);
		TextView message = dialog.findViewById(R.id.warningMessage);
		message.setText(keyCollected.getText().toString() + " " + getString(R.string.already_mapped_message));

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				configFileEditor.get("Keys", keyCollected.getText().toString());
				// if the key needs to be changed for a given/specified tap
				if (isGenericMapping && currentMappingTap) {
					configFileEditor.remove("Keys", keyCollected.getText()
							.toString());
					// Old label cleanup: the Strings entry is dropped only if it exists. The
					// Guidance entry is dropped when that Strings entry existed or when there is
					// no Strings section at all.
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												keyCollected.getText()
														.toString()));
								configFileEditor.remove("Guidance",
										keyCollected.getText().toString());
							}
						} else {
							configFileEditor.remove("Guidance",
									keyCollected.getText().toString());
						}
					}
					// drag_x and drag_y are percentages of the window, stored as "Tap (x,y)", e.g.
					// "Tap (50,25)".
					configFileEditor.put(
							"Keys",
							keyCollected.getText().toString(),
							"Tap (" + drag_x+","
									+ drag_y + ")");
					configFileEditor
							.put("Guidance", keyCollected.getText().toString(),
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""));
					configFileEditor
							.put("Strings",
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""),
									actionStringCollected.getText().toString());

					// An IOException is swallowed, so the on-screen icon and the toast still
					// appear if saving fails.
					try {
						configFileEditor.store();
						configCommit();
					} catch (IOException e1) {
					}

					// Adding the generic tap icon
					LinearLayout mappingPoint = new LinearLayout(
							getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// Formula used for placing the icons to it's exact location
					// without variations in different screen resolutions
					params.leftMargin = (Math.round(BlueStacksKeyMapper.this.drag_x
							* win_width / 100))
							- Math.round(45
									/ getBaseContext().getResources()
											.getDisplayMetrics().density);
					// Example: 25 * 720 / 100 = 180, and 60 / 1.5 = 40, so topMargin is 140.
					params.topMargin = (Math
							.round(BlueStacksKeyMapper.this.drag_y * win_height / 100))
							- Math.round(60
									/ getBaseContext().getResources()
											.getDisplayMetrics().density);
					mappingPoint.setGravity(Gravity.CENTER);
					// Adding the delete button on top of the key view
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(
							20, 20);
					ImageView deleteButton = new ImageView(
							getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setTag("Close");
					deleteButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Any other value of utilityActionName does nothing here.
							if (utilityActionName.equals("delete")) {
								// The handlers depend on child order. mappingPoint holds [0] the
								// delete button and [1] keycontainer. keycontainer holds [0] the
								// CurvedText and [1] the key layout, and the key layout holds [0]
								// the key TextView. The update block below uses the same indices,
								// so keep this order.
								tempLayout = (LinearLayout) v.getParent();
								tempKeyHolder = (RelativeLayout) tempLayout
										.getChildAt(1);
								tempKeyContainer = (LinearLayout) tempKeyHolder
										.getChildAt(1);
								KeyTobeDeleted = (TextView) tempKeyContainer
										.getChildAt(0);
								showDeletAlert(tempLayout,
										KeyTobeDeleted.getText().toString());
							} else if (utilityActionName.equals("edit")) {
								tempLayout = (LinearLayout) v.getParent();
								tempKeyHolder = (RelativeLayout) tempLayout
										.getChildAt(1);
								tempKeyContainer = (LinearLayout) tempKeyHolder
										.getChildAt(1);
								KeyTobeEdited = (TextView) tempKeyContainer
										.getChildAt(0);
								KeyTobeEdited
										.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout, KeyTobeEdited
										.getText().toString());
							}
						}

					});
					mappingPoint.addView(deleteButton);
					// Adding the key views
					RelativeLayout keycontainer = new RelativeLayout(
							getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(
							75, 75);
					LinearLayout key = new LinearLayout(getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(
							50, 50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin = 15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					// The label is read back from what was just written. It stays empty without a
					// Guidance entry. It falls back to the raw Guidance id when Strings lacks that
					// id.
					String ActionStringtemp = "";
					if (configFileEditor.get("Guidance").containsKey(
							keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings").containsKey(
								configFileEditor.get("Guidance",
										keyCollected.getText().toString()))) {
							ActionStringtemp = configFileEditor.get("Strings",
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()));

						} else {
							ActionStringtemp = configFileEditor.get("Guidance",
									keyCollected.getText().toString());

						}
					}
					CurvedText c = new CurvedText(getApplicationContext(),
							ActionStringtemp);
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);
					TextView keyLabel = new TextView(getBaseContext());
					keyLabel.setGravity(Gravity.CENTER);
					// Key names longer than one character get a smaller font so they fit the 50x50
					// key.
					if (keyCollected.getText().toString().length() > 1) {
						keyLabel.setTextSize(12);
					} else {
						keyLabel.setTextSize(15);
					}
					String tempkey = keyCollected.getText().toString();
					keyLabel.setText(tempkey);
					keyLabel.setTag(tempkey);
					keyLabel.setBackgroundResource(R.drawable.keymap_background);
					keyLabel.setTextColor(Color.WHITE);
					key.addView(keyLabel);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					// tapKeysMap links each key name to its generated view id, so the view can be
					// looked up by key later.
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeys.add(tempkey);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					// For making the key points draggable
					mappingPoint.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Dragging is only possible in "appGuidanceEdit" mode. In other modes
							// the touch is still consumed because true is always returned.
							if (currentMode.equals("appGuidanceEdit")) {
								final ImageView tempClose = v
										.findViewWithTag("Close");
								tempClose.setVisibility(View.VISIBLE);
								Handler handler = new Handler();
								// The close icon is shown briefly and hidden again after 1000 ms.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										tempClose.setVisibility(View.GONE);
									}
								}, 1000);

								ClipData data = ClipData.newPlainText("", "");
								View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
										v);
								v.startDrag(data, shadowBuilder, null, 0);
								// After the drag starts, the view's tag becomes "Displace".
								v.setTag("Displace");
							}
							return true;
						}

					});
					// Toastlayout is a single shared view, reused for every "changes saved" toast.
					TextView Toasttext = Toastlayout
							.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
							0, 80);

					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();

					// Clearing isGenericMapping here keeps the later blocks from running on this
					// same click.
					currentMappingTap = false;
					isGenericMapping = false;
					hasGenericTap = false;
					genericMappingKey = "";

				}
				// This rebinds an existing mapping to a new key. Entries for both the new key and
				// previousKey are cleared. Then the saved action value is written under the new
				// key with the new label.
				if (currentUpdatingTap && isGenericMapping) {
					configFileEditor.remove("Keys",
							keyCollected.getText().toString());
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												keyCollected.getText()
														.toString()));
								configFileEditor.remove("Guidance",
										keyCollected.getText().toString());
							}
						} else {
							configFileEditor.remove("Guidance",
									keyCollected.getText().toString());
						}
					}
					configFileEditor.remove("Keys", previousKey);
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									previousKey)) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											previousKey))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												previousKey));
								configFileEditor.remove("Guidance", previousKey);
							}
						} else {
							configFileEditor.remove("Guidance", previousKey);
						}
					}
					configFileEditor.put("Keys", keyCollected.getText()
							.toString(), savedKeyValue);
					configFileEditor
							.put("Guidance", keyCollected.getText().toString(),
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""));
					configFileEditor
							.put("Strings",
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""),
									actionStringCollected.getText().toString());
					try {
						configFileEditor.store();
						configCommit();
					} catch (IOException e1) {
					}

					// tempLayout must already be set by the edit handler. It is the mapping point
					// being edited, with the child order described above.
					tempKeyHolder = (RelativeLayout) tempLayout.getChildAt(1);
					tempActionstring = (CurvedText) tempKeyHolder.getChildAt(0);
					tempKeyContainer = (LinearLayout) tempKeyHolder
							.getChildAt(1);
					TextView temp = (TextView) tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText()
							.toString());
					mainContainer.invalidate();
					TextView Toasttext = Toastlayout
							.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
							0, 80);

					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentUpdatingTap = false;
					isGenericMapping = false;
					hasGenericTap = false;
					genericMappingKey = "";

				}
				// The swipe label in the UI is updated before the ini is written. The Keys value
				// is swipeKeyName.
				if (isGenericMapping && currentSwipeListMapping) {
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					configFileEditor.remove("Keys",
							keyCollected.getText().toString());
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												keyCollected.getText()
														.toString()));
								configFileEditor.remove("Guidance",
										keyCollected.getText().toString());
							}
						} else {
							configFileEditor.remove("Guidance",
									keyCollected.getText().toString());
						}
					}
					configFileEditor.put("Keys", keyCollected.getText()
							.toString(), swipeKeyName);
					configFileEditor
							.put("Guidance", keyCollected.getText().toString(),
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""));
					configFileEditor
							.put("Strings",
									"S"
											+ actionStringCollected.getText()
													.toString()
													.replaceAll("\\s", ""),
									actionStringCollected.getText().toString());
					try {
						configFileEditor.store();
						configCommit();
					} catch (IOException e) {
					}
					currentSwipeListMapping = false;
					isGenericMapping = false;
					hasGenericTap = false;
					genericMappingKey = "";

				}
				if (isZoomKeyEntry && isGenericMapping) {
					configFileEditor.remove("Keys",
							keyCollected.getText().toString());
					if (configFileEditor.get("Guidance") != null
							&& configFileEditor.get("Guidance").containsKey(
									keyCollected.getText().toString())) {
						if (configFileEditor.get("Strings") != null) {
							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance",
											keyCollected.getText().toString()))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												keyCollected.getText()
														.toString()));
								configFileEditor.remove("Guidance",
										keyCollected.getText().toString());
							}
						} else {
							configFileEditor.remove("Guidance",
									keyCollected.getText().toString());
						}
					}
					// This finds the existing key bound to the opposite direction so it can be
					// unbound. Tokens are read in pairs, and value keeps the first token of each
					// pair. Example: "a;b;c;d" leaves value as "c". Zoom Out looks for "Swipe Up"
					// and Zoom In for "Swipe Down". If several keys match, the last one found
					// wins.
					deleteZoomKey = null;
					for (String tempString : configFileEditor.get("Keys")
							.keySet()) {
						if (zoomKeyName.equals("Zoom Out")) {
							if (configFileEditor.get("Keys", tempString)
									.contains(";")) {
								StringTokenizer zoomTokenizer = new StringTokenizer(
										configFileEditor.get("Keys", tempString),
										";");
								String value = "";
								while (zoomTokenizer.hasMoreTokens()) {
									value = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if (value.contains("Swipe Up")) {
									deleteZoomKey = tempString;
								}

							}
						} else if (zoomKeyName.equals("Zoom In")) {
							if (configFileEditor.get("Keys", tempString)
									.contains(";")) {
								StringTokenizer zoomTokenizer = new StringTokenizer(
										configFileEditor.get("Keys", tempString),
										";");
								String value = "";
								while (zoomTokenizer.hasMoreTokens()) {
									value = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if (value.contains("Swipe Down")) {
									deleteZoomKey = tempString;
								}
							}
						}
					}
					if (deleteZoomKey != null && deleteZoomKey != "") {
						configFileEditor.remove("Keys", deleteZoomKey);
						if (configFileEditor.get("Guidance") != null
								&& configFileEditor.get("Guidance")
										.containsKey(deleteZoomKey)) {
							if (configFileEditor.get("Strings") != null) {
								if (configFileEditor.get("Strings")
										.containsKey(
												configFileEditor.get("Guidance",
														deleteZoomKey))) {
									configFileEditor.remove("Strings",
											configFileEditor.get("Guidance",
													deleteZoomKey));
									configFileEditor.remove("Guidance",
											deleteZoomKey);
								}
							} else {
								configFileEditor.remove("Guidance",
										deleteZoomKey);
							}
						}
					}
					// Zoom labels use the fixed ids SZoomOut and SZoomIn rather than ids built
					// from the typed action text.
					if (zoomKeyName.equals("Zoom Out")) {
						configFileEditor.put("Keys", keyCollected.getText()
								.toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText()
								.toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					} else if (zoomKeyName.equals("Zoom In")) {
						configFileEditor.put("Keys", keyCollected.getText()
								.toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText()
								.toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}
					// The zoom key label is updated before saving. Like the other blocks, a failed
					// store still leaves the UI showing the new key.
					currentZoomKey.setText(keyCollected.getText().toString());
					try {
						configFileEditor.store();
						configCommit();
					} catch (IOException e) {
					}

					isZoomKeyEntry = false;
					isGenericMapping = false;
					hasGenericTap = false;
					genericMappingKey = "";
					TextView Toasttext = Toastlayout
							.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
							0, 80);

					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}
			}
		});

		// Declining only closes the dialog. The ini and the mode flags are left unchanged.
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
    /**
     * Handles a drop on the view tagged viewTag. It moves that view to the percentage position and
     * writes the new mapping for it to the file.
     */
    private void displaceItem(String viewTag) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainContainer.findViewWithTag(viewTag).getLayoutParams();
        // The D-pad branch replaces every SwipeHold entry, so the file holds at most one D-pad.
        // isDpadView is cleared, so the next drop counts as an ordinary key unless it is set
        // again.
        if (isDpadView) {
            dpad_x = drag_x;
            dpad_y = drag_y;
            isDpadView = false;
            // Percent to pixels, then a fixed offset scaled by density. For drag_x=50,
            // win_width=1280 and density 2.0 this gives 640 - round(47.5) = 592.
            params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(95 / getBaseContext().getResources().getDisplayMetrics().density);
            params.topMargin = Math.round(drag_y * win_height/100) - Math.round(95 / getBaseContext().getResources().getDisplayMetrics().density);
            TextView Up = dPad.findViewById(R.id.upTextKey);
            TextView Down = dPad.findViewById(R.id.downTextKey);
            TextView Left = dPad.findViewById(R.id.leftTextKey);
            TextView Right = dPad.findViewById(R.id.rightTextKey);
            for (String name : configFileEditor.get("Keys").keySet()) {
                if(Pattern.matches(dpadMatchingPattern,configFileEditor.get("Keys",name))){
                    hasDpad = true; break;
                }
            }
            // Names are collected first and removed afterwards, because removing entries while
            // iterating the section's key set would disturb that iteration.
            List<String> toBeDeleted = new ArrayList<String>();
            if (hasDpad) {
                for (String name : configFileEditor.get("Keys").keySet()) {
                    if(Pattern.matches(dpadMatchingPattern,configFileEditor.get("Keys",name))){
                        toBeDeleted.add(name);
                    }
                }
                for (String deleteKeys : toBeDeleted) {
                    configFileEditor.remove("Keys", deleteKeys);
                }
                try {
                    configFileEditor.store();
                    // rewrite the stored file with CRLF line endings
                    BufferedReader reader = new BufferedReader(new FileReader(cfgFile));
                    String line = "", oldtext = "";
                    // readLine drops both "\n" and "\r\n", so every line, including ones already
                    // ending in CRLF, comes out with exactly one CRLF.
                    while((line = reader.readLine()) != null) {
                        oldtext += line + "\n";
                    }
                    reader.close();
                    String newtext = oldtext.replaceAll("\\n", "\r\n");
                    FileWriter writer = new FileWriter(cfgFile);
                    writer.write(newtext);
                    writer.close();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT).show();
                }
            }
            // An empty direction label leaves that direction unmapped. Because the key name is the
            // INI key, a name already used elsewhere gets its value replaced by this SwipeHold.
            if(Up.getText().toString().length()>0){
                configFileEditor.put("Keys",Up.getText().toString(),"SwipeHold Up (" + drag_x + "," + drag_y + ")");
            }
            if(Down.getText().toString().length()>0){
                configFileEditor.put("Keys",Down.getText().toString(),"SwipeHold Down (" + drag_x + "," + drag_y + ")");
            }
            if(Left.getText().toString().length()>0){
                configFileEditor.put("Keys",Left.getText().toString(),"SwipeHold Left (" + drag_x + "," + drag_y + ")");
            }
            if(Right.getText().toString().length()>0){
                configFileEditor.put("Keys",Right.getText().toString(),"SwipeHold Right (" + drag_x + "," + drag_y + ")");
            }
            try
            {
                configFileEditor.store();
                configCommit();
            } catch (IOException e) {
                Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Same conversion as for the D-pad, with smaller offsets, because a single key view is
            // positioned instead of the D-pad.
            params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45 / getBaseContext().getResources().getDisplayMetrics().density);
            params.topMargin = Math.round(drag_y * win_height/100) - Math.round(60 / getBaseContext().getResources().getDisplayMetrics().density);
            // Relies on the key view's layout: child 1 is a RelativeLayout, its child 1 is a
            // LinearLayout, and that layout's child 0 is the TextView holding the key name.
            LinearLayout keyView=mainContainer.findViewWithTag(viewTag);
            RelativeLayout keyHolder = (RelativeLayout)keyView.getChildAt(1);
            LinearLayout keyContainer = (LinearLayout)keyHolder.getChildAt(1);
            TextView keyText=(TextView)keyContainer.getChildAt(0);
            configFileEditor.remove("Keys",keyText.getText().toString());
            // The key name stays the INI key, so moving a key rewrites only its coordinates.
            configFileEditor.put("Keys",keyText.getText().toString(),"Tap (" + drag_x + "," + drag_y + ")");
            try
            {
                configFileEditor.store();
                configCommit();
            } catch (IOException e) {
                Toast toast=Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT);
                toast.show();

            }
        }
        // The layout params must be applied while the tag still finds the view.
        mainContainer.findViewWithTag(viewTag).setLayoutParams(params);
        // Clearing the tag stops later findViewWithTag(viewTag) lookups from reaching this view
        // again.
        mainContainer.findViewWithTag(viewTag).setTag("");
    }

    /**
     * keyName must be "Up", "Down", "Left" or "Right". For any other value emptyKey and
     * directionKey keep their earlier values, or stay null on the first call.
     */
    private void updateDpadKey(String keyName){
        RelativeLayout tempRel = dPad.findViewById(R.id.dPadContainer);
        switch (keyName){
            case "Up":
                emptyKey = tempRel.findViewById(R.id.upTextKey);
                emptyKey.setText("");
                directionKey = "Up";
                break;
            case "Down":
                emptyKey = tempRel.findViewById(R.id.downTextKey);
                emptyKey.setText("");
                directionKey = "Down";
                break;
            case "Left":
                emptyKey = tempRel.findViewById(R.id.leftTextKey);
                emptyKey.setText("");
                directionKey = "Left";
                break;
            case "Right":
                emptyKey = tempRel.findViewById(R.id.rightTextKey);
                emptyKey.setText("");
                directionKey = "Right";
                break;
        }
        // The direction name goes in the tag, so the click handler can tell which direction to
        // reassign.
        emptyKey.setTag(directionKey);
        emptyKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDpadUpdateAlert();
                updateCurrentKey = v.getTag().toString();
            }
        });
    }
    /**
     * Rebuilds the guidance rows from the three maps and the generic tap key. Each row is a key
     * label, a 30x2 px divider and an action label.
     */
    private void showGuidance(){
        // Clearing first keeps repeated calls from stacking duplicate rows.
        guidanceContainer.removeAllViews();
        // HashMap order is unspecified, so rows within each group may appear in any order.
        for(String guidanceKeyTilt : TiltGuidance.keySet()){
            LinearLayout mappingPoint = new LinearLayout(getBaseContext());
            mappingPoint.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin=10;
            mappingPoint.setGravity(Gravity.CENTER);
            int id = View.generateViewId();
            mappingPoint.setId(id);
            LinearLayout line = new LinearLayout(getBaseContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(30,2);
            lineparams.gravity=Gravity.CENTER;
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            TextView keyLabel = new TextView(getBaseContext());
            keyLabel.setGravity(Gravity.CENTER);
            // Single-character key names get 16sp and longer names 15sp; action labels are 15sp in
            // every case.
            if(guidanceKeyTilt.length()>1){
                keyLabel.setTextSize(15);
            }
            else{
                keyLabel.setTextSize(16);
            }
            String tempValue = guidanceKeyTilt;
            keyLabel.setText(tempValue);
            keyLabel.setBackgroundResource(R.drawable.keymap_background);
            keyLabel.setTextColor(Color.WHITE);
            TextView actionString = new TextView(getBaseContext());
            actionString.setGravity(Gravity.CENTER);
            if(guidanceKeyTilt.length()>1){
                actionString.setTextSize(15);
            }
            else{
                actionString.setTextSize(15);
            }
            String tempActionString = TiltGuidance.get(guidanceKeyTilt);
            actionString.setText(tempActionString);
            actionString.setBackgroundResource(R.drawable.action_string_tip);
            actionString.setTextColor(Color.WHITE);
            mappingPoint.addView(keyLabel);
            mappingPoint.addView(line);
            mappingPoint.addView(actionString);
            guidanceContainer.addView(mappingPoint,params);
        }
        for(String guidanceKeySwipe : SwipeGuidance.keySet()){
            LinearLayout mappingPoint = new LinearLayout(getBaseContext());
            mappingPoint.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin=10;
            mappingPoint.setGravity(Gravity.CENTER);
            int id = View.generateViewId();
            mappingPoint.setId(id);
            TextView keyLabel = new TextView(getBaseContext());
            keyLabel.setGravity(Gravity.CENTER);
            if(guidanceKeySwipe.length()>1){
                keyLabel.setTextSize(15);
            }
            else{
                keyLabel.setTextSize(16);
            }
            String tempValue = guidanceKeySwipe;
            keyLabel.setText(tempValue);
            keyLabel.setBackgroundResource(R.drawable.keymap_background);
            keyLabel.setTextColor(Color.WHITE);
            TextView actionString = new TextView(getBaseContext());
            actionString.setGravity(Gravity.CENTER);
            if(guidanceKeySwipe.length()>1){
                actionString.setTextSize(15);
            }
            else{
                actionString.setTextSize(15);
            }
            String tempActionString = SwipeGuidance.get(guidanceKeySwipe);
            actionString.setText(tempActionString);
            actionString.setTextColor(Color.WHITE);
            actionString.setBackgroundResource(R.drawable.action_string_tip);
            LinearLayout line = new LinearLayout(getBaseContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(30,2);
            lineparams.gravity=Gravity.CENTER;
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            mappingPoint.addView(keyLabel);
            mappingPoint.addView(line);
            mappingPoint.addView(actionString);
            guidanceContainer.addView(mappingPoint,params);
        }
        for(String guidanceKeyZoom : ZoomGuidance.keySet()){
            LinearLayout mappingPoint = new LinearLayout(getBaseContext());
            mappingPoint.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin=10;
            mappingPoint.setGravity(Gravity.CENTER);
            int id = View.generateViewId();
            mappingPoint.setId(id);
            TextView keyLabel = new TextView(getBaseContext());
            keyLabel.setGravity(Gravity.CENTER);
            if(guidanceKeyZoom.length()>1){
                keyLabel.setTextSize(15);
            }
            else{
                keyLabel.setTextSize(16);
            }
            String tempValue = guidanceKeyZoom;
            keyLabel.setText(tempValue);
            keyLabel.setBackgroundResource(R.drawable.keymap_background);
            keyLabel.setTextColor(Color.WHITE);
            LinearLayout line = new LinearLayout(getBaseContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(30,2);
            lineparams.gravity=Gravity.CENTER;
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            TextView actionString = new TextView(getBaseContext());
            actionString.setGravity(Gravity.CENTER);
            if(guidanceKeyZoom.length()>1){
                actionString.setTextSize(15);
            }
            else{
                actionString.setTextSize(15);
            }
            String tempActionString = ZoomGuidance.get(guidanceKeyZoom);
            actionString.setText(tempActionString);
            actionString.setBackgroundResource(R.drawable.action_string_tip);
            actionString.setTextColor(Color.WHITE);
            mappingPoint.addView(keyLabel);
            mappingPoint.addView(line);
            mappingPoint.addView(actionString);
            guidanceContainer.addView(mappingPoint, params);
        }
        if(hasGenericTap){
            LinearLayout mappingPoint = new LinearLayout(getBaseContext());
            mappingPoint.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin=10;
            mappingPoint.setGravity(Gravity.CENTER);
            int id = View.generateViewId();
            mappingPoint.setId(id);
            TextView keyLabel = new TextView(getBaseContext());
            keyLabel.setGravity(Gravity.CENTER);
            if(genericMappingKey.length()>1){
                keyLabel.setTextSize(15);
            }
            else{
                keyLabel.setTextSize(16);
            }
            String tempValue = genericMappingKey;
            keyLabel.setText(tempValue);
            keyLabel.setBackgroundResource(R.drawable.keymap_background);
            keyLabel.setTextColor(Color.WHITE);
            LinearLayout line = new LinearLayout(getBaseContext());
            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(30,2);
            lineparams.gravity=Gravity.CENTER;
            line.setLayoutParams(lineparams);
            line.setBackgroundColor(getResources().getColor(R.color.transparentWhite));
            TextView actionString = new TextView(getBaseContext());
            actionString.setGravity(Gravity.CENTER);
            if(genericMappingKey.length()>1){
                actionString.setTextSize(15);
            }
            else{
                actionString.setTextSize(15);
            }
            String tempActionString = "", ActionStringtemp = "";
            // The Guidance value is shown through "Strings" when it names an entry there;
            // otherwise it is shown as written. With no guidance the label stays empty. Both
            // sections must exist, or get returns null.
            if(configFileEditor.get("Guidance").containsKey(genericMappingKey)) {
                if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance",genericMappingKey))){
                    ActionStringtemp = configFileEditor.get("Strings",configFileEditor.get("Guidance",genericMappingKey));
                }else{
                    ActionStringtemp = configFileEditor.get("Guidance",genericMappingKey);
                }
            }
            tempActionString = ActionStringtemp;
            actionString.setText(tempActionString);
            actionString.setBackgroundResource(R.drawable.action_string_tip);
            actionString.setTextColor(Color.WHITE);
            mappingPoint.addView(keyLabel);
            mappingPoint.addView(line);
            mappingPoint.addView(actionString);
            guidanceContainer.addView(mappingPoint, params);
        }

    }
    /**
     * Recreates the three maps on every call, so they only reflect the file as it stands now.
     */
    private void populateAppGuidance(){
        TiltGuidance = new HashMap<String, String>();
        SwipeGuidance = new HashMap<String, String>();
        ZoomGuidance = new HashMap<String, String>();
        try{
            for (String name : configFileEditor.get("Keys").keySet()) {
                // An entry with an empty name is dropped with its guidance and string entries, and
                // the file is stored. Store failures are ignored here.
                if (name == "" || name == null) {
                    configFileEditor.remove("Keys", name);
                    if (configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(name)) {
                        if (configFileEditor.get("Strings") != null) {
                            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", name))) {
                                configFileEditor.remove("Strings", configFileEditor.get("Guidance", name));
                                configFileEditor.remove("Guidance", name);
                            }
                        } else {
                            configFileEditor.remove("Guidance", name);
                        }
                    }
                    try {
                        configFileEditor.store();
                        configCommit();
                    } catch (IOException e) {

                    }
                    continue;
                }
                // A tilt match is a substring test: any value containing "Tilt Absolute"
                // qualifies. It is listed only when it has guidance.
                if (configFileEditor.get("Keys", name).contains("Tilt Absolute") && configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(name)) {
                    if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", name))) {
                        TiltGuidance.put(name, configFileEditor.get("Strings", configFileEditor.get("Guidance", name)));
                    } else {
                        TiltGuidance.put(name, configFileEditor.get("Guidance", name));
                    }
                }
                // Like tilt, swipes are listed only when "Guidance" has an entry for the key.
                if (Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", name)) && configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(name)) {
                    if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", name))) {
                        SwipeGuidance.put(name, configFileEditor.get("Strings", configFileEditor.get("Guidance", name)));
                    } else {
                        SwipeGuidance.put(name, configFileEditor.get("Guidance", name));
                    }
                }
                // Unlike tilt and swipe, zoom entries are added whenever the "Guidance" section
                // exists, even without an entry for this key.
                if ((Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys", name))) || (Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys", name)))) {
                    if (configFileEditor.get("Guidance") != null) {
                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", name))) {
                            ZoomGuidance.put(name, configFileEditor.get("Strings", configFileEditor.get("Guidance", name)));
                        } else {
                            ZoomGuidance.put(name, configFileEditor.get("Guidance", name));
                        }
                    }
                }
            }
        }catch (NullPointerException e){
            // A missing "Keys" section, or a missing "Strings" section when guidance applies, ends
            // up here and is treated as an unusable file.
            showDeleteFileAlert();

        }
    }
	
	/**
	 * Sorts the [Keys] entries by value pattern into zoom, generic tap, dpad, swipe, tilt and tap.
	 * It then adds a view for each tap key and, if present, the dpad.
	 */
	private String readConfig() {
        // read configuration file
		
		cfgFile = new File(directoryPath);
		appGuidance = new ArrayList<List<String>>();
        dpadGuidance = new ArrayList<List<String>>();
        dpadKeys = new ArrayList<String>();
        tapKeys = new ArrayList<String>();
        swipeKeys = new ArrayList<String>();
        zoomKeys = new ArrayList<String>();
		
		try {
			// The Wini constructor parses the file before setConfig runs, so these options govern
			// later operations, not this load.
			configFileEditor = new Wini(new File(directoryPath));
			Config config;
			config = new Config();
			config.setEmptySection(true);
			config.setEmptyOption(false);
			config.setEscape(false);
			configFileEditor.setConfig(config);
			configCommit();
			
			if (configFileEditor == null
					|| configFileEditor.get("Keys") == null) {
				// A lowercase "keys" section is taken as repairable. With neither spelling, the
				// file is rebuilt from the template, and read again if that gave it a keys
				// section. Either way this call then reopens the file and returns "No keys available".
				if (configFileEditor.get("keys")==null){
					// no usable keys section: recreate the file from the template
					File deleteFile=new File(directoryPath);
					deleteFile.delete();
					// createConfig reads templatePath, so it must be set first. Because this is
					// the default path, createConfig writes no ALWAYS_SEND_UNMAPPED_KEY prefix
					// when called from here.
					templatePath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ File.separator + "windows" + File.separator
							+ "InputMapper" + File.separator+"TEMPLATE.cfg";
					createConfig();
					if (configFileEditor.get("Keys") != null || configFileEditor.get("keys") != null)
						readConfig();
					
				}
				else{
					correctFile();
					configCommit();
				
				
				}
				 configCommit();
				 configFileEditor = new Wini(new File(directoryPath));
						config.setEmptySection(true);
						config.setEmptyOption(false);
						config.setEscape(false);
						configFileEditor.setConfig(config);
						return "No keys available";
			} else {
				for (String name : configFileEditor.get("Keys").keySet()) {
					
					if (Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys",name))) {
						zoomKeys.add(name);
						zoomOutKeyView.setText(name);
					}else if(Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys",name))){
						zoomKeys.add(name);
						zoomInKeyView.setText(name);
					}

					// checking for a generic tap
					if(Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", name))){
						hasGenericTap=true;
						genericMappingKey=name;
					}
					
					// checking dpad actions here
					if(Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", name))){
						hasDpad=true;
						dpadKeys.add(name);
						List<String> dPadCoordinates = new ArrayList<String>();
						String tokenSting = configFileEditor.get("Keys", name);
						// Delimiters "(,)" split "SwipeHold Up (40,60)" into "SwipeHold Up ", "40"
						// and "60". Token 0 keeps its trailing space, which is why the switch
						// cases below end in a space.
						StringTokenizer tokenizer = new StringTokenizer(tokenSting, "(,)");
						while (tokenizer.hasMoreTokens())
							dPadCoordinates.add(tokenizer.nextToken());
						dpadGuidance.add(dPadCoordinates);
						
					}
					
					// checking in case of swipe
					if(Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", name))){
					if(configFileEditor.get("Keys", name).equals("Swipe Up"))
						SwipeTopKeyView.setText(name);
					else if(configFileEditor.get("Keys", name).equals("Swipe Left"))
						SwipeLeftKeyView.setText(name);
					else if(configFileEditor.get("Keys", name).equals("Swipe Right"))
						SwipeRightKeyView.setText(name);
					else if(configFileEditor.get("Keys", name).equals("Swipe Down"))
						SwipeDownKeyView.setText(name);
					}
					
					// tilt
					if(configFileEditor.get("Keys", name).contains("Tilt Absolute")){
						// The value must look like "Tilt Absolute (a,b)" with plain integers. A
						// token such as " 0" makes parseInt throw NumberFormatException, which the
						// catches of this method do not handle.
						StringTokenizer tokenizer = new StringTokenizer(configFileEditor.get("Keys", name), "(,)");
						tempList = new ArrayList<String>();
		                while (tokenizer.hasMoreTokens())
		                	tempList.add(tokenizer.nextToken());
		                int val1=Integer.parseInt(tempList.get(1));
						int val2=Integer.parseInt(tempList.get(2));
						
						
							// Direction comes from the signs and the magnitude is stored. For
							// example, (15,0) is up with 15, (0,-8) is left with 8. Pairs where
							// both values are zero or both are nonzero assign nothing.
							if(val1>0 && val2==0){
								tiltUpKeyName=name;
								readTiltUpValue=val1;
							}else if(val1<0 && val2==0){
								tiltDownKeyName=name;
								readTiltDownValue=Math.abs(val1);									
							}else if(val1==0 && val2<0){
								tiltLeftKeyName=name;
								readTiltLeftValue=Math.abs(val2);
							}else if(val1==0 && val2>0){
								tiltRightKeyName=name;
								readTiltRightValue=Math.abs(val2);
								}
	                
					}else if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", name))) {
						List<String> tokens = new ArrayList<String>();
						String tokenSting = configFileEditor.get("Keys", name);
						tapKeys.add(name);
						StringTokenizer tokenizer = new StringTokenizer(
								tokenSting, "(,)");
						while (tokenizer.hasMoreTokens())
							tokens.add(tokenizer.nextToken());
						appGuidance.add(tokens);
						
					}
				}
			
				// appGuidance and tapKeys are appended together, so keyCount indexes both the same
				// entry.
				int keyCount = 0;

				// loop to add all keys as mapping points (key_x, key_y)
				for (List<String> mappingPointData : appGuidance) {
					
					// a container to hold every mapping points
					// initialize alignment stuff here

					LinearLayout mappingPoint = new LinearLayout(BlueStacksKeyMapper.this);
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							90, 90);		
					int key_x = Integer.parseInt(mappingPointData.get(1));
					int key_y = Integer.parseInt(mappingPointData.get(2));
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

					// 45 ~ half the width of the mapping point
					// 60 ~ the distance from the top of the mapping point to
					// the hidden part of the keyTextView
					params.leftMargin = Math.round(win_width * key_x / 100)
							- Math.round(45 / getBaseContext().getResources()
									.getDisplayMetrics().density);
					params.topMargin = Math.round(win_height * key_y / 100)
							- Math.round(60 / getBaseContext().getResources()
									.getDisplayMetrics().density);

					// center the content of the mapping point container
					mappingPoint.setGravity(Gravity.CENTER);

					// initialize the layout for the delete button of the
					// mapping point here

					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(
							20, 20);
					ImageView deleteButton = new ImageView(
							getApplicationContext());

					LinearLayout.LayoutParams deleteButtonSize = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);

					deleteButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (utilityActionName.equals("delete")) {
								tempLayout = (LinearLayout) v
										.getParent();
								tempKeyHolder = (RelativeLayout) tempLayout
										.getChildAt(1);
								tempKeyContainer = (LinearLayout) tempKeyHolder
										.getChildAt(1);
								// This walk depends on the addView order below: mappingPoint child
								// 1 is keycontainer, its child 1 is key (child 0 is the
								// CurvedText), and key's child 0 is the TextView.
								KeyTobeDeleted = (TextView) tempKeyContainer
										.getChildAt(0);
								showDeletAlert(
										tempLayout,
										KeyTobeDeleted.getText().toString());
							} else if (utilityActionName.equals("edit")) {
								tempLayout = (LinearLayout) v
										.getParent();
								tempKeyHolder = (RelativeLayout) tempLayout
										.getChildAt(1);
								tempKeyContainer = (LinearLayout) tempKeyHolder
										.getChildAt(1);
								KeyTobeEdited = (TextView) tempKeyContainer
										.getChildAt(0);
								KeyTobeEdited
										.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(
										tempLayout,
										KeyTobeEdited.getText().toString());
							}
						}
					});

					// set the layout of the keyTextView
					RelativeLayout keycontainer = new RelativeLayout(
							BlueStacksKeyMapper.this);
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(
							75, 75);
					LinearLayout key = new LinearLayout(BlueStacksKeyMapper.this);
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(
							50, 50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin = 15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					// Child order matters: the click handlers reach the TextView by fixed child
					// indexes, so the delete button must be child 0 of mappingPoint.
					mappingPoint.addView(deleteButton);
					TextView keyLabel = new TextView(getBaseContext());
					keyLabel.setGravity(Gravity.CENTER);
					if (tapKeys.get(keyCount).length() > 1){
						keyLabel.setTextSize(12);
					}
					else{
						keyLabel.setTextSize(15);
						}
					keyLabel.setGravity(Gravity.CENTER);

					keyLabel.setText(tapKeys.get(keyCount));
					keyLabel.setTag(tapKeys.get(keyCount));
					keyLabel.setBackgroundResource(R.drawable.keymap_background);
					keyLabel.setTextSize(15);
					keyLabel.setTextColor(Color.WHITE);
				
					key.addView(keyLabel);
					
					String ActionStringtemp="";
					
					// the guidance text is looked up in Strings, or used as is
					if(configFileEditor.get("Guidance").containsKey(tapKeys.get(keyCount))){

						if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance",tapKeys.get(keyCount)))){
							ActionStringtemp= configFileEditor.get("Strings",configFileEditor.get("Guidance",tapKeys.get(keyCount)));
						}else{
							ActionStringtemp=configFileEditor.get("Guidance",tapKeys.get(keyCount));}
					}
					
					
					CurvedText c = new CurvedText(getApplicationContext(), ActionStringtemp);
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					// The CurvedText must be added before key so that key stays child 1 of
					// keycontainer.
					keycontainer.addView(c);
					keycontainer.addView(key);
					
					mappingPoint.addView(keycontainer);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					// Maps each key name to its container's generated view id.
					tapKeysMap.put(tapKeys.get(keyCount), id);

					mappingPoint.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (currentMode.equals("appGuidanceEdit")) {
								ClipData clip = ClipData.newPlainText("", "");
								View.DragShadowBuilder shadow = new View.DragShadowBuilder(
										v);
								// Dragging starts only in appGuidanceEdit mode. Returning true
								// consumes every touch in every mode.
								v.startDrag(clip, shadow, null, 0);
								// The tag is set on the dragged container, which marks it as being
								// moved. The key name stays on the TextView's tag.
								v.setTag("Displace");
							}
							return true;
						}
					});

					mainContainer.addView(mappingPoint, params);
					keyCount++;
				}

				if (hasGenericTap)
				{
					
					
				}
				
				if(hasDpad){
					dpadKeyCount=dpadKeys.size();
					// the dpad position is taken from its first entry
					for(List<String> dpadEntry:dpadGuidance){
						dpad_x=Integer.parseInt(dpadEntry.get(1));
						dpad_y=Integer.parseInt(dpadEntry.get(2));
						dpad_mapped_x=dpad_x;
						dpad_mapped_y=dpad_y;
						break;
					}
					dPad = getLayoutInflater().inflate(R.layout.dpad_layout, null);
					
					dpadCloseButton = dPad.findViewById(R.id.dpadCloseButton);
					
					dpadCloseButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showDeletDpadAlert();
						}
					});
					
					
					dPad.setTag("D-pad");
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							190, 190);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

					// 95 is half the 190 pad size, so the pad centers on the mapped percentage
					// point.
					params.leftMargin = Math.round(dpad_x*win_width/100)
							-Math.round(95/getBaseContext().getResources()
					.getDisplayMetrics().density);
					params.topMargin = Math.round(dpad_y*win_height/100)
							-Math.round(95/getBaseContext().getResources()
							.getDisplayMetrics().density);
					mainContainer.addView(dPad, params);

					dPad.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (currentMode.equals("appGuidanceEdit")) {
								isDpadView = true;
								ClipData clip = ClipData.newPlainText("", "");
								View.DragShadowBuilder shadow = new View.DragShadowBuilder(
										v);
								v.startDrag(clip, shadow, null, 0);
								v.setTag("Displace");
							}
							return true;
						}
					});
					
					dpadKeysCount = 0;
					
					for(List<String> dpadEntry:dpadGuidance){
						
						
						// Cases must match token 0 exactly, trailing space included. dpadKeysCount
						// indexes dpadKeys, which stays parallel to dpadGuidance because both are
						// filled in the same branch.
						switch(dpadEntry.get(0)){
						case "SwipeHold Up ":
							TextView upText=dPad.findViewById(R.id.upTextKey);
							upText.setText(dpadKeys.get(dpadKeysCount));
							break;
						case "SwipeHold Down ":
							TextView downText=dPad.findViewById(R.id.downTextKey);
							downText.setText(dpadKeys.get(dpadKeysCount));
							break;
						case "SwipeHold Left ":
							TextView leftText = dPad.findViewById(R.id.leftTextKey);
							leftText.setText(dpadKeys.get(dpadKeysCount));
							break;
						case "SwipeHold Right ":
							TextView rightText = dPad.findViewById(R.id.rightTextKey);
							rightText.setText(dpadKeys.get(dpadKeysCount));
							break;

						}
						dpadKeysCount++;

					}

					TextView leftDpad = dPad.findViewById(R.id.leftTextKey);
					TextView rightDpad = dPad.findViewById(R.id.rightTextKey);
					TextView upDpad = dPad.findViewById(R.id.upTextKey);
					TextView downDpad = dPad.findViewById(R.id.downTextKey);
					
					// unmapped directions can be assigned by a click
					if(leftDpad.getText().toString().equals("")){
						leftDpad.setTag("Left");
						leftDpad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}
					
					if(rightDpad.getText().toString().equals("")){
						rightDpad.setTag("Right");
						rightDpad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
						}
					
					if(upDpad.getText().toString().equals("")){
						upDpad.setTag("Up");
						upDpad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
						
					}
					
					if(downDpad.getText().toString().equals("")){
						downDpad.setTag("Down");
						downDpad.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
						
					}
				}
			}
		} catch (InvalidFileFormatException invalidFileException) {

		} catch (IOException ioException) {

		}
		// Also returned after a successful layout and after a swallowed ini or IO error.
		return "nothing found";
	}
	
	/**
	 * Writes the filtered template to directoryPath and reopens it with ini4j.
	 */
	private void createConfig() {
		File templateFile = new File(templatePath);
		String templateText = "";
		// copy the template, skipping comment and empty lines
		// and putting section headers on lines of their own
		try {
			// Matches empty lines and lines starting with #. Both are dropped.
			String commentPattern = "^(#|$).*$";
			FileReader tempFileReader = new FileReader(templateFile);
			BufferedReader templateFileBuffer = new BufferedReader(tempFileReader);
			try {
				String cursorLine;
				while (null != (cursorLine = templateFileBuffer.readLine()))
					if (!Pattern.matches(commentPattern, cursorLine))
						if (Pattern.matches("^\\[.*\\]$", cursorLine))
							templateText = templateText + "\n" + cursorLine + "\n";
						else
							templateText = templateText + cursorLine + "\n";
			} catch (IOException e) {
				Log.d(TAG, "BlueStacks Error=Read");
			}
		} catch (FileNotFoundException e1) {
			Log.d(TAG, "Template Error = File Not Found");
		}
		try {
			cfgFile = new File(directoryPath);
			cfgFile.createNewFile();
			FileWriter configFile = new FileWriter(cfgFile);
			// The prefix has no newline. It stays on its own line only when the first kept
			// template line is a section header, whose text starts with "\n".
			configFile
					.write((Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "windows"
							+ File.separator + "InputMapper" + File.separator + "TEMPLATE.cfg").equals(templatePath) ? templateText
							: "# ALWAYS_SEND_UNMAPPED_KEY" + templateText);
			configFile.close();
		} catch (IOException e) {

		}
		try {
			// Global options are set before new Wini so they already apply to the parse inside the
			// constructor.
			Config.getGlobal().setEscape(false);
			Config.getGlobal().setEmptySection(true);
			configFileEditor = new Wini(cfgFile);
			Config config = new Config();
			config.setEmptyOption(false);
			config.setEmptySection(true);
			config.setEscape(false);
			configFileEditor.setConfig(config);
		} catch (InvalidFileFormatException e) {
			Toast toast = Toast.makeText(this,
					R.string.file_creat_failed, Toast.LENGTH_SHORT);
			toast.show();
		} catch (IOException e) {
			Toast toast = Toast.makeText(this,
					R.string.file_creat_failed, Toast.LENGTH_SHORT);
			toast.show();
		}
	}


	/**
	 * Shows the prompt for a key that already has a binding. Confirming moves the key: its old
	 * Keys, Guidance and Strings entries are removed, along with the label or point that showed
	 * it, then the new binding is written and stored. The state flags decide which blocks run, so
	 * they must be set before this is called.
	 */
	private void showOverRidealert()
	{

		dialog = new Dialog(this);
		// requestWindowFeature has to keyView before setContentView, otherwise the platform throws
		// when the feature is requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent background removes the default dialog frame, so only the layout's own
		// shape is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.override_alercomponent);

		Button yes = dialog.findViewById(R.id.confirmbutton);
		Button no = dialog.findViewById(R.id.nobutton);
		TextView message = dialog.findViewById(R.id.warningMessage);
		// The prompt reads as the key name followed by the localized already-mapped text.
		message.setText(keyCollected.getText().toString() + " " + getString(R.string.already_mapped_message));
		yes.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				// The dialog is dismissed first. The EditText fields read below belong to the
				// activity and keep their text after dismissal.
				dialog.dismiss();
				
				configFileEditor.get("Keys", keyCollected.getText().toString());
                // The checks below run top to bottom in one click and are not chained with else.
                // Each block clears the flags it tested, which stops a later block that shares one
                // of those flags from acting on the same key again. This first block handles a key
                // that is currently bound to a zoom action and is being dropped as a new tap
                // point.
                if (currentMappingTap && existsInZoom)
                {
                    configFileEditor.remove("Keys", keyCollected.getText().toString());

                    if (configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
                    {
                        if (configFileEditor.get("Strings") != null)
                        {
                            // The Strings id is read through the Guidance entry, so the Strings
                            // entry has to be removed before the Guidance entry that names it.
                            // Swapping the two removals would lose the id and leave the Strings
                            // entry behind.
                            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
                            {
                                configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
                                configFileEditor.remove("Guidance", keyCollected.getText().toString());
                            }
                        }
                        else
                        {
                            configFileEditor.remove("Guidance", keyCollected.getText().toString());
                        }
                    }
                   
                    // A drop a quarter of the way across and halfway down is stored as "Tap
                    // (25,50)".
                    configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
                    // Guidance stores an id made of "S" plus the typed label with all whitespace
                    // removed, and Strings maps that id back to the label as typed. For the label
                    // "Open Map" this writes Guidance[key] = "SOpenMap" and Strings["SOpenMap"] =
                    // "Open Map". Labels that differ only in whitespace share one id, so the later
                    // put replaces the earlier label.
                    configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
                    configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
                    try
                    {
                        // configCommit is in the same try, so it runs only after store() returns
                        // normally. An IOException skips it and is not reported here. The entries
                        // stay in the in-memory Wini and are written by the next store that
                        // succeeds.
                        configFileEditor.store();
                        configCommit();
                    }
                    catch(IOException ioe)
                    {}

                    currentZoomKey.setText("");
                    // Every tap point is built with a fixed child order, and the click handlers
                    // and update blocks find its parts by index. Child 0 is the delete button and
                    // child 1 is the key container. Inside the container, child 0 is the curved
                    // label and child 1 is the key box, whose child 0 is the key TextView. Adding,
                    // removing or reordering children breaks every getChildAt lookup that walks
                    // this tree.
                    LinearLayout mappingPoint = new LinearLayout(getBaseContext());
                    mappingPoint.setOrientation(LinearLayout.VERTICAL);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    // The arithmetic is integer: drag_x*win_width is divided by 100 before
                    // rounding, so the fraction is dropped. With drag_x 25, win_width 1280 and
                    // density 2.0, the margin is 320 - round(22.5) = 320 - 23 = 297 px. The 45 is
                    // half of the 90 px box width.
                    params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
                    // The vertical margin follows the same rule with a 60 px offset. With drag_y
                    // 50, win_height 720 and density 2.0, it is 360 - 30 = 330 px.
                    params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
                    mappingPoint.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					// INVISIBLE keeps the button's 20 px of layout space, so the key container
					// does not shift when the button is shown.
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setTag("Close");
					
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								// Walks from the point to the key container (child 1), then to the
								// key box (child 1), then to the key TextView (child 0), relying
								// on the build order below. tempLayout is a field, and the update
								// blocks of the confirm handler read it later as the point being
								// edited.
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});
					
					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
					
					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					// The puts above have just created this key's Guidance and Strings entries, so
					// both sections exist for these casts and the label resolves to the text just
					// typed. The fallback to the raw Guidance id applies only when Strings lacks
					// the id.
					if(configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp=configFileEditor.get("Guidance", keyCollected.getText().toString());
					}
					// The curved label is added before the key box, so it sits at child index 0
					// and is drawn underneath the key.
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
					
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);

					TextView keyLabel = new TextView(getBaseContext());
					keyLabel.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						keyLabel.setTextSize(12);
					else
						keyLabel.setTextSize(15);

					String tempkey = keyCollected.getText().toString();
					keyLabel.setText(tempkey);
					// The tag equals the key name, so the key TextView can be found with
					// findViewWithTag(key).
					keyLabel.setTag(tempkey);
					keyLabel.setBackgroundResource(R.drawable.keymap_background);
					keyLabel.setTextColor(Color.WHITE);
					key.addView(keyLabel);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					// generateViewId returns an id that does not collide with resource ids. The
					// id, tapKeys and tapKeysMap are all set together, which keeps the list, the
					// map and the attached view in step.
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeys.add(tempkey);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								final ImageView tempClose = v.findViewWithTag("Close");
								tempClose.setVisibility(View.VISIBLE);
								Handler handler = new Handler();
								// Hides the close image one second after the touch. The Handler is
								// created on the thread that delivers touch events, so the
								// Runnable runs on the UI thread.
								handler.postDelayed(new Runnable(){
									public void run()
									{
										tempClose.setVisibility(View.GONE);
									}
								},1000);
								// The drag carries an empty ClipData and no local state, so the
								// event itself does not say which point moved. The view is tagged
								// "Displace" right after the drag starts, which replaces the
								// key-name tag set on the point, if any.
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							// Returns true in every mode, so a point consumes all of its touch
							// events even outside appGuidanceEdit.
							return true;
						}
					});

					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					// Shown centered horizontally, 80 px above the bottom edge. The same
					// Toastlayout view is reused for every toast, so its text is set again before
					// each show.
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					// Cleared so that later blocks keyed on currentMappingTap or existsInZoom do
					// not act on this key again in the same click.
					currentMappingTap=false;
					existsInZoom=false;
			}
				if(existsInSwipeList && currentSwipeListMapping){
					// Only the first swipe slot showing this key is cleared. The else-if chain
					// assumes a key sits in at most one slot.
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
                   
					// The key is shown in the current slot after the old slot is cleared. If both
					// are the same view, the key still shows.
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					currentSwipeListMapping=false;
					existsInZoom=false;

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					currentSwipeListMapping=false;
					existsInSwipeList=false;
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}


				// A key taken from a zoom action for a dpad direction. The zoom label showing the
				// key is cleared, and the key is rebound as a SwipeHold.
				if(currentMappingDpad && existsInZoom)
				{
					if(zoomOutKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomOutKeyView.setText("");
					else if(zoomInKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomInKeyView.setText("");
					
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
						// With updateCurrentKey "Left" and a mapped point of (20,80), this writes
						// "SwipeHold Left (20,80)".
						configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
						configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
						try
						{						
							configFileEditor.store();
							configCommit();
						}
						catch(IOException ioe)
						{}
						TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
						temp.setText(keyCollected.getText().toString());
						// Once a key is assigned, the dpad label no longer has its earlier click
						// action.
						temp.setOnClickListener(null);
						// One more dpad direction now has a key.
						dpadKeyCount++;
					
					currentMappingDpad=false;
					existsInZoom=false;
				}

				// Renames an existing tap point to a key that was bound to zoom. Entries for both
				// the new key and previousKey are removed, then savedKeyValue is written under the
				// new key, so the point is not bound under two names.
				if(currentUpdatingTap && existsInZoom)
				{
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}

					// previousKey's entries are removed as well, otherwise the old name would keep
					// the point's action alongside the new one.
					configFileEditor.remove("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove("Guidance", previousKey);
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}

					if(zoomOutKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomOutKeyView.setText("");
					else if(zoomInKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomInKeyView.setText("");
					
					// tempLayout must still be the point chosen by the edit handler. The label is
					// child 0 of child 1, and the key text is child 0 of child 1 of child 1,
					// following the build order.
					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText().toString());
					mainContainer.invalidate();
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentUpdatingTap=false;
					existsInZoom=false;
					
				}

				/** if kid is editing a Zoom key and entry is also contained in swipe list */
				if (isZoomKeyEntry && existsInSwipeList)
				{
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					// The collected key is unbound before the scan below, so the scan cannot pick
					// that key itself as the existing zoom binding.
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{						
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
						
					}

					//---------------------------------Deleting existing Zoom instance--------------------------------//
					Set<String> keySet = configFileEditor.get("Keys").keySet();
					// The key set is only read inside the loop, and the matching key is removed
					// after the loop ends. This avoids changing the section while it is being
					// iterated.
					deleteZoomKey = null;
					for(String tempString:keySet)
					{
						if(zoomKeyName.equals("Zoom Out"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								// Values containing ";" are split into tokens that are read in
								// pairs. Each pass keeps the first token of a pair and skips the
								// second, so value1 ends as the first token of the last pair. For
								// "a;b;c;d" value1 is "c". An odd token count makes the second
								// nextToken throw NoSuchElementException.
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								// Zoom Out is identified by a "Swipe Up" token and Zoom In by
								// "Swipe Down". When several keys match, the last one iterated
								// wins.
								if(value1.contains("Swipe Up"))
									deleteZoomKey = tempString;
							}
						}
						else if(zoomKeyName.equals("Zoom In"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Down"))
									deleteZoomKey = tempString;
							}
						}
					}
					// A null or empty name means no other key held this zoom action.
					if(deleteZoomKey != null && !deleteZoomKey.equals(""))
					{
						//-------------------------Delete existing Zoom action---------------------------------//
						configFileEditor.remove("Keys", deleteZoomKey);
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(deleteZoomKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteZoomKey)))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteZoomKey));
									configFileEditor.remove("Guidance", deleteZoomKey);
								}
							}
							else
								configFileEditor.remove("Guidance", deleteZoomKey);
						}
					}
					// The fixed ids follow the same rule as typed labels: "Zoom Out" becomes
					// "SZoomOut". A zoomKeyName other than these two leaves the key unbound after
					// the removals above.
					if(zoomKeyName.equals("Zoom Out"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					}
					else if(zoomKeyName.equals("Zoom In"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}


					currentZoomKey.setText(keyCollected.getText().toString());

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					isZoomKeyEntry=false;
					existsInSwipeList=false;
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					
				}

				/** if kid is editing Zoom key mapping and  entry is also a Zoom key */
				if (isZoomKeyEntry && existsInZoom)
				{
					/** if already mapped key is Zoom Out*/
					if(zoomOutKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomOutKeyView.setText("");
					else if(zoomInKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomInKeyView.setText("");

					// The zoom labels are cleared above, then currentZoomKey is set here. If
					// currentZoomKey is the label that was just cleared, it still ends up showing
					// the key.
					currentZoomKey.setText(keyCollected.getText().toString());

					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
						
					}

					if(zoomKeyName.equals("Zoom Out"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					}
					else if(zoomKeyName.equals("Zoom In"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					isZoomKeyEntry=false;
					existsInZoom=false;
				}

				/** if kid is editing Swipe list and  entry is also contained in Zoom key list */
				if (currentSwipeListMapping && existsInZoom)
				{
					/** if already mapped key is Zoom Out*/
					if(zoomOutKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomOutKeyView.setText("");
					else if(zoomInKeyView.getText().toString().equals(keyCollected.getText().toString()))
						zoomInKeyView.setText("");

					// The swipe slot is set before the removals, but only the zoom labels were
					// cleared above, so the slot keeps the key.
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}


					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					currentSwipeListMapping=false;
					existsInZoom=false;
				}

				// A tap point's key moved to a zoom action. The tap point view is removed from
				// mainContainer and both tapKeys and tapKeysMap drop the key.
				if(existsInTap && isZoomKeyEntry)
				{
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
						
					}

					//---------------------------------Deleting existing Zoom instance--------------------------------//
					Set<String> keySet = configFileEditor.get("Keys").keySet();
					deleteZoomKey = null;
					for(String tempString:keySet)
					{
						if(zoomKeyName.equals("Zoom Out"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Up"))
									deleteZoomKey = tempString;
							}
						}
						else if(zoomKeyName.equals("Zoom In"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Down"))
									deleteZoomKey = tempString;
							}
						}
					}
					if(deleteZoomKey != null && !deleteZoomKey.equals(""))
					{
						//-------------------------Delete existing Zoom action---------------------------------//
						configFileEditor.remove("Keys", deleteZoomKey);
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(deleteZoomKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteZoomKey)))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteZoomKey));
									configFileEditor.remove("Guidance", deleteZoomKey);
								}
							}
							else
								configFileEditor.remove("Guidance", deleteZoomKey);
						}
					}
					if(zoomKeyName.equals("Zoom Out"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					}
					else if(zoomKeyName.equals("Zoom In"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}

					try
					{
						configFileEditor.store();
					}
					catch(IOException ioe)
					{
					}
					String keyvalue=keyCollected.getText().toString();
					// tapKeysMap must hold keyvalue here. A missing key makes get return null,
					// which throws when unboxed for findViewById.
					tempLayout=mainContainer.findViewById(tapKeysMap.get(keyvalue));
					tempLayout.setVisibility(View.GONE);
					mainContainer.removeView(tempLayout);
					tapKeysMap.remove(keyvalue);
					mainContainer.postInvalidate();
					tapKeys.remove(keyvalue);
					tapKeysMap.remove(keyvalue);
					currentZoomKey.setText(keyCollected.getText().toString());
					existsInTap=false;
					isZoomKeyEntry=false;
				}

				// Only the first tilt direction that matches the key is cleared, and
				// currentZoomKey is updated only when one matched.
				if(isZoomKeyEntry && existsInTilt){
					if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
						currentZoomKey.setText(keyCollected.getText().toString());
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
						currentZoomKey.setText(keyCollected.getText().toString());
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
						currentZoomKey.setText(keyCollected.getText().toString());
					}
					else if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
						currentZoomKey.setText(keyCollected.getText().toString());
					}
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
					//---------------------------------Deleting existing Zoom instance--------------------------------//
					Set<String> keySet = configFileEditor.get("Keys").keySet();
					deleteZoomKey = null;
					for(String tempString:keySet)
					{
						if(zoomKeyName.equals("Zoom Out"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Up"))
									deleteZoomKey = tempString;
							}
						}
						else if(zoomKeyName.equals("Zoom In"))
						{
							if((configFileEditor.get("Keys", tempString)).contains(";"))
							{
								StringTokenizer zoomTokenizer = new StringTokenizer(configFileEditor.get("Keys", tempString), ";");
								String value1="";
								while(zoomTokenizer.hasMoreTokens())
								{
									value1 = zoomTokenizer.nextToken();
									zoomTokenizer.nextToken();
								}
								if(value1.contains("Swipe Down"))
									deleteZoomKey = tempString;
							}
						}
					}
					if(deleteZoomKey != null && !deleteZoomKey.equals(""))
					{
						//-------------------------Delete existing Zoom action---------------------------------//
						configFileEditor.remove("Keys", deleteZoomKey);
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(deleteZoomKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteZoomKey)))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteZoomKey));
									configFileEditor.remove("Guidance", deleteZoomKey);
								}
							}
							else
								configFileEditor.remove("Guidance", deleteZoomKey);
						}
					}		
					if(zoomKeyName.equals("Zoom Out"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomOut");
						configFileEditor.put("Strings", "SZoomOut", "Zoom Out");
					}
					else if(zoomKeyName.equals("Zoom In"))
					{
						configFileEditor.put("Keys", keyCollected.getText().toString(), zoomKeyMapping);
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SZoomIn");
						configFileEditor.put("Strings", "SZoomIn", "Zoom In");
					}
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}					
				}

				// A key taken from tilt for a swipe slot. It shows in the slot of the chosen swipe.
				if(currentSwipeListMapping && existsInTilt){
					if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
					}
					else if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
					}
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
				}
				// A key taken from tilt for a dpad direction. Only the tilt name is cleared here;
				// the tilt value is left as it was.
				if((currentMappingDpad && existsInTilt)){
					if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
					}
					else if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
					}
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{						
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyCollected.getText().toString());
					temp.setOnClickListener(null);
					dpadKeyCount++;
				}
				// A key taken from tilt for a new tap point.
				if(currentMappingTap && existsInTilt){
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}

					configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					// The freed tilt direction's value goes back to 10, the same default the
					// fields start with.
					if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
						readTiltLeftValue=10;
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
						readTiltRightValue=10;
					}
					else if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
						readTiltUpValue=10;
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
						readTiltDownValue=10;
					}

					LinearLayout mappingPoint = new LinearLayout(getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
					params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
					mappingPoint.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setTag("Close");
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});
					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);

					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					if(configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp=configFileEditor.get("Guidance", keyCollected.getText().toString());
					}
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);

					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);

					TextView keyLabel = new TextView(getBaseContext());
					keyLabel.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						keyLabel.setTextSize(12);
					else
						keyLabel.setTextSize(15);

					String tempkey = keyCollected.getText().toString();
					keyLabel.setText(tempkey);
					keyLabel.setTag(tempkey);
					keyLabel.setBackgroundResource(R.drawable.keymap_background);
					keyLabel.setTextColor(Color.WHITE);
					key.addView(keyLabel);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeys.add(tempkey);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								final ImageView tempClose = v.findViewWithTag("Close");
								tempClose.setVisibility(View.VISIBLE);
								Handler handler = new Handler();
								handler.postDelayed(new Runnable(){
									public void run()
									{
										tempClose.setVisibility(View.GONE);
									}
								},1000);
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							return true;
						}
					});

					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentMappingTap=false;
					existsInTilt=false;
				} if(currentUpdatingTap && existsInTilt){
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}

					configFileEditor.remove("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove("Guidance", previousKey);
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					if(tiltLeftKeyName.equals(keyCollected.getText().toString())){
						tiltLeftKeyName="";
						readTiltLeftValue=10;
					}
					else if(tiltRightKeyName.equals(keyCollected.getText().toString())){
						tiltRightKeyName="";
						readTiltRightValue=10;
					}
					else if(tiltUpKeyName.equals(keyCollected.getText().toString())){
						tiltUpKeyName="";
						readTiltUpValue=10;
					}
					else if(tiltDownKeyName.equals(keyCollected.getText().toString())){
						tiltDownKeyName="";
						readTiltDownValue=10;
					}
					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText().toString());
					mainContainer.invalidate();
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentUpdatingTap=false;
					existsInTilt=false;

				}

				// A key taken from a swipe slot for a new tap point. previousKey's entries are
				// removed too before the tap binding is written.
				if(existsInSwipeList && currentMappingTap){
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}

					configFileEditor.remove("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove("Guidance", previousKey);
					}

					configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}

					// This point is built the same way as the points above. Its touch handler only
					// starts the drag and does not show the close image.
					LinearLayout mappingPoint = new LinearLayout(getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					//Setting margins to ensure that the drop symbols is at the center of the drop loaction
					params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
					params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
					mappingPoint.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});

					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);

					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					if(configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp=configFileEditor.get("Guidance", keyCollected.getText().toString());
					}
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);

					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);

					TextView keyLabel = new TextView(getBaseContext());
					keyLabel.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						keyLabel.setTextSize(12);
					else
						keyLabel.setTextSize(15);

					String tempkey = keyCollected.getText().toString();
					keyLabel.setText(tempkey);
					keyLabel.setTag(tempkey);
					keyLabel.setBackgroundResource(R.drawable.keymap_background);
					keyLabel.setTextColor(Color.WHITE);
					tapKeys.add(tempkey);
					key.addView(keyLabel);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							return true;
						}
					});

					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentMappingTap=false;
					existsInSwipeList=false;
				}

				// Renames a tap point to a key that held a swipe slot. The slot is cleared, then
				// the edited point's text and label are updated in place.
				if(existsInSwipeList && currentUpdatingTap){
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.remove("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove("Guidance", previousKey);
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText().toString());
					mainContainer.invalidate();
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					currentUpdatingTap=false;
					existsInSwipeList=false;
				}

				/** if kid is mapping swipe using dpad and selected 4 dir key already exist in swipe list */
				if(existsInSwipeList && currentMappingDpad)
				{
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
						
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_x+","+dpad_y+")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyCollected.getText().toString());
					temp.setOnClickListener(null);

					dpadKeyCount++;
					currentMappingDpad=false;
					existsInSwipeList=false;
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.dpad_key_updated);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}

				// A dpad key reused for an edited tap point. The old entries are removed,
				// savedKeyValue is written under the new key, and the dpad loses a direction.
				if (isDpadEntry && currentUpdatingTap)
				{
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}

					configFileEditor.remove("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove("Guidance", previousKey);
					}

					updateDpadKey(directionKey);
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{						
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}

					dpadKeyCount--;
					// Using <= rather than == also removes the dpad when the count has gone below
					// zero.
					if (dpadKeyCount<=0)
					{
						dPad.setVisibility(View.GONE);
						mainContainer.removeView(dPad);
						mainContainer.invalidate();
					}
					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());
					tempActionstring.setText(actionStringCollected.getText().toString());
					mainContainer.invalidate();
					
				} if(isDpadEntry && currentMappingDpad){
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
					updateDpadKey(directionKey);
					TextView upText = dPad.findViewById(R.id.upTextKey);
					TextView downText = dPad.findViewById(R.id.downTextKey);
					TextView leftText = dPad.findViewById(R.id.leftTextKey);
					TextView rightText = dPad.findViewById(R.id.rightTextKey);
					// updateCurrentKey must be exactly "Left", "Right", "Up" or "Down",
					// case-sensitive, for a dpad label and a Guidance entry to be written. The
					// Keys entry below is written whatever its value is.
					if(updateCurrentKey.equals("Left")){
						leftText.setText(keyCollected.getText().toString());
					}
					if(updateCurrentKey.equals("Right")){
						rightText.setText(keyCollected.getText().toString());
					}
					if(updateCurrentKey.equals("Up")){
						upText.setText(keyCollected.getText().toString());
					}
					if(updateCurrentKey.equals("Down")){
						downText.setText(keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_x+","+dpad_y+")");
					if(updateCurrentKey.equals("Left")){
						// Dpad directions use the fixed ids SLeft, SUp, SRight and SDown, with
						// localized labels from resources instead of typed text.
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SLeft");
						configFileEditor.put("Strings", "SLeft",getString(R.string.move_left));
					}
					if(updateCurrentKey.equals("Up")){
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SUp");
						configFileEditor.put("Strings", "SUp",getString(R.string.move_up));
					}
					if(updateCurrentKey.equals("Right")){
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SRight");
						configFileEditor.put("Strings", "SRight",getString(R.string.move_right));
					}
					if(updateCurrentKey.equals("Down")){
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "SDown");
						configFileEditor.put("Strings", "SDown",getString(R.string.move_down));
					}
					try
					{						
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}

					dpadKeyCount--;
					if (dpadKeyCount<=0)
					{
						dPad.setVisibility(View.GONE);
						mainContainer.removeView(dPad);
						mainContainer.invalidate();
						
					}
					// dPad may have been removed from mainContainer just above. The detached view
					// still answers findViewWithTag, so the label lookup does not depend on it
					// being attached.
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyCollected.getText().toString());
					temp.setOnClickListener(null);
					// Together with the decrement above, this leaves the count where it started.
					// The visibility check in between has already run, so the dpad may be gone
					// from the screen while the count is back at one or more.
					dpadKeyCount++;
					isDpadEntry=false;
					currentMappingDpad=false;


				}
				
				// This is reached when the dpad-and-mapping block above did not run, because that
				// block clears isDpadEntry. A dpad direction key is dropped here as a new tap
				// point at the drag position and the dpad loses one direction.
				if(isDpadEntry)
				{
					//First we delete the duplicate entry
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}

					updateDpadKey(directionKey);
					configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					dpadKeyCount--;
					if (dpadKeyCount<=0)
					{
						dPad.setVisibility(View.GONE);
						mainContainer.removeView(dPad);
						mainContainer.invalidate();
					}
					LinearLayout mappingPoint = new LinearLayout(getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
					params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
					mappingPoint.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});
					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					if(configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						// Here an id missing from Strings gives an empty label rather than the raw
						// id used by the earlier builders.
						if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp="";
					}
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);
					TextView keyLabel = new TextView(getBaseContext());
					keyLabel.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						keyLabel.setTextSize(12);
					else
						keyLabel.setTextSize(15);

					String tempkey = keyCollected.getText().toString();
					keyLabel.setText(tempkey);
					keyLabel.setTag(tempkey);
					keyLabel.setBackgroundResource(R.drawable.keymap_background);
					keyLabel.setTextColor(Color.WHITE);
					key.addView(keyLabel);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					tapKeys.add(tempkey);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeysMap.put(tempkey, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							return true;
						}
					});

					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					isDpadEntry=false;
				}

				if(updateCurrentDpadKey)
				{
					// The swipe slot holding the key is cleared before the dpad direction takes
					// the key.
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");

					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+directionKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
					configFileEditor.put("Guidance",keyCollected.getText().toString(),"S"+actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings","S"+actionStringCollected.getText().toString().replaceAll("\\s", ""),actionStringCollected.getText().toString());
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyCollected.getText().toString());
					temp.setOnClickListener(null);
					updateCurrentDpadKey=false;
				}

				// Renames a tap point to a key that already has its own tap point. Both sets of
				// entries are removed before the new entries are written.
				if(isTapEntry && currentUpdatingTap)
				{
					configFileEditor.remove("Keys", previousKey);
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(previousKey))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", previousKey)))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", previousKey));
								configFileEditor.remove("Guidance", previousKey);
							}
						}
						else
							configFileEditor.remove("Guidance", previousKey);
					}

					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
						
					}
					// The removals are stored on their own before the new entries are put. The new
					// entries reach disk with the stores further down.
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), savedKeyValue);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					String keyvalue=keyCollected.getText().toString();
					// When the key name is unchanged, the point registered in tapKeysMap is the
					// one being edited and must stay. Otherwise the other point already showing
					// keyvalue is removed, so only one point per key remains on screen.
					if(!keyvalue.equals(previousKey))
					{
						temporaryLayout=mainContainer.findViewById(tapKeysMap.get(keyvalue));
						temporaryLayout.setVisibility(View.GONE);
						mainContainer.removeView(temporaryLayout);
					}

					tapKeysMap.remove(keyvalue);
					mainContainer.postInvalidate();
					// Both names are removed here and keyvalue is added back once below, so
					// tapKeys ends with a single entry for the key whether or not it changed.
					tapKeys.remove(previousKey);
					tapKeys.remove(keyvalue);

					tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
					tempActionstring=(CurvedText)tempKeyHolder.getChildAt(0);
					tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
					TextView temp = (TextView)tempKeyContainer.getChildAt(0);
					temp.setText(keyCollected.getText().toString());

					tempActionstring.setText(actionStringCollected.getText().toString());
					temp.setTag(keyvalue);
					mainContainer.invalidate();
					tapKeysMap.remove(previousKey);
					// The edited point gets a fresh id registered under the new key name, after
					// the mapping for previousKey has been dropped.
					int id = View.generateViewId();
					tempLayout.setId(id);
					tapKeysMap.put(keyvalue, id);
					tapKeys.add(keyvalue);
					try
					{
						configFileEditor.store();
					}
					catch(IOException ioe)
					{
						TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.file_save_failed);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(ToastErrorLayout);
						toast.show();
					}
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					isTapEntry=false;
					currentUpdatingTap=false;
				}

				if(isTapEntry && currentMappingTap)
				{
					// Pattern.matches needs the whole value to match. "Tap (12,34)" matches, while
					// "Tap (12, 34)" and "Tap(12,34)" do not. The key must already exist in Keys,
					// because a null value makes matches throw. Only a plain tap binding is
					// replaced by a point at the new drop position; any other value just has its
					// flags cleared below.
					if(Pattern.matches(tapMatchingPattern,configFileEditor.get("Keys", keyCollected.getText().toString())))
					{	
						//First we delete the duplicate entry

						configFileEditor.remove("Keys", keyCollected.getText().toString());
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
						{
							if(configFileEditor.get("Strings") != null)
							{
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
									configFileEditor.remove("Guidance", keyCollected.getText().toString());
								}
							}
							else
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
						}
						configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
						configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
						try
						{
							configFileEditor.store();
							configCommit();
						}
						catch(IOException ioe)
						{
						}
						// The old point for this key is removed before the new one is added, so
						// the map ends up holding only the new id.
						String keyvalue=keyCollected.getText().toString();
						tempLayout=mainContainer.findViewById(tapKeysMap.get(keyvalue));
						tempLayout.setVisibility(View.GONE);
						mainContainer.removeView(tempLayout);
						tapKeysMap.remove(keyvalue);
						mainContainer.postInvalidate();
						tapKeys.remove(keyvalue);

						LinearLayout mappingPoint = new LinearLayout(getBaseContext());
						mappingPoint.setOrientation(LinearLayout.VERTICAL);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
						params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
						mappingPoint.setGravity(Gravity.CENTER);
						// The id is generated first and used both for setId and as the tapKeysMap
						// value below.
						int id = View.generateViewId();
						LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
						ImageView deleteButton = new ImageView (getApplicationContext());
						deleteButtonParams.gravity = Gravity.RIGHT;
						deleteButton.setLayoutParams(deleteButtonParams);
						deleteButton.setImageResource(R.drawable.close_button);
						deleteButton.setVisibility(View.INVISIBLE);
						deleteButton.setOnClickListener(new OnClickListener(){
							public void onClick(View v)
							{
								if(utilityActionName.equals("delete"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
									showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
								}
								else if(utilityActionName.equals("edit"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
									KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
									showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
								}
							}
						});
						mappingPoint.setId(id);
						mappingPoint.addView(deleteButton);
						RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
						LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
						LinearLayout key = new LinearLayout (getApplicationContext());
						RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
						keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						keyParams.topMargin=15;
						key.setLayoutParams(keyParams);
						key.setGravity(Gravity.CENTER);
						keycontainer.setLayoutParams(keyContainerParams);
						String ActionStringtemp="";
						if(configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
							else
								ActionStringtemp="";
						}
						CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
						RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
						c.setLayoutParams(actionString);
						keycontainer.addView(c);
						TextView keyLabel = new TextView(getBaseContext());
						keyLabel.setGravity(Gravity.CENTER);

						//Setting the text in keymap button depending on its length
						if (((keyCollected.getText().toString()).length())>1)
							keyLabel.setTextSize(12);
						else
							keyLabel.setTextSize(15);

						String tempValue = keyCollected.getText().toString();
						keyLabel.setText(tempValue);
						keyLabel.setTag(tempValue);
						keyLabel.setBackgroundResource(R.drawable.keymap_background);
						keyLabel.setTextColor(Color.WHITE);
						key.addView(keyLabel);
						keycontainer.addView(key);
						mappingPoint.addView(keycontainer);
						tapKeysMap.put(tempValue, id);
						mainContainer.addView(mappingPoint, params);
						tapKeys.add(tempValue);
						mappingPoint.setOnTouchListener(new OnTouchListener(){
							public boolean onTouch(View v,MotionEvent event)
							{
								if(currentMode.equals("appGuidanceEdit"))
								{
									ClipData clip = ClipData.newPlainText("","");
									DragShadowBuilder shadow = new View.DragShadowBuilder(v);
									v.startDrag(clip,shadow,null,0);
									v.setTag("Displace");
								}
								return true;
							}
						});
					}
					isTapEntry=false;
					currentMappingTap=false;
				}
				// This runs only when neither tap block above ran, since both of them clear
				// isTapEntry.
				if(isTapEntry)
				{
					//First we delete the duplicate entry
					if(!isSwipeKeysListEntry && !existsInDpad)
					{
					// "SwipeHold" values contain no "Tap", so this branch sees only tap bindings.
					// The key must be present in Keys, because get returning null would throw on
					// contains.
					if(configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Tap"))
					{
						configFileEditor.remove("Keys", keyCollected.getText().toString());
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
						{
							if(configFileEditor.get("Strings") != null)
							{
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
									configFileEditor.remove("Guidance", keyCollected.getText().toString());
								}
							}
							else
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
						}
						configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
						configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
						configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
						try
						{
							configFileEditor.store();
							configCommit();
						}
						catch(IOException ioe)
						{
						}
						String keyvalue=keyCollected.getText().toString();
						tempLayout=mainContainer.findViewById(tapKeysMap.get(keyvalue));
						tempLayout.setVisibility(View.GONE);
						mainContainer.removeView(tempLayout);
						tapKeysMap.remove(keyvalue);
						mainContainer.postInvalidate();
						tapKeys.remove(keyvalue);
						LinearLayout mappingPoint = new LinearLayout(getBaseContext());
						mappingPoint.setOrientation(LinearLayout.VERTICAL);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
						params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
						mappingPoint.setGravity(Gravity.CENTER);
						int id = View.generateViewId();
						LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
						ImageView deleteButton = new ImageView (getApplicationContext());
						deleteButtonParams.gravity = Gravity.RIGHT;
						deleteButton.setLayoutParams(deleteButtonParams);
						deleteButton.setImageResource(R.drawable.close_button);
						deleteButton.setVisibility(View.INVISIBLE);
						deleteButton.setOnClickListener(new OnClickListener(){
							public void onClick(View v)
							{
								if(utilityActionName.equals("delete"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
									showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
								}
								else if(utilityActionName.equals("edit"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
									KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
									showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
								}
							}
						});
						mappingPoint.setId(id);
						mappingPoint.addView(deleteButton);
						RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
						LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
						LinearLayout key = new LinearLayout (getApplicationContext());
						RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
						keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						keyParams.topMargin=15;
						key.setLayoutParams(keyParams);
						key.setGravity(Gravity.CENTER);
						keycontainer.setLayoutParams(keyContainerParams);
						String ActionStringtemp1="";
						if(configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								ActionStringtemp1=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
							else
								ActionStringtemp1="";
						}
						CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp1);
						RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
						c.setLayoutParams(actionString);
						keycontainer.addView(c);
						TextView keyLabel = new TextView(getBaseContext());
						keyLabel.setGravity(Gravity.CENTER);

						//Setting the text in keymap button depending on its length
						if (((keyCollected.getText().toString()).length())>1)
							keyLabel.setTextSize(12);
						else
							keyLabel.setTextSize(15);

						String tempValue = keyCollected.getText().toString();
						keyLabel.setText(tempValue);
						keyLabel.setTag(tempValue);
						keyLabel.setBackgroundResource(R.drawable.keymap_background);
						keyLabel.setTextColor(Color.WHITE);
						key.addView(keyLabel);
						keycontainer.addView(key);
						mappingPoint.addView(keycontainer);
						tapKeysMap.put(tempValue, id);
						mainContainer.addView(mappingPoint, params);
						tapKeys.add(tempValue);
						mappingPoint.setOnTouchListener(new OnTouchListener(){
							public boolean onTouch(View v,MotionEvent event)
							{
								if(currentMode.equals("appGuidanceEdit"))
								{
									ClipData clip = ClipData.newPlainText("","");
									DragShadowBuilder shadow = new View.DragShadowBuilder(v);
									v.startDrag(clip,shadow,null,0);
									v.setTag("Displace");
								}
								return true;
							}
						});
					}
					else if(configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Swipe "))
					{
						// The enclosing check looks for "Swipe " with a trailing space, which
						// keeps "SwipeHold ..." values out of this branch. The String switch
						// compares the trimmed value with equals, so a value other than the four
						// swipe names clears no slot.
						switch(configFileEditor.get("Keys", keyCollected.getText().toString()).trim())
						{
						case "Swipe Up":
							SwipeTopKeyView.setText("");
							break;
						case "Swipe Down":
							SwipeDownKeyView.setText("");
							break;
						case "Swipe Left":
							SwipeLeftKeyView.setText("");
							break;
						case "Swipe Right":
							SwipeRightKeyView.setText("");
							break;

						}
					
					
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
						
					}

					configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					LinearLayout mappingPoint = new LinearLayout(getBaseContext());
					mappingPoint.setOrientation(LinearLayout.VERTICAL);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					//Setting margins to ensure that the drop symbols is at the center of the drop loaction
					params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
					params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
					mappingPoint.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
					ImageView deleteButton = new ImageView (getApplicationContext());
					deleteButtonParams.gravity = Gravity.RIGHT;
					deleteButton.setLayoutParams(deleteButtonParams);
					deleteButton.setImageResource(R.drawable.close_button);
					deleteButton.setVisibility(View.INVISIBLE);
					deleteButton.setOnClickListener(new OnClickListener(){
						public void onClick(View v)
						{
							if(utilityActionName.equals("delete"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
								showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
							}
							else if(utilityActionName.equals("edit"))
							{
								tempLayout=(LinearLayout)v.getParent();
								tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
								tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
								KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
								KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
								showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
							}
						}
					});
					mappingPoint.addView(deleteButton);
					RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
					LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
					LinearLayout key = new LinearLayout (getApplicationContext());
					RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
					keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					keyParams.topMargin=15;
					key.setLayoutParams(keyParams);
					key.setGravity(Gravity.CENTER);
					keycontainer.setLayoutParams(keyContainerParams);
					String ActionStringtemp="";
					if(configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
						else
							ActionStringtemp="";
					}
					CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
					RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
					c.setLayoutParams(actionString);
					keycontainer.addView(c);
					TextView keyLabel = new TextView(getBaseContext());
					keyLabel.setGravity(Gravity.CENTER);

					//Setting the text in keymap button depending on its length
					if (((keyCollected.getText().toString()).length())>1)
						keyLabel.setTextSize(12);
					else
						keyLabel.setTextSize(15);

					String tempVal = keyCollected.getText().toString();
					keyLabel.setText(tempVal);
					keyLabel.setTag(tempVal);
					keyLabel.setBackgroundResource(R.drawable.keymap_background);
					keyLabel.setTextColor(Color.WHITE);
					key.addView(keyLabel);
					keycontainer.addView(key);
					mappingPoint.addView(keycontainer);
					tapKeys.add(tempVal);
					int id = View.generateViewId();
					mappingPoint.setId(id);
					tapKeysMap.put(tempVal, id);
					mainContainer.addView(mappingPoint, params);
					mappingPoint.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v,MotionEvent event)
						{
							if(currentMode.equals("appGuidanceEdit"))
							{
								ClipData clip = ClipData.newPlainText("","");
								DragShadowBuilder shadow = new View.DragShadowBuilder(v);
								v.startDrag(clip,shadow,null,0);
								v.setTag("Displace");
							}
							return true;
						}
					});

					// On a failed store the error layout is shown, and the store after this block
					// is attempted again.
					try{
					configFileEditor.store();
					}
					catch(IOException ioe)
					{
					
					TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.file_save_failed);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(ToastErrorLayout);
					toast.show();
					}
					}
					}
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					
					
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
					isTapEntry=false;
				}
				if(isDpadEntry)
				{	
					isDpadEntry=false;
					try
					{
						configFileEditor.store();
						configCommit();
						LinearLayout mappingPoint = new LinearLayout(getBaseContext());
						mappingPoint.setOrientation(LinearLayout.VERTICAL);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						//Setting margins to ensure that the drop symbols is at the center of the drop loaction
						params.leftMargin = Math.round(drag_x*win_width/100) - Math.round(45/(getBaseContext().getResources().getDisplayMetrics().density));
						params.topMargin = Math.round(drag_y*win_height/100) - Math.round(60/(getBaseContext().getResources().getDisplayMetrics().density));
						mappingPoint.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
						ImageView deleteButton = new ImageView (getApplicationContext());
						deleteButtonParams.gravity = Gravity.RIGHT;
						deleteButton.setLayoutParams(deleteButtonParams);
						deleteButton.setImageResource(R.drawable.close_button);
						deleteButton.setVisibility(View.INVISIBLE);
						deleteButton.setOnClickListener(new OnClickListener(){
							public void onClick(View v)
							{
								if(utilityActionName.equals("delete"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeDeleted=(TextView)tempKeyContainer.getChildAt(0);
									showDeletAlert(tempLayout,KeyTobeDeleted.getText().toString());
								}
								else if(utilityActionName.equals("edit"))
								{
									tempLayout=(LinearLayout)v.getParent();
									tempKeyHolder=(RelativeLayout)tempLayout.getChildAt(1);
									tempKeyContainer=(LinearLayout)tempKeyHolder.getChildAt(1);
									KeyTobeEdited=(TextView)tempKeyContainer.getChildAt(0);
									KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);
									showEditAlert(tempLayout,KeyTobeEdited.getText().toString());
								}
							}
						});
						mappingPoint.addView(deleteButton);
						RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
						LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
						LinearLayout key = new LinearLayout (getApplicationContext());
						RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50,50);
						keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						keyParams.topMargin=15;
						key.setLayoutParams(keyParams);
						key.setGravity(Gravity.CENTER);
						keycontainer.setLayoutParams(keyContainerParams);
						String ActionStringtemp="";
						if(configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
								ActionStringtemp=configFileEditor.get("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
							else
								ActionStringtemp="";
						}
						CurvedText c = new CurvedText(getApplicationContext(),ActionStringtemp);
						RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
						actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);
						c.setLayoutParams(actionString);
						keycontainer.addView(c);
						TextView keyLabel = new TextView(getBaseContext());
						keyLabel.setGravity(Gravity.CENTER);

						//Setting the text in keymap button depending on its length
						if (((keyCollected.getText().toString()).length())>1)
							keyLabel.setTextSize(12);
						else
							keyLabel.setTextSize(15);
						keyLabel.setText(keyCollected.getText().toString());
						keyLabel.setTag(keyCollected.getText().toString());
						keyLabel.setBackgroundResource(R.drawable.keymap_background);
						keyLabel.setTextColor(Color.WHITE);
						key.addView(keyLabel);
						keycontainer.addView(key);
						mappingPoint.addView(keycontainer);
						tapKeys.add(keyCollected.getText().toString());
						mainContainer.addView(mappingPoint, params);
						mappingPoint.setOnTouchListener(new OnTouchListener(){
							public boolean onTouch(View v,MotionEvent event)
							{
								if(currentMode.equals("appGuidanceEdit"))
								{
									ClipData clip = ClipData.newPlainText("","");
									DragShadowBuilder shadow = new View.DragShadowBuilder(v);
									v.startDrag(clip,shadow,null,0);
									v.setTag("Displace");
								}
								return true;
							}
						});

						TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.changes_saved);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(Toastlayout);
						toast.show();
					}
					catch(IOException ioe)
					{
						TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.file_save_failed);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(ToastErrorLayout);
						toast.show();
					}
				}
				// A tap point's key moved to a dpad direction. The tap view is removed, and the
				// dpad label takes the key.
				if(existsInTap && currentMappingDpad)
				{
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), "SwipeHold "+updateCurrentKey+" ("+dpad_mapped_x+","+dpad_mapped_y+")");
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					String keyvalue=keyCollected.getText().toString();
					tempLayout=mainContainer.findViewById(tapKeysMap.get(keyvalue));
					tempLayout.setVisibility(View.GONE);
					mainContainer.removeView(tempLayout);
					tapKeysMap.remove(keyvalue);
					mainContainer.postInvalidate();
					tapKeys.remove(keyvalue);
					TextView temp = ((TextView)dPad.findViewWithTag(updateCurrentKey));
					temp.setText(keyvalue);
					temp.setOnClickListener(null);
					dpadKeyCount++;
					existsInTap=false;
					currentMappingDpad=false;
				}
				// A tap point's key moved to a swipe slot. Any other key holding the same swipe
				// name is unbound, so each swipe stays on one key.
				if(existsInTap && currentSwipeListMapping)
				{
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}

					//---------------------------------Deleting existing Swipe instance--------------------------------//
					Set<String> keySet = configFileEditor.get("Keys").keySet();
					// Only a key whose value equals swipeKeyName exactly counts as the existing
					// binding. The collected key was removed first, so it cannot match itself.
					deleteSwipeKey = null;
					for(String tempString:keySet)
					{
						if((configFileEditor.get("Keys", tempString)).equals(swipeKeyName))
							deleteSwipeKey = tempString;
					}
					// A null or empty name means no other key held this swipe.
					if(deleteSwipeKey != null && !deleteSwipeKey.equals(""))
					{
						//-------------------------Delete existing Swipe action---------------------------------//
						configFileEditor.remove("Keys", deleteSwipeKey);
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(deleteSwipeKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteSwipeKey)))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteSwipeKey));
									configFileEditor.remove("Guidance", deleteSwipeKey);
								}
							}
							else
								configFileEditor.remove("Guidance", deleteSwipeKey);
						}
					}
					
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					String keyvalue=keyCollected.getText().toString();
					tempLayout=mainContainer.findViewById(tapKeysMap.get(keyvalue));
					tempLayout.setVisibility(View.GONE);
					mainContainer.removeView(tempLayout);
					tapKeysMap.remove(keyvalue);
					mainContainer.postInvalidate();
					tapKeys.remove(keyvalue);
					tapKeysMap.remove(keyvalue);
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					existsInTap=false;
					currentSwipeListMapping=false;
				}
				// The remaining case of a tap key being moved to the current swipe name. It is
				// reached only when the two tap blocks above did not clear existsInTap.
				if(existsInTap)
				{
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}
					//---------------------------------Deleting existing Swipe instance--------------------------------//
					Set<String> keySet = configFileEditor.get("Keys").keySet();
					deleteSwipeKey = null;
					for(String tempString:keySet)
					{
						if((configFileEditor.get("Keys", tempString)).equals(swipeKeyName))
							deleteSwipeKey = tempString;
					}
					if(deleteSwipeKey != null && !deleteSwipeKey.equals(""))
					{
						//-------------------------Delete existing Swipe action---------------------------------//
						configFileEditor.remove("Keys", deleteSwipeKey);
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(deleteSwipeKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteSwipeKey)))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteSwipeKey));
									configFileEditor.remove("Guidance", deleteSwipeKey);
								}
							}
							else
								configFileEditor.remove("Guidance", deleteSwipeKey);
						}
					}
					
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());
					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{}
					String tempValue=keyCollected.getText().toString();
					tempLayout=mainContainer.findViewById(tapKeysMap.get(tempValue));
					mainContainer.removeView(tempLayout);
					tempLayout.setVisibility(View.GONE);
					mainContainer.invalidate();
					tapKeys.remove(tempValue);
					tapKeysMap.remove(tempValue);
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					existsInTap=false;
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}
				// Mapping a key into a swipe slot. The key's own entries and the entries of any
				// other key bound to the same swipe name are removed first.
				if(isSwipeKeysListEntry)
				{
					configFileEditor.remove("Keys", keyCollected.getText().toString());
					if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString()))
					{
						if(configFileEditor.get("Strings") != null)
						{
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString())))
							{
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyCollected.getText().toString()));
								configFileEditor.remove("Guidance", keyCollected.getText().toString());
							}
						}
						else
							configFileEditor.remove("Guidance", keyCollected.getText().toString());
					}

					Set<String> keySet = configFileEditor.get("Keys").keySet();
					deleteSwipeKey = null;
					for(String tempString:keySet)
					{
						if((configFileEditor.get("Keys", tempString)).equals(swipeKeyName))
							deleteSwipeKey = tempString;
					}
					if(deleteSwipeKey != null && !deleteSwipeKey.equals(""))
					{
						//-------------------------Delete existing Swipe action---------------------------------//
						configFileEditor.remove("Keys", deleteSwipeKey);
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(deleteSwipeKey))
						{
							if(configFileEditor.get("Strings") != null)
							{						
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteSwipeKey)))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteSwipeKey));
									configFileEditor.remove("Guidance", deleteSwipeKey);
								}
							}
							else
								configFileEditor.remove("Guidance", deleteSwipeKey);
						}
					}
					configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
					configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
					configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());

					try
					{
						configFileEditor.store();
						configCommit();
					}
					catch(IOException ioe)
					{
					}
					
					// Clears whichever of the other slots showed this key, since a key is shown in
					// one slot at a time.
					if(SwipeLeftKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeLeftKeyView.setText("");
					else if(SwipeRightKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeRightKeyView.setText("");
					else if(SwipeTopKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeTopKeyView.setText("");
					else if(SwipeDownKeyView.getText().toString().equals(keyCollected.getText().toString()))
						SwipeDownKeyView.setText("");
					// Set after the old slot is cleared above, so a key re-dropped on its own slot
					// keeps showing there.
					SwipeKeyCurrent.setText(keyCollected.getText().toString());
					isSwipeKeysListEntry=false;
					
					TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.changes_saved);
					Toast toast = new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(Toastlayout);
					toast.show();
				}
			}
		});
		// Cancel only closes the dialog. The flags and the file keep their current state.
		no.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

    /**
     * This only acts when currentMode is "appGuidanceEdit". currentMode and currentIme must be
     * non-null, and configFileEditor, dPad, Toastlayout and ToastErrorLayout must be set before
     * the confirm button is pressed.
     */
    private void showDpadUpdateAlert()
    {
        if(currentMode.equals("appGuidanceEdit"))
        {
            dialog = new Dialog(BlueStacksKeyMapper.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;

            dialog.setContentView(R.layout.customdialog_component);
            Button yes = dialog.findViewById(R.id.confirmbutton);
            actionStringCollected = dialog.findViewById(R.id.actionNameEditText);
            keyCollected = dialog.findViewById(R.id.editText);
            keyCollected.requestFocus();

            if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME"))
            {
                setImeEnglish setImeEnglishHandler = new setImeEnglish();
                setImeEnglishHandler.execute();
            }
            proceedWithCommit = true;

            keyCollected.setOnKeyListener(new OnKeyListener()
            {

                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    // Key down events are consumed; everything else is handled below.
                    boolean keyReturn = true;
                    Log.d(TAG,
                        "onKey :: keycode:"+keyCode+":: event :"+event+"label :"+
                        event.getDisplayLabel()+
                        "unicode :"+event.getUnicodeChar());

                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                    {
                        // Text color applied on UP event.
                        if (event.getAction() == KeyEvent.ACTION_UP)
                        {
                            keyCollected.setText("" + event.getDisplayLabel());
                            keyCollected.setTextColor(Color.WHITE);
                        }

                        // This also runs for non-DOWN actions other than UP, so special keys
                        // replace the display label set just above. Modifier, tab, paging, home
                        // and delete keys clear the field, and arrows, space and enter show a word
                        // at size 15. Other keys go back to size 25.
                        switch (keyCode)
                        {
                        case KeyEvent.KEYCODE_HOME:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_ESCAPE:
                            dialog.dismiss();
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            keyCollected.setText(R.string.key_up);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            keyCollected.setText(R.string.key_left);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            keyCollected.setText(R.string.key_right);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            keyCollected.setText(R.string.key_down);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SPACE:
                            keyCollected.setText(R.string.space);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            keyCollected.setText("Enter");
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_ALT_LEFT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_ALT_RIGHT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SHIFT_LEFT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SHIFT_RIGHT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_TAB:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_PAGE_UP:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_PAGE_DOWN:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_CTRL_LEFT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_CTRL_RIGHT:
                            keyCollected.setText("");
                            break;
                        default:
                            keyCollected.setTextSize(25);
                            break;
                        }

                        // Returning false lets the default handling process UP and other non-DOWN
                        // events as well.
                        keyReturn = false;
                    }
                    return keyReturn;
                }

            });
            keyCollected.addTextChangedListener(new TextWatcher()
            {

                public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
                {
                }

                public void onTextChanged(CharSequence s, int start,
                    int before, int count)
                {
                }

                public void afterTextChanged(Editable s)
                {
                }

            });

            keyCollected.setOnFocusChangeListener(new OnFocusChangeListener()
            {

                public void onFocusChange(View v, boolean hasFocus)
                {
                    // This runs on both gaining and losing focus whenever the current input method
                    // name lacks "LatinIME".
                    if (!currentIme.contains("LatinIME"))
                    {
                        setImeEnglish setImeEnglishHandler = new setImeEnglish();
                        setImeEnglishHandler.execute();

                    }

                }

            });
            actionStringCollected.setOnFocusChangeListener(new OnFocusChangeListener()
            {

                public void onFocusChange(View v, boolean hasFocus)
                {
                    // This only acts when the field gains focus and imeSwitchFlag is set.
                    if (hasFocus && imeSwitchFlag)
                    {
                        if(!currentIme.contains("LatinIME"))
                        {
                            setImeBackTemp setImeBackTemporaryHandler = new setImeBackTemp();
                            setImeBackTemporaryHandler.execute();

                        }
                    }
                }

            });
            TextView temp = dialog.findViewById(R.id.toastert);
            temp.setText(R.string.tap_title);

            yes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Empty text also passes this check. It is rejected further down with the
                    // empty-value toast, after the dialog has already been dismissed.
                    if (keyCollected.getText().toString().length() == 0
                            || Character.UnicodeBlock.of(
                            keyCollected.getText().toString()
                                .charAt(keyCollected.getText().toString().length() - 1))
                            == Character.UnicodeBlock.BASIC_LATIN)
                    {
                        dialog.dismiss();

                        // Direction, Space and Enter labels are cut down to the bare name used as
                        // the [Keys] entry. The first contains() that matches wins, so the order
                        // of these checks matters.
                        if (keyCollected.getText().toString().contains("Right"))
                        {
                            keyCollected.setText("Right");
                        }
                        else if (keyCollected.getText().toString().contains("Left"))
                        {
                            keyCollected.setText("Left");
                        }
                        else if (keyCollected.getText().toString().contains("Up"))
                        {
                            keyCollected.setText("Up");
                        }
                        else if (keyCollected.getText().toString().contains("Down"))
                        {
                            keyCollected.setText("Down");
                        }
                        else if (keyCollected.getText().toString().contains("Space"))
                        {
                            keyCollected.setText("Space");
                        }
                        else if (keyCollected.getText().toString().contains("Enter"))
                        {
                            keyCollected.setText("Enter");
                        }
                        else
                        {
                            // Every non-empty text is cut to its last character in upper case,
                            // e.g. "ab" becomes "B". The branches after this one are only reached
                            // with empty text.
                            int string_length = keyCollected.getText().toString().length();
                            if(string_length > 0)
                            {
                                String finalText = keyCollected.getText().toString()
                                    .substring(string_length-1).toUpperCase();
                                    keyCollected.setText(finalText);
                                    keyCollected.setTextColor(Color.WHITE);
                            }
                            else if (string_length == 1)
                            {
                                keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                                keyCollected.setTextColor(Color.WHITE);
                            }
                            else
                            {
                                keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                                keyCollected.setTextColor(Color.WHITE);
                            }

                        }
                        if(!(keyCollected.getText().toString().length() > 0))
                        {
                            TextView toasterror = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                            toasterror .setText(R.string.empty_value_error);

                            Toast toast=new Toast(getApplicationContext());
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(ToastErrorLayout);
                            toast.show();
                            // proceedWithCommit is set back to true only when the dialog is built,
                            // so a rejection here stops the write below.
                            proceedWithCommit =false;

                        }
                        else if (Character.UnicodeBlock.of(
                            keyCollected.getText().toString()
                            .charAt(keyCollected.getText().toString().length() - 1))
                            != Character.UnicodeBlock.BASIC_LATIN)
                        {
                            TextView toasterror = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                            toasterror .setText(R.string.invalid_input_error);
                            Toast toast=new Toast(getApplicationContext());
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(ToastErrorLayout);
                            toast.show();
                            proceedWithCommit = false;

                        }

                        if(proceedWithCommit)
                        {
                            // Pattern.matches needs the whole stored value to match. The SwipeHold
                            // check must keyView before the others. Tilt is found by substring alone,
                            // and any other existing value falls to the last branch.
                            if (configFileEditor.get("Keys")
                                .containsKey(keyCollected.getText().toString()))

                            {
                                // Each branch records what kind of mapping the key already has
                                // before showOverRidealert() runs. Only the final branch leaves
                                // currentMappingDpad unchanged.
                                if(Pattern.matches(dpadMatchingPattern,configFileEditor
                                    .get("Keys", keyCollected.getText().toString())))
                                {
                                    isDpadEntry =  true;
                                    currentMappingDpad = true;

                                    String dpadKey = configFileEditor
                                        .get("Keys", keyCollected.getText().toString());
                                    // Splitting on "(", "," and ")" turns "SwipeHold Up (120,340)"
                                    // into "SwipeHold Up ", "120" and "340". The first token keeps
                                    // its trailing space, which is why the case labels below end
                                    // with a space.
                                    StringTokenizer tokenizer = new StringTokenizer(dpadKey,"(,)");

                                    List<String> dpadStrings = new ArrayList<String>();

                                    while(tokenizer.hasMoreTokens()) {
                                        dpadStrings.add(tokenizer.nextToken());
                                    }

                                    String testKey = dpadStrings.get(0);
                                    // The dpad pattern guarantees digit runs at indexes 1 and 2. A
                                    // run too large for an int would still make parseInt throw
                                    // NumberFormatException.
                                    dpad_mapped_x = Integer.parseInt(dpadStrings.get(1));
                                    dpad_mapped_y = Integer.parseInt(dpadStrings.get(2));

                                    // There is no default case: the dpad pattern only admits
                                    // Right, Left, Up or Down, so directionKey is always set here.
                                    switch(testKey)
                                    {
                                        case "SwipeHold Right "  :

                                           directionKey = "Right";
                                           break;
                                        case "SwipeHold Left " :

                                            directionKey = "Left";
                                            break;

                                        case "SwipeHold Up "   :
                                            directionKey = "Up";
                                            break;
                                        case "SwipeHold Down " :
                                            directionKey = "Down";
                                            break;
                                    }
                                    showOverRidealert();
                                }
                                else if(Pattern.matches(tapMatchingPattern,configFileEditor
                                    .get("Keys", keyCollected.getText().toString())))
                                {
                                    existsInTap =  true;

                                    currentMappingDpad = true;
                                    showOverRidealert();
                                }
                                else if(Pattern.matches(swipeMatchingPattern,configFileEditor
                                    .get("Keys", keyCollected.getText().toString())))
                                {
                                    existsInSwipeList = true;

                                    currentMappingDpad = true;
                                    showOverRidealert();
                                }
                                else if(configFileEditor
                                    .get("Keys", keyCollected.getText().toString())
                                        .contains("Tilt"))
                                {
                                    existsInTilt =  true;

                                    currentMappingDpad = true;
                                    showOverRidealert();
                                }
                                else if(Pattern.matches(zoomOutMatchingPattern,configFileEditor
                                        .get("Keys", keyCollected.getText().toString())) ||
                                        Pattern.matches(zoomInMatchingPattern,configFileEditor
                                        .get("Keys", keyCollected.getText().toString())))
                                {
                                    existsInZoom =  true;
                                    currentMappingDpad = true;
                                    showOverRidealert();
                                }
                                else
                                {
                                    updateCurrentDpadKey =  true;
                                    showOverRidealert();
                                }
                            }
                            else
                            {
                                if(!keyCollected.getText().toString().equals(""))
                                {
                                    // For example, updateCurrentKey "Left" with dpad_x 200 and
                                    // dpad_y 500 stores "SwipeHold Left (200,500)". That value
                                    // matches dpadMatchingPattern, so picking this key again takes
                                    // the dpad branch above. updateCurrentKey must be non-null
                                    // here, or the equals checks below throw.
                                    configFileEditor.put("Keys", keyCollected.getText().toString(),
                                        "SwipeHold "+updateCurrentKey+" ("+dpad_x+","+dpad_y+")");
                                    if(updateCurrentKey.equals("Left")) {
                                        // Guidance points the key at a string id, and Strings
                                        // holds that id's localized text, one pair per direction.
                                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "SLeft");
                                        configFileEditor.put("Strings", "SLeft", getString(R.string.move_left));
                                    }
                                    if(updateCurrentKey.equals("Up")) {
                                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "SUp");
                                        configFileEditor.put("Strings", "SUp", getString(R.string.move_up));
                                    }
                                    if(updateCurrentKey.equals("Right")) {
                                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "SRight");
                                        configFileEditor.put("Strings", "SRight", getString(R.string.move_right));
                                    }
                                    if(updateCurrentKey.equals("Down")) {
                                        configFileEditor.put("Guidance", keyCollected.getText().toString(), "SDown");
                                        configFileEditor.put("Strings", "SDown", getString(R.string.move_down));
                                    }

                                    // The dPad child tagged with the direction name shows the new
                                    // key. Its click listener is removed so that direction can't
                                    // be picked again, and dpadKeyCount counts the assigned
                                    // directions.
                                    TextView temp = dPad.findViewWithTag(updateCurrentKey);
                                    temp.setText(keyCollected.getText().toString());
                                    temp.setOnClickListener(null);
                                    dpadKeyCount++;
                                }

                                // The file is stored on every accepted new key, and configCommit()
                                // runs only when store() did not throw. A save failure shows an
                                // error toast instead of the success one.
                                try
                                {
                                    configFileEditor.store();
                                    configCommit();
                                    TextView toastsuccess = Toastlayout.findViewById(R.id.toasttextcontent);
                                    toastsuccess .setText(R.string.dpad_key_updated);
                                    Toast toast=new Toast(getApplicationContext());
                                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setView(Toastlayout);
                                    toast.show();
                                }
                                catch (IOException e)
                                {
                                    TextView toasterror = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                                    toasterror .setText(R.string.file_save_failed);
                                    Toast toast=new Toast(getApplicationContext());
                                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setView(ToastErrorLayout);
                                    toast.show();
                                }

                            }

                        }
                    }
                    else
                    {
                        TextView toasterror = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                        toasterror .setText(R.string.invalid_input_error);
                        Toast toast=new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0, 80);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(ToastErrorLayout);
                        toast.show();
                    }
                }
            });
            dialog.show();
        }
    }

	// Shows the tilt mapping dialog, validates the entered keys and writes the tilt mapping to the config file.
	private void showTiltMappingAlert() 
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.tilt_mapping_layout);
		Button yes = dialog.findViewById(R.id.confirmbutton);
		Button no = dialog.findViewById(R.id.nobutton);
		closebutton_switch =dialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				dialog.dismiss();
				
			}
		});

		sensitivitySeek=dialog.findViewById(R.id.sensitivtySeekBar);
		final EditText tiltLeftHighKey=dialog.findViewById(R.id.TiltLeftHighEditText);
		final EditText tiltLeftLowKey=dialog.findViewById(R.id.TiltLeftLowEditText);
		final EditText tiltUpHighKey=dialog.findViewById(R.id.TiltUpHighEditText);
		final EditText tiltUpLowKey=dialog.findViewById(R.id.TiltUpLowEditText);
		
		final ProgressBar tiltLeftHighSensitivity=dialog.findViewById(R.id.TiltLeftHighProgressBar);
		final ProgressBar tiltLeftLowSensitivity=dialog.findViewById(R.id.TiltLeftLowProgressBar);
		final ProgressBar tiltUpHighSensitivity=dialog.findViewById(R.id.TiltUpHighProgressBar);
		final ProgressBar tiltUpLowSensitivity=dialog.findViewById(R.id.TiltUpLowProgressBar);
		
		// The field names do not match the directions they hold. tiltLeftHighKey holds Left,
		// tiltLeftLowKey holds Up, tiltUpHighKey holds Right and tiltUpLowKey holds Down. The same
		// pairing is used in every later read and write, so keep it when editing any of them.
		tiltLeftLowKey.setText(tiltUpKeyName);
		tiltLeftHighKey.setText(tiltLeftKeyName);
		tiltUpHighKey.setText(tiltRightKeyName);
		tiltUpLowKey.setText(tiltDownKeyName);
		
		tiltLeftHighSensitivity.setProgress(readTiltLeftValue);
		tiltLeftLowSensitivity.setProgress(readTiltUpValue);
		tiltUpHighSensitivity.setProgress(readTiltRightValue);
		tiltUpLowSensitivity.setProgress(readTiltDownValue);
		
		sensitivitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Sets the minimum sensitivity to 10. setProgress re-enters this listener with 10,
				// which passes the check, so all four bars end up at 10 rather than below it.
				if(seekBar.getProgress()<10)
				{
					seekBar.setProgress(10);
				}
				// A single seek bar drives all four bars at once. No row can hold a different
				// value from the others after the seek bar moves.
				tiltLeftHighSensitivity.setProgress(seekBar.getProgress());
				tiltLeftLowSensitivity.setProgress(seekBar.getProgress());
				tiltUpHighSensitivity.setProgress(seekBar.getProgress());
				tiltUpLowSensitivity.setProgress(seekBar.getProgress());
				
			}
		});
		
		// Rows are added in the same Left, Up, Right, Down order that the values are later read
		// in.
		tiltKeyControlList.add(tiltLeftHighKey);
		tiltKeyControlList.add(tiltLeftLowKey);
		tiltKeyControlList.add(tiltUpHighKey);
		tiltKeyControlList.add(tiltUpLowKey);
	
		for(EditText tempTiltFields:tiltKeyControlList)
		{
			tempTiltFields.setOnFocusChangeListener(new View.OnFocusChangeListener() 
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus) 
				{
					// Only gaining focus matters. Losing focus keeps currentProgressBar pointing
					// at the last focused row.
					if(hasFocus)
					{
						switch(v.getId())
						{
							case R.id.TiltLeftHighEditText:
							{
								currentProgressBar=tiltLeftHighSensitivity;
							}break;
							case R.id.TiltLeftLowEditText:
							{
								currentProgressBar=tiltLeftLowSensitivity;
							}break;
							case R.id.TiltUpHighEditText:
							{
								currentProgressBar=tiltUpHighSensitivity;
							}break;
							case R.id.TiltUpLowEditText:
							{
								currentProgressBar=tiltUpLowSensitivity;
							}break;
							default:break;
						}
				
				// Moving the shared seek bar to the focused row's value fires onProgressChanged
				// when the value differs. That listener copies the value to all four bars, so
				// focusing a field also sets every row to that field's sensitivity.
				sensitivitySeek.setProgress(currentProgressBar.getProgress());
				}
			}

			});
		}
		
		// set text in dialog
		TextView dialogTitle = dialog.findViewById(R.id.toastert);
		String dialogTitleText=getString(R.string.tilt_dialog_box_title);
		dialogTitle.setText(dialogTitleText);
		
		// Set before any click so the first confirm starts out allowed.
		proceedWithCommit=true;

		yes.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
					// Each key field is reduced to one token before validation. The named keys are
					// checked in the order Right, Left, Up, Down, Space, Enter, and the match is
					// case-sensitive. Any other text keeps only its last character, uppercased, so
					// "abq" becomes "Q" and "right" becomes "T".
					for(EditText tempImeTilt: tiltKeyControlList)
					{
							if(tempImeTilt.getText().toString().contains("Right"))
							{
								tempImeTilt.setText("Right");
								
							}
							else if(tempImeTilt.getText().toString().contains("Left"))
							{
								tempImeTilt.setText("Left");
								
							}
							else if(tempImeTilt.getText().toString().contains("Up"))
							{
								tempImeTilt.setText("Up");
								
							}
							else if(tempImeTilt.getText().toString().contains("Down"))
							{
								tempImeTilt.setText("Down");
								
							}
							else if(tempImeTilt.getText().toString().contains("Space"))
							{
								tempImeTilt.setText("Space");
								
							}
							else if(tempImeTilt.getText().toString().contains("Enter"))
							{
								tempImeTilt.setText("Enter");
								
							}
							else
							{
								 int string_length=tempImeTilt.getText().toString().length();
								 if(string_length>0)
								 {
									// Keeps only the last typed character, so a field that has
									// built up several characters collapses to the most recent
									// one, uppercased.
									String temp = tempImeTilt.getText().toString().substring(string_length-1);		        							
			        				String finalText = temp.toUpperCase();
			        				tempImeTilt.setText(finalText);
			        				tempImeTilt.setTextColor(Color.WHITE);
								 }
								 else if(string_length==1)
								 {
									tempImeTilt.setText(tempImeTilt.getText().toString().toUpperCase());
				    				tempImeTilt.setTextColor(Color.WHITE);
								 }
								 else
								 {
									tempImeTilt.setText(tempImeTilt.getText().toString().toUpperCase());
				    				tempImeTilt.setTextColor(Color.WHITE);
								 }
							}
								char lastChar;
				    			if(tempImeTilt.getText().toString().length()>0)
				    			{
				    				lastChar= tempImeTilt.getText().toString().charAt(tempImeTilt.getText().toString().length()-1);
					
					    			// Only the last character is checked. Anything outside Basic
					    			// Latin (U+0000 to U+007F) clears the field, shows the
					    			// invalid-input toast and blocks the commit for this click.
					    			// The loop still goes on to the other fields.
					    			if(!(Character.UnicodeBlock.of( lastChar ) == Character.UnicodeBlock.BASIC_LATIN )  )
					    			{
					    				proceedWithCommit=false;
					   				 	TextView Toasttext= ToastErrorLayout.findViewById(R.id.toasttextcontent);
					   				 	Toasttext.setText(R.string.invalid_input_error);
					   				 	tempImeTilt.setText("");
					   				    Toast toast = new Toast(getApplicationContext());
							    	    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 80);
							    	    toast.setDuration(Toast.LENGTH_SHORT);
							    	    toast.setView(ToastErrorLayout);
							    	    toast.show();
					    			  }

				    			}
					}
					
					// proceedWithCommit is true here only if every field passed the Basic Latin
					// check on this click.
					if(proceedWithCommit)
					{
						// The dialog closes as soon as input passes the character check, whether
						// or not a duplicate is found below.
						dialog.dismiss();
						String TiltLeft=tiltLeftHighKey.getText().toString();
						String TiltUp=tiltLeftLowKey.getText().toString();
						String TiltRight=tiltUpHighKey.getText().toString();
						String TiltDown=tiltUpLowKey.getText().toString();
						tiltUpValue=TiltUp;
						tiltDownValue=TiltDown;
						tiltLeftValue=TiltLeft;
						tiltRightValue=TiltRight;
						// A blank field is allowed in several directions at once. Only equal
						// non-empty keys count as a clash, so leaving two directions unmapped does
						// not raise the conflict error.
						if(tiltUpValue.equals(tiltDownValue)&&(!tiltUpValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltUpValue.equals(tiltLeftValue)&&(!tiltUpValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltUpValue.equals(tiltRightValue)&&(!tiltUpValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltRightValue.equals(tiltUpValue)&&(!tiltRightValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltRightValue.equals(tiltDownValue)&&(!tiltRightValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltLeftValue.equals(tiltDownValue)&&(!tiltLeftValue.equals("")))
						{
							sameMappingConflict=true;
						}

						if(tiltLeftValue.equals(tiltRightValue)&&(!tiltLeftValue.equals("")))
						{
							sameMappingConflict=true;
						}
						if(sameMappingConflict==true)
						{
							TextView Toasttext= ToastErrorLayout.findViewById(R.id.toasttextcontent);
    			    		Toasttext.setText(R.string.same_value_conflict_error);
    			    		Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 40);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(ToastErrorLayout);
							toast.show();
							
							// Both fields of every equal pair are cleared. The checks run in order
							// against values already emptied by earlier ones. For example, once Up
							// and Down are cleared, a later Up test compares against "".
							if(tiltUpValue.equals(tiltDownValue))
							{
								tiltLeftLowKey.setText("");
								tiltUpValue="";

								tiltUpLowKey.setText("");
								tiltDownValue="";
								
							}

							if(tiltUpValue.equals(tiltLeftValue))
							{
								tiltLeftLowKey.setText("");
								tiltUpValue="";

								tiltLeftHighKey.setText("");
								tiltLeftValue="";
								
							}

							if(tiltUpValue.equals(tiltRightValue))
							{
								tiltLeftLowKey.setText("");
								tiltUpValue="";

								tiltUpHighKey.setText("");
								tiltRightValue="";
								
							}

							if(tiltRightValue.equals(tiltDownValue))
							{
								tiltUpHighKey.setText("");
								tiltRightValue="";

								tiltUpLowKey.setText("");
								tiltDownValue="";
								
							}

							if(tiltLeftValue.equals(tiltDownValue))
							{
								tiltLeftHighKey.setText("");
								tiltLeftValue="";

								tiltUpLowKey.setText("");
								tiltDownValue="";
								
							}

							if(tiltLeftValue.equals(tiltRightValue))
							{
								tiltLeftHighKey.setText("");
								tiltLeftValue="";

								tiltUpHighKey.setText("");
								tiltRightValue="";
								
							}
							
							// Cleared after reporting so the next confirm starts with no stale
							// conflict.
							sameMappingConflict=false;
						}
						else
						{
							tiltLeftSensitivityValue=tiltLeftHighSensitivity.getProgress();
							tiltUpSensitivityValue=tiltLeftLowSensitivity.getProgress();
							tiltRightSensitivityValue=tiltUpHighSensitivity.getProgress();
							tiltDownSensitivityValue= tiltUpLowSensitivity.getProgress();
							// Collected in Left, Up, Right, Down order, matching the field order.
							List<String> tiltKeyValues=new ArrayList<String>();
							tiltKeyValues.add(TiltLeft);
							tiltKeyValues.add(TiltUp);
							tiltKeyValues.add(TiltRight);
							tiltKeyValues.add(TiltDown);
							
							// This is the plain path, taken only when none of the four entered
							// keys already has an entry in [Keys]. If any of them does, control
							// goes to the override branch instead.
							if(!configFileEditor.get("Keys").containsKey(TiltLeft) && !configFileEditor.get("Keys").containsKey(TiltUp)&&!configFileEditor.get("Keys").containsKey(TiltRight)&&!configFileEditor.get("Keys").containsKey(TiltDown))
							{
								// None of the keys is mapped yet: drop the old tilt entries and write the new ones
								List<String> toBeDeleted=new ArrayList<String>();
								

								// Matching keys are collected first and removed after the loop, so
								// [Keys] is not changed while its key set is being iterated. Any
								// entry whose value contains "Tilt Absolute" is dropped, whichever
								// direction it was.
								for(String name : configFileEditor.get("Keys").keySet()) 
								{
									if(configFileEditor.get("Keys", name).contains("Tilt Absolute"))
									{
										toBeDeleted.add(name);
									}
								}
								
								
								for(String deleteKeys:toBeDeleted)
								{
									configFileEditor.remove("Keys", deleteKeys);
									// A removed key may have a [Guidance] label that names a
									// [Strings] entry. Both are removed together. When [Strings]
									// exists but lacks that label, the [Guidance] entry stays.
									// When [Strings] is missing, only the [Guidance] entry is
									// removed.
									if((configFileEditor.get("Guidance")!=null)&&configFileEditor.get("Guidance").containsKey(deleteKeys))
									{
										if(configFileEditor.get("Strings")!=null)
										{
											if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteKeys)))
											{
												configFileEditor.remove("Strings",configFileEditor.get("Guidance", deleteKeys));
												configFileEditor.remove("Guidance", deleteKeys);
											}
										}
										else
										{
											configFileEditor.remove("Guidance", deleteKeys);
										}
									}
								}
								
								 // The file is written with the old tilt entries already gone,
								 // before the new ones are added. The new entries reach the file
								 // through the second store further down.
								 try 
								 {
			               		 configFileEditor.store();
			               		 configCommit();
								 } 
							catch (IOException e) 
			               				{
											Toast makeText = Toast.makeText(BlueStacksKeyMapper.this, R.string.file_save_failed, Toast.LENGTH_SHORT);
											makeText.show();
			               				}
	
								
								// Blank fields are skipped. A direction left empty has no [Keys],
								// [Guidance] or [Strings] entry after this save.
								if(!tiltLeftHighKey.getText().toString().equals(""))
								{
		 							// Each direction is written as a fixed axis and sign. Left is
		 							// (0,-N), Up is (N,0), Right is (0,N) and Down is (-N,0),
		 							// where N is that row's bar progress. For example, Left at 25
		 							// becomes "Tilt Absolute (0,-25) Return".
		 							configFileEditor.put("Keys",tiltLeftHighKey.getText().toString(),"Tilt Absolute (0,-"+tiltLeftHighSensitivity.getProgress()+") Return");
		 							// The [Guidance] value is a label key, not display text. The
		 							// text for that label goes into [Strings] on the next line.
		 							configFileEditor.put("Guidance", tiltLeftHighKey.getText().toString(), "STiltLeft");
		 							configFileEditor.put("Strings", "STiltLeft", getString(R.string.tilt_left_title));
								}	
								if(!tiltLeftLowKey.getText().toString().equals(""))
								{
									// Up puts the sensitivity on the first coordinate with a
									// positive sign. A bar at 40 gives "Tilt Absolute (40,0)
									// Return".
									configFileEditor.put("Keys",tiltLeftLowKey.getText().toString(),"Tilt Absolute ("+tiltLeftLowSensitivity.getProgress()+",0) Return");
									configFileEditor.put("Guidance", tiltLeftLowKey.getText().toString(), "STiltUp");
									configFileEditor.put("Strings", "STiltUp", getString(R.string.tilt_up_title));
								}	
	
								if(!tiltUpHighKey.getText().toString().equals(""))
								{
									// Right uses the second coordinate, positive. A bar at 15
									// gives "Tilt Absolute (0,15) Return".
									configFileEditor.put("Keys",tiltUpHighKey.getText().toString(),"Tilt Absolute (0,"+tiltUpHighSensitivity.getProgress()+") Return");
									configFileEditor.put("Guidance", tiltUpHighKey.getText().toString(), "STiltRight");
									configFileEditor.put("Strings", "STiltRight", getString(R.string.tilt_right_title));
								}	
	
								if(!tiltUpLowKey.getText().toString().equals(""))
								{
									// Down uses the first coordinate, negative. A bar at 15 gives
									// "Tilt Absolute (-15,0) Return".
									configFileEditor.put("Keys",tiltUpLowKey.getText().toString(),"Tilt Absolute (-"+tiltUpLowSensitivity.getProgress()+",0) Return");
									configFileEditor.put("Guidance", tiltUpLowKey.getText().toString(), "STiltDown");
									configFileEditor.put("Strings", "STiltDown", getString(R.string.tilt_down_title));
								}
								
							}
	
							else
							{
								// Some keys are already mapped: collect what they are mapped as and ask before overriding
								String tempKeyName,keyString;
								if (configFileEditor.get("Keys").containsKey(TiltLeft)) 
								{
									tempKeyName=configFileEditor.get("Keys", tiltLeftHighKey.getText().toString());
									// Pattern.matches needs the whole value to match. "Swipe Up"
									// is reported, but "Swipe Up (10,20)" is not treated as a
									// swipe.
									if (Pattern.matches(swipeMatchingPattern, tempKeyName))
									{
										String keyString1=configFileEditor.get("Keys",tiltLeftHighKey.getText().toString());
										if(keyString1.equals("Swipe Up"))
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_up_title)+getString(R.string.action));
										}
										else if (keyString1.equals("Swipe Left")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_left_title)+getString(R.string.action));
										}
										else if (keyString1.equals("Swipe Right")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_right_title)+getString(R.string.action));
										}
										else if (keyString1.equals("Swipe Down")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_down_title)+getString(R.string.action));
										}
									}
									
									// The entered key is compared against the key names remembered
									// from the last successful save, not against the file. The
									// else-if chain adds at most one tilt line per key.
									if (tiltLeftKeyName.equals(tiltLeftHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_left_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltRightKeyName.equals(tiltLeftHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_right_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltUpKeyName.equals(tiltLeftHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_up_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltDownKeyName.equals(tiltLeftHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_down_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									// This matches a tap at a point, such as "Tap (120,45)". The
									// next test matches only the bare value "Tap".
									if (Pattern.matches(tapMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(tapCenterMAtchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									// Zoom out is the two-part value "Swipe Up (x,y); Swipe Down
									// (x,y)". Zoom in is the same with the order reversed, so a
									// value can match at most one of the two.
									if (Pattern.matches(zoomOutMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_out_title)+getString(R.string.action));
									} 
									else if (Pattern.matches(zoomInMatchingPattern, tempKeyName))
									{
										currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_in_label)+getString(R.string.action));
									}
									// A D-pad value looks like "SwipeHold Up (10,20)". The full
									// match guarantees a space after the direction, so the
									// trailing space in "SwipeHold Up " still finds it.
									if (Pattern.matches(dpadMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltLeftHighKey.getText().toString());
										if(keyString.contains("SwipeHold Up "))
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_up)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Left")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_left)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Right")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_right)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Down")) 
										{
											currentMappingSummary.add(tiltLeftHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_down)+getString(R.string.action));
										}
										isAlreadyMapped=true;
									}
	
								}		
								
								if (configFileEditor.get("Keys").containsKey(TiltUp)) 
								{
									tempKeyName=configFileEditor.get("Keys", tiltLeftLowKey.getText().toString());
									if (Pattern.matches(swipeMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltLeftLowKey.getText().toString());
										if(keyString.contains("Swipe Up"))
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_up_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Left")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_left_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Right")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_right_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Down")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_down_title)+getString(R.string.action));
										}
									}
									
									if (tiltLeftKeyName.equals(tiltLeftLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_left_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltRightKeyName.equals(tiltLeftLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_right_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltUpKeyName.equals(tiltLeftLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_up_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltDownKeyName.equals(tiltLeftLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_down_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									if (Pattern.matches(tapMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(tapCenterMAtchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(zoomOutMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_out_title)+getString(R.string.action));
									} 
									else if (Pattern.matches(zoomInMatchingPattern, tempKeyName))
									{
										currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_in_label)+getString(R.string.action));
									}
									if (Pattern.matches(dpadMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltLeftLowKey.getText().toString());
										if(keyString.contains("SwipeHold Up "))
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_up)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Left")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_left)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Right")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_right)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Down")) 
										{
											currentMappingSummary.add(tiltLeftLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_down)+getString(R.string.action));
										}
										isAlreadyMapped=true;
									}
	
								}
								if (configFileEditor.get("Keys").containsKey(TiltRight)) 
								{
									tempKeyName=configFileEditor.get("Keys", tiltUpHighKey.getText().toString());
									if (Pattern.matches(swipeMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltUpHighKey.getText().toString());
										if(keyString.contains("Swipe Up"))
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_up_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Left")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_left_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Right")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_right_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Down")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_down_title)+getString(R.string.action));
										}
									}
									
									if (tiltLeftKeyName.equals(tiltUpHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_left_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltRightKeyName.equals(tiltUpHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_right_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltUpKeyName.equals(tiltUpHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_up_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltDownKeyName.equals(tiltUpHighKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_down_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									if (Pattern.matches(tapMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(tapCenterMAtchingPattern, tempKeyName))
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(zoomOutMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_out_title)+getString(R.string.action));
									} 
									else if (Pattern.matches(zoomInMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_in_label)+getString(R.string.action));
									}
									if (Pattern.matches(dpadMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltUpHighKey.getText().toString());
										if(keyString.contains("SwipeHold Up "))
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_up)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Left")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_left)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Right")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_right)+getString(R.string.action));
										}
										else if (keyString.contains("SwipeHold Down")) 
										{
											currentMappingSummary.add(tiltUpHighKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_down)+getString(R.string.action));
										}
										isAlreadyMapped=true;
									}
	
								}
								if (configFileEditor.get("Keys").containsKey(TiltDown)) 
								{
									tempKeyName=configFileEditor.get("Keys", tiltUpLowKey.getText().toString());
									if (Pattern.matches(swipeMatchingPattern, tempKeyName))
									{
										keyString=configFileEditor.get("Keys",tiltUpLowKey.getText().toString());
										if(keyString.contains("Swipe Up"))
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_up_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Left")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_left_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Right")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_right_title)+getString(R.string.action));
										}
										else if (keyString.contains("Swipe Down")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.swipe_down_title)+getString(R.string.action));
										}
									}
									
									if (tiltLeftKeyName.equals(tiltUpLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_left_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltRightKeyName.equals(tiltUpLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_right_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltUpKeyName.equals(tiltUpLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_up_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									else if (tiltDownKeyName.equals(tiltUpLowKey.getText().toString())) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tilt_down_title)+getString(R.string.action));
										isAlreadyMapped=true;
									}
									if (Pattern.matches(tapMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(tapCenterMAtchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.tap_action_mapping_label)+getString(R.string.action));
									}
									if (Pattern.matches(zoomOutMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_out_title)+getString(R.string.action));
									} 
									else if (Pattern.matches(zoomInMatchingPattern, tempKeyName)) 
									{
										currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.zoom_in_label)+getString(R.string.action));
									}
									if (Pattern.matches(dpadMatchingPattern, tempKeyName))
									{
										String keyString1=configFileEditor.get("Keys",tiltUpLowKey.getText().toString());
										if(keyString1.contains("SwipeHold Up "))
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_up)+getString(R.string.action));
										}
										else if (keyString1.contains("SwipeHold Left")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_left)+getString(R.string.action));
										}
										else if (keyString1.contains("SwipeHold Right")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_right)+getString(R.string.action));
										}
										else if (keyString1.contains("SwipeHold Down")) 
										{
											currentMappingSummary.add(tiltUpLowKey.getText().toString()+" "+getString(R.string.alreadMappedas)+" "+getString(R.string.dpad_action_mapping_label)+" "+getString(R.string.key_down)+getString(R.string.action));
										}
										isAlreadyMapped=true;
									}
	
								}
								// The override prompt gets the summary lines built above. This
								// branch does not write the new tilt entries itself: the prompt's
								// confirm stores them, and its cancel leaves all as it was.
								showTiltOverrideAlert();
								return;
							}
							// Runs after the plain path only, so the file is stored and committed
							// with the new entries. The remembered names and
							// sensitivities are updated only when store does not throw.
							try {
									configFileEditor.store();
									configCommit();
									mappingTiltForMove = false;
									mappingTiltForSteer = false;
									
									// These fields fill the dialog the next time it opens, and the
									// already-mapped checks use them on the next confirm.
									tiltLeftKeyName=tiltLeftHighKey.getText().toString();
									tiltUpKeyName=tiltLeftLowKey.getText().toString();
									tiltRightKeyName=tiltUpHighKey.getText().toString();
									tiltDownKeyName=tiltUpLowKey.getText().toString();
									
									// Remembered values seed the four bars when the dialog
									// reopens, so the last saved sensitivity is what the user
									// sees.
									readTiltLeftValue=tiltLeftHighSensitivity.getProgress();
									readTiltUpValue=tiltLeftLowSensitivity.getProgress();
									readTiltRightValue=tiltUpHighSensitivity.getProgress();
									readTiltDownValue=tiltUpLowSensitivity.getProgress();
									
									TextView Toasttext= Toastlayout.findViewById(R.id.toasttextcontent);
									Toasttext.setText(R.string.tilt_mapping_saved);
			    		    	    Toast toast = new Toast(getApplicationContext());
			    		    	    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 80);
			    		    	    toast.setDuration(Toast.LENGTH_SHORT);
			    		    	    toast.setView(Toastlayout);
			    		    	    toast.show();
				        		  } 
			        		  catch (IOException e) 
				        		  {
			        			  
			        		  }
	
						}
					
					}
					// Reset after every confirm click, including failed ones, so the next click is
					// judged only on its own input.
					proceedWithCommit=true;


			}		
		});
		
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancel closes the dialog, then hands over to the reset prompt and clears
				// summaryText.
				showTiltResetAlert();
				summaryText="";
			}
		});
		
		dialog.show();
		
	}

	/**
	 * Shows the pending mapping conflicts in a dialog. Confirming clears whatever the four tilt
	 * keys were bound to, replaces every tilt binding with the new ones and saves twice.
	 * Cancelling leaves the config untouched.
	 */
	private void showTiltOverrideAlert()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.tiltoverridedialog);
		Button yes = dialog.findViewById(R.id.confirmbutton);
		Button no = dialog.findViewById(R.id.nobutton);
		TextView view = dialog.findViewById(R.id.toastert);
		TextView mappingSummaryContent = dialog.findViewById(R.id.summaryContent);
		summaryText = "";

		for (String tempText: currentMappingSummary)
		{
			summaryText += tempText + "\n";
		}
		mappingSummaryContent.setText(summaryText);
		// The list is emptied once it has been shown, so each dialog lists only the conflicts
		// gathered since the previous one. This happens whether the user confirms or cancels.
		currentMappingSummary.clear();

		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
				String tempKeyval;
				List<String> tempTiltKeys = new ArrayList<String>();
				tempTiltKeys.clear();
				tempTiltKeys.add(tiltLeftValue);
				tempTiltKeys.add(tiltRightValue);
				tempTiltKeys.add(tiltDownValue);
				tempTiltKeys.add(tiltUpValue);

				// The existing binding's form decides how its on-screen view is undone. A value
				// matching none of the patterns leaves the views alone, and its entry is
				// overwritten further down.
				if (configFileEditor.get("Keys").containsKey(tiltLeftValue))
				{
					tempKeyval = configFileEditor.get("Keys", tiltLeftValue);

					if (Pattern.matches(swipeMatchingPattern, tempKeyval))
					{
						// Only the first label showing this key is cleared.
						if (SwipeLeftKeyView.getText().toString().equals(tiltLeftValue))
						{
							SwipeLeftKeyView.setText("");
						}
						else if (SwipeTopKeyView.getText().toString().equals(tiltLeftValue))
						{
							SwipeTopKeyView.setText("");
						}
						else if (SwipeRightKeyView.getText().toString().equals(tiltLeftValue))
						{
							SwipeRightKeyView.setText("");
						}
						else if (SwipeDownKeyView.getText().toString().equals(tiltLeftValue))
						{
							SwipeDownKeyView.setText("");
						}
					}
					else
					{
						if (Pattern.matches(tapMatchingPattern, tempKeyval))
						{
							// Requires tapKeysMap to hold a view id for every key bound to a
							// coordinate tap, because a missing entry cannot be unboxed to an int.
							tempLayout = mainContainer.findViewById(tapKeysMap.get(tiltLeftValue));
							tempLayout.setVisibility(View.GONE);
							mainContainer.removeView(tempLayout);
							mainContainer.invalidate();
						}
						else if (Pattern.matches(tapCenterMAtchingPattern, tempKeyval))
						{
							hasGenericTap = false;
							genericMappingKey = "";
						}
						else if (Pattern.matches(dpadMatchingPattern, tempKeyval))
						{
							String keyValue = configFileEditor.get("Keys", tiltLeftValue);

							if (keyValue.contains("SwipeHold Up"))
							{
								updateDpadKey("Up");
								// dpadKeyCount tracks how many dpad directions are still bound.
								// The dpad view is removed once it reaches zero or below.
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Left"))
							{
								updateDpadKey("Left");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Right"))
							{
								updateDpadKey("Right");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Down"))
							{
								updateDpadKey("Down");
								dpadKeyCount--;
							}

							if (dpadKeyCount <= 0)
							{
								dPad.setVisibility(View.GONE);
								mainContainer.removeView(dPad);
								mainContainer.invalidate();
							}

							// A key with a SwipeHold binding may also be shown as a zoom label, so
							// whichever zoom label shows it is cleared.
							if (tiltLeftValue.equals(zoomOutKeyView.getText().toString()))
							{
								zoomOutKeyView.setText("");
							}

							if (tiltLeftValue.equals(zoomInKeyView.getText().toString()))
							{
								zoomInKeyView.setText("");
							}
						}
					}
				}

				// Same handling as for the left key, applied to the right key.
				if (configFileEditor.get("Keys").containsKey(tiltRightValue))
				{
					tempKeyval = configFileEditor.get("Keys", tiltRightValue);

					if (Pattern.matches(swipeMatchingPattern, tempKeyval))
					{
						if (SwipeLeftKeyView.getText().toString().equals(tiltRightValue))
						{
							SwipeLeftKeyView.setText("");
						}
						else if (SwipeTopKeyView.getText().toString().equals(tiltRightValue))
						{
							SwipeTopKeyView.setText("");
						}
						else if (SwipeRightKeyView.getText().toString().equals(tiltRightValue))
						{
							SwipeRightKeyView.setText("");
						}
						else if (SwipeDownKeyView.getText().toString().equals(tiltRightValue))
						{
							SwipeDownKeyView.setText("");
						}
					}
					else
					{
						if (Pattern.matches(tapMatchingPattern, tempKeyval))
						{
							tempLayout = mainContainer.findViewById(tapKeysMap.get(tiltRightValue));
							tempLayout.setVisibility(View.GONE);
							mainContainer.removeView(tempLayout);
							mainContainer.invalidate();
						}
						else if (Pattern.matches(tapCenterMAtchingPattern, tempKeyval))
						{
							hasGenericTap = false;
							genericMappingKey = "";
						}
						else if (Pattern.matches(dpadMatchingPattern, tempKeyval))
						{
							String keyValue = configFileEditor.get("Keys", tiltRightValue);

							if (keyValue.contains("SwipeHold Up"))
							{
								updateDpadKey("Up");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Left"))
							{
								updateDpadKey("Left");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Right"))
							{
								updateDpadKey("Right");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Down"))
							{
								updateDpadKey("Down");
								dpadKeyCount--;
							}

							if (tiltRightValue.equals(zoomOutKeyView.getText().toString()))
							{
								zoomOutKeyView.setText("");
							}

							if (tiltRightValue.equals(zoomInKeyView.getText().toString()))
							{
								zoomInKeyView.setText("");
							}

							if (dpadKeyCount <= 0)
							{
								dPad.setVisibility(View.GONE);
								mainContainer.removeView(dPad);
								mainContainer.invalidate();
							}
						}
					}
				}

				// Same handling, applied to the up key.
				if (configFileEditor.get("Keys").containsKey(tiltUpValue))
				{
					tempKeyval = configFileEditor.get("Keys", tiltUpValue);

					if (Pattern.matches(swipeMatchingPattern, tempKeyval))
					{
						if (SwipeLeftKeyView.getText().toString().equals(tiltUpValue))
						{
							SwipeLeftKeyView.setText("");
						}
						else if (SwipeTopKeyView.getText().toString().equals(tiltUpValue))
						{
							SwipeTopKeyView.setText("");
						}
						else if (SwipeRightKeyView.getText().toString().equals(tiltUpValue))
						{
							SwipeRightKeyView.setText("");
						}
						else if (SwipeDownKeyView.getText().toString().equals(tiltUpValue))
						{
							SwipeDownKeyView.setText("");
						}
					}
					else
					{
						if (Pattern.matches(tapMatchingPattern, tempKeyval))
						{
							tempLayout = mainContainer.findViewById(tapKeysMap.get(tiltUpValue));
							tempLayout.setVisibility(View.GONE);
							mainContainer.removeView(tempLayout);
							mainContainer.invalidate();
						}
						else if (Pattern.matches(tapCenterMAtchingPattern, tempKeyval))
						{
							hasGenericTap = false;
							genericMappingKey = "";
						}
						else if (Pattern.matches(dpadMatchingPattern, tempKeyval))
						{
							String keyValue = configFileEditor.get("Keys", tiltUpValue);

							if (keyValue.contains("SwipeHold Up"))
							{
								updateDpadKey("Up");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Left"))
							{
								updateDpadKey("Left");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Right"))
							{
								updateDpadKey("Right");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Down"))
							{
								updateDpadKey("Down");
								dpadKeyCount--;
							}

							if (tiltUpValue.equals(zoomOutKeyView.getText().toString()))
							{
								zoomOutKeyView.setText("");
							}

							if (tiltUpValue.equals(zoomInKeyView.getText().toString()))
							{
								zoomInKeyView.setText("");
							}

							if (dpadKeyCount <= 0)
							{
								dPad.setVisibility(View.GONE);
								mainContainer.removeView(dPad);
								mainContainer.invalidate();
							}
						}
					}
				}

				// Same handling, applied to the down key.
				if (configFileEditor.get("Keys").containsKey(tiltDownValue))
				{
					tempKeyval = configFileEditor.get("Keys", tiltDownValue);

					if (Pattern.matches(swipeMatchingPattern, tempKeyval))
					{
						if (SwipeLeftKeyView.getText().toString().equals(tiltDownValue))
						{
							SwipeLeftKeyView.setText("");
						}
						else if (SwipeTopKeyView.getText().toString().equals(tiltDownValue))
						{
							SwipeTopKeyView.setText("");
						}
						else if (SwipeRightKeyView.getText().toString().equals(tiltDownValue))
						{
							SwipeRightKeyView.setText("");
						}
						else if (SwipeDownKeyView.getText().toString().equals(tiltDownValue))
						{
							SwipeDownKeyView.setText("");
						}
					}
					else
					{
						if (Pattern.matches(tapMatchingPattern, tempKeyval))
						{
							tempLayout = mainContainer.findViewById(tapKeysMap.get(tiltDownValue));
							tempLayout.setVisibility(View.GONE);
							mainContainer.removeView(tempLayout);
							mainContainer.invalidate();
						}
						else if (Pattern.matches(tapCenterMAtchingPattern, tempKeyval))
						{
							hasGenericTap = false;
							genericMappingKey = "";
						}
						else if (Pattern.matches(dpadMatchingPattern, tempKeyval))
						{
							String keyValue = configFileEditor.get("Keys", tiltDownValue);

							if (keyValue.contains("SwipeHold Up"))
							{
								updateDpadKey("Up");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Left"))
							{
								updateDpadKey("Left");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Right"))
							{
								updateDpadKey("Right");
								dpadKeyCount--;
							}
							else if (keyValue.contains("SwipeHold Down"))
							{
								updateDpadKey("Down");
								dpadKeyCount--;
							}

							if (tiltDownValue.equals(zoomOutKeyView.getText().toString()))
							{
								zoomOutKeyView.setText("");
							}

							if (tiltDownValue.equals(zoomInKeyView.getText().toString()))
							{
								zoomInKeyView.setText("");
							}

							if (dpadKeyCount <= 0)
							{
								dPad.setVisibility(View.GONE);
								mainContainer.removeView(dPad);
								mainContainer.invalidate();
							}
						}
					}
				}

				isAlreadyMapped = false;
				// Names are gathered first and removed afterwards, so the Keys section is not
				// changed while its key set is being iterated.
				List<String> toBeDeleted = new ArrayList<String>();

				// Every existing tilt binding is dropped, including keys not among the four new
				// ones, so the saved tilt set is replaced as a whole.
				for (String name: configFileEditor.get("Keys").keySet())
				{
					if (configFileEditor.get("Keys", name).contains("Tilt Absolute"))
					{
						toBeDeleted.add(name);
					}
				}

				for (String deleteKeys: toBeDeleted)
				{
					configFileEditor.remove("Keys", deleteKeys);

					// Guidance maps a key to a string id, and Strings maps that id to its text. A
					// Guidance entry is removed only together with its string, or when there is no
					// Strings section at all.
					if (configFileEditor.get("Guidance") != null)
					{
						if (configFileEditor.get("Guidance").containsKey(deleteKeys))
						{
							if (configFileEditor.get("Strings") != null)
							{
								if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteKeys)))
								{
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteKeys));
									configFileEditor.remove("Guidance", deleteKeys);
								}
							}
							else
							{
								configFileEditor.remove("Guidance", deleteKeys);
							}
						}
					}
				}

				// The cleared state is written before the new bindings are added. If this fails, a
				// toast is shown and the new bindings are still written.
				try
				{
					configFileEditor.store();
					configCommit();
				}
				catch (IOException e)
				{
					Toast toast = Toast.makeText(BlueStacksKeyMapper.this, R.string.file_save_failed, Toast.LENGTH_SHORT);
					toast.show();
				}

				// An empty value means that direction is unassigned, so no entry is written for
				// it.
				if (!(tiltLeftValue.equals("")))
				{
					// With a sensitivity of 10 the four entries are: left "Tilt Absolute (0,-10)
					// Return", up "(10,0)", right "(0,10)" and down "(-10,0)". Left and right set
					// the second coordinate, while up and down set the first.
					configFileEditor.put("Keys", tiltLeftValue, "Tilt Absolute (0,-" + tiltLeftSensitivityValue + ") Return");
					configFileEditor.put("Guidance", tiltLeftValue, "STiltLeft");
					configFileEditor.put("Strings", "STiltLeft", getString(R.string.tilt_left_title));
				}

				if (!(tiltUpValue.equals("")))
				{
					configFileEditor.put("Keys", tiltUpValue, "Tilt Absolute (" + tiltUpSensitivityValue + ",0) Return");
					configFileEditor.put("Guidance", tiltUpValue, "STiltUp");
					configFileEditor.put("Strings", "STiltUp", getString(R.string.tilt_up_title));
				}

				if (!(tiltRightValue.equals("")))
				{
					configFileEditor.put("Keys", tiltRightValue, "Tilt Absolute (0," + tiltRightSensitivityValue + ") Return");
					configFileEditor.put("Guidance", tiltRightValue, "STiltRight");
					configFileEditor.put("Strings", "STiltRight", getString(R.string.tilt_right_title));
				}

				if (!(tiltDownValue.equals("")))
				{
					configFileEditor.put("Keys", tiltDownValue, "Tilt Absolute (-" + tiltDownSensitivityValue + ",0) Return");
					configFileEditor.put("Guidance", tiltDownValue, "STiltDown");
					configFileEditor.put("Strings", "STiltDown", getString(R.string.tilt_down_title));
				}

				// The in-memory tilt state and the mapping flags are updated only after a
				// successful second save. On an IOException they keep their previous values.
				try
				{
					configFileEditor.store();
					configCommit();
					mappingTiltForMove = false;
					mappingTiltForSteer = false;
					tiltLeftKeyName = tiltLeftValue;
					tiltUpKeyName = tiltUpValue;
					tiltRightKeyName = tiltRightValue;
					tiltDownKeyName = tiltDownValue;
					readTiltLeftValue = tiltLeftSensitivityValue;
					readTiltUpValue = tiltUpSensitivityValue;
					readTiltRightValue = tiltRightSensitivityValue;
					readTiltDownValue = tiltDownSensitivityValue;
				}
				catch (IOException e) {}

				((TextView) Toastlayout.findViewById(R.id.toasttextcontent)).setText(R.string.tilt_mapping_saved);
				// Runs after both save attempts, whatever their outcome.
				Toast toast = new Toast(getApplicationContext());

				// Centred horizontally, 80 pixels above the bottom edge.
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toastlayout);
				toast.show();
			}
		});
		// Cancelling only closes the dialog. The conflict list was already cleared when the dialog
		// was built.
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				summaryText = "";
			}
		});
		dialog.show();
	}

    /**
     * Builds and shows the dialog that collects a key and an action name. Its confirm button then
     * either hands an existing mapping to an override alert or stores a new tap mapping at drag_x,
     * drag_y.
     */
    private void showAlert() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.customdialog_component);
        keyCollected = dialog.findViewById(R.id.editText);
        keyCollected.requestFocus();
        Button yes = dialog.findViewById(R.id.confirmbutton);
        closebutton_switch = dialog.findViewById(R.id.closeDialog);
        closebutton_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout layout = dialog.findViewById(R.id.actionStringContainer);
        actionStringCollected = dialog.findViewById(R.id.actionNameEditText);

        if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
            setImeEnglish setImeEnglishHandler = new setImeEnglish();
            setImeEnglishHandler.execute();
        }
        keyCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the key field gains focus, the English IME task runs unless the current
                    // IME name already contains "LatinIME".
                    if (currentIme.contains("LatinIME")) {
                        return;
                    } else {
                        setImeEnglish setImeEnglishHandler = new setImeEnglish();
                        setImeEnglishHandler.execute();
                    }

                }
            }
        });
        actionStringCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the action name field gains focus, the temporary IME task runs only if
                    // imeSwitchFlag is set and the current IME is not LatinIME.
                    if (imeSwitchFlag) {
                        if (!currentIme.contains("LatinIME")) {
                            setImeBackTemp setImeBackTemporaryHandler = new setImeBackTemp();
                            setImeBackTemporaryHandler.execute();
                        }
                    }

                }
            }
        });
        TextView headerText = dialog.findViewById(R.id.toastert);
        headerText.setText(R.string.tap_title);


        // This is reset again on every confirm click, so a failed check from an earlier click does
        // not block a later one.
        proceedWithCommit = true;
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Log.d(TAG, "Key Entered = " + keyCollected.getText().toString());

                proceedWithCommit = true;
                // The typed text is reduced to one key name. Named keys win in this order: Right,
                // Left, Up, Down, Space, Enter. Any other text keeps only its last character,
                // upper-cased, so "ab" becomes "B".
                if (keyCollected.getText().toString().contains("Right")) {
                    keyCollected.setText("Right");
                } else if (keyCollected.getText().toString().contains("Left")) {
                    keyCollected.setText("Left");
                } else if (keyCollected.getText().toString().contains("Up")) {
                    keyCollected.setText("Up");
                } else if (keyCollected.getText().toString().contains("Down")) {
                    keyCollected.setText("Down");
                } else if (keyCollected.getText().toString().contains("Space")) {
                    keyCollected.setText("Space");
                } else if (keyCollected.getText().toString().contains("Enter")) {
                    keyCollected.setText("Enter");
                } else {
                    int string_length = keyCollected.getText().toString().length();

                    if (string_length > 0) {
                        String finalText = keyCollected.getText().toString().substring(string_length - 1).toUpperCase();
                        keyCollected.setText(finalText);

                        keyCollected.setTextColor(Color.WHITE);
                    } else if (string_length == 1) {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());

                        keyCollected.setTextColor(Color.WHITE);
                    } else {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());

                        keyCollected.setTextColor(Color.WHITE);
                    }


                }
                // The key and the action name are both required. Each failed check shows a toast
                // and clears proceedWithCommit, and the dialog stays open.
                if (keyCollected.getText().toString().length() <= 0) {
                    TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    Toasttext.setText(R.string.empty_value_error);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                } else if (actionStringCollected.getText().toString().length() <= 0) {
                    actionStringCollected.requestFocus();
                    TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    Toasttext.setText(R.string.action_name_prompt);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                }


                //   not accepting any inputs other than the QWERTY characters
                else if (Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length() - 1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    // After the reduction above, the last character is the whole key or the end of
                    // a named key. Anything outside Basic Latin is rejected.
                    TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                    Toasttext.setText(R.string.invalid_input_error);

                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                    proceedWithCommit = false;
                }

                if (proceedWithCommit) {

                            // The dialog closes before the config is touched. A later save failure
                            // is therefore reported only by toast.
                            dialog.dismiss();
                            if (keyCollected.getText().toString().equals("")) {
                                TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                                Toasttext.setText(R.string.empty_value_error);

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.setView(ToastErrorLayout);
                                toast.show();
                            } else {
                                // The existing value is tested in this order: zoom out, zoom in,
                                // dpad, swipe, tilt, tap with coordinates, bare "Tap". A value
                                // that matches none of these leaves the config unchanged.
                                if (configFileEditor.get("Keys").containsKey(keyCollected.getText().toString())) {

                                    if (Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        // These flags record which kind of existing mapping was
                                        // found before the override alert is shown. This method
                                        // never clears them.
                                        existsInZoom = true;
                                        currentMappingTap = true;
                                        currentZoomKey = zoomOutKeyView;
                                        showOverRidealert();
                                    } else if (Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        existsInZoom = true;
                                        currentMappingTap = true;
                                        currentZoomKey = zoomInKeyView;
                                        showOverRidealert();
                                    } else if (Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {

                                        isDpadEntry = true;
                                        String dpadKey = configFileEditor.get("Keys", keyCollected.getText().toString());

                                        // The delimiters are '(', ',' and ')'. So "SwipeHold Up
                                        // (30,40)" yields "SwipeHold Up ", "30" and "40". This is
                                        // why the case labels below keep a trailing space.
                                        StringTokenizer tokenizer = new StringTokenizer(dpadKey, "(,)");
                                        List<String> dpadStrings = new ArrayList<>();
                                        while (tokenizer.hasMoreTokens()) {

                                            dpadStrings.add(tokenizer.nextToken());

                                        }
                                        String testKey = dpadStrings.get(0);

                                        // dpadMatchingPattern has already ensured that both tokens
                                        // are runs of digits.
                                        dpad_mapped_x = Integer.parseInt(dpadStrings.get(1));
                                        dpad_mapped_y = Integer.parseInt(dpadStrings.get(2));
                                        switch (testKey) {

                                            case "SwipeHold Up ": {
                                                directionKey = "Up";

                                            }
                                            break;

                                            case "SwipeHold Down ": {
                                                directionKey = "Down";

                                            }
                                            break;
                                            case "SwipeHold Left ": {
                                                directionKey = "Left";

                                            }
                                            break;
                                            case "SwipeHold Right ": {
                                                directionKey = "Right";

                                            }
                                            break;
                                        }
                                        showOverRidealert();

                                    } else if (Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        existsInSwipeList = true;
                                        currentMappingTap = true;
                                        showOverRidealert();


                                    } else if (configFileEditor.get("Keys", keyCollected.getText().toString()).contains("Tilt")) {

                                        existsInTilt = true;
                                        currentMappingTap = true;
                                        showOverRidealert();


                                    } else if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        isTapEntry = true;
                                        currentMappingTap = true;
                                        showOverRidealert();


                                    } else if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                        isGenericMapping = true;
                                        currentMappingTap = true;
                                        showCenterTapOverrideAlert();
                                    }
                                }
                                // climbed down to the last else, the user is trying to map to a new key, so commence addition of keyValue pair

                                else {

                                // A new key is stored as a tap at drag_x, drag_y. These are
                                // percentages of the window, as the margins below show. The action
                                // name, with all whitespace removed and "S" prepended, becomes the
                                // string id. For example, "Jump Left" gives Guidance B=SJumpLeft
                                // and Strings SJumpLeft=Jump Left.
                                configFileEditor.put("Keys", keyCollected.getText().toString(), "Tap (" + drag_x + "," + drag_y + ")");
                                configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
                                configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());

                                try {
                                    // If store throws, the puts above stay in the in-memory
                                    // config, and no marker view is added.
                                    configFileEditor.store();
                                    configCommit();
                                    LinearLayout mappingPoint = new LinearLayout(getBaseContext());
                                    mappingPoint.setOrientation(LinearLayout.VERTICAL);
                                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                                    // The margins are percent of the window minus an offset. For
                                    // example, drag_x=50 and win_width=1280 give 640. With density
                                    // 2, the offset is round(22.5)=23, so leftMargin is 617. With
                                    // drag_y=25, win_height=720 and density 2, topMargin is 180 -
                                    // 30 = 150.
                                    params.leftMargin = Math.round(((drag_x * win_width) / 100)) - Math.round(45f / getBaseContext().getResources().getDisplayMetrics().density);
                                    params.topMargin = Math.round((drag_y * win_height) / 100) - Math.round(60f / getBaseContext().getResources().getDisplayMetrics().density);
                                    mappingPoint.setGravity(Gravity.CENTER);
                                    int id = View.generateViewId();
                                    LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(20, 20);
                                    ImageView deleteButton = new ImageView(getApplicationContext());
                                    deleteButtonParams.gravity = Gravity.RIGHT;
                                    deleteButton.setLayoutParams(deleteButtonParams);
                                    deleteButton.setImageResource(R.drawable.close_button);
                                    deleteButton.setVisibility(View.INVISIBLE);
                                    deleteButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The edit and delete paths walk the marker by child
                                            // index. mappingPoint child 1 is keycontainer, because
                                            // child 0 is this button. keycontainer child 1 is key,
                                            // because child 0 is the CurvedText. key child 0 is
                                            // the TextView. Changing the addView order below
                                            // breaks this lookup.
                                            if (utilityActionName.equals("delete")) {
                                                tempLayout = (LinearLayout) v.getParent();
                                                tempKeyHolder = (RelativeLayout) tempLayout.getChildAt(1);
                                                tempKeyContainer = (LinearLayout) tempKeyHolder.getChildAt(1);
                                                KeyTobeDeleted = (TextView) tempKeyContainer.getChildAt(0);

                                                showDeletAlert(tempLayout, KeyTobeDeleted.getText().toString());


                                            } else if (utilityActionName.equals("edit")) {
                                                tempLayout = (LinearLayout) v.getParent();
                                                tempKeyHolder = (RelativeLayout) tempLayout.getChildAt(1);
                                                tempKeyContainer = (LinearLayout) tempKeyHolder.getChildAt(1);
                                                KeyTobeEdited = (TextView) tempKeyContainer.getChildAt(0);
                                                KeyTobeEdited.setBackgroundResource(R.drawable.key_mapping_edit_mode_background);

                                                showEditAlert(tempLayout, KeyTobeEdited.getText().toString());

                                            }
                                        }
                                    });
                                    mappingPoint.setId(id);
                                    mappingPoint.addView(deleteButton);
                                    RelativeLayout keycontainer = new RelativeLayout(getApplicationContext());
                                    LinearLayout.LayoutParams keyContainerParams = new LinearLayout.LayoutParams(75, 75);
                                    LinearLayout key = new LinearLayout(getApplicationContext());
                                    RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(50, 50);
                                    keyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    keyParams.topMargin = 15;
                                    key.setLayoutParams(keyParams);
                                    key.setGravity(Gravity.CENTER);
                                    keycontainer.setLayoutParams(keyContainerParams);
                                    // TO FETCH GUIDANCE STRING FOR APP-SPECIFIC GUIDANCE
                                    String ActionStringtemp = "";

                                    // The label text comes from Guidance and then Strings. If the
                                    // guidance id has no entry in Strings, the raw guidance value
                                    // is shown. If there is no guidance, the label is empty.
                                    if(configFileEditor.get("Guidance").containsKey((keyCollected.getText().toString()))){
                                        if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyCollected.getText().toString()))){
                                        ActionStringtemp = configFileEditor.get("Strings",configFileEditor.get("Guidance", keyCollected.getText().toString()));
                                    }
                                        else{
                                        ActionStringtemp = configFileEditor.get("Guidance", keyCollected.getText().toString());
                                    }


                                }
                                CurvedText c = new CurvedText(getApplicationContext(), ActionStringtemp);
                                RelativeLayout.LayoutParams actionString = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                actionString.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                c.setLayoutParams(actionString);
                                keycontainer.addView(c);

                                    TextView keyLabel = new TextView(getBaseContext());
                                    keyLabel.setGravity(Gravity.CENTER);

                                    // Named keys such as "Space" get a smaller text size than
                                    // single characters.
                                    if (keyCollected.getText().toString().length() > 1) {
                                        keyLabel.setTextSize(12.0f);
                                    } else
                                        keyLabel.setTextSize(15.0f);
                                    String tempValue = keyCollected.getText().toString();

                                    keyLabel.setText(tempValue);
                                    // The tag on the TextView carries the key name. The "Displace"
                                    // tag set on touch goes on mappingPoint, not on this view.
                                    keyLabel.setTag(tempValue);
                                    keyLabel.setBackgroundResource(R.drawable.keymap_background);
                                    keyLabel.setTextColor(Color.WHITE);
                                    key.addView(keyLabel);
                                    keycontainer.addView(key);


                                    mappingPoint.addView(keycontainer);
                                    // The key name maps to the marker's view id. This branch is
                                    // reached only for keys not yet in Keys, so an existing entry
                                    // is never overwritten here.
                                    tapKeysMap.put(tempValue, id);


                                    mainContainer.addView(mappingPoint, params);
                                    tapKeys.add(tempValue);

                                    mappingPoint.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            // Dragging starts only in "appGuidanceEdit" mode. The
                                            // listener returns true in every mode, so the marker
                                            // consumes all touches.
                                            if (currentMode.equals("appGuidanceEdit")) {
                                                ClipData clip = ClipData.newPlainText("", "");
                                                View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
                                                v.startDrag(clip, shadow, null, 0);
                                                v.setTag("Displace");

                                            }
                                            return true;
                                        }
                                    });

                                } catch (IOException e) {
                                    TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
                                    Toasttext.setText(R.string.file_save_failed);

                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setView(ToastErrorLayout);
                                    toast.show();
                                }


                            }
                        }
                }


            }
        });


        dialog.show();

    }

	// Builds the D-pad dialog, checks its four direction fields for conflicts and
	// existing mappings, and saves them.
	private void showDpad() {
		Dpad_dialog = new Dialog(this);
		Dpad_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Dpad_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Dpad_dialog.setContentView(R.layout.customdialog_component_dpad);
		// This is reset for every dialog, so an earlier override does not carry over.
		isAlreadyMapped = false;
		Button yes = Dpad_dialog.findViewById(R.id.confirmbutton);
		Button no = Dpad_dialog.findViewById(R.id.nobutton);
		closebutton_switch = Dpad_dialog.findViewById(R.id.closeDialog);
		closebutton_switch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dpad_dialog.dismiss();
			}
		});
		Up = Dpad_dialog.findViewById(R.id.editText);
		Down = Dpad_dialog.findViewById(R.id.editText2);
		Left = Dpad_dialog.findViewById(R.id.editText3);
		Right = Dpad_dialog.findViewById(R.id.editText4);
		// This screen's four fields show in place of the overlay tool's cross of key fields.
		((View) Up.getParent()).setVisibility(View.VISIBLE);
		((View) Dpad_dialog.findViewById(R.id.keyinput_dpad_up_key).getParent()).setVisibility(View.GONE);
		final TextView dialogTitle = Dpad_dialog.findViewById(R.id.toastert);
		// setImeEnglish is started only when currentIme differs from the given id.
		if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
			setImeEnglish setImeEnglishHandler = new setImeEnglish();
			setImeEnglishHandler.execute(new String[0]);
		}
		// The list order Up, Down, Left, Right sets the order of validation and of the summary
		// lines.
		DpadTextFields = new ArrayList<EditText>();
		DpadTextFields.add(Up);
		DpadTextFields.add(Down);
		DpadTextFields.add(Left);
		DpadTextFields.add(Right);
		Up.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialogTitle.setText(R.string.dpad_dialogbox_up_action_title);
				}
			}
		});
		Down.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialogTitle.setText(R.string.dpad_dialogbox_down_action_title);
				}
			}
		});
		Left.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialogTitle.setText(R.string.dpad_dialogbox_left_action_title);
				}
			}
		});
		Right.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialogTitle.setText(R.string.dpad_dialogbox_right_action_title);
				}
			}
		});
		// Set when the dialog is built and again on each confirm, so a key corrected after a
		// refusal goes through. The validation loop only sets it to false.
		proceedWithCommit = true;
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				proceedWithCommit = true;
				// Each field is reduced to one key name. Text containing a direction, "Space" or
				// "Enter" becomes that word, tested in this order, so text holding both "Right"
				// and "Up" becomes "Right". Any other non-empty text keeps only its last character
				// in upper case, e.g. "qw" becomes "W".
				for (EditText tempIme : DpadTextFields) {
					if (tempIme.getText().toString().contains("Right")) {
						tempIme.setText("Right");
					} else if (tempIme.getText().toString().contains("Left")) {
						tempIme.setText("Left");
					} else if (tempIme.getText().toString().contains("Up")) {
						tempIme.setText("Up");
					} else if (tempIme.getText().toString().contains("Down")) {
						tempIme.setText("Down");
					} else if (tempIme.getText().toString().contains("Space")) {
						tempIme.setText("Space");
					} else if (tempIme.getText().toString().contains("Enter")) {
						tempIme.setText("Enter");
					} else {
						int string_length = tempIme.getText().toString().length();
						if (string_length > 0) {
							String finalText = tempIme.getText().toString().substring(string_length - 1)
									.toUpperCase();
							tempIme.setText(finalText);
							tempIme.setTextColor(Color.WHITE);
						} else if (string_length == 1) {
							tempIme.setText(tempIme.getText().toString().toUpperCase());
							tempIme.setTextColor(Color.WHITE);
						} else {
							tempIme.setText(tempIme.getText().toString().toUpperCase());
							tempIme.setTextColor(Color.WHITE);
						}
					}

					// After that reduction, a field whose last character lies outside the Basic
					// Latin block (U+0000 to U+007F) is cleared, and this commit is refused.
					if (tempIme.getText().toString().length() > 0 && Character.UnicodeBlock
							.of(tempIme.getText().toString().charAt(tempIme.getText().toString().length() - 1))
							!= Character.UnicodeBlock.BASIC_LATIN) {
						TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.invalid_input_error);
						tempIme.setText("");
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(ToastErrorLayout);
						toast.show();
						proceedWithCommit = false;
					}
				}

				if (proceedWithCommit) {
					String leftDpadValue = Left.getText().toString();
					String rightDpadValue = Right.getText().toString();
					String upDpadValue = Up.getText().toString();
					String downDpadValue = Down.getText().toString();

					// All six pairs of the four fields are compared. Equal empty fields never
					// count as a conflict, so any number of directions may be left blank.
					if (leftDpadValue.equals(rightDpadValue)) {
						if (!leftDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (leftDpadValue.equals(upDpadValue)) {
						if (!leftDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (leftDpadValue.equals(downDpadValue)) {
						if (!leftDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (rightDpadValue.equals(upDpadValue)) {
						if (!rightDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (rightDpadValue.equals(downDpadValue)) {
						if (!rightDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (upDpadValue.equals(downDpadValue)) {
						if (!upDpadValue.equals("")) {
							sameMappingConflict = true;
						}
					}
					if (sameMappingConflict == true) {
						TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
						Toasttext.setText(R.string.same_value_conflict_error);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(ToastErrorLayout);
						toast.show();
						// Both fields of every equal pair are cleared. Clearing fields that are
						// already empty changes nothing.
						if (leftDpadValue.equals(rightDpadValue)) {
							Left.setText("");
							Right.setText("");
						}
						if (leftDpadValue.equals(upDpadValue)) {
							Left.setText("");
							Up.setText("");
						}
						if (leftDpadValue.equals(downDpadValue)) {
							Left.setText("");
							Down.setText("");
						}
						if (rightDpadValue.equals(upDpadValue)) {
							Right.setText("");
							Up.setText("");
						}
						if (rightDpadValue.equals(downDpadValue)) {
							Right.setText("");
							Down.setText("");
						}
						if (upDpadValue.equals(downDpadValue)) {
							Up.setText("");
							Down.setText("");
						}
						// The flag is reset here so the next click starts without a conflict.
						sameMappingConflict = false;
					} else {

						Dpad_dialog.dismiss();
						// The summary is rebuilt on every confirm click, so it lists only the keys
						// entered this time.
						currentMappingSummary.clear();
						for (EditText tempDpadFields : DpadTextFields) {
							// This first pass only reports. It changes nothing and just collects a
							// summary line for every entered key that already has a binding. If
							// any line is added, the override alert is shown instead of saving.
							if (configFileEditor.get("Keys")
									.containsKey(tempDpadFields.getText().toString()) == true) {
								if (Pattern.matches(swipeMatchingPattern,
										configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {
									configFileEditor.get("Keys", tempDpadFields.getText().toString());

									if (SwipeLeftKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.swipe_left_title) + getString(R.string.action));
									} else if (SwipeTopKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.swipe_up_title) + getString(R.string.action));
									} else if (SwipeRightKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.swipe_right_title)
												+ getString(R.string.action));
									} else if (SwipeDownKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.swipe_down_title)
												+ getString(R.string.action));
									}
									isAlreadyMapped = true;
								}
								// These are keys already used as a D-pad direction in the stored
								// configuration.
								if (Pattern.matches(dpadMatchingPattern,
										configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {

									if (Up.getText().toString().equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.dpad_action_mapping_label) + " "
												+ getString(R.string.key_up) + " " + getString(R.string.action));
										isAlreadyMapped = true;
									}
									if (Down.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.dpad_action_mapping_label) + " "
												+ getString(R.string.key_down) + " " + getString(R.string.action));
										isAlreadyMapped = true;
									}
									if (Left.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.dpad_action_mapping_label) + " "
												+ getString(R.string.key_left) + " " + getString(R.string.action));
										isAlreadyMapped = true;
									}
									if (Right.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {
										currentMappingSummary.add(tempDpadFields.getText().toString() + " "
												+ getString(R.string.alreadMappedas) + " "
												+ getString(R.string.dpad_action_mapping_label) + " "
												+ getString(R.string.key_right) + " " + getString(R.string.action));
										isAlreadyMapped = true;
									}
								}
								if (Pattern.matches(tapMatchingPattern,
										configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tap_action_mapping_label)
											+ getString(R.string.action));
									isAlreadyMapped = true;
								}
								// The whole value must equal "Tap", with no coordinates.
								// Pattern.matches requires a full match, so "Tap (10,20)" is
								// caught only by the pattern above.
								if (Pattern.matches(tapCenterMAtchingPattern,
										configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tap_action_mapping_label)
											+ getString(R.string.action));
									isAlreadyMapped = true;
								}
								// Tilt and zoom bindings are only reported for keys that also have
								// an entry in "Keys".
								if (tiltLeftKeyName.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tilt_left_title) + getString(R.string.action));
									isAlreadyMapped = true;
								} else if (tiltRightKeyName.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tilt_right_title) + getString(R.string.action));
									isAlreadyMapped = true;
								} else if (tiltUpKeyName.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tilt_up_title) + getString(R.string.action));
									isAlreadyMapped = true;
								} else if (tiltDownKeyName.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.tilt_down_title) + getString(R.string.action));
									isAlreadyMapped = true;
								}

								if (zoomOutKeyView.getText().toString()
										.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.zoom_out_title) + getString(R.string.action));
									isAlreadyMapped = true;
								}

								if (zoomInKeyView.getText().toString()
										.equals(tempDpadFields.getText().toString()) == true) {

									currentMappingSummary.add(tempDpadFields.getText().toString() + " "
											+ getString(R.string.alreadMappedas) + " "
											+ getString(R.string.zoom_in_label) + getString(R.string.action));
									isAlreadyMapped = true;
								}
							}
						}
						if (isAlreadyMapped == false) {
							Iterator<String> iterator;
							// At most one D-pad is kept. If any stored value is a SwipeHold, every
							// SwipeHold entry is removed before the new directions are written.
							for (iterator = configFileEditor.get("Keys").keySet().iterator(); iterator
									.hasNext();) {
								String name = iterator.next();
								if (Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", name)) == true) {
									hasDpad = true;
									break;
								}
							}
							// Matching names are gathered first and removed afterwards, so the
							// "Keys" section is never changed while its key set is being iterated.
							List<String> toBeDeleted = new ArrayList<String>();

							if (hasDpad == true) {
								for (iterator = configFileEditor.get("Keys").keySet()
										.iterator(); iterator.hasNext();) {
									String name = iterator.next();
									if (Pattern.matches(dpadMatchingPattern,
											configFileEditor.get("Keys", name)) == true) {
										toBeDeleted.add(name);
									}
								}

								// A "Guidance" entry maps a key to a string id in "Strings". When
								// "Strings" exists, the Guidance entry is removed here only
								// together with that string. When "Strings" is absent, the
								// Guidance entry is removed on its own.
								for (String deleteKeys : toBeDeleted) {
									configFileEditor.remove("Keys", deleteKeys);
									if (configFileEditor.get("Guidance") != null) {
										if (configFileEditor.get("Guidance")
												.containsKey(deleteKeys)) {
											if (configFileEditor.get("Strings") != null) {
												if (configFileEditor.get("Strings")
														.containsKey(configFileEditor.get("Guidance", deleteKeys))) {
													configFileEditor.remove("Strings",
															configFileEditor.get("Guidance", deleteKeys));
													configFileEditor.remove("Guidance", deleteKeys);

												}
											} else {
												configFileEditor.remove("Guidance", deleteKeys);
											}
										}

									}
								}
								{
									// The old D-pad view is removed only after the trimmed file
									// has been stored. If the store fails, the view stays on
									// screen.
									try {
										configFileEditor.store();
										configCommit();
										mainContainer.removeView(dPad);
									} catch (IOException e) {
										Toast.makeText(BlueStacksKeyMapper.this, R.string.file_save_failed,
												Toast.LENGTH_SHORT).show();
									}
								}
							}

							// This second pass must run before the removals below, because it
							// reads each key's current value from "Keys" to decide which screen
							// state to clear. It clears a swipe label, a tap overlay, the generic
							// tap flag, a tilt name or a zoom label for every entered key that the
							// new D-pad takes over.
							for (EditText tempDpadFields : DpadTextFields) {
								if (configFileEditor.get("Keys")
										.containsKey(tempDpadFields.getText().toString()) == true) {
									if (Pattern.matches(swipeMatchingPattern,
											configFileEditor.get("Keys", tempDpadFields.getText().toString())) == true) {
										configFileEditor.get("Keys", tempDpadFields.getText().toString());

										if (SwipeLeftKeyView.getText().toString()
												.equals(tempDpadFields.getText().toString()) == true) {
											SwipeLeftKeyView.setText("");
										} else if (SwipeTopKeyView.getText().toString()
												.equals(tempDpadFields.getText().toString()) == true) {
											SwipeTopKeyView.setText("");
										} else if (SwipeRightKeyView.getText().toString()
												.equals(tempDpadFields.getText().toString()) == true) {
											SwipeRightKeyView.setText("");
										} else if (SwipeDownKeyView.getText().toString()
												.equals(tempDpadFields.getText().toString()) == true) {
											SwipeDownKeyView.setText("");
										}
									}

									if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys",
											tempDpadFields.getText().toString())) == true) {

										// tapKeysMap maps a key name to the id of its tap overlay
										// view inside mainContainer.
										tempLayout = ((LinearLayout) mainContainer
												.findViewById((tapKeysMap.get(tempDpadFields.getText().toString()))
														.intValue()));
										mainContainer.removeView(tempLayout);
										tempLayout.setVisibility(View.GONE);
										mainContainer.invalidate();
										tapKeys.remove(tempDpadFields.getText().toString());
									}
									if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys",
											tempDpadFields.getText().toString())) == true) {

										hasGenericTap = false;
										genericMappingKey = "";
									}

									if (tiltLeftKeyName.equals(tempDpadFields.getText().toString()) == true) {

										tiltLeftKeyName = "";
									} else if (tiltRightKeyName.equals(tempDpadFields.getText().toString()) == true) {

										tiltRightKeyName = "";
									} else if (tiltUpKeyName.equals(tempDpadFields.getText().toString()) == true) {

										tiltUpKeyName = "";
									} else if (tiltDownKeyName.equals(tempDpadFields.getText().toString()) == true) {

										tiltDownKeyName = "";
									}

									if (zoomOutKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {

										zoomOutKeyView.setText("");
									}

									if (zoomInKeyView.getText().toString()
											.equals(tempDpadFields.getText().toString()) == true) {

										zoomInKeyView.setText("");
									}
								}

							}

							// Any remaining binding of the new Up key is removed with its guidance
							// text. The on-screen view tagged with the key name is removed as
							// well, so that one key drives only one action.
							if (configFileEditor.get("Keys").containsKey(Up.getText().toString())) {
								configFileEditor.remove("Keys", Up.getText().toString());
								if (configFileEditor.get("Guidance") != null) {
									if (configFileEditor.get("Guidance")
											.containsKey(Up.getText().toString())) {
										if (configFileEditor.get("Strings") != null) {
											if (configFileEditor.get("Strings")
													.containsKey(configFileEditor.get("Guidance", Up.getText().toString()))) {
												configFileEditor.remove("Strings", (String) configFileEditor
														.get("Guidance", Up.getText().toString()));
												configFileEditor.remove("Guidance", Up.getText().toString());
											}
										} else {
											configFileEditor.remove("Guidance", Up.getText().toString());
										}
									}
								}

								mainContainer.removeView(mainContainer.findViewWithTag(Up.getText().toString()));
								mainContainer.invalidate();
							}
							if (configFileEditor.get("Keys").containsKey(Down.getText().toString())) {
								configFileEditor.remove("Keys", Down.getText().toString());
								if (configFileEditor.get("Guidance") != null) {
									if (configFileEditor.get("Guidance")
											.containsKey(Down.getText().toString())) {
										if (configFileEditor.get("Strings") != null) {
											if (configFileEditor.get("Strings")
													.containsKey(configFileEditor.get("Guidance", Down.getText().toString()))) {
												configFileEditor.remove("Strings", (String) configFileEditor
														.get("Guidance", Down.getText().toString()));
												configFileEditor.remove("Guidance", Down.getText().toString());
											}
										} else {
											configFileEditor.remove("Guidance", Down.getText().toString());
										}
									}
								}

								mainContainer.removeView(mainContainer.findViewWithTag(Down.getText().toString()));
								mainContainer.invalidate();
							}
							if (configFileEditor.get("Keys").containsKey(Left.getText().toString())) {
								configFileEditor.remove("Keys", Left.getText().toString());
								if (configFileEditor.get("Guidance") != null) {
									if (configFileEditor.get("Guidance")
											.containsKey(Left.getText().toString())) {
										if (configFileEditor.get("Strings") != null) {
											if (configFileEditor.get("Strings")
													.containsKey(configFileEditor.get("Guidance", Left.getText().toString()))) {
												configFileEditor.remove("Strings", configFileEditor.get("Guidance",
														Left.getText().toString()));
												configFileEditor.remove("Guidance", Left.getText().toString());
											}
										} else {
											configFileEditor.remove("Guidance", Left.getText().toString());
										}
									}
								}

								mainContainer.removeView(mainContainer.findViewWithTag(Left.getText().toString()));
								mainContainer.invalidate();
							}
							if (configFileEditor.get("Keys")
									.containsKey(Right.getText().toString())) {
								configFileEditor.remove("Keys", Right.getText().toString());
								if (configFileEditor.get("Guidance") != null) {
									if (configFileEditor.get("Guidance")
											.containsKey(Right.getText().toString())) {
										if (configFileEditor.get("Strings") != null) {
											if (configFileEditor.get("Strings")
													.containsKey(configFileEditor.get("Guidance", Right.getText().toString()))) {
												configFileEditor.remove("Strings", configFileEditor.get("Guidance",
														Right.getText().toString()));
												configFileEditor.remove("Guidance", Right.getText().toString());
											}
										} else {
											configFileEditor.remove("Guidance", Right.getText().toString());
										}
									}
								}

								mainContainer.removeView(mainContainer.findViewWithTag(Right.getText().toString()));
								mainContainer.invalidate();
							}
							// drag_x and drag_y are the same percentage values used for the
							// margins below. They are written into each SwipeHold value, e.g.
							// "SwipeHold Up (50,60)".
							dpad_x = drag_x;
							dpad_y = drag_y;
							dpad_mapped_x = dpad_x;
							dpad_mapped_y = dpad_y;
							// Blank directions are not written, so a D-pad may carry fewer than
							// four keys.
							if (Up.getText().toString().equals("") == false) {
								configFileEditor.put("Keys", Up.getText().toString(),
										"SwipeHold Up (" + drag_x + "," + drag_y + ")");
								// All D-pads share the string ids SUp, SDown, SLeft and SRight.
								// Each save overwrites their text.
								configFileEditor.put("Guidance", Up.getText().toString(), "SUp");
								configFileEditor.put("Strings", "SUp", getString(R.string.move_up));
							}
							if (Down.getText().toString().equals("") == false) {
								configFileEditor.put("Keys", Down.getText().toString(),
										"SwipeHold Down (" + drag_x + "," + drag_y + ")");
								configFileEditor.put("Guidance", Down.getText().toString(), "SDown");
								configFileEditor.put("Strings", "SDown", getString(R.string.move_down));
							}
							if (Left.getText().toString().equals("") == false) {
								configFileEditor.put("Keys", Left.getText().toString(),
										"SwipeHold Left (" + drag_x + "," + drag_y + ")");
								configFileEditor.put("Guidance", Left.getText().toString(), "SLeft");
								configFileEditor.put("Strings", "SLeft", getString(R.string.move_left));
							}
							if (Right.getText().toString().equals("") == false) {
								configFileEditor.put("Keys", Right.getText().toString(),
										"SwipeHold Right (" + drag_x + "," + drag_y + ")");
								configFileEditor.put("Guidance", Right.getText().toString(), "SRight");
								configFileEditor.put("Strings", "SRight", getString(R.string.move_right));
							}
							{
								try {
									configFileEditor.store();
									configCommit();
									// dpadKeyCount counts the directions that received a key, from
									// 0 to 4.
									dpadKeyCount = 0;
									dPad = getLayoutInflater().inflate(R.layout.dpad_layout, null);
									// This is a 190 x 190 pixel box. Rule 10 is ALIGN_PARENT_TOP
									// and rule 9 is ALIGN_PARENT_LEFT, so the margins below count
									// from the top-left corner.
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(190, 190);
									params.addRule(10);
									params.addRule(9);
									// The position is read as percentages of the window, less a
									// fixed offset. For example, drag_x 50 on a 1280-wide window
									// gives 640; with density 2.0, 95 / 2.0 = 47.5 rounds to 48,
									// so leftMargin is 592.
									params.leftMargin = Math
											.round(drag_x * win_width / 100) - Math.round(95 / getBaseContext()
													.getResources().getDisplayMetrics().density);
									params.topMargin = Math
											.round(drag_y * win_height / 100) - Math.round(95 / getBaseContext()
													.getResources().getDisplayMetrics().density);
									// The view is tagged "D-pad" when added. Its tag becomes
									// "Displace" once a drag starts.
									dPad.setTag("D-pad");
									dpadCloseButton = dPad.findViewById(R.id.dpadCloseButton);
									dpadCloseButton.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											showDeletDpadAlert();
										}
									});
									mainContainer.addView(dPad, params);
									hasDpad = true;

									dPad.setOnTouchListener(new View.OnTouchListener() {
										public boolean onTouch(View v, MotionEvent event) {
											// Dragging starts only in "appGuidanceEdit" mode. The
											// touch is consumed in every mode.
											if (currentMode.equals("appGuidanceEdit") == true) {
												ClipData clip = ClipData.newPlainText("", "");
												View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
												v.startDrag(clip, shadow, null, 0);
												isDpadView = true;
												v.setTag("Displace");
											}
											return true;
										}
									});

									TextView upText = dPad.findViewById(R.id.upTextKey);

									// An unassigned direction keeps its direction name as a tag. A
									// click on it opens the update alert, and updateCurrentKey is
									// then set from that tag.
									if (Up.getText().toString().length() == 0) {
										upText.setTag("Up");
										upText.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												showDpadUpdateAlert();
												updateCurrentKey = v.getTag().toString();

											}
										});
									} else {
										upText.setText(Up.getText().toString());
										dpadKeyCount = (dpadKeyCount + 1);
									}
									TextView downText = dPad.findViewById(R.id.downTextKey);

									if (Down.getText().toString().length() == 0) {
										downText.setTag("Down");
										downText.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												showDpadUpdateAlert();
												updateCurrentKey = v.getTag().toString();

											}
										});
									} else {
										downText.setText(Down.getText().toString());
										dpadKeyCount = (dpadKeyCount + 1);
									}
									TextView leftText = dPad.findViewById(R.id.leftTextKey);

									if (Left.getText().toString().length() == 0) {
										leftText.setTag("Left");
										leftText.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												showDpadUpdateAlert();
												updateCurrentKey = v.getTag().toString();

											}
										});
									} else {
										leftText.setText(Left.getText().toString());
										dpadKeyCount = (dpadKeyCount + 1);
									}
									TextView rightText = dPad.findViewById(R.id.rightTextKey);

									if (Right.getText().toString().length() == 0) {
										rightText.setTag("Right");
										rightText.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												showDpadUpdateAlert();
												updateCurrentKey = v.getTag().toString();

											}
										});
									} else {
										rightText.setText(Right.getText().toString());
										dpadKeyCount = (dpadKeyCount + 1);
									}
								} catch (IOException e) {
									TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
									Toasttext.setText(R.string.file_save_failed);
									Toast toast = new Toast(getApplicationContext());
									toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
									toast.setDuration(Toast.LENGTH_SHORT);
									toast.setView(ToastErrorLayout);
									toast.show();
								}
							}

							TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
							Toasttext.setText(R.string.dpad_key_mapping_saved);
							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(Toastlayout);
							toast.show();

						} else {
							showDpadOverRideAlert();
						}
					}
				}
			}
		});
		// Each field is set to a single space, and the fields are made focusable and clickable
		// again.
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Up.setText(" ");
				Down.setText(" ");
				Left.setText(" ");
				Right.setText(" ");
				Up.setFocusable(true);
				Up.setClickable(true);
				Down.setFocusable(true);
				Down.setFocusable(true);
				Left.setClickable(true);
				Left.setFocusable(true);
				Right.setFocusable(true);
				Right.setClickable(true);
			}
		});
		Dpad_dialog.show();
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_starting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle action bar item click here.
        int id = item.getItemId();
        // The settings item is consumed here with no further action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Asks whether an already mapped key should be moved from the D-pad to the swipe action,
    // and on confirmation rewrites the configuration file accordingly
    private void showSwipeOverrideAlert(){
        // A new dialog is built on each call and kept in the field so the button listeners can
        // dismiss it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //No title bar
        // Alpha 0 makes the window background fully transparent, so only the custom layout draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        //Add custom animation
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.override_alercomponent);

        Button yes = dialog.findViewById(R.id.confirmbutton);
        Button no = dialog.findViewById(R.id.nobutton);
        TextView message = dialog.findViewById(R.id.warningMessage);
        // The message shows the raw input text, before it is normalized on confirmation.
        message.setText(keyCollected.getText().toString()+" "+getString(R.string.already_mapped_message));
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set first and cleared on invalid input below, so a commit happens only after
                // validation passes.
                proceedWithCommit = true;
                // Try parsing the input for special characters
                if (keyCollected.getText().toString().contains("Right")){
                    keyCollected.setText("Right");
                }
                else if (keyCollected.getText().toString().contains("Left")){
                    keyCollected.setText("Left");
                }
                else if (keyCollected.getText().toString().contains("Up")){
                    keyCollected.setText("Up");
                }
                else if (keyCollected.getText().toString().contains("Down")){
                    keyCollected.setText("Down");
                }
                else if (keyCollected.getText().toString().contains("Space")){
                    keyCollected.setText("Space");
                }
                else if (keyCollected.getText().toString().contains("Enter")){
                    keyCollected.setText("Enter");
                }
                else {
                    // Keeps only the last character, uppercased, e.g. "shift+a" becomes "A". Empty
                    // text falls through to the last branch and stays empty.
                    int string_length = keyCollected.getText().toString().length();
                    if (string_length > 0){
                        String finalText = keyCollected.getText().toString().substring(string_length - 1).toUpperCase();
                        keyCollected.setText(finalText);
                        keyCollected.setTextColor(0xFFFFFFFF);
                    }
                    else if (string_length == 1){
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(0xFFFFFFFF);
                    }
                    else{
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(0xFFFFFFFF);
                    }
                }

                // The isEmpty check must keyView first so charAt is never called with index -1. Only
                // a last character in the Basic Latin block (U+0000 to U+007F) is accepted.
                if(keyCollected.getText().toString().isEmpty() || Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length()-1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    TextView toastmessage = ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent));
                    toastmessage.setText(R.string.invalid_input_error);
                    //Instantiate toast
                    Toast toast = new Toast(getApplicationContext());
                    // Set toast in center at bottom

                    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 80);

                    toast.setDuration(Toast.LENGTH_SHORT);

                    // The same error layout instance is reused as the view of every error toast.
                    toast.setView(ToastErrorLayout);

                    toast.show();
                    proceedWithCommit = false;
                }
                if (proceedWithCommit == true){
                    dialog.dismiss();
                    configFileEditor.get("Keys",keyCollected.getText().toString().toUpperCase());
                    // Remove the key from the D-pad before mapping it to the swipe action
                    if(existsInDpad) {
                        TextView upKey = dPad.findViewById(R.id.upTextKey);
                        TextView downKey = dPad.findViewById(R.id.downTextKey);
                        TextView leftKey = dPad.findViewById(R.id.leftTextKey);
                        TextView rightKey = dPad.findViewById(R.id.rightTextKey);
                        // Compared against the normalized text, so a D-pad label matches only the
                        // same single key or key name.
                        if (upKey.getText().toString().equals(keyCollected.getText().toString())){
                            upKey.setText("");
                            // The cleared slot is tagged with its direction so its click handler
                            // can record which slot to update in updateCurrentKey.
                            upKey.setTag("Up");
                            upKey.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    existsInSwipeList = true;
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });

                        }
                        if (downKey.getText().toString().equals(keyCollected.getText().toString())) {
                            downKey.setText("");
                            downKey.setText("");
                            downKey.setTag("Down");
                            downKey.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });

                        }
                        if (leftKey.getText().toString().equals(keyCollected.getText().toString())){
                            leftKey.setText("");
                            leftKey.setText("");
                            leftKey.setTag("Left");
                            leftKey.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });

                        }
                        if (rightKey.getText().toString().equals(keyCollected.getText().toString())){
                            rightKey.setText("");
                            rightKey.setText("");
                            rightKey.setTag("Right");
                            rightKey.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        //This part decrements the dpadKeyCount variable by 1
                        dpadKeyCount--;
                        //If the number of keys in the dpad is < = 0
                        //It hides this view
                        if(dpadKeyCount <= 0){
                            dPad.setVisibility(View.GONE);
                            mainContainer.removeView(dPad);
                            mainContainer.invalidate();
                        }
                        // Remove key from keys tree
                        configFileEditor.remove("Keys",keyCollected.getText().toString());
                        //Now, to remove the text items
                        // Only operation on sections if they exist
                        if(configFileEditor.get("Guidance") != null) {
                            // Guidance maps a key to a string id, and Strings maps that id to
                            // display text. When Strings exists but lacks that id, both entries
                            // are left in place.
                            if (configFileEditor.get("Guidance").containsKey(keyCollected.getText().toString())) {
                                // If Strings exists as a section
                                if (configFileEditor.get("Strings")!=null){
                                    //If the obtained key managed to match
                                    if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance",keyCollected.getText().toString()))){
                                        configFileEditor.remove("Strings",configFileEditor.get("Guidance",keyCollected.getText().toString()));
                                        configFileEditor.remove("Guidance",keyCollected.getText().toString());
                                    }

                                }
                                // If strings doesn't exist, it has nothing to remove
                                else{
                                    configFileEditor.remove("Guidance",keyCollected.getText().toString());
                                }
                            }
                        }
                        // Finds the key in the Keys section that is mapped to the swipe action
                        deleteSwipeKey = null;
                        for (String tempString : configFileEditor.get("Keys").keySet()) {
                            if (configFileEditor.get("Keys",tempString).equals(swipeKeyName)) {
                                deleteSwipeKey = tempString;
                            }
                        }
                        // The null and empty checks stop a removal when no swipe mapping was
                        // found.
                        if (deleteSwipeKey != null && !deleteSwipeKey.isEmpty()){
                            configFileEditor.remove("Keys",deleteSwipeKey);
                            // Only operation on sections if they exist
                            if(configFileEditor.get("Guidance") != null) {
                                if (configFileEditor.get("Guidance").containsKey(deleteSwipeKey)) {
                                    // If Strings exists as a section
                                    if (configFileEditor.get("Strings")!=null){
                                        //If the obtained key managed to match
                                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance",deleteSwipeKey))){
                                            configFileEditor.remove("Strings",configFileEditor.get("Guidance",deleteSwipeKey));
                                            configFileEditor.remove("Guidance",deleteSwipeKey);
                                        }

                                    }
                                    // If strings doesn't exist, it has nothing to remove
                                    else{
                                        configFileEditor.remove("Guidance",deleteSwipeKey);
                                    }
                                }
                            }
                        }
                        // The new key is written to all three sections, e.g. action text "Swipe
                        // Left" gives id "SSwipeLeft" in Guidance and the original "Swipe Left" in
                        // Strings.
                        configFileEditor.put("Keys", keyCollected.getText().toString(), swipeKeyName);
                        configFileEditor.put("Guidance", keyCollected.getText().toString(),"S" + actionStringCollected.getText().toString().replaceAll("\\s",""));
                        configFileEditor.put("Strings","S" + actionStringCollected.getText().toString().replaceAll("\\s",""), actionStringCollected.getText().toString());
                        // Save the configuration
                        try {
                            // configCommit runs only after store returns, because an IOException
                            // skips it.
                            configFileEditor.store();
                            configCommit();
                        } catch (IOException x) {
                        }
                        SwipeKeyCurrent.setText(keyCollected.getText().toString());
                        // Cleared so a later confirmation does not repeat the D-pad removal unless
                        // the flag is set again.
                        existsInDpad = false;
                    }
                }
            }
        });

        // Dismisses without touching the configuration or any flags.
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks before moving the zoom gesture onto a key that is already mapped. "Yes" commits only if
     * the normalised key passes the Basic Latin check.
     */
    private void showZoomOverrideAlert() {
        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.override_alercomponent);
        Button yes = dialog.findViewById(R.id.confirmbutton);
        Button no = dialog.findViewById(R.id.nobutton);
        TextView message = dialog.findViewById(R.id.warningMessage);
        message.setText(keyCollected.getText().toString() + getString(R.string.already_mapped_message));
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                proceedWithCommit = true;
                // Reduces the typed text to a single key name. The first name found wins, in this
                // order, so "Right" is tested before "Up". Anything else keeps only its last
                // character, uppercased, e.g. "ctrl+a" becomes "A".
                if (keyCollected.getText().toString().contains("Right")) {
                    keyCollected.setText("Right");
                } else if (keyCollected.getText().toString().contains("Left")) {
                    keyCollected.setText("Left");
                } else if (keyCollected.getText().toString().contains("Up")) {
                    keyCollected.setText("Up");
                } else if (keyCollected.getText().toString().contains("Down")) {
                    keyCollected.setText("Down");
                } else if (keyCollected.getText().toString().contains("Space")) {
                    keyCollected.setText("Space");
                } else if (keyCollected.getText().toString().contains("Enter")) {
                    keyCollected.setText("Enter");
                } else {
                    int string_length = keyCollected.getText().toString().length();
                    String finalText;
                    if (string_length > 0) {
                        finalText = keyCollected.getText()
                                .toString()
                                .substring(string_length - 1).toUpperCase();
                        keyCollected.setText(finalText);
                        keyCollected.setTextColor(Color.WHITE);
                    } else if (string_length == 1) {
                        keyCollected.setText(keyCollected.getText()
                                .toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    }
                    else {
                        keyCollected.setText(keyCollected.getText()
                                .toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    }
                }
                // Only the last character is tested. A key outside Basic Latin shows the error
                // toast and clears proceedWithCommit, so the dialog stays open for another try.
                if (Character.UnicodeBlock.of(keyCollected
                        .getText()
                        .toString()
                        .charAt(keyCollected.getText().toString().length() - 1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    TextView toastert;
                    toastert = ToastErrorLayout
                            .findViewById(R.id.toasttextcontent);
                    toastert.setText(R.string.invalid_input_error);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(ToastErrorLayout);
                    toast.show();
                    proceedWithCommit = false;
                }
                if (proceedWithCommit) {
                    dialog.dismiss();
                    configFileEditor.get("Keys",
                            keyCollected.getText().toString().toUpperCase());
                    // The remap below runs only for a key that was found on the D-pad. Otherwise
                    // the dialog just closes.
                    if (existsInDpad) {
                        TextView upKey;
                        TextView downKey;
                        TextView leftKey;
                        TextView rightKey;
                        upKey = dPad.findViewById(R.id.upTextKey);
                        downKey = dPad.findViewById(R.id.downTextKey);
                        leftKey = dPad.findViewById(R.id.leftTextKey);
                        rightKey = dPad.findViewById(R.id.rightTextKey);
                        // A D-pad slot whose label equals the chosen key is emptied. Its tag
                        // records the direction, so its click handler can tell which slot to
                        // refill.
                        if (upKey.getText().toString()
                                .equals(keyCollected.getText().toString())) {
                            upKey.setText("");
                            upKey.setTag("Up");
                            upKey.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // updateCurrentKey is set after the alert is shown, so the
                                    // alert must not read it while it is being built.
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        if (downKey.getText().toString()
                                .equals(keyCollected.getText().toString())) {
                            downKey.setText("");
                            downKey.setText("");
                            downKey.setTag("Down");
                            downKey.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        if (leftKey.getText().toString()
                                .equals(keyCollected.getText().toString())) {
                            leftKey.setText("");
                            leftKey.setText("");
                            leftKey.setTag("Left");
                            leftKey.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        if (rightKey.getText().toString()
                                .equals(keyCollected.getText().toString())) {
                            rightKey.setText("");
                            rightKey.setText("");
                            rightKey.setTag("Right");
                            rightKey.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showDpadUpdateAlert();
                                    updateCurrentKey = v.getTag().toString();
                                }
                            });
                        }
                        // Decremented once per commit, however many slots matched above. At zero
                        // or below the whole D-pad view is dropped from the container.
                        dpadKeyCount--;
                        if (dpadKeyCount <= 0) {
                            dPad.setVisibility(View.GONE);
                            mainContainer.removeView(dPad);
                            mainContainer.invalidate();
                        }
                        // Clears the key's previous binding before the zoom gesture is written to
                        // it.
                        configFileEditor
                                .remove(
                                        "Keys",
                                        keyCollected.getText()
                                                .toString());
                        // The Strings entry named by the Guidance value is removed only when
                        // Strings contains it, and Guidance is removed with it. When Strings
                        // exists but lacks that name, both entries stay. With no Strings section,
                        // only Guidance is removed.
                        if (configFileEditor.get("Guidance") != null
                                && configFileEditor
                                .get("Guidance").containsKey(keyCollected
                                .getText().toString())) {
                            if (configFileEditor.get("Strings") != null) {
                                if (configFileEditor
                                        .get("Strings")
                                        .containsKey((configFileEditor
                                                .get("Guidance",
                                                        keyCollected
                                                                .getText()
                                                                .toString())))) {
                                    configFileEditor
                                            .remove(
                                                    "Strings",
                                                    configFileEditor
                                                            .get("Guidance",
                                                                    keyCollected
                                                                            .getText()
                                                                            .toString()));
                                    configFileEditor
                                            .remove(
                                                    "Guidance",
                                                    keyCollected
                                                            .getText()
                                                            .toString());
                                }

                            } else {
                                configFileEditor
                                        .remove(
                                                "Guidance",
                                                keyCollected.getText()
                                                        .toString());
                            }
                        }
                        // Finds the key currently holding the same zoom gesture. With several
                        // matches, the last one in iteration order is kept.
                        deleteZoomKey = null;
                        for (String tempString : configFileEditor
                                .get("Keys").keySet()) {
                            if (zoomKeyName.equals("Zoom Out")) {
                                if (Pattern
                                        .matches(
                                                zoomOutMatchingPattern,
                                                configFileEditor
                                                        .get("Keys",
                                                                tempString))) {
                                    deleteZoomKey = tempString;
                                }
                            } else if (zoomKeyName.equals("Zoom In")) {
                                if (Pattern
                                        .matches(
                                                zoomInMatchingPattern,
                                                configFileEditor
                                                        .get("Keys",
                                                                tempString))) {
                                    deleteZoomKey = tempString;
                                }
                            }
                        }
                        // The old zoom key is unbound before the new one is written, so the
                        // gesture ends up on exactly one key.
                        if (null != deleteZoomKey
                                && !deleteZoomKey.isEmpty()) {
                            configFileEditor.remove("Keys",
                                    deleteZoomKey);
                            if (configFileEditor.get("Guidance") != null
                                    && configFileEditor
                                    .get("Guidance")
                                    .containsKey(deleteZoomKey)) {
                                if (configFileEditor.get("Strings") != null) {
                                    if (configFileEditor
                                            .get("Strings")
                                            .containsKey((configFileEditor
                                                    .get("Guidance",
                                                            deleteZoomKey)))) {
                                        configFileEditor
                                                .remove(
                                                        "Strings",
                                                        configFileEditor
                                                                .get("Guidance",
                                                                        deleteZoomKey));
                                        configFileEditor
                                                .remove(
                                                        "Guidance",
                                                        deleteZoomKey);
                                    }
                                } else {
                                    configFileEditor.remove(
                                            "Guidance",
                                            deleteZoomKey);
                                }
                            }
                        }
                        // Writes all three sections for the new key: the gesture, a fixed string
                        // id, and its label. "Zoom Out" pairs with SZoomOut and "Zoom In" with
                        // SZoomIn. Any other zoomKeyName writes nothing.
                        if (zoomKeyName.equals("Zoom Out")) {
                            configFileEditor.put("Keys",
                                    keyCollected.getText().toString(),
                                    zoomKeyMapping);
                            configFileEditor.put("Guidance",
                                    keyCollected.getText().toString(),
                                    "SZoomOut");
                            configFileEditor.put("Strings", "SZoomOut",
                                    "Zoom Out");
                        } else if (zoomKeyName.equals("Zoom In")) {
                            configFileEditor.put("Keys",
                                    keyCollected.getText().toString(),
                                    zoomKeyMapping);
                            configFileEditor.put("Guidance",
                                    keyCollected.getText().toString(),
                                    "SZoomIn");
                            configFileEditor.put("Strings", "SZoomIn",
                                    "Zoom In");
                        }
                        // store() writes the file before configCommit() runs.
                        try {
                            configFileEditor.store();
                            configCommit();
                        } catch (IOException e1) {

                        }
                        // The label and flags are updated whether or not the store succeeded.
                        currentZoomKey.setText(keyCollected
                                .getText().toString());
                        isZoomKeyEntry = false;
                        existsInDpad = false;
                    }
                }
            }
        });
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Confirms and removes one tap key. It is removed from tapKeys, from the Keys, Guidance and
     * Strings sections, and finally from the screen as the layout l.
     */
    private void showDeletAlert(LinearLayout l, String keyTobeDeleted) {
        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        LinearLayout tempL = l;
        dialog.setContentView(R.layout.override_alercomponent);
        Button yes = dialog.findViewById(R.id.confirmbutton);
        Button no = dialog.findViewById(R.id.nobutton);
        TextView toastert = dialog.findViewById(R.id.toastert);
        toastert.setText(R.string.delete_keys_warning);
        TextView message = dialog.findViewById(R.id.warningMessage);
        message.setText(R.string.delete_keys_dialogbox_title);
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // tapKeys is updated first so it matches the file once the entry is gone.
                tapKeys.remove(keyTobeDeleted);
                configFileEditor.remove("Keys", keyTobeDeleted);
                // Same Guidance and Strings cleanup rule as in the zoom override.
                if (null != configFileEditor.get("Guidance")
                        && configFileEditor
                        .get("Guidance").containsKey(keyTobeDeleted)) {
                    if (configFileEditor.get("Strings") != null) {
                        if (configFileEditor
                                .get("Strings")
                                .containsKey((configFileEditor
                                        .get("Guidance",
                                                keyTobeDeleted)))) {
                            configFileEditor
                                    .remove(
                                            "Strings",
                                            configFileEditor
                                                    .get("Guidance",
                                                            keyTobeDeleted));
                            configFileEditor.remove("Guidance",
                                    keyTobeDeleted);
                        }
                    } else {
                        configFileEditor.remove("Guidance",
                                keyTobeDeleted);
                    }
                }
                try {
                    configFileEditor.store();
                    configCommit();
                } catch (IOException e) {

                }
                // The view is removed after the file is stored, even if storing threw.
                mainContainer.removeView(tempL);
                mainContainer.invalidate();
            }
        });
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offered when the mapping file cannot be used. "Yes" rebuilds it from scratch. "No" keeps the
     * file and only runs the input-method step.
     */
    private void showDeleteFileAlert() {
        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.filedelete_alertcomponent);
        Button yes = dialog.findViewById(R.id.confirmbutton);
        Button no = dialog.findViewById(R.id.nobutton);
        TextView toastert = dialog.findViewById(R.id.toastert);
        toastert.setText(R.string.corrupt_file);
        TextView message = dialog.findViewById(R.id.warningMessage);
        message.setText(R.string.build_new_key_mapping);
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The old file is deleted before createConfig so the rebuild starts empty.
                File deleteFile = new File(directoryPath);
                deleteFile.delete();
                createConfig();
                // The first read's views leave the screen before the new file is read.
                for (String key : tapKeys)
                    mainContainer.removeView(mainContainer.findViewById(tapKeysMap.get(key)));
                mainContainer.removeView(dPad);
                readConfig();
                correctFile();
                configCommit();
                configCommit();

                try {
                    // The old editor still holds the deleted file's contents, so a new Wini is
                    // opened on the rebuilt file. If this throws, the previous editor stays in
                    // place.
                    configFileEditor = new Wini(new File(directoryPath));
                } catch (IOException e) {
                }
                // Empty sections are kept, options without a value are not, and values are stored
                // without escaping, so gesture strings are written as they are.
                Config config = new Config();
                config.setEmptySection(true);
                config.setEmptyOption(false);
                config.setEscape(false);
                configFileEditor.setConfig(config);
                TextView toastert = Toastlayout
                        .findViewById(R.id.toasttextcontent);
                toastert.setText(R.string.file_reset);
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(Toastlayout);
                toast.show();
            }
        });
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The comparison is exact, including the backslash written in the literal.
                if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
                    setImeEnglish setImeEnglishHandler = new setImeEnglish();
                    setImeEnglishHandler.execute();
                }
            }
        });

        dialog.show();
    }
	/*
	 * This function handles deletion of dPad in game mapping
	 */

	private void showDeletDpadAlert() {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.override_alercomponent);
		Button yes = dialog.findViewById(R.id.confirmbutton);
		Button no = dialog.findViewById(R.id.nobutton);
		((TextView) dialog.findViewById(R.id.toastert))
				.setText(R.string.delete_dpad_mapping);
		((TextView) dialog.findViewById(R.id.warningMessage))
				.setText(R.string.delete_keys_dialogbox_title);

		yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// checking whether any key holds dpad data.
				for (String temp2 : configFileEditor.get("Keys").keySet()) {
					String temp = configFileEditor.get("Keys", temp2);
					if (Pattern.matches(dpadMatchingPattern, temp)) {
						// hasDpad is only ever set to true here, never cleared, so it can stay
						// true from an earlier click.
						hasDpad = true;
						break;
					}
				}
				// Matching keys are collected first and removed afterwards, so the Keys section is
				// not changed while its keySet is being iterated.
				List<String> toBeDeleted = new ArrayList<String>();
				if (hasDpad) {
					// delete the dpad entry from game specific configuration
					for (String temp2 : configFileEditor.get("Keys").keySet()) {
						String temp = configFileEditor.get("Keys", temp2);
						if (Pattern.matches(dpadMatchingPattern, temp)) {
							toBeDeleted.add(temp2);
						}

					}
					for (String toBeDelete : toBeDeleted) {
						configFileEditor.remove("Keys", toBeDelete);

						// A Guidance value names a key in Strings. The Guidance entry is dropped
						// only with its Strings entry, or when there is no Strings section at all.
						// If Strings lacks that key, both entries are kept.
						if ((configFileEditor.get("Guidance") != null)
								&& configFileEditor.get("Guidance").containsKey(
										toBeDelete)) {

							if (configFileEditor.get("Strings") != null) {

								if (configFileEditor.get("Strings")
										.containsKey(
												configFileEditor.get(
														"Guidance", toBeDelete))) {
									configFileEditor.remove("Strings",
											configFileEditor.get("Guidance",
													toBeDelete));
									configFileEditor
											.remove("Guidance", toBeDelete);

								}
							} else {
								configFileEditor.remove("Guidance", toBeDelete);
							}
						}
					}
					try {

						// configCommit runs only after store succeeds. If store fails, the
						// in-memory edits stay and only a toast reports it.
						configFileEditor.store();
						configCommit();
					} catch (IOException e1) {
						Toast toast = Toast.makeText(BlueStacksKeyMapper.this,
								R.string.file_save_failed, Toast.LENGTH_SHORT);
						toast.show();

					}
				}
				// The view is removed whether or not a dpad entry was found or saved.
				mainContainer.removeView(dPad);
				mainContainer.invalidate();

				((TextView) Toastlayout.findViewById(R.id.toasttextcontent))
						.setText(R.string.dpad_mapping_removed);
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						80);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toastlayout);
				toast.show();

			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();

	}
	/**
	 * Asks whether to clear all tilt mappings; either answer then reopens the tilt mapping dialog.
	 */
	private void showTiltResetAlert() {

		ResetDialog = new Dialog(this);
		ResetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ResetDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		ResetDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		ResetDialog.setContentView(R.layout.override_alercomponent);
		Button yes = ResetDialog.findViewById(R.id.confirmbutton);
		Button no = ResetDialog.findViewById(R.id.nobutton);
		((TextView) ResetDialog.findViewById(R.id.toastert))
				.setText(R.string.tilt_reset_mapping);
		((TextView) ResetDialog.findViewById(R.id.warningMessage))
				.setText(R.string.delete_tilt_mapping);

		yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ResetDialog.dismiss();

				// These are the same defaults the fields start with: empty key names and 10 per
				// direction.
				tiltLeftKeyName = "";
				tiltUpKeyName = "";
				tiltRightKeyName = "";
				tiltDownKeyName = "";
				readTiltLeftValue = 10;
				readTiltUpValue = 10;
				readTiltRightValue = 10;
				readTiltDownValue = 10;
				List<String> toBeDeleted = new ArrayList<String>();
				for (String temp2 : configFileEditor.get("Keys").keySet()) {
					String temp = configFileEditor.get("Keys", temp2);
					// This is a substring test, so any value containing "Tilt Absolute" anywhere
					// is removed.
					if (temp.contains("Tilt Absolute")) {
						toBeDeleted.add(temp2);

					}
				}


				for (String toBeDelete : toBeDeleted) {
					/*
					 * deleting the key line from key section in config file
					 */
					configFileEditor.remove("Keys", toBeDelete);

					if ((configFileEditor.get("Guidance") != null)
							&& configFileEditor.get("Guidance").containsKey(
									toBeDelete)) {

						if (configFileEditor.get("Strings") != null) {

							if (configFileEditor.get("Strings").containsKey(
									configFileEditor.get("Guidance", toBeDelete))) {
								configFileEditor.remove("Strings",
										configFileEditor.get("Guidance",
												toBeDelete));
								configFileEditor
										.remove("Guidance", toBeDelete);

							}
						} else {
							configFileEditor.remove("Guidance", toBeDelete);
						}
					}
				}
				// The file is stored even when no tilt keys were found.
				try {

					configFileEditor.store();
					configCommit();
				} catch (IOException e1) {
					Toast toast = Toast.makeText(BlueStacksKeyMapper.this,
							R.string.file_save_failed, Toast.LENGTH_SHORT);
					toast.show();

				}
				((TextView) Toastlayout.findViewById(R.id.toasttextcontent))
						.setText(R.string.tilt_mapping_reset);
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
						80);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toastlayout);
				toast.show();
				showTiltMappingAlert();

			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ResetDialog.dismiss();
				showTiltMappingAlert();
			}
		});
		ResetDialog.show();

	}

    /**
     * Shows the dialog for changing the key and action name of an existing mapping *
     */
    private void showEditAlert(final LinearLayout l, final String keyTobeEdited) {

        dialog = new Dialog(BlueStacksKeyMapper.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
        dialog.setContentView(R.layout.customdialog_component);
        String actionStringTempFile = "";
        Button confirmButton = dialog.findViewById(R.id.confirmbutton);
        closebutton_switch = dialog.findViewById(R.id.closeDialog);

        closebutton_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The value in Keys is kept to compare with the new key text after the commit.
        savedKeyValue = configFileEditor.get("Keys", keyTobeEdited);
        actionStringCollected = dialog.findViewById(R.id.actionNameEditText);
        // The action name is looked up indirectly: the key maps to a Strings id in Guidance, and
        // that id maps to the text in Strings. If either step is missing, the field is left blank.
        if (configFileEditor.get("Guidance").containsKey(keyTobeEdited)) {
            if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyTobeEdited))) {
                actionStringTempFile = configFileEditor.get("Strings", configFileEditor.get("Guidance", keyTobeEdited));
            } else {

                actionStringTempFile = "";
            }
        }
        actionStringCollected.setText(actionStringTempFile);
        previousKey = keyTobeEdited;
        ((TextView) dialog.findViewById(R.id.toastert)).setText(R.string.delete_keys_warning);
        keyCollected = dialog.findViewById(R.id.editText);
        keyCollected.requestFocus();
        if (!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")) {
            setImeEnglish setImeEnglishHandler = new setImeEnglish();
            setImeEnglishHandler.execute();
        }
        keyCollected.setTextColor(Color.WHITE);
        keyCollected.setText(keyTobeEdited);
        keyCollected.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ACTION_DOWN is consumed so the EditText inserts nothing on key down. The label
                // is written on ACTION_UP instead, and the switch then replaces it for arrows,
                // Space and Enter, or clears it for modifier and navigation keys.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Concatenating with "" turns the display-label char into a String.
                        keyCollected.setText("" + event.getDisplayLabel());
                        keyCollected.setTextColor(Color.WHITE);
                    }

                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_UP:
                            keyCollected.setText(R.string.key_up);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            keyCollected.setText(R.string.key_down);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            keyCollected.setText(R.string.key_left);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            keyCollected.setText(R.string.key_right);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_HOME:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_PAGE_UP:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_PAGE_DOWN:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SHIFT_RIGHT:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_SHIFT_LEFT:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_TAB:
                            keyCollected.setText("");
                            break;
                        case KeyEvent.KEYCODE_SPACE:
                            keyCollected.setText(R.string.space);
                            keyCollected.setTextSize(15);
                            break;

                        case KeyEvent.KEYCODE_ENTER:
                            keyCollected.setText(R.string.Enter);
                            keyCollected.setTextSize(15);
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_CTRL_LEFT:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_CTRL_RIGHT:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_ALT_LEFT:
                            keyCollected.setText("");
                            break;

                        case KeyEvent.KEYCODE_ALT_RIGHT:
                            keyCollected.setText("");
                            break;

                        // Returning false for ordinary keys lets the EditText still handle the
                        // event after the label has been set.
                        default:
                            keyCollected.setTextSize(25);
                            return false;

                    }
                    return false;
                }
                return true;

            }
        });

        keyCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!currentIme.contains("LatinIME")) {
                        setImeEnglish setImeEnglishHandler = new setImeEnglish();
                        setImeEnglishHandler.execute();
                    }
                }
            }
        });

        actionStringCollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (imeSwitchFlag) {
                        if (!currentIme.contains("LatinIME")) {
                            setImeBackTemp setImeBackTemporaryHandler = new setImeBackTemp();
                            setImeBackTemporaryHandler.execute();

                        }
                    }
                }
            }
        });

        ((TextView) dialog.findViewById(R.id.toastert)).setText(R.string.tap_title);

        // The row is kept in a field so the confirm listener can reach it. Each call to this
        // method overwrites it.
        tempLayout = l;

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                proceedWithCommit = true;

                // These casts assume the row layout: child 1 of the row is a RelativeLayout
                // holding the CurvedText action label at index 0 and a LinearLayout at index 1,
                // whose first child is the key TextView. Reordering the row layout makes these
                // casts throw ClassCastException.
                tempKeyHolder = (RelativeLayout) tempLayout.getChildAt(1);
                tempActionstring = (CurvedText) tempKeyHolder.getChildAt(0);
                tempKeyContainer = (LinearLayout) tempKeyHolder.getChildAt(1);
                tempedit = (TextView) tempKeyContainer.getChildAt(0);
                tempedit.setBackgroundResource(R.drawable.keymap_background);

                // Labels that contain a direction word, "Space" or "Enter" collapse to that bare
                // word, which is the form used as a Keys name. The checks run in this order, so a
                // text containing both "Right" and "Up" becomes "Right".
                if (keyCollected.getText().toString().contains("Right")) {
                    keyCollected.setText("Right");
                } else if (keyCollected.getText().toString().contains("Left")) {
                    keyCollected.setText("Left");
                } else if (keyCollected.getText().toString().contains("Up")) {
                    keyCollected.setText("Up");
                } else if (keyCollected.getText().toString().contains("Down")) {
                    keyCollected.setText("Down");
                } else if (keyCollected.getText().toString().contains("Space")) {
                    keyCollected.setText("Space");
                } else if (keyCollected.getText().toString().contains("Enter")) {
                    keyCollected.setText("Enter");
                } else {
                    int string_length = keyCollected.getText().toString().length();
                    // Otherwise only the last character is kept, uppercased. For example, "qa"
                    // becomes "A", so the key name is always a single character or empty.
                    if (string_length > 0) {
                        String finalText = keyCollected.getText().toString().substring(string_length - 1).toUpperCase();
                        keyCollected.setText(finalText);
                        keyCollected.setTextColor(Color.WHITE);
                    } else if (string_length == 1) {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    } else {
                        keyCollected.setText(keyCollected.getText().toString().toUpperCase());
                        keyCollected.setTextColor(Color.WHITE);
                    }
                }

                // Validation order: an empty key, then an empty action name, then a last character
                // outside the Basic Latin block. Any failure shows the error toast and leaves the
                // dialog open.
                if (keyCollected.getText().toString().length() <= 0) {
                    ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent)).setText(R.string.empty_value_error);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());

                    // The toast is centred horizontally, 80 pixels above the bottom edge.
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);

                    toast.setView(ToastErrorLayout);
                    toast.show();
                } else if (actionStringCollected.getText().toString().length() <= 0) {
                    ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent)).setText(R.string.action_name_prompt);
                    proceedWithCommit = false;
                    Toast toast = new Toast(getApplicationContext());

                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);

                    toast.setView(ToastErrorLayout);
                    toast.show();
                } else if (Character.UnicodeBlock.of(keyCollected.getText().toString().charAt(keyCollected.getText().toString().length() - 1)) != Character.UnicodeBlock.BASIC_LATIN) {
                    ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent)).setText(R.string.invalid_input_error);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                    toast.setDuration(Toast.LENGTH_SHORT);

                    toast.setView(ToastErrorLayout);
                    toast.show();
                    proceedWithCommit = false;
                }

                if (proceedWithCommit) {
                    dialog.dismiss();
                    if (keyCollected.getText().toString().equals("")) {

                        ((TextView) ToastErrorLayout.findViewById(R.id.toasttextcontent)).setText(R.string.empty_value_error);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);
                        toast.setDuration(Toast.LENGTH_SHORT);

                        toast.setView(ToastErrorLayout);
                        toast.show();

                    } else {
                        // Check whether the typed key is already mapped
                        if (configFileEditor.get("Keys").containsKey(keyCollected.getText().toString())) {
                            // The order of checks matters. The dpad form is tested before the
                            // plain swipe form. Pattern.matches needs the whole value to match, so
                            // "Swipe Up" alone is a swipe, while "Swipe Up (x,y); Swipe Down
                            // (x,y)" only reaches the zoom checks.
                            if (Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                    isDpadEntry = true;
                                    currentUpdatingTap = true;

                                    String dpadKey = configFileEditor.get("Keys", keyCollected.getText().toString());
                                    // Splitting on '(', ',' and ')' turns "SwipeHold Up (120,340)"
                                    // into "SwipeHold Up ", "120" and "340". The first token keeps
                                    // its trailing space, so the case labels below must keep it
                                    // too.
                                    StringTokenizer tokenizer = new StringTokenizer(dpadKey, "(,)");
                                    List<String> dpadStrings = new ArrayList<String>();
                                    while (tokenizer.hasMoreTokens()) {
                                        dpadStrings.add(tokenizer.nextToken());
                                    }
                                    String testKey = dpadStrings.get(0);

                                    dpad_mapped_x = Integer.parseInt(dpadStrings.get(1));
                                    dpad_mapped_y = Integer.parseInt(dpadStrings.get(2));
                                    switch (testKey) {
                                        case "SwipeHold Up ": {
                                            directionKey = "Up";
                                            break;
                                        }
                                        case "SwipeHold Down ": {
                                            directionKey = "Down";
                                            break;
                                        }
                                        case "SwipeHold Left ": {
                                            directionKey = "Left";
                                            break;
                                        }
                                        case "SwipeHold Right ": {
                                            directionKey = "Right";
                                            break;
                                        }
                                    }
                                    showOverRidealert();

                            } else if (Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                existsInSwipeList = true;
                                currentUpdatingTap = true;
                                showOverRidealert();

                            } else if ((configFileEditor.get("Keys", keyCollected.getText().toString())).contains("Tilt")) {
                                existsInTilt = true;
                                currentUpdatingTap = true;
                                showOverRidealert();

                            }
                            else if (Pattern.matches(zoomOutMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString())) || Pattern.matches(zoomInMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                existsInZoom = true;
                                currentUpdatingTap = true;
                                showOverRidealert();

                            }  else if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                currentUpdatingTap = true;
                                isTapEntry = true;
                                showOverRidealert();
                            }
                            else if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", keyCollected.getText().toString()))) {
                                isGenericMapping = true;
                                currentUpdatingTap = true;
                                showCenterTapOverrideAlert();
                            }


                        } else {
                            // delete from keys and guidance and upadate strings
                            // Delete old Mapping
                            String tempSavedValue = configFileEditor.get("Keys", keyTobeEdited);
                            configFileEditor.remove("Keys", keyTobeEdited);
                            if (configFileEditor.get("Guidance") != null) {
                                if (configFileEditor.get("Guidance").containsKey(keyTobeEdited)) {
                                    if (configFileEditor.get("Strings") != null) {
                                        // The Guidance entry is removed only if its Strings target
                                        // exists, or if there is no Strings section at all.
                                        // Otherwise the Guidance entry stays.
                                        if (configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", keyTobeEdited))) {
                                            configFileEditor.remove("Strings", configFileEditor.get("Guidance", keyTobeEdited));
                                            configFileEditor.remove("Guidance", keyTobeEdited);
                                        }
                                    }
                                    else{
                                        configFileEditor.remove("Guidance", keyTobeEdited);
                                    }
                                }
                            }
                            // create new entry
                            configFileEditor.put("Keys", keyCollected.getText().toString(), tempSavedValue);
                            // The Guidance value is "S" plus the action name with all whitespace
                            // removed, and it is also the key into Strings. For example, "Jump
                            // Left" gives Guidance key=SJumpLeft and Strings SJumpLeft=Jump Left.
                            configFileEditor.put("Guidance", keyCollected.getText().toString(), "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""));
                            configFileEditor.put("Strings", "S" + actionStringCollected.getText().toString().replaceAll("\\s", ""), actionStringCollected.getText().toString());

                            try {
                                // The file is stored before configCommit runs. An IOException
                                // skips the commit but is swallowed, so the on-screen row may
                                // still be updated below.
                                configFileEditor.store();
                                configCommit();
                            } catch (IOException ignored) {
                            }

                            if (!keyCollected.getText().toString().equals(savedKeyValue)) {
                                tempedit.setText(keyCollected.getText().toString());
                                tempActionstring.setText(actionStringCollected.getText().toString());
                                // The point stays registered under its key: tag, tapKeys, tapKeysMap.
                                tempedit.setTag(keyCollected.getText().toString());
                                tapKeys.set(tapKeys.indexOf(keyTobeEdited), keyCollected.getText().toString());
                                tapKeysMap.put(keyCollected.getText().toString(), tapKeysMap.remove(keyTobeEdited));

                                mainContainer.invalidate();
                            }

                        }

                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Normalises line endings and section names in the mapping file *
     */
    private void correctFile() {
        try {
            // readLine drops both '\r' and '\n', so every line is rejoined with '\n' and then
            // turned into "\r\n". Mixed line endings in the input therefore keyView out as CRLF
            // throughout.
            BufferedReader reader = new BufferedReader(new FileReader(cfgFile));
            String line;
            String oldtext = "";
            while ((line = reader.readLine()) != null) {
                oldtext += line + "\n";
            }
            reader.close();
            String text = oldtext.replaceAll("\\n", "\r\n");
            // These replacements are case-sensitive and apply to the whole text, not only section
            // headers. Any value containing "keys", "origin" and so on is rewritten as well.
            text = text.replaceAll("keys", "Keys");
            text = text.replaceAll("guidance", "Guidance");
            text = text.replaceAll("strings", "Strings");
            text = text.replaceAll("origin", "Origin");
            text = text.replaceAll("opensensor", "OpenSensor");
            text = text.replaceAll("gamepad", "GamePad");
            // A final CRLF is added so that any appended section header starts on its own line.
            text = text + "\r\n";
            // This checks the parsed configFileEditor, not the text just read, so it reflects the
            // file as it stood when it was loaded.
            if (configFileEditor.get("Strings") == null) {
                text += "[Strings]\r\n";
            }
            // For a locale such as "fr_FR", this appends "[Strings.fr_FR]" with no line ending
            // after it. Any locale string containing "en" skips it.
            String localeName = getResources().getConfiguration().locale.toString();
            if (!localeName.contains("en")) {
                String localisedStringSection = "[Strings." + localeName + "]";
                text += localisedStringSection;

            }
            FileWriter writer = new FileWriter(cfgFile);
            writer.write(text);
            writer.close();

        } catch (IOException e) {
            // On a read or write failure, only a toast is shown and the file is left as it was at
            // the point of failure.
            Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT).show();
        }

    }
	/**
	 * dpad alert dialog
	 */
	private void showDpadOverRideAlert(){

		dialog = new Dialog(BlueStacksKeyMapper.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		dialog.setContentView(R.layout.tiltoverridedialog);

		Button yes = dialog.findViewById(R.id.confirmbutton);
		Button no = dialog.findViewById(R.id.nobutton);
		TextView view = dialog.findViewById(R.id.toastert);
		TextView mappingSummaryContent = dialog.findViewById(R.id.summaryContent);
		summaryText = "";
		// Every pending summary line is shown once and the list is cleared, so the next dialog
		// starts with an empty summary.
		for(String tempText: currentMappingSummary){ summaryText += (tempText + "\n"); }
		summaryText = summaryText + "\n" + getString(R.string.exisiting_dpad_mapping);
		mappingSummaryContent.setText(summaryText);
		currentMappingSummary.clear();

		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
				/** checking for existing dpad mapping **/
				for(String name: configFileEditor.get("Keys").keySet()){
					// Pattern.matches needs the whole value to match, e.g. "SwipeHold Up (50,60)".
					// Any other key that only contains such text is not treated as a dpad key.
					if(Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", name))){
						hasDpad = true;                        // dpad already exisits
						break;
					}
				}
				// Matching names are collected first and removed afterwards, because removing from
				// the "Keys" section while iterating its keySet would change the map under the
				// iterator.
				List<String> toBeDeleted = new ArrayList<String>();
				if(hasDpad){		// deleting existing dpad
					for(String name: configFileEditor.get("Keys").keySet()){
						if(Pattern.matches(dpadMatchingPattern, configFileEditor.get("Keys", name))){		// collecting the dpad keys to delete
							toBeDeleted.add(name);
						}
					}
					for(String deleteKeys: toBeDeleted){
						configFileEditor.remove("Keys", deleteKeys);
						// A Guidance entry holds the name of a Strings entry. Both are dropped
						// together when that string exists. If there is no Strings section, only
						// the Guidance entry goes.
						if(configFileEditor.get("Guidance") != null && configFileEditor.get("Guidance").containsKey(deleteKeys)){
							if(configFileEditor.get("Strings") != null){ 
								if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", deleteKeys))){
									configFileEditor.remove("Strings", configFileEditor.get("Guidance", deleteKeys));
									configFileEditor.remove("Guidance", deleteKeys);	
								}								
							}
							else{
								configFileEditor.remove("Guidance", deleteKeys);
							}
						}
					}
					// The old dpad view is removed only if the save succeeds. On failure the error
					// toast is shown and the flow still continues.
					try { 						// committing the changes
						configFileEditor.store();
						configCommit();
						mainContainer.removeView(dPad);
					} catch (IOException e) {
						Toast make = Toast.makeText(BlueStacksKeyMapper.this, R.string.file_save_failed, Toast.LENGTH_SHORT);
						make.show();
					}
				}
				/** checking for any conflict with the dpad keys of other mapping **/
				
				for(EditText tempDpadFields: DpadTextFields){
					if(configFileEditor.get("Keys").containsKey(tempDpadFields.getText().toString())){
								if(Pattern.matches(swipeMatchingPattern, configFileEditor.get("Keys", tempDpadFields.getText().toString()))){
									configFileEditor.get("Keys", tempDpadFields.getText().toString());	
									if(SwipeLeftKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
										SwipeLeftKeyView.setText("");
									}
									else if(SwipeTopKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
										SwipeTopKeyView.setText("");
									}
									else if(SwipeRightKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
										SwipeRightKeyView.setText("");
									}
									else if(SwipeDownKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
										SwipeDownKeyView.setText("");
									}
									
								}
								if (Pattern.matches(tapMatchingPattern, configFileEditor.get("Keys", tempDpadFields.getText().toString()))) {
									tempLayout = (LinearLayout) mainContainer.findViewById(tapKeysMap.get(tempDpadFields.getText().toString()));
									mainContainer.removeView(tempLayout);
									tempLayout.setVisibility(View.GONE);
									mainContainer.invalidate();
									
									/** removing from the tap key list **/
									tapKeys.remove(tempDpadFields.getText().toString());
								}
								
								// Only a value that is exactly "Tap" matches, so "Tap (10,20)" is
								// handled by the pattern above and not here.
								if (Pattern.matches(tapCenterMAtchingPattern, configFileEditor.get("Keys", tempDpadFields.getText().toString()))) {
									hasGenericTap = false;
									genericMappingKey = "";
								}
								
								if(tiltLeftKeyName.equals(tempDpadFields.getText().toString())){
									tiltLeftKeyName = "";
								}
								else if(tiltRightKeyName.equals(tempDpadFields.getText().toString())){
									tiltRightKeyName = "";
								}
								else if(tiltUpKeyName.equals(tempDpadFields.getText().toString())){
									tiltUpKeyName = "";
								}
								else if(tiltDownKeyName.equals(tempDpadFields.getText().toString())){
									tiltDownKeyName = "";
								}
								
								if(zoomOutKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
									zoomOutKeyView.setText("");

								}
								if(zoomInKeyView.getText().toString().equals(tempDpadFields.getText().toString())){
									zoomInKeyView.setText("");

								}
					}
				}
				if(configFileEditor.get("Keys").containsKey(Up.getText().toString())){
					configFileEditor.remove("Keys", Up.getText().toString());
					if(configFileEditor.get("Guidance")!= null && configFileEditor.get("Guidance").containsKey(Up.getText().toString())){
						if(configFileEditor.get("Strings") != null){ 
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", Up.getText().toString()))){
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", Up.getText().toString()));
								configFileEditor.remove("Guidance", Up.getText().toString());	
							}								
						}
						else{
							configFileEditor.remove("Guidance", Up.getText().toString());
						}
					}
					// Mapped views are tagged with their key name, so the view is found by the
					// same text used as the ini key.
					mainContainer.removeView(mainContainer.findViewWithTag(Up.getText().toString()));
					mainContainer.invalidate();
				}
				
				if(configFileEditor.get("Keys").containsKey(Down.getText().toString())){
					configFileEditor.remove("Keys", Down.getText().toString());
					if(configFileEditor.get("Guidance")!= null && configFileEditor.get("Guidance").containsKey(Down.getText().toString())){
						if(configFileEditor.get("Strings") != null){ 
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", Down.getText().toString()))){
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", Down.getText().toString()));
								configFileEditor.remove("Guidance", Down.getText().toString());	
							}
						}
						else{
							configFileEditor.remove("Guidance", Down.getText().toString());
						}
					}
					mainContainer.removeView(mainContainer.findViewWithTag(Down.getText().toString()));
					mainContainer.invalidate();
				}
				
				if(configFileEditor.get("Keys").containsKey(Left.getText().toString())){
					configFileEditor.remove("Keys", Left.getText().toString());
					if(configFileEditor.get("Guidance")!= null && configFileEditor.get("Guidance").containsKey(Left.getText().toString())){
						if(configFileEditor.get("Strings") != null){ 
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", Left.getText().toString()))){
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", Left.getText().toString()));
								configFileEditor.remove("Guidance", Left.getText().toString());	
							}								
						}
						else{
							configFileEditor.remove("Guidance", Left.getText().toString());
						}
					}
					mainContainer.removeView(mainContainer.findViewWithTag(Left.getText().toString()));
					mainContainer.invalidate();
				}
				
				if(configFileEditor.get("Keys").containsKey(Right.getText().toString())){
					configFileEditor.remove("Keys", Right.getText().toString());
					if(configFileEditor.get("Guidance")!= null && configFileEditor.get("Guidance").containsKey(Right.getText().toString())){
						if(configFileEditor.get("Strings") != null){ 
							if(configFileEditor.get("Strings").containsKey(configFileEditor.get("Guidance", Right.getText().toString()))){
								configFileEditor.remove("Strings", configFileEditor.get("Guidance", Right.getText().toString()));
								configFileEditor.remove("Guidance", Right.getText().toString());	
							}								
						}
						else{
							configFileEditor.remove("Guidance", Right.getText().toString());
						}
					}
					mainContainer.removeView(mainContainer.findViewWithTag(Right.getText().toString()));
					mainContainer.invalidate();
				}
				// The new dpad is anchored at the last drag position. The same percentages are
				// written into the SwipeHold values below.
				dpad_x = drag_x;
				dpad_y = drag_y;
				dpad_mapped_x = dpad_x; dpad_mapped_y = dpad_y;
				/** adding the dpad keys to the ini file for all the keys specified **/
				if(!(Up.getText().toString()).equals("")){
					// This value format matches dpadMatchingPattern, so a later override finds and
					// deletes these entries.
					configFileEditor.put("Keys", Up.getText().toString(), "SwipeHold Up ("+drag_x + "," + drag_y + ")");
					// Guidance points the key at a fixed Strings name ("SUp" etc.), whose text is
					// the localized label.
					configFileEditor.put("Guidance", Up.getText().toString(), "SUp");
					configFileEditor.put("Strings", "SUp", getString(R.string.move_up));
				}
				if(!(Down.getText().toString()).equals("")){
					configFileEditor.put("Keys", Down.getText().toString(), "SwipeHold Down ("+drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", Down.getText().toString(), "SDown");
					configFileEditor.put("Strings", "SDown", getString(R.string.move_down));
				}
				if(!(Left.getText().toString()).equals("")){
					configFileEditor.put("Keys", Left.getText().toString(), "SwipeHold Left ("+drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", Left.getText().toString(), "SLeft");
					configFileEditor.put("Strings", "SLeft", getString(R.string.move_left));
				}
				if(!(Right.getText().toString()).equals("")){
					configFileEditor.put("Keys", Right.getText().toString(), "SwipeHold Right ("+drag_x + "," + drag_y + ")");
					configFileEditor.put("Guidance", Right.getText().toString(), "SRight");
					configFileEditor.put("Strings", "SRight", getString(R.string.move_right));
				}
				try {
				/** commiting the changes to the ini file **/
					configFileEditor.store();
					configCommit();
					// dpadKeyCount is rebuilt from zero and ends as the number of non-empty
					// direction fields, 0 to 4.
					dpadKeyCount = 0;
					dPad = getLayoutInflater().inflate(R.layout.dpad_layout, null);
					// The size is given in raw pixels, not density-independent units.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(190,190);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// leftMargin converts drag_x, a percentage of the window width, to pixels,
					// then subtracts 95 (half the 190 px box) divided by display density. The
					// product is divided as integers, so it truncates before Math.round. Example:
					// drag_x=50, win_width=1280 gives 640; density 2.0 gives round(47.5)=48;
					// margin 592.
					params.leftMargin = Math.round((drag_x * win_width)/100) - Math.round((95/BlueStacksKeyMapper.this.getBaseContext().getResources().getDisplayMetrics().density));
					// Same conversion vertically: drag_y is a percentage of win_height, offset by
					// round(95/density).
					params.topMargin = Math.round((drag_y * win_height)/100) - Math.round((95/BlueStacksKeyMapper.this.getBaseContext().getResources().getDisplayMetrics().density));
					// This tag is replaced with "Displace" once a drag starts, so lookups by
					// "D-pad" stop finding it after that.
					dPad.setTag("D-pad");
					dpadCloseButton = dPad.findViewById(R.id.dpadCloseButton);
					dpadCloseButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showDeletDpadAlert();
						}
					});
					mainContainer.addView(dPad, params);
					hasDpad = true;

					dPad.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Dragging is allowed only in "appGuidanceEdit" mode. The touch is
							// consumed in every mode, so nothing else on the dpad gets it.
							if (currentMode.equals("appGuidanceEdit")) {
								ClipData data = ClipData.newPlainText("", "");
								// create a new drag shadow
								DragShadowBuilder dragshadowBuilder = new View.DragShadowBuilder(v);
								v.startDrag(data, dragshadowBuilder, null, 0);
								isDpadView = true;
								v.setTag("Displace");
							}
							return true;
						}
					}); /** click listeners for the unmapped dpad keys **/
					TextView upText = dPad.findViewById(R.id.upTextKey);
					// An unmapped arrow keeps no key text. Instead it gets its direction as a tag,
					// and a click listener so that direction can be mapped later.
					if(Up.getText().toString().length() == 0){ 
						upText.setTag("Up");
						upText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}else{
						upText.setText(Up.getText().toString()); dpadKeyCount ++; }
					TextView downText = dPad.findViewById(R.id.downTextKey);
					if(Down.getText().toString().length() == 0){
						downText.setTag("Down");
						downText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}else{
						downText.setText(Down.getText().toString()); dpadKeyCount ++; }
					TextView leftText = dPad.findViewById(R.id.leftTextKey);
					if(Left.getText().toString().length() == 0){
						leftText.setTag("Left");
						leftText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}else{
						leftText.setText(Left.getText().toString()); dpadKeyCount ++; }
					TextView rightText = dPad.findViewById(R.id.rightTextKey);
					if(Right.getText().toString().length() == 0){
						rightText.setTag("Right");
						rightText.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								showDpadUpdateAlert();
								updateCurrentKey = v.getTag().toString();
							}
						});
					}else{
						rightText.setText(Right.getText().toString()); dpadKeyCount ++; }

				} catch (IOException e) {
					/**throw alert on failure**/
					TextView Toasttext = ToastErrorLayout.findViewById(R.id.toasttextcontent);
					Toasttext.setText(R.string.file_save_failed);
					Toast toast = new Toast(getApplicationContext());
					// The toast sits at the bottom, centered, raised 80 px.
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(ToastErrorLayout);
					toast.show();
					// On a failed save the success toast below is skipped.
					return;
				}
				TextView Toasttext = Toastlayout.findViewById(R.id.toasttextcontent);
				Toasttext.setText(R.string.dpad_key_mapping_saved);
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(Toastlayout);
				toast.show();
			}
		});

		// Declining leaves the ini file and the views unchanged. Only the summary text is reset.
		no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				summaryText = "";
			}
		}); 
		dialog.show();
	}

    /**
     * Rewrites the mapping file with CRLF line endings. readLine strips "\n", "\r\n" or "\r", so
     * every line, the last one included, comes back ending in "\r\n". For example "a\r\nb" becomes
     * "a\r\nb\r\n", and an empty file stays empty.
     */
    private void configCommit(){
        try {
            BufferedReader buffreader = new BufferedReader(new FileReader(cfgFile));
            String line;
            String oldtext = "";
            while ((line = buffreader.readLine()) != null)
                oldtext += line + "\n";
            buffreader.close();
            // The regex "\\n" matches the newline character that the loop above appended to each
            // line.
            String newtext = oldtext.replaceAll("\\n", "\r\n");
            FileWriter writer = new FileWriter(cfgFile);
            writer.write(newtext);
            writer.close();
        } catch (IOException Ex) {
            // Any read or write failure only shows a toast, and the file may then be left as it
            // was or partly written.
            Toast saveErrorMsg = Toast.makeText(this, R.string.file_save_failed, Toast.LENGTH_SHORT);
            saveErrorMsg.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        Log.d(TAG, "activity getting key events :keycode :"+keyCode+ "event :"+event );
        boolean key = false;
        // 111 is KeyEvent.KEYCODE_ESCAPE. Only that key is consumed; every other key goes to
        // Activity's own onKeyUp, where Back calls onBackPressed.
        if(keyCode == 111){
            finish();
            key = true;
        }
        return key || super.onKeyUp(keyCode, event);
    }

    public void onBackPressed(){
        Log.d(TAG,"escape pressed on activity");

        super.onBackPressed();
        finish();
    }

    private class getImeName extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            try {
                frontendPath = "http://127.0.0.1:9999/getCurrentImeId";
            } catch(Exception ex) {
                Log.d(TAG, "windowsfilemanager =" + ex.getLocalizedMessage());
            }
            try {
                try {
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    Log.d(TAG, "windowsfilemanager =" + ex5.getLocalizedMessage());
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                }
                httpClient = new DefaultHttpClient();

                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();
                JSONObject json = new JSONObject(responseString);
                // currentIme changes only when result is "ok"; otherwise it keeps its earlier
                // value.
                if(json.getString("result").equals("ok")) currentIme = json.getString("currentIme"); //save default ime to current ime
                Log.d(TAG, "CurrentIme = " + currentIme);
            } catch(Exception ex2) {
                    Log.d(TAG, "windowsfilemanager =" + ex2.getLocalizedMessage());
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {

            //check if default ime is english, if not set it to english
            if(!currentIme.equals("com.android.inputmethod.latin\\/.LatinIME")){
                setImeEnglish msetImeEnglish = new setImeEnglish();
                msetImeEnglish.execute();
            }

            //clear the layout containing ime names
            imeDropDownList.removeAllViews();
            // The list is cleared together with the views, so the listeners below only uncheck
            // buttons that are still on screen.
            imeSwitch.clear();

            //add and process English IME
            LinearLayout imeEntryEnglish = new LinearLayout (getApplicationContext());
            // Sizes are in pixels. The 85 px label plus the 35 px button plus 5 px padding on each
            // side add up to the 130 px row width.
            android.widget.LinearLayout.LayoutParams imeEntryLayoutParamsEnglish = new android.widget.LinearLayout.LayoutParams(130, LinearLayout.LayoutParams.WRAP_CONTENT);
            imeEntryEnglish.setOrientation(LinearLayout.HORIZONTAL);
            imeEntryEnglish.setPadding(5, 5, 5, 5);

            android.widget.LinearLayout.LayoutParams tvselectedIMEParamsEnglish = new android.widget.LinearLayout.LayoutParams(85, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView imeNameEnglish = new TextView (getApplicationContext());
            imeNameEnglish.setLayoutParams(tvselectedIMEParamsEnglish);
            imeNameEnglish.setText("English");
            imeEntryEnglish.addView(imeNameEnglish);

            //add check box to ime names
            final RadioButton checkedEnglish = new RadioButton(getApplicationContext());
            android.widget.LinearLayout.LayoutParams imeSwitchParamsEnglish = new android.widget.LinearLayout.LayoutParams(35, 35);
            checkedEnglish.setLayoutParams(imeSwitchParamsEnglish);
            checkedEnglish.setButtonDrawable(R.drawable.check_box_selector);
            imeSwitch.add(checkedEnglish);
            // English is checked before its listener is attached, so this initial check does not
            // reset imeSwitchFlag or touch the other buttons.
            checkedEnglish.setChecked(true);
            checkedEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The buttons sit in separate rows rather than one RadioGroup, so exclusivity
                    // is kept by hand: checking one unchecks every other button in imeSwitch.
                    if(checkedEnglish.isChecked()){
                        imeSwitchFlag = false;
                        for(RadioButton imeSwitch1: imeSwitch){
                            if(imeSwitch1 != checkedEnglish){
                                imeSwitch1.setChecked(false);
                            }
                        }
                    }
                }
            });
            imeEntryEnglish.addView(checkedEnglish);

            imeDropDownList.addView(imeEntryEnglish, imeEntryLayoutParamsEnglish);

            // At most one extra entry is added. Baidu needs an exact id match, while QQ matches
            // any id containing "QQ".
            if (currentIme.equals("com.baidu.input/.ImeService")) {
                LinearLayout imeEntry = new LinearLayout (getApplicationContext());
                android.widget.LinearLayout.LayoutParams imeEntryLayoutParams = new android.widget.LinearLayout.LayoutParams(130, LinearLayout.LayoutParams.WRAP_CONTENT);
                imeEntry.setOrientation(LinearLayout.HORIZONTAL);
                imeEntry.setPadding(5, 5, 5, 5);

                android.widget.LinearLayout.LayoutParams tvselectedIMEParams = new android.widget.LinearLayout.LayoutParams(85, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView imeName = new TextView (getApplicationContext());
                imeName.setLayoutParams(tvselectedIMEParams);
                imeName.setText("Baidu IME");
                imeEntry.addView(imeName);

                //add check box to ime names
                checked = new RadioButton(getApplicationContext());
                android.widget.LinearLayout.LayoutParams imeSwitchParams = new android.widget.LinearLayout.LayoutParams(35, 35);
                checked.setLayoutParams(imeSwitchParams);
                checked.setButtonDrawable(R.drawable.check_box_selector);
                imeSwitch.add(checked);
                checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checks on this entry count only while the dropdown is open; changes made
                        // while it is closed leave imeSwitchFlag alone.
                        if(imeListOpen && checked.isChecked()){
                            imeSwitchFlag = true;
                            for(RadioButton imeSwitch1: imeSwitch){
                                if(imeSwitch1 != checked){
                                    imeSwitch1.setChecked(false);
                                }
                            }
                        }
                    }
                });
                imeEntry.addView(checked);


                imeDropDownList.addView(imeEntry, imeEntryLayoutParams);
            }
            else if (currentIme.contains("QQ")) {
                LinearLayout imeEntry = new LinearLayout (getApplicationContext());
                android.widget.LinearLayout.LayoutParams imeEntryLayoutParams = new android.widget.LinearLayout.LayoutParams(130, LinearLayout.LayoutParams.WRAP_CONTENT);
                imeEntry.setOrientation(LinearLayout.HORIZONTAL);
                imeEntry.setPadding(5, 5, 5, 5);

                android.widget.LinearLayout.LayoutParams tvselectedIMEParams = new android.widget.LinearLayout.LayoutParams(85, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView imeName = new TextView (getApplicationContext());
                imeName.setLayoutParams(tvselectedIMEParams);
                imeName.setText("QQ IME");
                imeEntry.addView(imeName);

                //add check box to ime names
                checked = new RadioButton(getApplicationContext());
                android.widget.LinearLayout.LayoutParams imeSwitchParams = new android.widget.LinearLayout.LayoutParams(35, 35);
                checked.setLayoutParams(imeSwitchParams);
                checked.setButtonDrawable(R.drawable.check_box_selector);
                imeSwitch.add(checked);
                checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(imeListOpen && checked.isChecked()) {
                            imeSwitchFlag = true;
                            for(RadioButton imeSwitch1: imeSwitch){
                                if(imeSwitch1 != checked){
                                    imeSwitch1.setChecked(false);
                                }
                            }
                        }
                    }
                });
                imeEntry.addView(checked);

                imeDropDownList.addView(imeEntry, imeEntryLayoutParams);
           }

        }
    }

    private class setImeEnglish extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;

            Log.e(TAG, "SetImeEnglishDone");

            try {
                // URLEncoder also encodes the slash, so the query carries
                // "com.android.inputmethod.latin%2F.LatinIME".
                frontendPath = "http://127.0.0.1:9999/setBstImeGivenId?ime="+ URLEncoder.encode("com.android.inputmethod.latin/.LatinIME", "UTF-8");
            } catch(Exception ex) {
                Log.d(TAG, "windowsfilemanager = " + ex.getLocalizedMessage());
            }
            try {
                Log.d(TAG, "windowsfilemanager = " + frontendPath);
                try {
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    Log.d(TAG, "windowsfilemanager = " + ex5.getLocalizedMessage());
                    Log.d(TAG, "EnglishIme Problem");
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                }
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();
            } catch(Exception ex3) {
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) {  }

        protected void onPostExecute(Long result) {  }
    }

    private class setImeBackTemp extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            // Drops the backslash from "\/" so the id is sent in its plain package/class form
            // before being URL-encoded.
            String newCurrentIme = currentIme.replace("\\/","/");

            Log.e("DefaultValue", newCurrentIme);

            try {
                    // If encoding throws, frontendPath keeps its previous value and the request
                    // below uses that.
                    frontendPath = "http://127.0.0.1:9999/setBstImeGivenId?ime="+ URLEncoder.encode(newCurrentIme, "UTF-8");
            } catch(Exception ex2) {
            }

            try {
                httpGet = new HttpGet();
                httpGet.setURI(new URI(frontendPath));
            } catch(Exception ex) {
                try {
                    Log.d(TAG, "SetIme prob = Crashed");
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    responseString = "Error : ";
                    return responseString;
                }
            }
            try {
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();
                Log.d(TAG, "SetImeBack =" + responseString);
            } catch(Exception ex3) {
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) { }

        @Override
        protected void onPostExecute(String result) { }
    }

    /**
     * Restores the saved IME and then ends this app's process.
     */
    private class setImeName extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            String newCurrentIme = currentIme.replace("\\/","/");
            Log.d(TAG, "DefaultIme = " + newCurrentIme);

            try {
                    frontendPath = "http://127.0.0.1:9999/setBstImeGivenId?ime="+ URLEncoder.encode(newCurrentIme, "UTF-8");
            } catch(Exception ex2) {
            }

            try {
                httpGet = new HttpGet();
                httpGet.setURI(new URI(frontendPath));
            } catch(Exception ex) {
                try {
                    Log.d(TAG, "SetIme prob = Crashed");
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    responseString = "Error : ";
                    return responseString;
                }
            }
            try {
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();
                Log.d(TAG, "SetImeBack =" + responseString);
            } catch(Exception ex3) {
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) { }

        @Override
        protected void onPostExecute(String result) { android.os.Process.killProcess(android.os.Process.myPid()); }
    }

    private class stopKeyMapping extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            Log.e(TAG, "KeyMappingStateChanged = Done");

            try {
                String frontendAddress = "";
                java.lang.Process proc = Runtime.getRuntime().exec("getprop bst.windowsFrontend.addr");
                InputStream instr = proc.getInputStream();
                frontendAddress = new String();
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = instr.read(buffer)) > 0) {
                    frontendAddress += new String(buffer, 0, read);
                }
                instr.close();
                proc.destroy();
                Log.i("FE_RESULT_SET", frontendAddress);

                frontendPath = "http://" + frontendAddress.trim() +  "/setkeymappingstate";
            } catch(Exception ex) {
                Log.d(TAG, "Key Mapping set problem = " + ex.getLocalizedMessage());
            }
            try {
                Log.d(TAG, "Frontend path = " + frontendPath);
                try {
                    httpPost = new HttpPost();
                    httpPost.setURI(new URI(frontendPath));
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // keyMappingStateToSend must be set before this task runs; it is sent as the form field
                    // "keymapping".
                    nameValuePairs.add(new BasicNameValuePair("keymapping", keyMappingStateToSend));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch(Exception ex5) {
                    Log.d(TAG, "Key Mapping Stop Handler = " + ex5.getLocalizedMessage());
                    Log.d(TAG, "Key Mapping set = Problem");
                    // This fallback request carries no form body.
                    httpPost = new HttpPost();
                    httpPost.setURI(new URI(frontendPath));
                }
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpPost);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();
                Log.i("FE_RESULT_SET", responseString);
            } catch(Exception ex3) {
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) { }

        protected void onPostExecute(Long result) { }
    }

    private class getKeyMappingstate extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            String frontendAddress = "";
            try {
                java.lang.Process proc = Runtime.getRuntime().exec("getprop bst.windowsFrontend.addr");
                InputStream instr = proc.getInputStream();
                frontendAddress = new String ();
                byte[] buffer = new byte[1024];
                int read=0;

                while( ( read = instr.read(buffer)) > 0) {
                    frontendAddress += new String (buffer, 0, read);
                }
                instr.close();
                proc.destroy();
                Log.i("FE_RESULT", frontendAddress);

                // If getprop fails, frontendPath is not rebuilt here and the request goes to the
                // previous path.
                frontendPath = "http://" + frontendAddress.trim() + "/getcurrentkeymappingstatus" ;
            } catch(Exception ex) {
                Log.d(TAG, "windowsfilemanager =" + ex.getLocalizedMessage());
            }
            try {
                try {
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                } catch(Exception ex5) {
                    Log.d(TAG, "windowsfilemanager =" + ex5.getLocalizedMessage());
                    httpGet = new HttpGet();
                    httpGet.setURI(new URI(frontendPath));
                }
                httpClient = new DefaultHttpClient();
                httpResponse = httpClient.execute(httpGet);
                responseString = EntityUtils.toString(httpResponse.getEntity());
                httpClient.getConnectionManager().shutdown();
                Log.i("FE_RESULT", responseString);
                JSONObject json = new JSONObject(responseString);
                Log.i("FE_RESULT", "success = " + json.getString("success"));
                Log.i("FE_RESULT", "keymapping = " + json.getString("keymapping"));
                // The state changes only when success is "true" and keymapping is exactly "true"
                // or "false"; any other reply, or a parse failure, leaves keyMappingSwitchState as
                // it was.
                if(json.getString("success").equals("true")){
                    if(json.getString("keymapping").equals("true")){
                        // Inverted on purpose by the code: mapping reported on gives an unchecked
                        // switch, and mapping reported off gives a checked one.
                        keyMappingSwitchState = false;
                    }
                    else if(json.getString("keymapping").equals("false")){
                        keyMappingSwitchState = true;
                    }
                    Log.e(TAG, "keyMappingSwitchState " + json.getString("keymapping"));
                }
                Log.e(TAG, "keyMappingSwitchState " + json.getString("keymapping"));
            } catch(Exception ex3) {
                Log.d(TAG, "windowsfilemanager =" + ex3.getLocalizedMessage());
                responseString = "Error : ";
            }
            return responseString;
        }

        protected void onProgressUpdate(Integer... values) {  }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread, so the switch is updated here rather than in
            // doInBackground. It is set even after a failed request, using the last known state.
            if(keyMappingSwitchState) keyMappingSwitch.setChecked(true);
            else keyMappingSwitch.setChecked(false);
        }
    }
}
