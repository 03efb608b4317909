/*
 * Builds the overlay for an on-screen key-mapping editor: a toolbar of tool buttons (tap, dpad,
 * swipe, tilt, zoom), their drop-down menus, a container that holds the mapping views at positions
 * given as percentages of the app player size, and a guidance panel shown in view mode. Touches
 * and drops on the key container become EventBus events, chosen by the current mode, tool type and
 * the static mState. Other code handles those events and calls back the show, remove and move
 * methods here. Each view added or removed here is paired with an update of the id map from
 * UiManager.getMappingViews(), which other classes read too. mService must be set through
 * setInstance before any method that uses it runs.
 */
package com.mirino.keymappingtool.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.keymappingtool.GuidanceManager;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.model.CenterTapKeyMapping;
import com.mirino.keymappingtool.model.DpadKeyMapping;
import com.mirino.keymappingtool.model.DpadMappingMargin;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinates;
import com.mirino.keymappingtool.model.SwipeMappingWithCoordinatesMargin;
import com.mirino.keymappingtool.model.TapKeyMapping;
import com.mirino.keymappingtool.model.TapMappingMargin;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;
import com.mirino.keymappingtool.model.ViewMap;
import com.mirino.keymappingtool.model.eventbus.DpadDialogConfirmedClicked;
import com.mirino.keymappingtool.model.eventbus.DpadMappingDraggedEvent;
import com.mirino.keymappingtool.model.eventbus.RestorePendingState;
import com.mirino.keymappingtool.model.eventbus.SwipeWithCoordinatesMappingDraggedEvent;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.ui.dialog.DialogManager;
import com.mirino.keymappingtool.ui.dropdown.SwipeActionMenu;
import com.mirino.keymappingtool.ui.dropdown.TiltActionMenu;
import com.mirino.keymappingtool.ui.dropdown.ZoomActionMenu;
import com.mirino.keymappingtool.ui.swipemapping.SwipeIndicatorView;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.action_menu_land)
public class Hud extends LinearLayout {

    /**
     * Values for mState. The container's touch listener branches on them, mostly posts an event or
     * does nothing, and then falls back to an INITIATED state. STATE_DO_NOTHING makes the listener
     * skip all mapping work.
     */
    public static final int STATE_TAP_MAPPING_INITIATED = 0;
    public static final int STATE_TAP_MAPPING_EMPTY = 1;
    public static final int STATE_TAP_MAPPING_NON_EMPTY = 2;
    public static final int STATE_TAP_MAPPING_FOCUSED = 3;
    public static final int STATE_DPAD_MAPPING_INITIATED = 4;
    public static final int STATE_DPAD_MAPPING_EMPTY = 5;
    public static final int STATE_DPAD_MAPPING_NON_EMPTY = 6;
    public static final int STATE_DPAD_MAPPING_FOCUSED = 7;
    public static final int STATE_ERROR_NON_EMPTY_VALUE = 8;
    public static final int STATE_ERROR_NON_EMPTY_DPAD_VALUE = 9;
    public static final int STATE_TAP_DO_NOTHING = 10;
    public static final int STATE_DO_NOTHING = 11;
    /**
     * Being public and static, this is shared by every Hud instance and can be changed from
     * outside the class. The touch listener treats it as the state of the tap or dpad tool.
     */
    public static int mState = 0;
    /**
     * Drag-source flags. Their setters call resetFlags first, so setting one through a setter
     * clears the rest. notifyViewDrop reads them on ACTION_DROP, and the drop listener clears them
     * all afterwards.
     */
    private static boolean mIsNewTapMappingEvent, mIsNewDpadMappingEvent;
    private static boolean mIsTapMappingMoveEvent, mIsDpadMappingMoveEvent;
    private static boolean mIsSwipeWithCoordinatesMoveEvent;
    /**
     * Whether a dpad view has been placed. It is set true when a dpad view is created or updated
     * and false in removeDpadMapping, resetUI, syncUI and prepareContainer. showDpadMappingTemp
     * and the touch listener's dpad branch both branch on it.
     */
    private static boolean mHasDpad;
    /**
     * Key payload sent with the dpad MOVING_OLD_MAPPING event on a drop. Nothing in this class
     * assigns it.
     */
    public static HashMap<Integer, KeyMapping> mMoveDpadKeys;
    /**
     * Key name sent with the tap-move and swipe-move drop events posted by notifyViewDrop.
     */
    public static String mMoveTempKeyName;
    @ViewById(R.id.textview_shootingmodeinfo)
    protected TextView mShootingModeInfo;
    @ViewById(R.id.keymapping_switch)
    protected KeyMappingSwitch mKeyMappingSwitch;
    @ViewById(R.id.imageview_tap_icon)
    protected ImageView mTapIcon;
    @ViewById(R.id.imageview_dpad_icon)
    protected ImageView mDpadIcon;
    @ViewById(R.id.imageview_swipe_icon)
    protected ImageView mSwipeIcon;
    @ViewById(R.id.imageview_tilt_icon)
    protected ImageView mTiltIcon;
    @ViewById(R.id.imageview_zoom_icon)
    protected ImageView mZoomIcon;
    @ViewById(R.id.linearlayout_mapping_action_container)
    protected LinearLayout mMappingActionContainer;
    @ViewById(R.id.relative_layout_key_container)
    protected RelativeLayout mKeyContainer;
    @ViewById(R.id.customview_swipe_drop_down)
    protected SwipeActionMenu mSwipeDropDownList;
    @ViewById(R.id.linear_layout_swipe_drop_down)
    protected LinearLayout mSwipeDropDownListContainer;
    @ViewById(R.id.customview_tilt_drop_down)
    protected TiltActionMenu mTiltDropDownList;
    @ViewById(R.id.linear_layout_tilt_drop_down)
    protected LinearLayout mTiltDropDownListContainer;
    @ViewById(R.id.customview_zoom_drop_down)
    protected ZoomActionMenu mZoomDropDownList;
    @ViewById(R.id.linear_layout_zoom_drop_down)
    protected LinearLayout mZoomDropDownListContainer;
    @ViewById(R.id.linear_layout_guidance_box)
    protected LinearLayout mGuidanceContainer;
    @ViewById(R.id.framelayout_guidance_container)
    protected FrameLayout mCenterMappingIndicator;
    @ViewById(R.id.linear_layout_dpad_mapping_action)
    protected LinearLayout mDpadMappingButton;
    @ViewById(R.id.linear_layout_tilt_mapping_action)
    protected LinearLayout mTiltMappingButton;
    @ViewById(R.id.linear_layout_swipe_mapping_action)
    protected LinearLayout mSwipeMappingButton;
    @ViewById(R.id.linear_layout_tap_mapping_action)
    protected LinearLayout mTapMappingButton;
    @ViewById(R.id.linear_layout_zoom_mapping_action)
    protected LinearLayout mZoomMappingButton;
    private ImageView mDragImage;
    private ServiceKeyMapper mService;
    /**
     * Events posted here reach the subscribers registered on the same default EventBus instance.
     */
    private EventBus mBus = EventBus.getDefault();

    /**
     * Two-argument constructor used when the view is inflated from XML.
     */
    public Hud(Context context, AttributeSet attrib) {
        super(context, attrib);
        mDragImage = new ImageView(context);
    }

    /**
     * Almost every handler, listener and show method dereferences mService, so this must be called
     * before the user can interact with the view.
     */
    public void setInstance(ServiceKeyMapper service) {
        mService = service;
    }

    public static boolean isTapMappingDragEvent() {
        return mIsNewTapMappingEvent;
    }

    /**
     * Despite the getter-style name, this is a setter. It clears every drag flag before setting
     * this one, so the new value is the only flag that can be true. The other flag setters below
     * follow the same pattern.
     */
    public static void isTapMappingDragEvent(boolean tapMappingDragEvent) {
        resetFlags();
        mIsNewTapMappingEvent = tapMappingDragEvent;

    }

    public static boolean isDpadMappingDragEvent() {
        return mIsNewDpadMappingEvent;
    }

    public static void isDpadMappingDragEvent(boolean dpadMappingDragEvent) {
        resetFlags();
        mIsNewDpadMappingEvent = dpadMappingDragEvent;
    }

    public static boolean isTapMappingMoveEvent() {
        return mIsTapMappingMoveEvent;
    }

    public static void isTapMappingMoveEvent(boolean tapMappingMoveEvent) {
        resetFlags();
        mIsTapMappingMoveEvent = tapMappingMoveEvent;
    }

    public static boolean isDpadMappingMoveEvent() {
        return mIsDpadMappingMoveEvent;
    }

    public static void isDpadMappingMoveEvent(boolean dpadMappingMoveEvent) {
        resetFlags();
        mIsDpadMappingMoveEvent = dpadMappingMoveEvent;
    }

    public static void isSwipeWithCoordinateMappingMoveEvent(boolean swipeWithCoordinateMappingMoveEvent) {
        resetFlags();
        mIsSwipeWithCoordinatesMoveEvent = swipeWithCoordinateMappingMoveEvent;
    }

    /**
     * hasDpad() reads the flag and hasDpad(boolean) writes it. Unlike the drag-flag setters, the
     * writer does not reset the other flags.
     */
    public static boolean hasDpad() {
        return mHasDpad;
    }

    public static void hasDpad(boolean dpad) {
        mHasDpad = dpad;
    }

    /**
     * Highlights one mapping view. It first puts every tap, swipe and center-tap view back into
     * state true through resetTapMappingStates. It then walks the configured tap and swipe
     * mappings and sets state false on each view whose id is neither viewid nor 343464454. For
     * example, with tap keys A (view 10) and B (view 11) and viewid 11, A gets false and B stays
     * true. The center-tap view gets false unless it is the focused one.
     */
    public void setTapMappingStates(int viewid) {
        Log.d("BSTKeyMapper : 52.19 ", "Focused view with id " + String.valueOf(viewid));
        resetTapMappingStates();
        for (TapMappingWithCoordinates tapMapping : mService.getCfgManager().getTapKeyMappings().getTapKeys()) {
            // This exits the whole method, not just the loop, so the swipe loop and the center-tap
            // step are also skipped.
            if (UiManager.getMappingViews() == null) return;
            if (UiManager.getMappingViews().hasTapKey(tapMapping.getKeyValue())) {
                TapMappingView view = (TapMappingView) mKeyContainer.findViewById(
                        UiManager.getMappingViews().getTapViewId(tapMapping.getKeyValue()));
                // A view keeps state true when its id matches the focused id or equals 343464454.
                // Every other registered view is set false.
                if (!(UiManager.getMappingViews().getTapViewId(tapMapping.getKeyValue()) == viewid ||
                        UiManager.getMappingViews().getTapViewId(tapMapping.getKeyValue()) == 343464454)) {
                    //not the focused view
                    if (view != null) {
                        view.setState(false);
                    }
                } else {
                    //the focused view, or one without a valid id
                    if (view != null) {
                        view.setState(true);
                    }

                }
            }
        }
        for (SwipeMappingWithCoordinates swipeMapping : mService.getCfgManager().getSwipeWithCoordinatesKeyMapping().getSwipeWithCoordinatesKeys()) {
            if (UiManager.getMappingViews() == null) return;
            if (UiManager.getMappingViews().hasSwipeWithCoordinatesKey(swipeMapping.getKeyValue())) {
                SwipeMappingWithCoordinatesView view = (SwipeMappingWithCoordinatesView) mKeyContainer.findViewById(
                        UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(swipeMapping.getKeyValue()));

                if (!(UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(swipeMapping.getKeyValue()) == viewid ||
                        UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(swipeMapping.getKeyValue()) == 343464454)) {
                    //not the focused view
                    if (view != null) {
                        view.setState(false);
                    }

                } else {
                    //the focused view, or one without a valid id
                    if (view != null) {
                        view.setState(true);
                    }
                }
            }
        }

        // Only the non-focused case needs handling here, because resetTapMappingStates has already
        // set the center-tap view to true.
        if (UiManager.getMappingViews().getCenterTapViewId() != viewid) {
            CenterTapMappingView view = mKeyContainer.findViewById(
                    UiManager.getMappingViews().getCenterTapViewId());
            if (view != null) {
                view.setState(false);
            }
        }
    }

    /**
     * Sets every registered tap, swipe-with-coordinates and center-tap view to state true. Views
     * whose id equals 343464454 are skipped through continue or return, so they keep their current
     * state. Ids that no longer match a child of the container are also skipped, because
     * findViewById returns null for them.
     */
    public void resetTapMappingStates() {
        Log.d("BSTKeyMapper : 52.19 ", "Resetting tap states");
        for (TapMappingWithCoordinates tapMapping : mService.getCfgManager().getTapKeyMappings().getTapKeys()) {
            if (UiManager.getMappingViews().hasTapKey(tapMapping.getKeyValue())) {
                if (UiManager.getMappingViews() == null || UiManager.getMappingViews().getTapViewId(tapMapping.getKeyValue()) == 343464454)
                    continue;
                TapMappingView view = (TapMappingView) mKeyContainer.findViewById(
                        UiManager.getMappingViews().getTapViewId(tapMapping.getKeyValue()));
                if (view != null) {
                    view.setState(true);
                }
            }
        }

        for (SwipeMappingWithCoordinates swipeMapping : mService.getCfgManager().getSwipeWithCoordinatesKeyMapping().getSwipeWithCoordinatesKeys()) {
            if (UiManager.getMappingViews().hasSwipeWithCoordinatesKey(swipeMapping.getKeyValue())) {
                if (UiManager.getMappingViews() == null || UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(swipeMapping.getKeyValue()) == 343464454)
                    continue;
                SwipeMappingWithCoordinatesView view = (SwipeMappingWithCoordinatesView) mKeyContainer.findViewById(
                        UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(swipeMapping.getKeyValue()));

                if (view != null) {
                    view.setState(true);
                }
            }
        }
        // The center-tap step comes last, so returning here only skips that step.
        if (UiManager.getMappingViews() == null || UiManager.getMappingViews().getCenterTapViewId() == 343464454)
            return;
        CenterTapMappingView view = mKeyContainer.findViewById(
                UiManager.getMappingViews().getCenterTapViewId());
        if (view != null) {
            view.setState(true);
        }
    }

    /**
     * Click handler for the tap tool. Setting mState to INITIATED makes the next container touch
     * post a NEW_MAPPING tap event. Clearing PRESERVE_COORDINATES and both EDIT_ON_TAP flags makes
     * that touch record a fresh drop point instead of keeping the previous one. It also closes the
     * drop-downs and removes any unconfirmed temp view.
     */
    @Click(R.id.linear_layout_tap_mapping_action)
    protected void selectTapMappingTool() {
        mState = STATE_TAP_MAPPING_INITIATED;
        TapMappingView.PRESERVE_COORDINATES = false;
        DpadKeyMapping.EDIT_ON_TAP = false;
        TapKeyMapping.EDIT_ON_TAP = false;
        mState = STATE_TAP_MAPPING_INITIATED;
        updateButtonState(R.id.linear_layout_tap_mapping_action);
        closeMenu();
        mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
        mService.removeTempViews();


    }

    /**
     * Click handler for the dpad tool. It mirrors the tap tool: the next container touch either
     * places a new dpad or moves the existing one, depending on hasDpad(), and it uses a freshly
     * recorded drop point.
     */
    @Click(R.id.linear_layout_dpad_mapping_action)
    protected void selectDpadMappingTool() {
        updateButtonState(R.id.linear_layout_dpad_mapping_action);
        mState = STATE_DPAD_MAPPING_INITIATED;
        closeMenu();
        TapMappingView.PRESERVE_COORDINATES = false;
        DpadKeyMapping.EDIT_ON_TAP = false;
        TapKeyMapping.EDIT_ON_TAP = false;
        mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_DPAD);
        mState = STATE_DPAD_MAPPING_INITIATED;
        mService.removeTempViews();
    }

    /**
     * Toggles the swipe drop-down. In any mode except view mode, the container animates to scale 0
     * if the menu is open or to 1 if it is closed, and then the open flag is flipped. The flag
     * therefore has to be read before it is flipped. In view mode only the icon highlight and the
     * tool type change.
     */
    @Click(R.id.linear_layout_swipe_mapping_action)
    protected void showSwipeDropDownList() {
        mSwipeDropDownList.setInstance(mService);
        updateButtonState(R.id.linear_layout_swipe_mapping_action);
        mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_SWIPE);
        if (ServiceKeyMapper.getCurrentMode() != C.VIEW_MODE) {
            mSwipeDropDownListContainer.animate().scaleY(mSwipeDropDownList.isListOpen() ? 0f : 1f)
                    .setDuration(300L)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            mSwipeDropDownList.setListOpen(!mSwipeDropDownList.isListOpen());
            mService.removeTempViews();
        }
    }

    /**
     * Same toggle logic as the swipe menu, applied to the tilt drop-down.
     */
    @Click(R.id.linear_layout_tilt_mapping_action)
    protected void showTiltDropDownList() {
        mTiltDropDownList.setInstance(mService);
        updateButtonState(R.id.linear_layout_tilt_mapping_action);
        mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TILT);
        if (ServiceKeyMapper.getCurrentMode() != C.VIEW_MODE) {
            mTiltDropDownListContainer.animate().scaleY(mTiltDropDownList.isListOpen() ? 0f : 1f)
                    .setDuration(300L)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            mTiltDropDownList.setListOpen(!mTiltDropDownList.isListOpen());
            mService.removeTempViews();
        }
    }

    /**
     * Same toggle logic as the swipe menu, applied to the zoom drop-down.
     */
    @Click(R.id.linear_layout_zoom_mapping_action)
    protected void showZoomDropDownList() {
        mZoomDropDownList.setInstance(mService);
        updateButtonState(R.id.linear_layout_zoom_mapping_action);
        mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_ZOOM);
        if (ServiceKeyMapper.getCurrentMode() != C.VIEW_MODE) {
            mZoomDropDownListContainer.animate().scaleY(mZoomDropDownList.isListOpen() ? 0f : 1f)
                    .setDuration(300L)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            mZoomDropDownList.setListOpen(!mZoomDropDownList.isListOpen());
            mService.removeTempViews();
        }
    }

    /**
     * Runs once injection is complete. It passes the current mService to the three menus (the tool
     * click handlers pass it again on every click), shows the tap icon as selected, collapses the
     * guidance panel and installs the container listeners.
     */
    @AfterViews
    protected void OnViewsReady() {
        mSwipeDropDownList.setInstance(mService);
        mTiltDropDownList.setInstance(mService);
        mZoomDropDownList.setInstance(mService);
        mTapIcon.setImageResource(R.drawable.icon_tap_selected);
        mGuidanceContainer.setScaleY(0f);
        prepareContainer();
    }

    /**
     * Delegates to the tilt menu. No range check is done here.
     */
    public void setTiltSensitivity(int state) {
        mTiltDropDownList.setTiltSensitivity(state);
    }

    /**
     * Builds a tap view from saved config and registers its id under the key value straight away.
     * This differs from showTapMapping(data), which only records the view as the temp view. Null
     * data is ignored.
     */
    public void showTapMappingReadConfig(TapMappingWithCoordinates data) {
        if (data != null) {
            Log.i("BSTKeyMapper : 52.19 ", "Inside Hud");
            Log.i("BSTKeyMapper : 52.19 ", "Key Value : " + data.getKeyValue());
            Log.i("BSTKeyMapper : 52.19 ", "Action String :" + data.getActionName());
            TapMappingView mView = new TapMappingView(getContext(), mService);
            mView.setData(data);
            UiManager.getMappingViews().addTapMappingKey(data.getKeyValue(), mView.getId());
            Log.i("BSTKeyMapper : 52.19 ", "Tap mapping id is : " + String.valueOf(mView.getId()));
            mKeyContainer.addView(mView);
            mView.clearFocus();
        }
    }

    /**
     * Adds an unassigned tap view. Its id is stored as both the last touched view and the temp
     * view, but not under any key, so removeTempViews can delete it until showTapMapping(key,
     * actionName) fills it in and clears the temp record. Null data is ignored.
     */
    public void showTapMapping(TapMappingWithCoordinates data) {
        if (data != null) {
            Log.i("BSTKeyMapper : 52.19 ", "Inside Hud");
            Log.i("BSTKeyMapper : 52.19 ", "Key Value : " + data.getKeyValue());
            Log.i("BSTKeyMapper : 52.19 ", "Action String :" + data.getActionName());
            UiManager.getMappingViews().printTapKeys();
            TapMappingView mView = new TapMappingView(getContext(), mService);
            mView.setData(data);
            //Record the id of the view that has just been touched for key mapping
            UiManager.getMappingViews().setLastViewTouchedId(mView.getId());
            //record the id of the currently active view as temp view
            UiManager.getMappingViews().addNewTempView(mView.getId());
            Log.i("BSTKeyMapper : 52.19 ", "Added new temp tap key : " + String.valueOf(mView.getId()));
            mKeyContainer.addView(mView);
            UiManager.getMappingViews().printTapKeys();
        }
    }

    /**
     * Fills in the last touched view, which must be a TapMappingView or the cast fails. Clearing
     * the temp record keeps removeTempViews from deleting the view that now holds a key. The key
     * is not registered in the view map here.
     */
    public void showTapMapping(String key, String actionName) {
        ((TapMappingView) getLastView()).setKey(key);
        ((TapMappingView) getLastView()).setActionName(actionName);
        UiManager.getMappingViews().clearTempView(); //Since new focus has been set, reset the temp view
        Log.i("BSTKeyMapper : 52.19 ", "Tap Mapping key id : " + String.valueOf(getLastView().getId()));
        getLastView().clearFocus();

    }

    /**
     * Center-tap counterpart of showTapMapping(key, actionName). The last touched view must be a
     * CenterTapMappingView.
     */
    public void showCenterTapMapping(String key, String actionName) {
        ((CenterTapMappingView) getLastView()).setKey(key);
        ((CenterTapMappingView) getLastView()).setActionName(actionName);
        UiManager.getMappingViews().clearTempView(); //Since new focus has been set, reset the temp view
        Log.i("BSTKeyMapper : 52.19 ", "Tap Mapping key id : " + String.valueOf(getLastView().getId()));
        getLastView().clearFocus();

    }

    /**
     * Keeps at most one center-tap view in the container. If no child matches the stored
     * center-tap id, a new view is created, registered and marked as last touched. Otherwise the
     * existing view is updated through showCenterTapMapping, which reads the last touched view, so
     * that view must be the center-tap view at this point.
     */
    public void showCenterTapMappingNew(CenterTapKeyMapping data) {
        UiManager.getMappingViews().printTapKeys();
        if (mKeyContainer.findViewById(UiManager.getMappingViews().getCenterTapViewId()) == null) {
            CenterTapMappingView mView = new CenterTapMappingView(getContext(), mService);
            mView.setData(data);
            UiManager.getMappingViews().addCenterTapMapping(mView.getId());
            UiManager.getMappingViews().setLastViewTouchedId(mView.getId());
            Log.i("BSTKeyMapper : 52.19 ", "Added new center tap key : " + String.valueOf(mView.getId()));
            mKeyContainer.addView(mView);
        } else {
            showCenterTapMapping(data.getKeyValue(), data.getActionName());
        }
    }


    /**
     * The view has to be looked up by key before removeTapMappingKey runs, because the id is taken
     * from the map entry that call deletes.
     */
    public void removeTapMapping(String keyName) {
        Log.i("BSTKeyMapper : 52.19 ", "Last view id is  : " + String.valueOf(UiManager.getMappingViews().getLastViewTouchedId()));
        Log.i("BSTKeyMapper : 52.19 ", "Removing view with id : " + UiManager.getMappingViews().getTapViewId(keyName));
        UiManager.getMappingViews().printTapKeys();
        mKeyContainer.removeView(mKeyContainer.findViewById(UiManager.getMappingViews().getTapViewId(keyName)));
        UiManager.getMappingViews().removeTapMappingKey(keyName);
        Log.i("BSTKeyMapper : 52.19 ", "View removed");
        UiManager.getMappingViews().printTapKeys();
        invalidate();
    }

    /**
     * Removes the view found under the stored center-tap id. The map's center-tap entry is left as
     * it is, so showCenterTapMappingNew will then find no child under that id and create a fresh
     * view.
     */
    public void removeCenterTapMapping(String keyName) {
        Log.i("BSTKeyMapper : 52.19 ", "Last view id is  : " + String.valueOf(UiManager.getMappingViews().getLastViewTouchedId()));
        Log.i("BSTKeyMapper : 52.19 ", "Removing view with id : " + UiManager.getMappingViews().getCenterTapViewId());
        UiManager.getMappingViews().printTapKeys();
        mKeyContainer.removeView(mKeyContainer.findViewById(UiManager.getMappingViews().getCenterTapViewId()));
        Log.i("BSTKeyMapper : 52.19 ", "View removed");
        UiManager.getMappingViews().printTapKeys();
        invalidate();
    }

    /**
     * Removes the view currently mapped to keyName and then maps keyName to the last touched view
     * id. The key moves from its old view to the one most recently touched, and the old view's id
     * is overwritten in the map.
     */
    public void removeTapMappingNewTap(String keyName) {
        Log.i("BSTKeyMapper : 52.19 ", "Last view id is  : " + String.valueOf(UiManager.getMappingViews().getLastViewTouchedId()));
        Log.i("BSTKeyMapper : 52.19 ", "Removing view with id : " + UiManager.getMappingViews().getTapViewId(keyName));
        UiManager.getMappingViews().printTapKeys();
        mKeyContainer.removeView(mKeyContainer.findViewById(UiManager.getMappingViews().getTapViewId(keyName)));
        UiManager.getMappingViews().addTapMappingKey(keyName, UiManager.getMappingViews().getLastViewTouchedId());
        UiManager.getMappingViews().printTapKeys();
        Log.i("BSTKeyMapper : 52.19 ", "View removed");
        UiManager.getMappingViews().printTapKeys();
        invalidate();
    }

    /**
     * The view's params must be RelativeLayout.LayoutParams, which holds for children of
     * mKeyContainer. movePosition passes the same margin to the view, so its own stored position
     * follows the layout change.
     */
    private void moveTapMapping(TapMappingView v, TapMappingMargin margin) {
        Log.i("BSTKeyMapper : 52.19 ", "Attempting to move view ");
        Log.i("BSTKeyMapper : 52.19 ", "Moving a tap view");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.leftMargin = margin.getLeftMargin();
        params.topMargin = margin.getTopMargin();
        v.setLayoutParams(params);
        v.movePosition(margin);
        Log.i("BSTKeyMapper : 52.19 ", "New position X : " + String.valueOf(margin.getLeftMargin()));
        Log.i("BSTKeyMapper : 52.19 ", "New position Y : " + String.valueOf(margin.getTopMargin()));
    }

    /**
     * Adds a dpad view from saved config, registers its id and sets mHasDpad. It does not check
     * for an existing dpad first.
     */
    public void showDpadMappingReadConfig(DpadKeyMapping data) {
        DpadMappingView dpad = new DpadMappingView(getContext(), mService);
        dpad.setData(data);
        UiManager.getMappingViews().addDpadMapping(dpad.getId());
        Log.i("BSTKeyMapper : 52.19 ", "Dpad View id is : " + String.valueOf(UiManager.getMappingViews().getDpadviewId()));
        mHasDpad = true;
        mKeyContainer.addView(dpad);
    }

    /**
     * Creates a dpad only when hasDpad() is false. The new id is recorded as both the temp view
     * and the dpad, and a DpadDialogConfirmedClicked event carrying 3 and the data is posted
     * before the view is added. mHasDpad is not set here.
     */
    public void showDpadMappingTemp(DpadKeyMapping data) {
        if (!hasDpad()) {
            DpadMappingView dpad = new DpadMappingView(getContext(), mService);
            dpad.setData(data);

            UiManager.getMappingViews().addNewTempView(dpad.getId());
            UiManager.getMappingViews().addDpadMapping(dpad.getId());
            mBus.post(new DpadDialogConfirmedClicked(3, data));
            mKeyContainer.addView(dpad);
        }
    }

    /**
     * Assigns one key to the dpad. If no dpad view is in the container, it builds one at the dpad
     * coordinates from the config (cast to int), sets that key, marks the view as last touched and
     * registers it. Otherwise it writes the key into both the existing view's data (getInfo) and
     * the view itself, so the two stay in step. getDpad looks up the stored id, so a registered id
     * whose view is gone counts as no dpad.
     */
    public void showDpadKey(int dpadKeyType, String keyName) {
        //first check if the dpad view is there
        if (getDpad() == null) {
            DpadMappingView dpad = new DpadMappingView(getContext(), mService);
            DpadKeyMapping data = new DpadKeyMapping(mService);
            data.setXCoordinate((int) mService.getCfgManager().getDpadKeyMapping().getXCoordinate());
            data.setYCoordinate((int) mService.getCfgManager().getDpadKeyMapping().getYCoordinate());
            dpad.setData(data);
            dpad.setDpadKey(DpadKeyMapping.getDpadKeyType(dpadKeyType), keyName);
            mHasDpad = true;
            //set the last touched view's id
            UiManager.getMappingViews().setLastViewTouchedId(dpad.getId());
            UiManager.getMappingViews().addDpadMapping(dpad.getId());
            mKeyContainer.addView(dpad);
        } else {
            getDpad().getInfo().setDpadKey(DpadKeyMapping.getDpadKeyType(dpadKeyType), keyName);
            getDpad().setDpadKey(dpadKeyType, keyName);
            mHasDpad = true;
        }
    }

    /**
     * Requires a dpad view in the container, because getDpad returns null otherwise.
     */
    public void reclaimDpadKeyFocus(int dpadKeyType) {
        getDpad().setKeyFocused(dpadKeyType);
    }

    /**
     * Creates the dpad from data or replaces the data of the existing one. In the update branch
     * the temp record is cleared, so removeTempViews will not delete the dpad. The newly created
     * view is not marked as temp or last touched.
     */
    public void showDpadMappingSetData(DpadKeyMapping data) {
        if (getDpad() == null) {
            DpadMappingView dpad = new DpadMappingView(getContext(), mService);
            dpad.setData(data);
            mHasDpad = true;
            UiManager.getMappingViews().addDpadMapping(dpad.getId());
            mKeyContainer.addView(dpad);
        } else {
            getDpad().setData(data);
            UiManager.getMappingViews().clearTempView();
            //the last touched view id is left unchanged here
            mHasDpad = true;
        }
    }

    /**
     * Setting the tool type back to DPAD means that the next edit-mode touch, with hasDpad() now
     * false and mState at STATE_DPAD_MAPPING_INITIATED, posts a NEW_MAPPING dpad event.
     */
    public void removeDpadMapping(DpadMappingView v) {
        mKeyContainer.removeView(v);
        UiManager.getMappingViews().removeDpad();
        mHasDpad = false;
        mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_DPAD);
        invalidate();
        Log.i("BSTKeyMapper : 52.19 ", "Removed Dpad");
    }

    /**
     * Passes whatever getDpad returns, which may be null if no dpad view is present.
     */
    public void removeDpad() {
        removeDpadMapping(getDpad());
    }

    /**
     * Writes "Empty" into the slot for the given key type, reapplies the data to the view and
     * checks the remaining key count. At zero, a set dpadToDpadMapping flag is cleared once and
     * the dpad view stays; otherwise the whole dpad is removed. For example, removing the last
     * mapped direction removes the dpad unless that flag was set.
     */
    public void removeDpadKey(int dpadkeytype) {
        //check if this is the only key assigned to mapping
        Log.i("BSTKeyMapper : 52.19 ", "No of dpad keys in : " + String.valueOf(getDpad().getKeysCount()));
        DpadKeyMapping data = getDpad().getInfo();
        Log.i("BSTKeyMapper : 52.19 ", "Dpad keys count after adding new key : " + getDpad().getInfo().getKeysCount());
        data.setDpadKey(DpadKeyMapping.getDpadKeyType(dpadkeytype), "Empty");
        getDpad().setData(data);
        Log.i("BSTKeyMapper : 52.19 ", "Dpad keys count after adding new key : " + getDpad().getInfo().getKeysCount());
        if (data.getKeysCount() == 0) {
            if (DpadKeyMapping.dpadToDpadMapping) {
                DpadKeyMapping.dpadToDpadMapping = false;
            } else {
                removeDpadMapping(getDpad());
            }
        }
    }

    /**
     * Returns null when no child of the container has the stored dpad id.
     */
    public DpadMappingView getDpad() {

        return mKeyContainer.findViewById(UiManager.getMappingViews().getDpadviewId());
    }

    /**
     * Ignores a null view, unlike moveTapMapping. Only the layout changes here; moveMapping
     * updates the dpad's data afterwards.
     */
    public void moveDpadMapping(DpadMappingView v, DpadMappingMargin margin) {
        Log.i("BSTKeyMapper : 52.19 ", "Attempting to move view ");
        Log.i("BSTKeyMapper : 52.19 ", "Moving a dpad view");
        if (v != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.leftMargin = margin.getLeftMargin();
            params.topMargin = margin.getTopMargin();
            v.setLayoutParams(params);
            Log.i("BSTKeyMapper : 52.19 ", "New position Dpad X : " + String.valueOf(margin.getLeftMargin()));
            Log.i("BSTKeyMapper : 52.19 ", "New position Dpad Y : " + String.valueOf(margin.getTopMargin()));
        }
    }

    /**
     * Adds a saved swipe view, registers it under its key and then adds its indicator.
     * showSwipeIndicator finds the swipe view in the container by the id it is given, so the swipe
     * view must be added first.
     */
    public void showSwipeMappingWithCoordinatesReadConfig(SwipeMappingWithCoordinates data) {
        if (data != null) {
            Log.i("BSTKeyMapper : 52.19 ", "Inside Hud");
            Log.i("BSTKeyMapper : 52.19 ", "Key Value : " + data.getKeyValue());
            Log.i("BSTKeyMapper : 52.19 ", "Action String :" + data.getActionName());
            SwipeMappingWithCoordinatesView mView = new SwipeMappingWithCoordinatesView(getContext(), mService);
            mView.setData(data);
            UiManager.getMappingViews().addSwipeMappingWithCoordinateskey(data.getKeyValue(), mView.getId());
            mKeyContainer.addView(mView);
            showSwipeIndicator(data.getmKeyMappingType(), mView.getViewId());
        }

    }

    /**
     * Does nothing unless the last touched view is a swipe-with-coordinates view. When it is, the
     * key and action are set and the key is mapped to the last touched id. Unlike the tap version,
     * the temp record is not cleared.
     */
    public void showSwipeWithCoordinatesMapping(String key, String actionName) {
        if (getLastView() instanceof SwipeMappingWithCoordinatesView) {
            ((SwipeMappingWithCoordinatesView) getLastView()).setKey(key);
            ((SwipeMappingWithCoordinatesView) getLastView()).setActionName(actionName);
            UiManager.getMappingViews().addSwipeMappingWithCoordinateskey(key, UiManager.getMappingViews().getLastViewTouchedId());
        }
    }

    /**
     * Installs the container's drag and touch listeners, then collapses every menu, the toolbar
     * and the guidance panel, and starts in view mode with no dpad.
     */
    private void prepareContainer() {
        mKeyContainer.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    // Stores the drop point as a rounded percentage of the app player size. For
                    // example, x = 640 on a width of 1280 gives 50. Every drag event returns true,
                    // because the platform stops sending a drag's later events, including the
                    // drop, to a listener that returns false for ACTION_DRAG_STARTED.
                    case DragEvent.ACTION_DROP:
                        UiManager.setViewDropPointX(Math.round((event.getX() / UiManager.getAppPlayerWidth() * 100)));
                        UiManager.setmViewDropPointY(Math.round((event.getY() / UiManager.getAppPlayerHeight() * 100)));
                        Log.d("BSTKeyMapper : 52.19 ", "Drop point x =" +
                                Float.toString(event.getX() / UiManager.getAppPlayerWidth() * 100));
                        Log.d("BSTKeyMapper : 52.19 ", "Drop point y =" +
                                Float.toString(event.getY() / UiManager.getAppPlayerHeight() * 100));
                        // notifyViewDrop reads the drag flags, so they can only be cleared after
                        // it runs.
                        notifyViewDrop();
                        resetFlags();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });


        mKeyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN in edit mode does any work. The listener always returns true,
                // consuming every touch on the container.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.i("BSTKeyMapper : 52.19 ", "Current state : " + String.valueOf(mState));
                    if (ServiceKeyMapper.getCurrentMode() == C.EDIT_MODE) {
                        // Every edit-mode touch first clears focus highlights and asks for pending
                        // state to be restored. Any tool other than dpad is switched to tap, so a
                        // touch while swipe, tilt or zoom is active falls back to the tap tool.
                        mKeyContainer.requestFocus();
                        resetTapMappingStates();
                        mBus.post(new RestorePendingState());
                        if (ServiceKeyMapper.getCurrentMappingToolType() != C.KEYMAPPING_TOOL_TYPE_DPAD) {
                            updateButtonState(R.id.linear_layout_tap_mapping_action);
                        }
                        if (ServiceKeyMapper.getCurrentMappingToolType() != C.KEYMAPPING_TOOL_TYPE_DPAD) {
                            mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
                        }
                        // STATE_DO_NOTHING skips drop-point capture, both tool branches and
                        // closeMenu.
                        if (mState != STATE_DO_NOTHING) {
                            // Decides whether this touch sets the drop point. If
                            // TapKeyMapping.EDIT_ON_TAP or PRESERVE_COORDINATES is set, both are
                            // cleared and the previous point is kept. Otherwise, if
                            // DpadKeyMapping.EDIT_ON_TAP is set, it is cleared and the point is
                            // kept. Only when none is set does the touch position become the new
                            // point, as percentages like in the drop listener. Each flag therefore
                            // lasts for one touch.
                            if (TapKeyMapping.EDIT_ON_TAP || TapMappingView.PRESERVE_COORDINATES) {
                                TapKeyMapping.EDIT_ON_TAP = false;
                                TapMappingView.PRESERVE_COORDINATES = false;
                            } else {
                                if (DpadKeyMapping.EDIT_ON_TAP) {
                                    DpadKeyMapping.EDIT_ON_TAP = false;
                                } else {
                                    UiManager.setViewDropPointX(Math.round((event.getX() / UiManager.getAppPlayerWidth() * 100)));
                                    UiManager.setmViewDropPointY(Math.round((event.getY() / UiManager.getAppPlayerHeight() * 100)));
                                }
                            }
                            // Tap tool state machine. A set mDialogStay is used up once and keeps
                            // the temp views; otherwise they are removed. INITIATED posts a
                            // NEW_MAPPING click event and stays INITIATED. EMPTY does the same and
                            // moves to INITIATED. NON_EMPTY, FOCUSED, ERROR_NON_EMPTY_VALUE and
                            // TAP_DO_NOTHING return to INITIATED without posting. So a touch while
                            // a view is focused only unfocuses it, and the next touch creates a
                            // mapping.
                            if (ServiceKeyMapper.getCurrentMappingToolType() == C.KEYMAPPING_TOOL_TYPE_TAP) {
                                Log.i("BSTKeyMapper : 52.19 ", "Current tool is TAP");
                                // This flag is set directly rather than through its setter, so any
                                // other drag flag already set stays set.
                                mIsNewTapMappingEvent = true;
                                if (DialogManager.mDialogStay) {
                                    DialogManager.mDialogStay = false;
                                } else {
                                    mService.removeTempViews();
                                    Log.i("BSTKeyMapper : 52.19 ", "Inside mdialog stay");
                                }
                                if (mState == STATE_TAP_MAPPING_INITIATED) {
                                    Log.i("BSTKeyMapper : 52.19 ", "Inside tap mapping initiated");
                                    mService.removeTempViews();
                                    mBus.post(new TapMappingDraggedEvent(TapMappingDraggedEvent.NEW_MAPPING, null, TapMappingDraggedEvent.CLICK));
                                } else if (mState == STATE_TAP_MAPPING_EMPTY) {
                                    Log.i("BSTKeyMapper : 52.19 ", "Inside tap mapping empty");
                                    mService.removeTempViews();
                                    mBus.post(new TapMappingDraggedEvent(TapMappingDraggedEvent.NEW_MAPPING, null, TapMappingDraggedEvent.CLICK));
                                    mState = STATE_TAP_MAPPING_INITIATED;

                                } else if (mState == STATE_TAP_MAPPING_NON_EMPTY) {
                                    Log.i("BSTKeyMapper : 52.19 ", "Inside tap mapping non empty");
                                    mService.removeTempViews();
                                    DialogManager.mDialogStay = false;
                                    mState = STATE_TAP_MAPPING_INITIATED;
                                } else if (mState == STATE_TAP_MAPPING_FOCUSED) {
                                    Log.i("BSTKeyMapper : 52.19 ", "Inside Tap mapping focused");
                                    mState = STATE_TAP_MAPPING_INITIATED;
                                } else if (mState == STATE_ERROR_NON_EMPTY_VALUE) {
                                    mState = STATE_TAP_MAPPING_INITIATED;
                                } else if (mState == STATE_TAP_DO_NOTHING) {

                                    mState = STATE_TAP_MAPPING_INITIATED;
                                }

                            }
                            // Dpad tool state machine. With a dpad present, and mState neither
                            // ERROR_NON_EMPTY_DPAD_VALUE nor DPAD_MAPPING_NON_EMPTY, the dpad is
                            // marked as last touched and a MOVING_OLD_MAPPING event with its
                            // current keys is posted, which asks for it to move to the touch
                            // point. With a dpad present, mState always ends at INITIATED. Without
                            // one, INITIATED and EMPTY post NEW_MAPPING, NON_EMPTY clears
                            // mDialogStay, and states that are not dpad states leave mState
                            // unchanged.
                            if (ServiceKeyMapper.getCurrentMappingToolType() == C.KEYMAPPING_TOOL_TYPE_DPAD) {
                                Log.i("BSTKeyMapper : 52.19 ", "Dpad Mapping initiated");
                                mIsNewDpadMappingEvent = true;
                                if (!DialogManager.mDialogStay) {
                                    mService.removeTempViews();
                                }
                                if (hasDpad()) {
                                    if (mState != STATE_ERROR_NON_EMPTY_DPAD_VALUE) {
                                        Log.i("BSTKeyMapper : 52.19 ", "Dpad already exists");
                                        if (mState != STATE_DPAD_MAPPING_NON_EMPTY) {
                                            if (UiManager.getMappingViews() != null && getDpad() != null) {
                                                UiManager.getMappingViews().setLastViewTouchedId(getDpad().getId());
                                                mBus.post(new DpadMappingDraggedEvent(DpadMappingDraggedEvent.MOVING_OLD_MAPPING, getDpad().getInfo().getDpadKeys()));
                                            }
                                        }
                                    }
                                    mState = STATE_DPAD_MAPPING_INITIATED;
                                } else if (mState == STATE_DPAD_MAPPING_INITIATED) {
                                    mService.removeTempViews();
                                    mBus.post(new DpadMappingDraggedEvent(DpadMappingDraggedEvent.NEW_MAPPING, null));
                                } else if (mState == STATE_DPAD_MAPPING_EMPTY) {
                                    mService.removeTempViews();
                                    mBus.post(new DpadMappingDraggedEvent(DpadMappingDraggedEvent.NEW_MAPPING, null));
                                    mState = STATE_DPAD_MAPPING_INITIATED;
                                } else if (mState == STATE_DPAD_MAPPING_NON_EMPTY) {
                                    mService.removeTempViews();
                                    DialogManager.mDialogStay = false;
                                    mState = STATE_DPAD_MAPPING_INITIATED;
                                } else if (mState == STATE_DPAD_MAPPING_FOCUSED) {
                                    mState = STATE_DPAD_MAPPING_INITIATED;
                                }
                            }
                            // Each handled touch closes any open drop-down.
                            closeMenu();
                        }
                    }

                }
                return true;
            }
        });
        // The menus' open flags are set to match their zero scale, because the toggle handlers
        // pick the animation direction from these flags.
        mSwipeDropDownList.setListOpen(false);
        mTiltDropDownList.setListOpen(false);
        mZoomDropDownList.setListOpen(false);
        mSwipeDropDownListContainer.setScaleY(0f);
        mTiltDropDownListContainer.setScaleY(0f);
        mZoomDropDownListContainer.setScaleY(0f);
        mMappingActionContainer.setScaleY(0f);
        mGuidanceContainer.setScaleY(0f);
        ServiceKeyMapper.setCurrentMode(C.VIEW_MODE);
        mHasDpad = false;
    }


    /**
     * Closes only the three drop-downs. The tool toolbar stays visible, unlike in hideHud.
     */
    private void closeMenu() {
        mSwipeDropDownList.setListOpen(false);
        mTiltDropDownList.setListOpen(false);
        mZoomDropDownList.setListOpen(false);
        mSwipeDropDownListContainer.animate().scaleY(0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        mTiltDropDownListContainer.animate().scaleY(0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        mZoomDropDownListContainer.animate().scaleY(0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Chooses one event from the drag flags, checked in this order, and the first true flag wins.
     * Drops post events marked DRAG, while container touches post CLICK. If no flag is set,
     * nothing is posted.
     */
    private void notifyViewDrop() {
        if (mIsNewTapMappingEvent) {
            mBus.post(new TapMappingDraggedEvent(TapMappingDraggedEvent.NEW_MAPPING, null, TapMappingDraggedEvent.DRAG));
        } else if (mIsTapMappingMoveEvent) {
            mBus.post(new TapMappingDraggedEvent(TapMappingDraggedEvent.MOVING_OLD_MAPPING, mMoveTempKeyName, TapMappingDraggedEvent.DRAG));
        } else if (mIsNewDpadMappingEvent) {
            mBus.post(new DpadMappingDraggedEvent(DpadMappingDraggedEvent.NEW_MAPPING, null));
        } else if (mIsDpadMappingMoveEvent) {
            mBus.post(new DpadMappingDraggedEvent(DpadMappingDraggedEvent.MOVING_OLD_MAPPING, mMoveDpadKeys));
        } else if (mIsSwipeWithCoordinatesMoveEvent) {
            mBus.post(new SwipeWithCoordinatesMappingDraggedEvent(SwipeWithCoordinatesMappingDraggedEvent.MOVING_OLD_MAPPING, mMoveTempKeyName, SwipeWithCoordinatesMappingDraggedEvent.DRAG));
        }
    }

    /**
     * Clears every drag-source flag. It is called by each flag setter and after every drop.
     */
    public static void resetFlags() {
        mIsNewDpadMappingEvent = false;
        mIsNewTapMappingEvent = false;
        mIsTapMappingMoveEvent = false;
        mIsDpadMappingMoveEvent = false;
        mIsSwipeWithCoordinatesMoveEvent = false;
    }

    /**
     * This method and the five below forward to the matching drop-down. The remove methods pass ""
     * in place of a key name.
     */
    public void showSwipeMapping(Integer SwipeDirection, String keyName) {
        Log.i("BSTKeyMapper : 52.19 ", "Trying to map swipe keys");
        mSwipeDropDownList.setSwipeKeyValue(SwipeDirection, keyName);
    }

    public void removeSwipeMapping(int SwipeDirection) {
        mSwipeDropDownList.setSwipeKeyValue(SwipeDirection, "");
    }

    public void showTiltMapping(Integer tiltDirection, String keyName) {
        mTiltDropDownList.setTiltKeyValue(tiltDirection, keyName);
    }

    public void removeTiltMapping(int tiltDirection) {
        mTiltDropDownList.setTiltKeyValue(tiltDirection, "");
    }

    public void showZoomKeyMapping(Integer zoomDirection, String keyName) {
        mZoomDropDownList.setZoomKeyValue(zoomDirection, keyName);
    }

    public void removeZoomMapping(int zoomDirection) {
        mZoomDropDownList.setZoomKeyValue(zoomDirection, "");
    }

    /**
     * Enters view mode: collapses the toolbar and the drop-downs, and fills the guidance panel
     * from GuidanceManager.getGuidanceMappings().
     */
    public void setViewMode() {
        ServiceKeyMapper.setCurrentMode(C.VIEW_MODE);
        hideHud();
        mService.getGuidanceManager();
        showGuidance(GuidanceManager.getGuidanceMappings());
    }

    /**
     * Enters edit mode: expands the toolbar and collapses the guidance panel. The drop-downs stay
     * closed until a tool button is clicked.
     */
    public void setEditMode() {
        ServiceKeyMapper.setCurrentMode(C.EDIT_MODE);
        showHud();
        hideGuidance();
    }


    private void showHud() {
        mMappingActionContainer.animate().scaleY(1f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());

    }

    /**
     * Collapses all three drop-downs and the toolbar, and resets the menus' open flags so the next
     * tool click opens its menu.
     */
    private void hideHud() {
        mSwipeDropDownListContainer.animate().scaleY(0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        mSwipeDropDownList.setListOpen(false);

        mTiltDropDownListContainer.animate().scaleY(0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        mTiltDropDownList.setListOpen(false);

        mZoomDropDownListContainer.animate().scaleY(0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        mZoomDropDownList.setListOpen(false);

        mMappingActionContainer.animate().scaleY(0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }


    /**
     * Moves a view to the drop point stored in UiManager, which a drop or a touch must have set
     * beforehand. Utils turns the percentages into margins. Dpad views are found through
     * ViewMap.isDpadView, swipe views through the view map, and anything else is treated as a tap
     * view. Only the dpad branch writes the new percentages back into the view's data here; the
     * tap view updates itself through movePosition.
     */
    public void moveMapping(int viewId) {
        if (ViewMap.isDpadView(viewId)) {
            moveDpadMapping((DpadMappingView) mKeyContainer.findViewById(viewId), Utils.getMarginForDpadMapping(UiManager.getViewDropPointX(), UiManager.getmViewDropPointY()));
            //update the view data after it's been moved
            if (getDpad() != null) {
                getDpad().getInfo().setXCoordinate(UiManager.getViewDropPointX());
                getDpad().getInfo().setYCoordinate(UiManager.getmViewDropPointY());
            }
        } else {
            if (UiManager.getMappingViews().isSwipeWithCoordinatesKey(viewId)) {
                moveSwipeWithCoordinatesKeyMapping((SwipeMappingWithCoordinatesView) mKeyContainer.findViewById(viewId), Utils.getMarginForSwipeWithCoordinatesMapping(UiManager.getViewDropPointX(), UiManager.getmViewDropPointY()));
            } else {
                moveTapMapping((TapMappingView) mKeyContainer.findViewById(viewId), Utils.getMarginForTapMapping(UiManager.getViewDropPointX(), UiManager.getmViewDropPointY()));
            }
        }
    }

    /**
     * An empty list leaves the panel's existing children and scale as they were. Otherwise the
     * panel is rebuilt with one GuidanceView per mapping and expanded.
     */
    private void showGuidance(List<KeyMapping> mappings) {
        Log.i("BSTKeyMapper : 52.19 ", "Guidance Mapping size : " + String.valueOf(mappings.size()));
        if (!mappings.isEmpty()) {
            mGuidanceContainer.removeAllViews();
            for (KeyMapping keymapping : mappings) {
                Log.i("BSTKeyMapper : 52.19 ", "Key Name : " + keymapping.getKeyValue() + "& Mapping Type : " +
                        KeyMapping.getKeyMappingActionType(keymapping.getmKeyMappingType()));
                GuidanceView guidance = new GuidanceView(getContext());
                guidance.setData(keymapping);
                mGuidanceContainer.addView(guidance);
            }
            mGuidanceContainer.animate().scaleY(1f)
                    .setDuration(300L)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void hideGuidance() {
        mGuidanceContainer.animate().scaleY(0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Returns null when the last touched id no longer matches a child of the container.
     */
    public View getLastView() {
        return mKeyContainer.findViewById(UiManager.getMappingViews().getLastViewTouchedId());
    }

    /**
     * Tears down every mapping view. Indicator animations are cleared first, because finding the
     * indicators needs the view-map entries that reset() wipes. The container is then emptied, the
     * map and dpad flag are reset, and the menus are cleared.
     */
    public void resetUI() {
        //clear the animations of all swipe indicators
        for (SwipeMappingWithCoordinates mapping : mService.getCfgManager().getSwipeWithCoordinatesKeyMapping().getSwipeWithCoordinatesKeys()) {
            if (UiManager.getMappingViews().hasSwipeWithCoordinatesKey(mapping.getKeyValue())) {
                SwipeIndicatorView indicatorview = (SwipeIndicatorView) mKeyContainer.findViewById(UiManager.getMappingViews().getSwipeMappingIndicatorId(
                        UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(mapping.getKeyValue())));
                if (indicatorview != null) {
                    indicatorview.clearAnimation();
                }
            }
        }
        mKeyContainer.invalidate();
        mKeyContainer.removeAllViews();
        mKeyContainer.removeAllViewsInLayout();
        //and then clear all views
        UiManager.getMappingViews().reset();
        mHasDpad = false;
        //then reset the data in the dropdown lists
        mSwipeDropDownList.reset();
        mTiltDropDownList.reset();
        mZoomDropDownList.reset();

    }

    /**
     * Same teardown as resetUI, without the invalidate and removeAllViewsInLayout calls.
     */
    public void syncUI() {
        for (SwipeMappingWithCoordinates mapping : mService.getCfgManager().getSwipeWithCoordinatesKeyMapping().getSwipeWithCoordinatesKeys()) {
            if (UiManager.getMappingViews().hasSwipeWithCoordinatesKey(mapping.getKeyValue())) {
                SwipeIndicatorView indicatorview = (SwipeIndicatorView) mKeyContainer.findViewById(UiManager.getMappingViews().getSwipeMappingIndicatorId(
                        UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(mapping.getKeyValue())));
                if (indicatorview != null) {
                    indicatorview.clearAnimation();
                }
            }
        }
        mKeyContainer.removeAllViews();
        //and then clear all views
        UiManager.getMappingViews().reset();
        mHasDpad = false;
        //then reset the data in the dropdown lists
        mSwipeDropDownList.reset();
        mTiltDropDownList.reset();
        mZoomDropDownList.reset();
    }

    /**
     * Removes the view recorded as temp. The temp record itself is not cleared here. If no child
     * matches, removeView receives null.
     */
    public void removeTempViews() {
        mKeyContainer.removeView(mKeyContainer.findViewById(
                UiManager.getMappingViews().getTempView())
        );
    }

    /**
     * Passes the negation of state to the switch: true becomes toggleState(false) and false
     * becomes toggleState(true).
     */
    public void setKeyMappingSwitchState(boolean state) {
        if (state) {
            mKeyMappingSwitch.toggleState(false);
        } else {
            mKeyMappingSwitch.toggleState(true);
        }
    }

    /**
     * Sets the switch's starting state directly, without the negation used in
     * setKeyMappingSwitchState.
     */
    public void initialiseSwitch(boolean keymappingswitchstate) {
        mKeyMappingSwitch.init(keymappingswitchstate);
    }

    public void showShootingModeSupported() {
        mShootingModeInfo.setVisibility(VISIBLE);
    }

    /**
     * The indicator is removed in a Runnable posted to a Handler on the calling thread's Looper,
     * so it goes after the current work, while the swipe view is removed at once. The indicator's
     * map entry is removed before the key's entry, because its id is looked up through the swipe
     * view id stored under that key.
     */
    public void removeSwipeWithCoordinatesKeyMapping(String key) {
        Log.i("BSTKeyMapper : 52.19 ", "Swipe Id : " + String.valueOf(UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(key)));
        Log.i("BSTKeyMapper : 52.19 ", "Indicator id : " + String.valueOf(
                UiManager.getMappingViews().getSwipeMappingIndicatorId(
                        UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(key)
                )
        ));
        final SwipeIndicatorView indicator = (SwipeIndicatorView) mKeyContainer.findViewById(
                UiManager.getMappingViews().getSwipeMappingIndicatorId(UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(key)));
        if (indicator != null) {
            Log.i("BSTKeyMapper : 52.19 ", "Found view with id : " + String.valueOf(indicator.getId()));
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    indicator.clearAnimation();
                    mKeyContainer.removeView(indicator);
                }
            });
        }

        mKeyContainer.removeView(mKeyContainer.findViewById(UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(key)));
        UiManager.getMappingViews().removeSwipeMappingIndicator(
                UiManager.getMappingViews().getSwipeMappingIndicatorId(
                        UiManager.getMappingViews().getSwipeMappingWithCoordinatesKey(key)));
        UiManager.getMappingViews().removeSwipeMappingWithCoordinateskey(key);
    }

    /**
     * Moves the swipe view and then moves its indicator to the same relative offset. The indicator
     * id is found through v.getViewId(), so the indicator must have been registered under that id.
     */
    public void moveSwipeWithCoordinatesKeyMapping(SwipeMappingWithCoordinatesView v, SwipeMappingWithCoordinatesMargin margin) {
        Log.i("BSTKeyMapper : 52.19 ", "Attempting to move view ");
        Log.i("BSTKeyMapper : 52.19 ", "Moving a tap view");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.leftMargin = margin.getLeftMargin();
        params.topMargin = margin.getTopMargin();
        v.setLayoutParams(params);
        Log.i("BSTKeyMapper : 52.19 ", "New position X : " + String.valueOf(margin.getLeftMargin()));
        Log.i("BSTKeyMapper : 52.19 ", "New position Y : " + String.valueOf(margin.getTopMargin()));
        moveSwipeIndicator(v.getType(), v.getViewId(), UiManager.getMappingViews().getSwipeMappingIndicatorId(v.getViewId()));
        Log.i("BSTKeyMapper : 52.19 ", "View has been succesfully moved");
    }

    /**
     * Places a 40x40 px indicator next to a swipe view: left = swipe left minus the horizontal
     * offset, top = swipe top plus the vertical offset. For example, type 13 with the swipe view
     * at (200, 300) gives (160, 340). Unknown types use zero offsets, which puts the indicator at
     * the swipe view's corner. The swipe view must already be in the container, and the new
     * indicator's id is mapped to the swipe id.
     */
    public void showSwipeIndicator(int swipetype, int id) {
        int leftmargindifference = 0, topmargindifference = 0;
        switch (swipetype) {
            case 12:
                leftmargindifference = -25;
                topmargindifference = -50;
                break;
            case 13:
                leftmargindifference = 40;
                topmargindifference = 40;
                break;
            case 14:
                leftmargindifference = -90;
                topmargindifference = 40;
                break;
            case 15:
                leftmargindifference = -25;
                topmargindifference = 100;
                break;
            default:
                break;
        }
        SwipeIndicatorView view = SwipeIndicatorView.getIndicatorOfType(swipetype, getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(40, 40);

        params.leftMargin = ((RelativeLayout.LayoutParams) mKeyContainer.findViewById(id).getLayoutParams()).leftMargin - leftmargindifference;
        params.topMargin = ((RelativeLayout.LayoutParams) mKeyContainer.findViewById(id).getLayoutParams()).topMargin + topmargindifference;
        view.setLayoutParams(params);
        view.setId(generateViewId());
        mKeyContainer.addView(view);
        UiManager.getMappingViews().addSwipeMappingIndicator(id, view.getId());

        Log.i("BSTKeyMapper : 52.19 ", "Swipe Id : " + String.valueOf(id));
        Log.i("BSTKeyMapper : 52.19 ", "Indicator id : " + String.valueOf(UiManager.getMappingViews().getSwipeMappingIndicatorId(id)));
        Log.i("BSTKeyMapper : 52.19 ", "Indicator id : " + String.valueOf(view.getId()));
    }

    /**
     * Uses the same offset table as showSwipeIndicator, so the two must change together. For
     * example, type 14 with the swipe view at (200, 300) gives (290, 340). The indicator's
     * existing params are edited in place, and both the indicator and the swipe view must be
     * present.
     */
    private void moveSwipeIndicator(int swipetype, int swipeid, int indicatorid) {
        int leftmargindifference = 0, topmargindifference = 0;
        switch (swipetype) {
            case 12:
                leftmargindifference = -25;
                topmargindifference = -50;
                break;
            case 13:
                leftmargindifference = 40;
                topmargindifference = 40;
                break;
            case 14:
                leftmargindifference = -90;
                topmargindifference = 40;
                break;
            case 15:
                leftmargindifference = -25;
                topmargindifference = 100;
                break;
            default:
                break;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mKeyContainer.findViewById(indicatorid).getLayoutParams();
        params.leftMargin = ((RelativeLayout.LayoutParams) mKeyContainer.findViewById(swipeid).getLayoutParams()).leftMargin - leftmargindifference;
        params.topMargin = ((RelativeLayout.LayoutParams) mKeyContainer.findViewById(swipeid).getLayoutParams()).topMargin + topmargindifference;
        this.findViewById(indicatorid).setLayoutParams(params);
    }

    /**
     * Each icon shows its selected image only when buttonId is its own button's id. Any other id
     * leaves every icon in its plain form.
     */
    public void updateButtonState(int buttonId) {
        if (buttonId == R.id.linear_layout_tap_mapping_action) {
            mTapIcon.setImageResource(R.drawable.icon_tap_selected);
        } else {
            mTapIcon.setImageResource(R.drawable.icon_tap);
        }
        if (buttonId == R.id.linear_layout_dpad_mapping_action) {
            mDpadIcon.setImageResource(R.drawable.dpad_selected);
        } else {
            mDpadIcon.setImageResource(R.drawable.dpad);
        }
        if (buttonId == R.id.linear_layout_swipe_mapping_action) {
            mSwipeIcon.setImageResource(R.drawable.icon_swipe_both_selected);
        } else {
            mSwipeIcon.setImageResource(R.drawable.icon_swipe_both);
        }

        if (buttonId == R.id.linear_layout_tilt_mapping_action) {
            mTiltIcon.setImageResource(R.drawable.tilt_icon_both_selected);
        } else {
            mTiltIcon.setImageResource(R.drawable.tilt_icon_both);
        }

        if (buttonId == R.id.linear_layout_zoom_mapping_action) {
            mZoomIcon.setImageResource(R.drawable.zoom_selected);
        } else {
            mZoomIcon.setImageResource(R.drawable.zoom);
        }

    }

    /**
     * Maps a tool type to its toolbar button id, for use with updateButtonState. Types not listed
     * here give 3234.
     */
    public static int getButtonIdForToolType(int toolType) {
        int buttonId;
        switch (toolType) {
            case C.KEYMAPPING_TOOL_TYPE_TAP:
                buttonId = R.id.linear_layout_tap_mapping_action;
                break;
            case C.KEYMAPPING_TOOL_TYPE_DPAD:
                buttonId = R.id.linear_layout_dpad_mapping_action;
                break;
            case C.KEYMAPPING_TOOL_TYPE_SWIPE:
                buttonId = R.id.linear_layout_swipe_mapping_action;
                break;
            case C.KEYMAPPING_TOOL_TYPE_TILT:
                buttonId = R.id.linear_layout_tilt_mapping_action;
                break;
            case C.KEYMAPPING_TOOL_TYPE_ZOOM:
                buttonId = R.id.linear_layout_zoom_mapping_action;
                break;
            default:
                buttonId = 3234;
        }
        return buttonId;
    }

    /**
     * Forwards unregistration to each drop-down, which handles its own subscriptions.
     */
    public void unregisterEvents() {
        mSwipeDropDownList.unregisterEvents();
        mZoomDropDownList.unregisterEvents();
        mTiltDropDownList.unregisterEvents();

    }

    public void showCenterTapMarker() {
        mCenterMappingIndicator.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE hides the marker but keeps its space in the layout.
     */
    public void hideCenterTapMarker() {
        mCenterMappingIndicator.setVisibility(INVISIBLE);
    }

    /**
     * Repeats the first two steps of the edit-mode touch handler, moving focus to the container
     * and clearing highlights, without posting any event or changing state.
     */
    public void checkPendingMappings() {
        mKeyContainer.requestFocus();
        resetTapMappingStates();
    }

    /**
     * Gives focus to the key container without resetting any view states.
     */
    public void refreshFocus() {
        mKeyContainer.requestFocus();
    }
}
