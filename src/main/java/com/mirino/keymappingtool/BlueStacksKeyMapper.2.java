package com.mirino.keymappingtool;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that lets the user edit the key mapping of an app.
 */
public class BlueStacksKeyMapper extends Activity {


    private HashMap<String, String> ZoomGuidance;
    private HashMap<String, String> TiltGuidance;
    private HashMap<String, String> SwipeGuidance;


    private static String packageName;


    private String utilityActionName;
    private int drag_x;
    private int drag_y;

    private FrameLayout appGuidanceBox;
    private RelativeLayout mainContainer;
    private boolean hasGenericTap;

    private Switch keyMappingSwitch;
    private boolean keyMappingSwitchState;


    private View dPad;
    private boolean hasDpad;
    private boolean isDpad;
    private ImageView dpadCloseButton;

    private ToolTipRelativeLayout toolTipRelativeLayout;
    private List<RadioButton> imeSwitch;

    private LinearLayout actionContainer;
    private LinearLayout zoomMappingActionContainer;
    private LinearLayout zoomMappingList;
    private LinearLayout swipeMappingList;
    private LinearLayout imeDropDownList;

    private TextView swipeLeftLabelView;
    private TextView swipeRightLabelView;
    private TextView swipeTopLabelView;
    private TextView swipeDownLabelView;

    private LinearLayout zoomInKeyContainer;
    private LinearLayout zoomOutKeyContainer;

    private LinearLayout SwipeDownKeyContainer;
    private LinearLayout SwipeUpKeyContainer;
    private LinearLayout SwipeLeftKeyContainer;
    private LinearLayout SwipeRightKeyContainer;
    private LinearLayout guidanceContainer;


    private TextView SwipeLeftKeyView;
    private TextView SwipeRightKeyView;
    private TextView SwipeTopKeyView;
    private TextView SwipeDownKeyView;

    private boolean isZoomListOpen;
    private TextView zoomOutKeyView;
    private TextView zoomInKeyView;
    private View Toastlayout;
    private View ToastErrorLayout;

    private ImageView imageView;
    private LinearLayout tempLayout;
    private boolean isSwipeListOpen;
    private boolean isMenuControl;

    private HashMap<String, Integer> tapKeysMap;
    private Button close;
    private Button deleteBin;
    private Button edit_button;
    private Button imeSettings;
    private String currentMode;

    private List<String> swipeKeys;
    private List<String> tapKeys;
    private List<EditText> tiltKeyControlList;
    private List<String> currentMappingSummary;
    private boolean imeListOpen;


    private static String directoryPath;
    private static String templatePath;
    private static String appConfigPath;
    private String TAG = "BlueStacksKeyMapper";

    private List<InputMethodInfo> InputMethods;
    private List<String> Locales;
    private List<String> ImeAvilable;
    private String currentIme;


    private int win_height;
    private int win_width;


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
        mainContainer = (RelativeLayout) findViewById(R.id.initialMainContainer);
        actionContainer = (LinearLayout) findViewById(R.id.mappingActionConatiner);


        toolTipRelativeLayout =  (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipRelativeLayout);



        // The activity always opens in view mode. The edit button switches to "appGuidanceEdit".
        currentMode = "appGuidanceView";


        /**
         * Switch that is used to do stop/start key mapping
         */
        keyMappingSwitch = (Switch) findViewById(R.id.keyMappingSwitch);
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
                stopKeyMapping stopKeyMappingFunction = new stopKeyMapping();
                stopKeyMappingFunction.execute();

                if (keyMappingSwitchState) {
                    tempValue = "Key Mapping disabled";
                } else
                    tempValue = "Key Mapping enabled";
                Log.e(TAG, "after = " + tempValue);

            }
        });

        appGuidanceBox = (FrameLayout) mainContainer.findViewById(R.id.appGuidanceDialogbox);
        guidanceContainer = (LinearLayout) appGuidanceBox.findViewById(R.id.guidanceContainer);
        // The bottom action container starts collapsed and expands only on entering edit mode.
        actionContainer.setScaleY(0);


        /**
         * Done button. The functionality associated with the done Button switches with
         * the mode of the app
         */

        close = (Button) findViewById(R.id.closeButton);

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

        imeSettings = (Button) mainContainer.findViewById(R.id.imeButton);
        // Hidden until edit mode. imeListOpen tracks the dropdown's animated state and is reset by
        // the done/save button.
        imeSettings.setScaleY(0);
        imeListOpen = false;
        imeDropDownList = (LinearLayout) mainContainer.findViewById(R.id.dropIme);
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
        deleteBin = (Button) mainContainer.findViewById(R.id.deleteBin);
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
                    View tempDpadView = (View) dPad.findViewById(R.id.dpadCloseButton);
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
                            View tempDpadView = (View) dPad.findViewById(R.id.dpadCloseButton);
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
        edit_button = (Button) mainContainer.findViewById(R.id.editButton);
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

        LinearLayout tapMappingAction = (LinearLayout) findViewById(R.id.tapMappingAction);
        LinearLayout dpadMappingAction = (LinearLayout) findViewById(R.id.dpadMappingAction);
        LinearLayout swipeMappingAction = (LinearLayout) findViewById(R.id.swipeMappingAction);
        LinearLayout tiltMappingAction = (LinearLayout) findViewById(R.id.tiltMappingAction);
        zoomMappingActionContainer = (LinearLayout) findViewById(R.id.zoomMappingAction);
        zoomMappingList = (LinearLayout) findViewById(R.id.dropZoom);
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

        zoomOutKeyView                 = (TextView) zoomMappingList.findViewById(R.id.zoomOutKey);
        zoomInKeyView                  = (TextView) zoomMappingList.findViewById(R.id.zoomInKey);
        swipeMappingList = (LinearLayout) findViewById(R.id.dropSwipe);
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

        swipeLeftLabelView       = (TextView) swipeMappingList.findViewById(R.id.swipeLeftLabel);
        swipeRightLabelView      = (TextView) swipeMappingList.findViewById(R.id.swipeRightLabel);
        swipeTopLabelView        = (TextView) swipeMappingList.findViewById(R.id.swipeTopLabel);
        swipeDownLabelView       = (TextView) swipeMappingList.findViewById(R.id.swipeDownLabel);

        swipeKeys.add(swipeLeftLabelView);
        swipeKeys.add(swipeRightLabelView);
        swipeKeys.add(swipeTopLabelView);
        swipeKeys.add(swipeDownLabelView);


        zoomOutKeyContainer = (LinearLayout) zoomMappingList.findViewById(R.id.zoomOutKeyContainer);
        zoomInKeyContainer = (LinearLayout) zoomMappingList.findViewById(R.id.zoomInKeyContainer);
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

        SwipeUpKeyContainer    = (LinearLayout) swipeMappingList.findViewById(R.id.SwipeUpKeyContainer);
        SwipeDownKeyContainer  = (LinearLayout) swipeMappingList.findViewById(R.id.SwipeDownKeyContainer);
        SwipeLeftKeyContainer  = (LinearLayout) swipeMappingList.findViewById(R.id.SwipeLeftKeyContainer);
        SwipeRightKeyContainer = (LinearLayout) swipeMappingList.findViewById(R.id.SwipeRightKeyContainer);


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

        SwipeLeftKeyView   = (TextView) swipeMappingList.findViewById(R.id.swipeLeftKey);
        SwipeRightKeyView  = (TextView) swipeMappingList.findViewById(R.id.swipeRightKey);
        SwipeTopKeyView    = (TextView) swipeMappingList.findViewById(R.id.swipeTopKey);
        SwipeDownKeyView   = (TextView) swipeMappingList.findViewById(R.id.swipeDownKey);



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
}
