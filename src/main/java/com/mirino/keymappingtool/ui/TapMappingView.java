/*
 * Shows one tap mapping as a 90 dp floating widget with a key field, a curved action label and
 * edit and delete buttons, backed by a TapMappingWithCoordinates model. setData stores the model,
 * places the view by its margins and sizes the key text; every listener reads that model, so
 * setData has to run before any user interaction. The edit click, the delete click and the focus
 * listener copy the field text into the model and into static flags on TapKeyMapping, Hud,
 * UiManager and DialogManager. They then post events on the default EventBus or call the service
 * directly. A long press in edit mode starts a drag, and movePosition later stores the drop point.
 */
package com.mirino.keymappingtool.ui;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirino.keymappingtool.CurvedText;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.TapKeyInput;
import com.mirino.keymappingtool.UiManager;
import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.model.TapKeyMapping;
import com.mirino.keymappingtool.model.TapMappingMargin;
import com.mirino.keymappingtool.model.TapMappingWithCoordinates;
import com.mirino.keymappingtool.model.eventbus.DialogConfirmClicked;
import com.mirino.keymappingtool.model.eventbus.EditMappingClciked;
import com.mirino.keymappingtool.model.eventbus.RestorePendingState;
import com.mirino.keymappingtool.model.eventbus.TapMappingDeleteClicked;
import com.mirino.keymappingtool.model.eventbus.TapMappingDraggedEvent;
import com.mirino.keymappingtool.model.eventbus.TapMappingEditClicked;
import com.mirino.keymappingtool.ui.dialog.DialogManager;
import com.mirino.keymappingtool.ui.dialog.TapMappingDialog;

import de.greenrobot.event.EventBus;

public class TapMappingView extends LinearLayout {

    /**
     * The model behind this view, null until setData is called; the listeners, movePosition and
     * restore all dereference it.
     */
    private TapMappingWithCoordinates mTapKeyMappingData;

    private TapKeyInput mTapKey;
    private LinearLayout mRootContainer;
    private EventBus mBus = EventBus.getDefault();
    private RelativeLayout mKeyContainer;
    private LinearLayout mButtonPanel;
    private CurvedText mActionString;
    private ImageView mEditTapKeyButton;
    private ImageView mDeleteTapKeyButton;
    private ServiceKeyMapper mService;
    /**
     * The last committed key text. It is set from the model in initTapKey and setKey, on gaining
     * focus when the field is non-empty, and on losing focus in the path that is not an edit; the
     * edit and delete clicks put it back into the field before acting.
     */
    private String mPreviousKeyValue;
    /**
     * Set when the key field gains focus and cleared on losing focus or by an edit or delete
     * click, where it decides TapKeyMapping.bubbleDelete.
     */
    private boolean wasFocused;
    /**
     * Set by the edit click when the model already holds a key; onEvent(RestorePendingState) then
     * reapplies the model.
     */
    private boolean isRestorable;
    /**
     * Pixel sizes from 90 dp, used by initTapPosition for the layout params.
     */
    private int mTapViewWidth;
    private int mTapViewHeight;
    /**
     * Gates both buttons: when false, the edit click only removes temp views and logs, and the
     * delete click does nothing.
     */
    private boolean isEditable = true;
    /**
     * Static, so it is shared by every instance: set true on gaining focus and false when focus is
     * lost with the text unchanged or during a bubble delete.
     */
    public static boolean PRESERVE_COORDINATES;
    private String previousValue;
    public TapMappingView(Context context, ServiceKeyMapper service) {
        super(context);
        mService = service;
        init(context);
    }

    /**
     * Inflating with this as root and attachToRoot true returns this view itself, so
     * mRootContainer and this are the same object.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootContainer = (LinearLayout) inflater.inflate(R.layout.view_tap_mapping, this, true);
        mTapKey = mRootContainer.findViewById(R.id.textview_key_value);
        mActionString = mRootContainer.findViewById(R.id.view_action_string);
        mEditTapKeyButton = mRootContainer.findViewById(R.id.button_tap_key_edit);
        mDeleteTapKeyButton = mRootContainer.findViewById(R.id.button_tap_key_delete);
        // Must run before setData, because initTapPosition reads the sizes it sets.
        initMetrics();
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        initTapMapping();
        // The edit button stays hidden until initTapKey finds a non-empty key.
        mEditTapKeyButton.setVisibility(View.GONE);
    }

    /**
     * Keeps the dropped place in this view's own copy of the mapping, which the edit button and
     * the key field read back as the drop point.
     */
    public void movePosition(TapMappingMargin margin) {
        // The coordinates come from UiManager's static drop point, which the edit click and the
        // focus handler also fill from this model; invalidate only asks for a redraw and leaves
        // the layout margins from initTapPosition unchanged.
        mTapKeyMappingData.setXCoordinate(UiManager.getViewDropPointX());
        mTapKeyMappingData.setYCoordinate(UiManager.getmViewDropPointY());
        invalidate();
    }

    private void initMetrics() {
        // applyDimension scales by display density and the cast truncates, so a density of 1.5
        // gives 135 px and a density of 2 gives 180 px.
        mTapViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        mTapViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
    }

    public int getViewId() {
        return this.getId();
    }

    private void initTapMapping() {
        // A fresh unique id that serves as this view's identity in posted events and in
        // setLastViewTouchedId.
        setId(View.generateViewId());
        Log.i("BSTKeyMapper : 52.19 ", "Inside Tap Mapping View : " + String.valueOf(getId()));
        mTapKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Dragging is only allowed in mode 1
                if (ServiceKeyMapper.getCurrentMode() == C.EDIT_MODE) {
                    // The clip carries no content; the key name goes to Hud.mMoveTempKeyName and
                    // the view id to setLastViewTouchedId instead. Returning true consumes the
                    // long press, and false outside edit mode lets it pass on.
                    ClipData data = ClipData.newPlainText("", "");
                    DragShadowBuilder dragShadowBuilder =

                            new CustomDragShadowBuilder(v);
                    v.startDrag(data, dragShadowBuilder, null, 0);
                    Hud.isTapMappingMoveEvent(true);
                    Hud.mMoveTempKeyName = mTapKey.getText().toString();
                    UiManager.getMappingViews().setLastViewTouchedId(getViewId());
                    return true;
                }
                return false;
            }
        });
        mEditTapKeyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Temp views are removed first, even when the view is not editable.
                mService.removeTempViews();
                if (isEditable == false) {
                    Log.d("BSTKeyMapper : 52.19 ", "Edit clicked");
                } else {
                    mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
                    // bubbleDelete records whether the field had focus since the last loss of
                    // focus or button click; the focus listener reads it when the click takes
                    // focus away.
                    if (wasFocused) {
                        TapKeyMapping.bubbleDelete = true;
                        wasFocused = false;
                    } else {
                        TapKeyMapping.bubbleDelete = false;
                    }
                    if(!TextUtils.isEmpty(mPreviousKeyValue)){
                        mTapKey.setText(mPreviousKeyValue);
                    }
                    if (!TextUtils.isEmpty(mTapKeyMappingData.getKeyValue())) {
                        isRestorable = true;
                    }
                    UiManager.getMappingViews().setLastViewTouchedId(getViewId());
                    Log.i("BSTKeyMapper : 52.19 ", "Editing tap view with id : " + String.valueOf(getViewId()));
                    mTapKeyMappingData.setKeyValue(mTapKey.getText().toString());
                    mTapKeyMappingData.setActionName(mActionString.getText().toString());
                    TapMappingDialog.setMode(TapMappingDialog.TAP_MAPPING_EDIT_MODE);
                    // Copies this mapping's rounded position into UiManager's shared drop point,
                    // the same values movePosition reads back.
                    UiManager.setViewDropPointX(Math.round(mTapKeyMappingData.getXCoordinate()));
                    UiManager.setmViewDropPointY(Math.round(mTapKeyMappingData.getYCoordinate()));
                    TapKeyMapping.CURRENTLY_EDITING = mPreviousKeyValue;
                    // The event carries the key, action, view id and previous key, so subscribers
                    // know which view and which original key are being edited.
                    mBus.post(new TapMappingEditClicked(mTapKeyMappingData.getKeyValue(), mTapKeyMappingData.getActionName(), getViewId(),mPreviousKeyValue));
                }
            }
        });

        mDeleteTapKeyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditable) {
                    if (wasFocused) {
                        TapKeyMapping.bubbleDelete = true;
                        wasFocused = false;
                    } else {
                        TapKeyMapping.bubbleDelete = false;
                    }

                    if(!TextUtils.isEmpty(mPreviousKeyValue)){
                        mTapKey.setText(mPreviousKeyValue);
                    }
                    mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_TAP);
                    // An empty field means no key is committed here: a delete is posted only if
                    // the model key is already in the config, otherwise only temp views are
                    // removed.
                    if (TextUtils.isEmpty(mTapKey.getText())) {
                        Log.d("BSTKeyMapper : 52.19 ", "Inside delete tap");
                        if (mService.getCfgManager().isAlreadyMapped(mTapKeyMappingData.getKeyValue())) {
                            ServiceKeyMapper.userChoiceDelete = true;
                            mBus.post(new TapMappingDeleteClicked(mTapKeyMappingData.getKeyValue(), getViewId(), 1));
                        } else {
                            mService.removeTempViews();
                        }
                    } else if (TextUtils.isEmpty(mPreviousKeyValue) && !TextUtils.isEmpty(mTapKey.getText().toString())) {
                        mService.removeTempViews();
                    } else {
                        // Otherwise the committed previous key is deleted. For example, with
                        // previous "A" and typed "B", the field shows "A" again and the delete
                        // names "A".
                        ServiceKeyMapper.userChoiceDelete = true;
                        mBus.post(new TapMappingDeleteClicked(mPreviousKeyValue, getViewId(), 1));
                    }

                }
            }
        });

        mTapKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the key field moves focus to it, which triggers the focus listener
                // below.
                mTapKey.requestFocus();
            }
        });

        mTapKey.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // On gaining focus, the current text is recorded as the key under edit, and
                    // the UI manager is told which tap view is active.
                    TapKeyMapping.CURRENTLY_EDITING = mTapKey.getText().toString();
                    Log.d("BSTKeyMapper : 52.19 ", "Focused");
                    mService.getUiManager().setTapMappingStates(getId());
                    wasFocused = true;
                    mService.isSafeToExit(false);
                    // mPreviousKeyValue is updated only from non-empty text, so an empty field
                    // keeps the older value.
                    if(!TextUtils.isEmpty(mTapKey.getText().toString())){
                        mPreviousKeyValue = mTapKey.getText().toString();
                    }
                    if (!TextUtils.isEmpty(mTapKey.getText().toString())) {
                        UiManager.getMappingViews().setLastViewTouchedId(getViewId());
                        Log.i("BSTKeyMapper : 52.19 ", "Editing tap view with id : " + String.valueOf(getViewId()));
                        // The model's key and previous key both take the current text, and
                        // EDIT_ON_TAP marks that an existing mapping is being edited.
                        mTapKeyMappingData.setKeyValue(mTapKey.getText().toString());
                        mTapKeyMappingData.setPreviousKeyValue(mTapKey.getText().toString());
                        mTapKeyMappingData.setActionName(mActionString.getText().toString());
                        UiManager.setViewDropPointX(Math.round(mTapKeyMappingData.getXCoordinate()));
                        UiManager.setmViewDropPointY(Math.round(mTapKeyMappingData.getYCoordinate()));
                        TapKeyMapping.EDIT_ON_TAP = true;
                    }
                    PRESERVE_COORDINATES = true;
                }
                else {
                    // If focus is lost with no text and no previous key, the placeholder view is
                    // dropped.
                    if(TextUtils.isEmpty(mTapKey.getText().toString()) && TextUtils.isEmpty(mPreviousKeyValue))
                    {
                        Log.d("BSTKeyMapper : 52.19 ","Removing redundant view");
                        mService.removeTempViews();
                    }
                    else {

                        wasFocused = false;
                        // The text is unchanged, so there is nothing to save and Hud is set to do
                        // nothing.
                        if (mTapKey.getText().toString().equals(mPreviousKeyValue)) {
                            TapKeyMapping.bubbleDelete = false;
                            DialogManager.mDialogStay = true;
                            PRESERVE_COORDINATES = false;
                            Hud.mState = Hud.STATE_TAP_DO_NOTHING;
                            mService.isSafeToExit(true);
                        } else if (TapKeyMapping.bubbleDelete) {
                            Log.d("BSTKeyMapper : 52.19 ", "Inside bubble delete");
                            TapKeyMapping.bubbleDelete = false;
                            DialogManager.mDialogStay = true;
                            PRESERVE_COORDINATES = false;
                            Hud.mState = Hud.STATE_TAP_MAPPING_INITIATED;
                            mService.isSafeToExit(true);
                        } else {
                            // The edit button is shown only when the field has text.
                            if (TextUtils.isEmpty(mTapKey.getText().toString())) {
                                mEditTapKeyButton.setVisibility(View.GONE);
                            } else {
                                mEditTapKeyButton.setVisibility(View.VISIBLE);
                            }
                            mService.isSafeToExit(true);
                            // This branch runs when focus began on an existing key.
                            if (TapKeyMapping.EDIT_ON_TAP) {
                                // Clearing an existing key is reported as an error state: the old
                                // key is put back and a delete is posted for it.
                                if (TextUtils.isEmpty(mTapKey.getText().toString())) {
                                    if (!TextUtils.isEmpty(mTapKeyMappingData.getPreviousKeyValue())) {
                                        Hud.mState = Hud.STATE_ERROR_NON_EMPTY_VALUE;
                                        mTapKey.setText(mTapKeyMappingData.getPreviousKeyValue());
                                        if (TextUtils.isEmpty(mTapKeyMappingData.getPreviousKeyValue())) {
                                            mEditTapKeyButton.setVisibility(View.GONE);
                                        } else {
                                            mEditTapKeyButton.setVisibility(View.VISIBLE);
                                        }
                                        ServiceKeyMapper.userChoiceDelete = true;
                                        if (!TapKeyMapping.bubbleDelete) {
                                            mBus.post(new TapMappingDeleteClicked(mTapKey.getText().toString(), getViewId(), 1));
                                        }
                                    }
                                } else {

                                    // A changed key goes to the service as an edit with the new
                                    // key, the action and the old key. The field is then reset to
                                    // the model's previous key, so it shows the old key until the
                                    // new one is set through setKey.
                                    UiManager.mViewStay = true;
                                    Hud.mState = Hud.STATE_TAP_MAPPING_NON_EMPTY;
                                    UiManager.isTouchOutside = true;
                                    EditMappingClciked editClicked = new EditMappingClciked(1, mTapKey.getText().toString(), mActionString.getText().toString(), mPreviousKeyValue);
                                    editClicked.setInitiator(TapMappingDraggedEvent.DRAG);
                                    mService.onEditClicked(editClicked);
                                    mTapKey.setText(mTapKeyMappingData.getPreviousKeyValue());
                                    if (TextUtils.isEmpty(mTapKeyMappingData.getPreviousKeyValue())) {
                                        mEditTapKeyButton.setVisibility(View.GONE);
                                    } else {
                                        mEditTapKeyButton.setVisibility(View.VISIBLE);
                                    }

                                }
                            } else {
                                // For a new mapping, the typed text becomes the previous key
                                // before the checks below.
                                mPreviousKeyValue = mTapKey.getText().toString();
                                if (TextUtils.isEmpty(mTapKey.getText().toString())) {
                                    // An empty field whose model had a previous key restores it
                                    // and posts a delete; with no previous key, Hud is set to the
                                    // empty-mapping state.
                                    if (!TextUtils.isEmpty(mTapKeyMappingData.getPreviousKeyValue())) {
                                        Hud.mState = Hud.STATE_ERROR_NON_EMPTY_VALUE;
                                        mTapKey.setText(mTapKeyMappingData.getPreviousKeyValue());
                                        ServiceKeyMapper.userChoiceDelete = true;
                                        if (!TapKeyMapping.bubbleDelete) {
                                            mBus.post(new TapMappingDeleteClicked(mTapKey.getText().toString(), getViewId(), 1));
                                        }
                                    } else {
                                        Log.i("BSTKeyMapper : 52.19 ", "Adding new Tap-Mapping entry");
                                        Hud.mState = Hud.STATE_TAP_MAPPING_EMPTY;
                                    }

                                } else {
                                    // Both branches clear the temp view and keep the dialog open;
                                    // a non-empty new key is then confirmed through the service
                                    // with an empty action.
                                    if (mService.getCfgManager().isAlreadyMapped(mTapKey.getText().toString())) {
                                        UiManager.getMappingViews().clearTempView();
                                        Log.i("BSTKeyMapper : 52.19 ", "Not Empty");
                                        DialogManager.mDialogStay = true;
                                    } else {
                                        UiManager.getMappingViews().clearTempView();
                                        DialogManager.mDialogStay = true;
                                        Log.i("BSTKeyMapper : 52.19 ", "Not Empty");
                                    }
                                    UiManager.mViewStay = true;
                                    Hud.mState = Hud.STATE_TAP_MAPPING_NON_EMPTY;
                                    UiManager.isTouchOutside = true;
                                    DialogConfirmClicked confirmclicked = new DialogConfirmClicked(1, mTapKey.getText().toString(), "");
                                    confirmclicked.setInitiator(TapMappingDraggedEvent.CLICK);
                                    mService.onDialogClick(confirmclicked);
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    private void initTapKey() {
        // Positions the view first and then fills the field. The model's previous key is aligned
        // with its key, so a later loss of focus with the text unchanged counts as no change.
        initTapPosition();
        mTapKey.setText(mTapKeyMappingData.getKeyValue());
        mPreviousKeyValue = mTapKeyMappingData.getKeyValue();
        if (!TextUtils.isEmpty(mTapKey.getText().toString())) {
            mEditTapKeyButton.setVisibility(View.VISIBLE);
        }
        mTapKeyMappingData.setPreviousKeyValue(mTapKeyMappingData.getKeyValue());
        Log.i("BSTKeyMapper : 52.19 ", "Key Values is :" + mTapKeyMappingData.getKeyValue());
        // Keys longer than one character get smaller text, and a density of exactly 1.5 gets
        // smaller sizes still. For example, "F1" at density 2 gives 12, and "A" at density 1.5
        // gives 15.
        if (mTapKeyMappingData.getKeyValue().length() > 1)
            if (getResources().getDisplayMetrics().density == 1.5) {
                mTapKey.setTextSize(10);
            } else {
                mTapKey.setTextSize(12);
            }
        else {
            if (getResources().getDisplayMetrics().density == 1.5) {
                mTapKey.setTextSize(15);
            } else {
                mTapKey.setTextSize(20);
            }
        }
        initActionString();
    }

    private void initActionString() {
        mActionString.setText(mTapKeyMappingData.getActionName());
    }

    private void initTapPosition() {
        // The params assume a RelativeLayout parent: the view is aligned to the top left, and the
        // model's margins place it.
        RelativeLayout.LayoutParams mRootParams = new RelativeLayout.LayoutParams(mTapViewWidth, mTapViewHeight);
        mRootParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRootParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRootParams.leftMargin = mTapKeyMappingData.getMargins().getLeftMargin();
        mRootParams.topMargin = mTapKeyMappingData.getMargins().getTopMargin();

        setLayoutParams(mRootParams);
    }

    public void setData(TapMappingWithCoordinates mData) {
        this.mTapKeyMappingData = mData;
        initTapKey();
    }

    /**
     * Syncs the model key, the model previous key, mPreviousKeyValue and the field, so the next
     * loss of focus sees the text as unchanged.
     */
    public void setKey(String key) {
        this.mTapKeyMappingData.setKeyValue(key);
        this.mTapKeyMappingData.setPreviousKeyValue(key);
        mPreviousKeyValue = key;
        this.mTapKey.setText(key);
    }

    public void setActionName(String actionname) {
        this.mActionString.setText(actionname);
        this.mTapKeyMappingData.setActionName(actionname);
    }

    public String getKey() {
        return this.mTapKey.getText().toString();
    }

    public void clearFoucs() {
        mTapKey.clearFocus();
    }

    public boolean isRestorable() {
        return this.isRestorable;
    }

    /**
     * A setter that shares its name with the getter above.
     */
    public void isRestorable(boolean restorable) {
        this.isRestorable = restorable;
    }

    public void restore() {
        this.setData(mTapKeyMappingData);
    }

    /**
     * EventBus calls this when a RestorePendingState is posted and this view is registered; it
     * acts only when the edit click marked the view as restorable.
     */
    public void onEvent(RestorePendingState event) {
        if (isRestorable) {
            this.restore();
            UiManager.getMappingViews().clearTempView();
        }
    }

    public void setState(boolean show) {
        // INVISIBLE hides both buttons but keeps their space, unlike the GONE used for the edit
        // button elsewhere.
        if (show) {
            mEditTapKeyButton.setVisibility(View.VISIBLE);
            mDeleteTapKeyButton.setVisibility(View.VISIBLE);
        } else {
            mEditTapKeyButton.setVisibility(View.INVISIBLE);
            mDeleteTapKeyButton.setVisibility(View.INVISIBLE);
        }
    }

}
