/*
 * Edits the key bound to one D-pad direction and, when focus leaves, turns the edit into an event
 * bus message. When the field gains focus it records its text as the previous value, puts the
 * service into D-pad mode and blocks exit. When it loses focus it compares the new text with that
 * record and either restores it, posts a delete or posts an added key. Results reach the rest of
 * the tool only through static flags on Hud, UiManager, DpadKeyMapping and TapMappingView. Call
 * setDpadKeyType before the view is focused, because every posted event carries that type.
 */
package com.mirino.keymappingtool;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mirino.keymappingtool.common.C;
import com.mirino.keymappingtool.model.DpadKeyMapping;
import com.mirino.keymappingtool.model.KeyMapping;
import com.mirino.keymappingtool.model.eventbus.DpadKeyAdded;
import com.mirino.keymappingtool.model.eventbus.DpadMappingDeleteClicked;
import com.mirino.keymappingtool.ui.Hud;
import com.mirino.keymappingtool.ui.TapMappingView;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

public class DpadKeyInput extends KeyMapperInput {
    private EventBus mBus;
    /**
     * Direction type passed to DpadKeyMapping and to posted events; it stays 0 until
     * setDpadKeyType is called.
     */
    private int mDpadKeyType;
    /**
     * Text the field held when it last gained focus, or just before its last unfocused change;
     * focus loss compares the new text against it.
     */
    private String mPreviousValue;
    /**
     * Set on the first focus gain after a loss, so the tool-type sync in that branch runs once per
     * focus session.
     */
    private boolean mToolTypeSynced;
    private boolean wasFocused;

    public DpadKeyInput(Context context) {
        super(context);
        this.mBus = EventBus.getDefault();
        this.mToolTypeSynced = false;
        setBackgroundResource(R.drawable.keymap_background);
        // Only this constructor registers the watcher. Before each change made while unfocused,
        // such as programmatic setText calls, it stores the text as it stood.
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!DpadKeyInput.this.isFocused()) {
                    DpadKeyInput.this.mPreviousValue = DpadKeyInput.this.getText().toString();
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public DpadKeyInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mBus = EventBus.getDefault();
        this.mToolTypeSynced = false;
        setBackgroundResource(R.drawable.keymap_background);
    }

    public DpadKeyInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mBus = EventBus.getDefault();
        this.mToolTypeSynced = false;
        setBackgroundResource(R.drawable.keymap_background);
    }

    public void setInstance(ServiceKeyMapper serviceKeyMapper) {
        this.mService = serviceKeyMapper;
    }

    /**
     * Restoring fires the watcher when unfocused, so the field afterwards holds the replaced text:
     * text "Q" with previous "W" becomes text "W" with previous "Q".
     */
    public void setPrevious() {
        setText(this.mPreviousValue);
    }

    public void setPreviousValue(String previousValue) {
        this.mPreviousValue = previousValue;
    }

    /**
     * super.onFocusChange can fill the inherited mService from the service singleton and also
     * switches the IME, so the null check below stops only when no service exists.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (this.mService == null) {
            return;
        }
        if (hasFocus) {
            this.mService.getUiManager().setTapMappingStates(234234534);
            if (Hud.hasDpad()) {
                this.mService.removeTempViews();
            }
            this.wasFocused = true;
            this.mPreviousValue = getText().toString();
            this.mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_DPAD);
            this.mService.isSafeToExit(false);
            DpadKeyMapping.EDIT_ON_TAP = true;
            TapMappingView.PRESERVE_COORDINATES = true;
            if (!this.mToolTypeSynced) {
                this.mService.setCurrentMappingToolType(C.KEYMAPPING_TOOL_TYPE_DPAD);
                this.mToolTypeSynced = true;
                return;
            }
            return;
        }
        // Focus lost: exit is allowed again and the sync flag is cleared so the next focus gain
        // repeats the sync.
        this.mService.isSafeToExit(true);
        this.mToolTypeSynced = false;
        // A pending bubble delete wins over any typed text: the flag is consumed and the old key
        // is put back.
        if (DpadKeyMapping.bubbleDelete) {
            DpadKeyMapping.bubbleDelete = false;
            Hud.mState = Hud.STATE_DPAD_MAPPING_INITIATED;
            UiManager.mViewStay = true;
            UiManager.isTouchOutside = true;
            DpadKeyMapping.EDIT_ON_TAP = false;
            setText(this.mPreviousValue);
            this.mService.isSafeToExit(true);
            return;
        }
        String currentText = getText().toString();
        // Copied locally because setText below fires the watcher, which can overwrite
        // mPreviousValue with the text being replaced.
        String previousValue = this.mPreviousValue;
        // Unchanged text, e.g. "W" before and after, only resets the mapping state; no event is
        // posted.
        if (currentText.equals(previousValue)) {
            DpadKeyMapping.bubbleDelete = false;
            Hud.mState = Hud.STATE_DPAD_MAPPING_INITIATED;
            UiManager.mViewStay = true;
            UiManager.isTouchOutside = true;
            DpadKeyMapping.EDIT_ON_TAP = false;
            this.mService.isSafeToExit(true);
        } else if (TextUtils.isEmpty(getText().toString())) {
            if (!TextUtils.isEmpty(this.mPreviousValue)) {
                Hud.mState = Hud.STATE_ERROR_NON_EMPTY_DPAD_VALUE;
                setText(this.mPreviousValue);
                if (!DpadKeyMapping.bubbleDelete) {
                    this.mBus.post(new DpadMappingDeleteClicked(previousValue, DpadKeyMapping.getKeyMappingTypeDpad(this.mDpadKeyType)));
                }
                Log.d("BSTKeyMapper : 52.19 ", KeyMapping.getKeyMappingActionTypeForLogs(DpadKeyMapping.getKeyMappingTypeDpad(this.mDpadKeyType)));
                return;
            }
            Hud.mState = Hud.STATE_DPAD_MAPPING_EMPTY;
        } else if (this.mService.getCfgManager().isAlreadyMapped(getText().toString())) {
            UiManager.getMappingViews().clearTempView();
            UiManager.mViewStay = true;
            Hud.mState = Hud.STATE_DPAD_MAPPING_NON_EMPTY;
            UiManager.isTouchOutside = true;
            Log.i("BSTKeyMapper : 52.19 ", "Inside Dpad Key input : " + KeyMapping.getKeyMappingActionType(DpadKeyMapping.getKeyMappingTypeDpad(this.mDpadKeyType)));
            String newKey = getText().toString();
            this.mBus.post(new DpadKeyAdded(this.mDpadKeyType, newKey, Utils.getDpadGuidanceString(this.mDpadKeyType), this.mPreviousValue));
        } else {
            UiManager.getMappingViews().clearTempView();
            UiManager.mViewStay = true;
            Hud.mState = Hud.STATE_DPAD_MAPPING_NON_EMPTY;
            UiManager.isTouchOutside = true;
            Log.i("BSTKeyMapper : 52.19 ", "Inside Dpad Key input : " + KeyMapping.getKeyMappingActionType(DpadKeyMapping.getKeyMappingTypeDpad(this.mDpadKeyType)));
            String newKey = getText().toString();
            this.mBus.post(new DpadKeyAdded(this.mDpadKeyType, newKey, Utils.getDpadGuidanceString(this.mDpadKeyType), this.mPreviousValue));
        }
    }

    public void setDpadKeyType(int dpadKeyType) {
        this.mDpadKeyType = dpadKeyType;
    }
}
